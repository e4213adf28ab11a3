package com.norrelio.backend;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * The landlord side of the backend replacement's memory: each landlord's houses (listed in
 * {@link Houses}) with their valuation and income and expense items, their orders, and the escrow
 * requests.
 */
public final class LandlordState {

    /** A landlord's house (its listing is in {@link Houses}) with the landlord's own figures. */
    public static final class Property {
        public final Houses.House house;
        /** The landlord's valuation of the house; 0 until entered. */
        public double housePrice;
        /** The value in TWD (SoFo and CIC shares). */
        public double twd;
        public final List<Expenditure> expenditures = new ArrayList<Expenditure>();

        Property(Houses.House house) {
            this.house = house;
        }

        public String propertyUuid() {
            return house.propertyUuid;
        }

        public String ownerUuid() {
            return house.landlord.user.uuid;
        }
    }

    /** One income (type 1) or expense (type 2) item of a month. */
    public static final class Expenditure {
        public final String id = UUID.randomUUID().toString();
        public final int type;
        public final String item;
        public final double price;
        public final int year;
        public final int month;

        Expenditure(int type, String item, double price, int year, int month) {
            this.type = type;
            this.item = item;
            this.price = price;
            this.year = year;
            this.month = month;
        }
    }

    /** One booking of a property by a tenant. */
    public static final class Order {
        public final String orderUuid = UUID.randomUUID().toString();
        public final Property property;
        public final String buyerUuid;
        public String buyerFirstname = "";
        public String buyerLastname = "";
        public String buyerAvatar = "";
        /** "yyyy-MM-dd". */
        public final String startDate;
        public final String endDate;
        public int person = 1;
        /** Order status; 21 checked out, 26, 27, 29, 30, 31, 33, 36 cancelled, 34 tenant breach. */
        public int status = 3;
        /** 5 while the landlord has not rated the tenant. */
        public int tenantCommentStatus = 5;
        /** The landlord's rating of the tenant, as sent. */
        public JsonObject tenantComment;

        Order(Property property, String buyerUuid, String startDate, String endDate) {
            this.property = property;
            this.buyerUuid = buyerUuid;
            this.startDate = startDate;
            this.endDate = endDate;
        }

        /** Checked out, cancelled or broken off. */
        public boolean isFinished() {
            return status == 21 || status == 26 || status == 27 || status == 29 || status == 30
                    || status == 31 || status == 33 || status == 34 || status == 36;
        }
    }

    private final Houses houses;
    private final List<Property> properties = new ArrayList<Property>();
    private final List<Order> orders = new ArrayList<Order>();
    /** How long the portfolio takes to answer, as over a real network (a setting for tests). */
    public volatile long portfolioDelayMillis;
    /** Requests for the escrow letter, as sent, each with the sender's "userUuid". */
    public final List<JsonObject> escrowRequests = new ArrayList<JsonObject>();

    LandlordState(Houses houses) {
        this.houses = houses;
    }

    /** Puts a new house of this landlord on offer (a landlord to the houses, if not yet one). */
    public synchronized Property addProperty(BackendState.User owner, String name, boolean longRent) {
        Houses.Landlord landlord = houses.landlord(owner.uuid);
        if (landlord == null) {
            landlord = houses.addLandlord(owner, "", "");
        }
        Property property = new Property(houses.addHouse(landlord, name, longRent, 25.0330, 121.5654, 0));
        properties.add(property);
        return property;
    }

    /** A landlord's houses, those on offer and those taken off. */
    public synchronized List<Property> propertiesOf(String ownerUuid) {
        for (Houses.House house : houses.housesOf(houses.landlord(ownerUuid))) {
            if (property(house.propertyUuid) == null) {
                properties.add(new Property(house));
            }
        }
        List<Property> owned = new ArrayList<Property>();
        for (Property property : properties) {
            if (property.ownerUuid().equals(ownerUuid)) {
                owned.add(property);
            }
        }
        return owned;
    }

    public synchronized Property property(String propertyUuid) {
        for (Property property : properties) {
            if (property.propertyUuid().equals(propertyUuid)) {
                return property;
            }
        }
        return null;
    }

    public synchronized Order addOrder(Property property, BackendState.User buyer, String startDate, String endDate) {
        Order order = new Order(property, buyer.uuid, startDate, endDate);
        orders.add(order);
        return order;
    }

    public synchronized Order order(String orderUuid) {
        for (Order order : orders) {
            if (order.orderUuid.equals(orderUuid)) {
                return order;
            }
        }
        return null;
    }

    /**
     * A landlord's orders of one list: "complete" (finished), "living" (staying on that day) or
     * "ordering" (booked, the stay not yet begun).
     */
    public synchronized List<Order> ordersOf(String ownerUuid, String list, String today) {
        List<Order> listed = new ArrayList<Order>();
        for (Order order : orders) {
            if (!order.property.ownerUuid().equals(ownerUuid)) {
                continue;
            }
            String state = order.isFinished() ? "complete"
                    : order.startDate.compareTo(today) > 0 ? "ordering"
                    : order.endDate.compareTo(today) >= 0 ? "living" : "complete";
            if (state.equals(list)) {
                listed.add(order);
            }
        }
        return listed;
    }

    public synchronized Expenditure addExpenditure(Property property, int type, String item, double price, int year, int month) {
        Expenditure expenditure = new Expenditure(type, item, price, year, month);
        property.expenditures.add(expenditure);
        return expenditure;
    }

    public synchronized boolean removeExpenditure(Property property, String id) {
        for (Expenditure expenditure : property.expenditures) {
            if (expenditure.id.equals(id)) {
                return property.expenditures.remove(expenditure);
            }
        }
        return false;
    }

    public synchronized List<Expenditure> expendituresOf(Property property, int year) {
        List<Expenditure> ofYear = new ArrayList<Expenditure>();
        for (Expenditure expenditure : property.expenditures) {
            if (expenditure.year == year) {
                ofYear.add(expenditure);
            }
        }
        return ofYear;
    }
}
