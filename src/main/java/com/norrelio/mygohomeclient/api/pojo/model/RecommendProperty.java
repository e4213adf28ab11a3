/*
 * Read-only view of one recommended listing, filled by Gson from JSON whose keys match the field
 * names exactly. With getters only, values come solely from deserialization, and a key missing
 * from the JSON leaves its String null and its number 0.
 */
package com.norrelio.mygohomeclient.api.pojo.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RecommendProperty {

    @SerializedName("productUuid")
    @Expose
    private String productUuid;
    @SerializedName("name")
    @Expose
    private String name;
    /**
     * rank is a float and rankCount an int; rank is kept exactly as sent, with no averaging over
     * rankCount done here.
     */
    @SerializedName("rank")
    @Expose
    private float rank;
    @SerializedName("rankCount")
    @Expose
    private int rankCount;
    @SerializedName("county")
    @Expose
    private String county;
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
    @SerializedName("imageUrl")
    @Expose
    private String imageUrl;

    public String getProductUuid() {
        return productUuid;
    }

    public String getName() {
        return name;
    }

    public float getRank() {
        return rank;
    }

    public int getRankCount() {
        return rankCount;
    }

    public String getCounty() {
        return county;
    }

    public String getDistrict() {
        return district;
    }

    public String getCurrency() {
        return currency;
    }

    public double getPrice() {
        return price;
    }

    public String getPriceUnit() {
        return priceUnit;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
