/*
 * Keeps, in memory, per-house landlord figures on top of the houses held by Houses: addProperty
 * makes the owner a landlord there if needed and registers a new house, while propertiesOf first
 * wraps any of the owner's houses not yet tracked, so houses added through Houses appear too.
 * Income and expense items hang off each Property and are filtered by year, and the methods of
 * LandlordState synchronize on it.
 */
package com.norrelio.backend;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * The landlord side of the backend replacement's memory: each landlord's houses (listed in
 * {@link Houses}) with their valuation and income and expense items, and the escrow requests.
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

    private final Houses houses;
    private final List<Property> properties = new ArrayList<Property>();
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
