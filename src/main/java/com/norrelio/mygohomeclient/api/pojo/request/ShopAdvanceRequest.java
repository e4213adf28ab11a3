/*
 * Search filter for listings, filled through setters and sent as a flat set of fields. Every
 * numeric filter is a primitive, so one never set goes out as 0 or 0.0 and cannot be told apart
 * from an explicit zero. The four list filters stay null until set, and a default Gson omits them.
 */
package com.norrelio.mygohomeclient.api.pojo.request;

import java.util.ArrayList;

public class ShopAdvanceRequest {

    private int longRent;
    /**
     * Neither setter compares minPrice with maxPrice, so a range such as 500 to 100 is passed
     * through unchanged.
     */
    private int minPrice;
    private int maxPrice;
    /**
     * Latitude and longitude default to 0.0, itself a valid coordinate, when the caller never sets
     * them.
     */
    private double latitude;
    private double longitude;
    private String currency;
    private int lot;
    /**
     * Dates are strings stored as given, with no parsing and no ordering check against endDate.
     */
    private String startDate;
    private String endDate;
    private ArrayList<Integer> roomType;
    private ArrayList<Integer> propertyType;
    private int person;
    private int child;
    private int livingRooms;
    private int bedrooms;
    private int bathrooms;
    private int balcony;
    private int kitchen;
    private int singleBed;
    private int doubleBed;
    private ArrayList<Integer> facility;
    private ArrayList<Integer> rule;
    private int sex;

    public void setLongRent(int longRent) {
        this.longRent = longRent;
    }

    public void setMinPrice(int minPrice) {
        this.minPrice = minPrice;
    }

    public void setMaxPrice(int maxPrice) {
        this.maxPrice = maxPrice;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setLot(int lot) {
        this.lot = lot;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    /**
     * Keeps the caller's list itself, not a copy, so items added to it later still appear in the
     * request; the same holds for the other list setters.
     */
    public void setRoomType(ArrayList<Integer> roomType) {
        this.roomType = roomType;
    }

    public void setPropertyType(ArrayList<Integer> propertyType) {
        this.propertyType = propertyType;
    }

    public void setPerson(int person) {
        this.person = person;
    }

    public void setChild(int child) {
        this.child = child;
    }

    public void setLivingRooms(int livingRooms) {
        this.livingRooms = livingRooms;
    }

    public void setBedrooms(int bedrooms) {
        this.bedrooms = bedrooms;
    }

    public void setBathrooms(int bathrooms) {
        this.bathrooms = bathrooms;
    }

    public void setBalcony(int balcony) {
        this.balcony = balcony;
    }

    public void setKitchen(int kitchen) {
        this.kitchen = kitchen;
    }

    public void setSingleBed(int singleBed) {
        this.singleBed = singleBed;
    }

    public void setDoubleBed(int doubleBed) {
        this.doubleBed = doubleBed;
    }

    public void setFacility(ArrayList<Integer> facility) {
        this.facility = facility;
    }

    public void setRule(ArrayList<Integer> rule) {
        this.rule = rule;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }
}
