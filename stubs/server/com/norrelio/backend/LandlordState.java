package com.norrelio.backend;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * The landlord side of the backend replacement's memory: each landlord's properties with their
 * income and expense items, and the escrow requests.
 */
public final class LandlordState {

    /** One property of a landlord, with its listing. */
    public static final class Property {
        public final String propertyUuid = UUID.randomUUID().toString();
        public final String productUuid = UUID.randomUUID().toString();
        public final String ownerUuid;
        public String name;
        public String city = "";
        public String district = "";
        public String currency = "TWD";
        public String priceUnit = "night";
        /** House type 1..16 (15 SoFo, 16 CIC). */
        public int propertyType = 1;
        public int roomType = 1;
        /** 1 short stay, 2 long rent. */
        public int sourceType = 1;
        public int onSell = 1;
        public int price;
        public double housePrice;
        /** The value in TWD (SoFo and CIC shares). */
        public double twd;
        public final List<String> imageUrls = new ArrayList<String>();
        public final List<Expenditure> expenditures = new ArrayList<Expenditure>();

        Property(String ownerUuid, String name) {
            this.ownerUuid = ownerUuid;
            this.name = name;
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

    private final List<Property> properties = new ArrayList<Property>();
    /** How long the portfolio takes to answer, as over a real network (a setting for tests). */
    public volatile long portfolioDelayMillis;
    /** Requests for the escrow letter, as sent, each with the sender's "userUuid". */
    public final List<JsonObject> escrowRequests = new ArrayList<JsonObject>();

    public synchronized Property addProperty(BackendState.User owner, String name) {
        Property property = new Property(owner.uuid, name);
        properties.add(property);
        return property;
    }

    public synchronized List<Property> propertiesOf(String ownerUuid) {
        List<Property> owned = new ArrayList<Property>();
        for (Property property : properties) {
            if (property.ownerUuid.equals(ownerUuid)) {
                owned.add(property);
            }
        }
        return owned;
    }

    public synchronized Property property(String propertyUuid) {
        for (Property property : properties) {
            if (property.propertyUuid.equals(propertyUuid)) {
                return property;
            }
        }
        return null;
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
