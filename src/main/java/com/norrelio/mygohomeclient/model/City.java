/*
 * Read-only city record with an ID, a name, a latitude/longitude pair and its areas. getArea
 * replaces a missing list with an empty one and stores it, so later calls return that same list
 * and anything added to it stays.
 */
package com.norrelio.mygohomeclient.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A city (county) of a Country with the position searches start from and its areas.
 */
public class City implements Serializable {
    private int countyID;
    private String name;
    private double latitude;
    private double longitude;
    private ArrayList<Area> area;

    public int getCountyID() {
        return countyID;
    }

    public String getName() {
        return name;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public ArrayList<Area> getArea() {
        if (area == null) {
            area = new ArrayList<>();
        }
        return area;
    }
}
