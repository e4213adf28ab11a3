/*
 * Root holder of the country-code list. getData creates and keeps an empty list when the field is
 * absent, so additions made through the returned list persist.
 */
package com.norrelio.mygohomeclient.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Gson target of res/raw/country_code: countries with their ISO alpha-2 and alpha-3 codes.
 */
public class CountryList {
    private List<CountryListModel> data;

    /**
     * Never null: a file without a list gives an empty one.
     */
    public List<CountryListModel> getData() {
        if (data == null) {
            data = new ArrayList<>();
        }
        return data;
    }
}
