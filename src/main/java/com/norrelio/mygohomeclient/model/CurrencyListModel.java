/*
 * Read-only pair of a currency code and its symbol, with no setters, so it is set only by
 * deserialization.
 */
package com.norrelio.mygohomeclient.model;

/**
 * A currency code (e.g. "TWD") and the symbol shown for it.
 */
public class CurrencyListModel {
    private String code;
    private String symbol;

    public String getCode() {
        return code;
    }

    public String getSymbol() {
        return symbol;
    }
}
