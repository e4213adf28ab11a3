/*
 * Pairs a property UUID with a long price; the only constructor takes both, and either can be
 * replaced later through its setter.
 */
package com.norrelio.mygohomelandlord.addhouseresource.javabean.houseresource;

public class HousePrice {
    private String propertyUuid;
    /**
     * price is a long here, while the price fields of HouseResourceBean_Part2 are Strings.
     */
    private long price;

    public HousePrice(String propertyUuid, long price) {
        this.propertyUuid = propertyUuid;
        this.price = price;
    }

    public String getPropertyUuid() {
        return propertyUuid;
    }

    public void setPropertyUuid(String propertyUuid) {
        this.propertyUuid = propertyUuid;
    }

    public long getPrice() {
        return price;
    }

    public void setPrice(long price) {
        this.price = price;
    }
}
