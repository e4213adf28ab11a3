/*
 * Root holder of the country data. Its one list is created empty on first access when absent, and
 * later calls return that same instance.
 */
package com.norrelio.mygohomeclient.model;

import java.util.ArrayList;

/**
 * Gson target of res/raw/country: the countries with their cities and areas.
 */
public class Countries {
    private ArrayList<Country> countries;

    /**
     * Never null: a file without a list gives an empty one.
     */
    public ArrayList<Country> getCountries() {
        if (countries == null) {
            countries = new ArrayList<>();
        }
        return countries;
    }
}
