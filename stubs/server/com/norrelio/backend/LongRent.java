package com.norrelio.backend;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/** Long-rent viewings the tenants asked for. */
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
}
