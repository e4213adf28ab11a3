/*
 * Request body with a product UUID and counts of beds and nights.
 */
package com.norrelio.mygohomeclient.api.pojo.request;

public class OrderChargeRequest {

    private String productUUID;
    /**
     * Both counts are primitive ints defaulting to 0, and nothing here rejects zero or negative
     * values.
     */
    private int bed;
    private int night;

    public String getProductUUID() {
        return productUUID;
    }

    public void setProductUUID(String productUUID) {
        this.productUUID = productUUID;
    }

    public int getNight() {
        return night;
    }

    public void setNight(int night) {
        this.night = night;
    }

    public int getBed() {
        return bed;
    }

    public void setBed(int bed) {
        this.bed = bed;
    }
}
