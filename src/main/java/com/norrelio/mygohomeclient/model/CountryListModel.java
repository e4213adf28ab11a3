/*
 * Mutable country record. Unlike the read-only models, it has setters for all three fields, so
 * code can build or change entries as well as read deserialized ones.
 */
package com.norrelio.mygohomeclient.model;

/**
 * One country: ISO alpha-2 code (a2), alpha-3 code (a3, what the server stores) and display name.
 */
public class CountryListModel {
    private String a2;
    private String a3;
    private String country;

    public String getA2() {
        return a2;
    }

    public void setA2(String a2) {
        this.a2 = a2;
    }

    public String getA3() {
        return a3;
    }

    public void setA3(String a3) {
        this.a3 = a3;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }
}
