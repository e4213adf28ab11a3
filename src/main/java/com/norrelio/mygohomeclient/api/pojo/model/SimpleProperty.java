/*
 * Gson fills this summary of one property listing from JSON, and most fields also have setters so
 * the client can change a parsed object. The id, rankCount, latitude and longitude have getters
 * only and keep what the JSON gave, or null or 0 when the key is absent.
 */
package com.norrelio.mygohomeclient.api.pojo.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SimpleProperty {

    /**
     * The JSON key here is snake_case, unlike the camelCase keys of the other fields and of
     * RecommendProperty's productUuid; changing the annotation value breaks parsing of the id.
     */
    @SerializedName("product_uuid")
    @Expose
    private String product_uuid;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("rank")
    @Expose
    private float rank;
    @SerializedName("rankCount")
    @Expose
    private int rankCount;
    /**
     * propertyType is a String here, while the other property models in this package use an int.
     */
    @SerializedName("propertyType")
    @Expose
    private String propertyType;
    @SerializedName("city")
    @Expose
    private String city;
    @SerializedName("district")
    @Expose
    private String district;
    @SerializedName("currency")
    @Expose
    private String currency;
    @SerializedName("price")
    @Expose
    private double price;
    @SerializedName("priceUnit")
    @Expose
    private String priceUnit;
    /**
     * A list of strings, so the JSON value must be an array; a single string here makes Gson fail
     * to parse.
     */
    @SerializedName("imageUrl")
    @Expose
    private List<String> imageUrl;
    /**
     * Primitive doubles: an absent coordinate reads as 0.0 and cannot be told apart from a real
     * zero.
     */
    @SerializedName("latitude")
    @Expose
    private double latitude;
    @SerializedName("longitude")
    @Expose
    private double longitude;

    public String getProduct_uuid() {
        return product_uuid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public float getRank() {
        return rank;
    }

    public void setRank(float rank) {
        this.rank = rank;
    }

    public int getRankCount() {
        return rankCount;
    }

    public String getPropertyType() {
        return propertyType;
    }

    public void setPropertyType(String propertyType) {
        this.propertyType = propertyType;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public String getPriceUnit() {
        return priceUnit;
    }

    public void setPriceUnit(String priceUnit) {
        this.priceUnit = priceUnit;
    }

    public List<String> getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(List<String> imageUrl) {
        this.imageUrl = imageUrl;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
