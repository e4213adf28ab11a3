/*
 * Read-only district record with no setters or constructor, so its fields are set only by
 * reflection-based deserialization.
 */
package com.norrelio.mygohomeclient.model;

import java.io.Serializable;

/**
 * A district of a City with its postal code.
 */
public class Area implements Serializable {
    private int districtID;
    private String name;
    private String postalCode;

    public int getDistrictID() {
        return districtID;
    }

    public String getName() {
        return name;
    }

    public String getPostalCode() {
        return postalCode;
    }
}
