/*
 * Reply to adding a billing entry, read only through getters after Gson fills it from matching
 * JSON keys. The primitive fields read 0 when their key is absent, so a missing month cannot be
 * told from month 0.
 */
package com.norrelio.mygohomeclient.api.pojo.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AddBillingDetailResponse extends BaseResponse {

    /**
     * The id is a string while the type id is an int, so the two are not interchangeable.
     */
    @SerializedName("id_expenditure")
    @Expose
    private String id_expenditure;
    @SerializedName("id_expenditure_type")
    @Expose
    private int id_expenditure_type;
    @SerializedName("expenditure_category_name")
    @Expose
    private String expenditure_category_name;
    @SerializedName("year")
    @Expose
    private int year;
    @SerializedName("month")
    @Expose
    private int month;
    @SerializedName("price")
    @Expose
    private double price;

    public String getId_expenditure() {
        return id_expenditure;
    }

    public int getId_expenditure_type() {
        return id_expenditure_type;
    }

    public String getExpenditure_category_name() {
        return expenditure_category_name;
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public double getPrice() {
        return price;
    }
}
