package com.norrelio.backend;

import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/** Long-rent viewings the tenants asked for, and the bookings and contracts that follow. */
public final class LongRent {

    /** Tenant status of a viewing: 9 booked, 10 the landlord asks for another time, 11 refused, 12 cancelled, 13 done. */
    public static final class Appointment {
        public final int bookId;
        public final BackendState.User tenant;
        public final Houses.House house;
        public String tenantName;
        public int gender;
        /** "yyyy-MM-dd HH:mm:ss" */
        public String orderDate;
        public String startLivingDate;
        public String endLivingDate;
        public int people;
        public boolean smoke;
        public boolean pets;
        public String requireInfo;
        public int groupId;
        public int statusId = 9;

        Appointment(int bookId, BackendState.User tenant, Houses.House house) {
            this.bookId = bookId;
            this.tenant = tenant;
            this.house = house;
        }
    }

    public final List<Appointment> appointments = new CopyOnWriteArrayList<Appointment>();
    private final AtomicInteger nextBookId = new AtomicInteger(1);

    public Appointment addAppointment(BackendState.User tenant, Houses.House house) {
        Appointment appointment = new Appointment(nextBookId.getAndIncrement(), tenant, house);
        appointments.add(appointment);
        return appointment;
    }

    public Appointment appointment(int bookId) {
        for (Appointment appointment : appointments) {
            if (appointment.bookId == bookId) {
                return appointment;
            }
        }
        return null;
    }

    /** The tenant's live viewing of a house (not cancelled), or null. */
    public Appointment appointmentOf(BackendState.User tenant, Houses.House house) {
        for (Appointment appointment : appointments) {
            if (appointment.tenant == tenant && appointment.house == house && appointment.statusId != 12) {
                return appointment;
            }
        }
        return null;
    }

    /**
     * A tenant's long-rent booking and contract, with its status as the tenant's contract list
     * reads it: 25 booked (down payment due by orderTdate), 26 not paid in time or cancelled before
     * paying, 28 down payment paid (the landlord decides), 29 cancelled after paying (refund due),
     * 31 cancelled after the landlord agreed, 32 the landlord agreed (the tenant reads the
     * agreement, sends the contract data and pays the first rent), 35 first rent paid (the
     * landlord uploads and confirms the written contract), 37 the written contract sent (the
     * tenant confirms it), 38 signed.
     */
    public static final class Contract {
        public final String orderUuid;
        public final BackendState.User tenant;
        public final Houses.House house;
        public int status = 25;
        public int downPayment;
        /** The house's minimum-lease code (5 = 12 months). */
        public String minLease = "5";
        public String startDate = "0000-00-00";
        public String endDate = "0000-00-00";
        public int numOfTenant;
        public String consumerName = "";
        public String mobilePhone = "";
        public String email = "";
        public String esafe;
        /** When the current step is due, when the status last changed (UTC). */
        public Date orderTdate = new Date(System.currentTimeMillis() + 30 * 60000L);
        public Date orderMdate = new Date();
        /** When the booking (and its down-payment bill) was made. */
        public final Date created = new Date();
        /** The contract data the tenant sent (name, licenseID, mobilePhone, addresses), null until sent. */
        public com.google.gson.JsonObject contactInfo;
        /** This order's own agreement (the landlord's tenantContract), null until saved: the listing's holds. */
        public com.google.gson.JsonObject agreement;
        /** The first rent as billed (type, price, qty each, the discount line last), its total after the down payment, when billed. */
        public com.google.gson.JsonArray firstRentBill;
        public double firstRentTotal;
        public Date firstRentCdate;
        /** The written contract the landlord uploaded, in order; when it last changed; whether the landlord confirmed it. */
        public final List<WrittenFile> writtenFiles = new CopyOnWriteArrayList<WrittenFile>();
        public Date lastFileDate;
        public boolean landlordConfirmed;
        /** 1 once the tenant (buyer) or the landlord (provider) marked the order's end as read. */
        public int buyerRealizeStatus;
        public int providerRealizeStatus;

        Contract(String orderUuid, BackendState.User tenant, Houses.House house) {
            this.orderUuid = orderUuid;
            this.tenant = tenant;
            this.house = house;
        }

        /** A booking still holding the house. */
        public boolean live() {
            return status == 25 || status == 28 || status == 32 || status == 35 || status == 37 || status == 38;
        }
    }

    /** One file of a written contract; it is downloaded as "pathMd5/fileUuid". */
    public static final class WrittenFile {
        public final String originalName;
        public final String fileUuid = java.util.UUID.randomUUID().toString();
        public final String pathMd5 = "md5-" + fileUuid.substring(0, 8);
        public final String content;

        public WrittenFile(String originalName, String content) {
            this.originalName = originalName;
            this.content = content;
        }

        public String path() {
            return pathMd5 + "/" + fileUuid;
        }

        /** The extension in capitals ("PNG", "PDF"). */
        public String ext() {
            return originalName.substring(originalName.lastIndexOf('.') + 1).toUpperCase(java.util.Locale.ROOT);
        }
    }

    public final List<Contract> contracts = new CopyOnWriteArrayList<Contract>();
    private final AtomicInteger nextContract = new AtomicInteger(1);

    public Contract addContract(BackendState.User tenant, Houses.House house) {
        Contract contract = new Contract(String.format(java.util.Locale.ROOT, "lr-%04d", nextContract.getAndIncrement()), tenant, house);
        contracts.add(contract);
        return contract;
    }

    public Contract contract(String orderUuid) {
        for (Contract contract : contracts) {
            if (contract.orderUuid.equals(orderUuid)) {
                return contract;
            }
        }
        return null;
    }
}
