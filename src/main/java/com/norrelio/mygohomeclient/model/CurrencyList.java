/*
 * Root holder of the currency list. getData stores and returns an empty list when none was
 * deserialized.
 */
package com.norrelio.mygohomeclient.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Gson target of assets/currency.json.
 */
public class CurrencyList {
    private List<CurrencyListModel> data;

    public List<CurrencyListModel> getData() {
        if (data == null) {
            data = new ArrayList<>();
        }
        return data;
    }
}
