/*
 * Request body for one bill line on a property. It holds user and property ids, an int type code,
 * an item label, a price, and the year and month. It has setters only, so an unset int stays 0 and
 * an unset string stays null.
 */
package com.norrelio.mygohomeclient.api.pojo.request;

public class AddBillingDetailRequest {

    private String userUuid;
    private String propertyUuid;
    private int type;
    private String item;
    private double price;
    private int year;
    private int month;

    public void setUserUuid(String userUuid) {
        this.userUuid = userUuid;
    }

    public void setPropertyUuid(String propertyUuid) {
        this.propertyUuid = propertyUuid;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setItem(String item) {
        this.item = item;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public void setMonth(int month) {
        this.month = month;
    }
}
