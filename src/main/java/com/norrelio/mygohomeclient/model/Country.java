/*
 * Read-only country record; getCities, like the other model getters, stores and returns an empty
 * list when none was deserialized.
 */
package com.norrelio.mygohomeclient.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A country of res/raw/country. name is the local name, eName the English one that the pickers
 * match on. Serializable so it can travel in an Intent.
 */
public class Country implements Serializable {
    private int id;
    private String name;
    private String eName;
    private ArrayList<City> cities;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * The getter follows the field name eName, which is why it reads geteName and not getEName.
     */
    public String geteName() {
        return eName;
    }

    public ArrayList<City> getCities() {
        if (cities == null) {
            cities = new ArrayList<>();
        }
        return cities;
    }
}
