package com.norrelio.backend;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The short-stay orders, kept in the backend replacement's memory: a pre-order gets its dates and
 * guests, is paid (completed) and later cancelled or stayed; the stay's nights block the house.
 */
public final class Orders {

    /** Order statuses as the app reads them. */
    public static final int PRE_ORDER = 0, PAID = 2, CANCELLED = 4, CHECKED_OUT = 21;
    /** Comment statuses: a rating still to give, given. */
    public static final int TO_RATE = 5, RATED = 6;

    /** One order of a house by a tenant. */
    public static final class Order {
        public final String uuid;
        public final Houses.House house;
        public final BackendState.User tenant;
        public final Date created = new Date();
        public Date cancelled;
        public int status = PRE_ORDER;
        /** First and last night, "yyyy-MM-dd". */
        public String start, end;
        public int person = 1;
        public int bed;
        public String esafe;
        public int propertyCommentStatus = TO_RATE;
        public int landlordCommentStatus = TO_RATE;
        /** Whether the landlord has rated the tenant (the rating is kept with the house's tenant ratings). */
        public int tenantCommentStatus = TO_RATE;

        Order(String uuid, Houses.House house, BackendState.User tenant) {
            this.uuid = uuid;
            this.house = house;
            this.tenant = tenant;
        }

        /** A paid stay whose last night has passed is checked out. */
        public int status() {
            return status == PAID && end != null && end.compareTo(day(new Date())) < 0 ? CHECKED_OUT : status;
        }

        /** Nights from start to end, both included. */
        public List<String> nights() {
            return Orders.nights(start, end);
        }
    }

    private final Map<String, Order> orders = new ConcurrentHashMap<String, Order>();
    /** The side (0 tenant, 1 landlord) each user last opened the orders tab as. */
    public final Map<String, Integer> viewedAs = new ConcurrentHashMap<String, Integer>();
    private final AtomicInteger next = new AtomicInteger(1);

    public Order add(Houses.House house, BackendState.User tenant) {
        Order order = new Order(String.format(Locale.ROOT, "order-%04d", next.getAndIncrement()), house, tenant);
        orders.put(order.uuid, order);
        return order;
    }

    public Order order(String uuid) {
        return uuid == null ? null : orders.get(uuid);
    }

    public void remove(Order order) {
        orders.remove(order.uuid);
    }

    public Order byEsafe(String esafe) {
        for (Order order : orders.values()) {
            if (esafe != null && esafe.equals(order.esafe)) {
                return order;
            }
        }
        return null;
    }

    /** The orders of a landlord's houses, oldest first. */
    public List<Order> ofLandlord(BackendState.User landlord) {
        List<Order> list = new ArrayList<Order>();
        for (Order order : orders.values()) {
            if (order.house.landlord.user == landlord && order.status() != PRE_ORDER) {
                list.add(order);
            }
        }
        list.sort((a, b) -> a.uuid.compareTo(b.uuid));
        return list;
    }

    /** A tenant's orders with one of the statuses, newest first. */
    public List<Order> of(BackendState.User tenant, int... statuses) {
        List<Order> list = new ArrayList<Order>();
        for (Order order : orders.values()) {
            for (int status : statuses) {
                if (order.tenant == tenant && order.status() == status) {
                    list.add(order);
                }
            }
        }
        list.sort((a, b) -> b.uuid.compareTo(a.uuid));
        return list;
    }

    /** Whether no booked stay of the house shares a night with start..end (both included). */
    public static boolean free(Houses.House house, String start, String end) {
        for (String[] stay : house.booked) {
            if (start.compareTo(stay[1]) <= 0 && end.compareTo(stay[0]) >= 0) {
                return false;
            }
        }
        return true;
    }

    public void clear() {
        orders.clear();
    }

    static List<String> nights(String start, String end) {
        List<String> nights = new ArrayList<String>();
        Calendar day = Calendar.getInstance();
        try {
            day.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).parse(start));
        } catch (java.text.ParseException e) {
            return nights;
        }
        for (String night = start; night.compareTo(end) <= 0; night = day(day.getTime())) {
            nights.add(night);
            day.add(Calendar.DATE, 1);
        }
        return nights;
    }

    static String day(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(date);
    }
}
