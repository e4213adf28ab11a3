/*
 * Holds one extra service as three ints for JSON output. Only fields marked @Expose are written
 * when Gson is built to require that annotation, and all three are marked.
 */
package com.norrelio.mygohomelandlord.addhouseresource.javabean.houseresource;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One extra service of a listing (type, price, count of units), sent in the listing's extraService.
 */
public class ExtraService {

    /**
     * The Java name servieType is written under the JSON key extraServiceType, so renaming the
     * field keeps the key, while editing the annotation changes what is sent.
     */
    @SerializedName("extraServiceType")
    @Expose
    private int servieType;
    @SerializedName("price")
    @Expose
    private int price;
    @SerializedName("unit")
    @Expose
    private int unit;

    public void setServieType(int servieType) {
        this.servieType = servieType;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public int getUnit() {
        return unit;
    }

    public void setUnit(int unit) {
        this.unit = unit;
    }
}
