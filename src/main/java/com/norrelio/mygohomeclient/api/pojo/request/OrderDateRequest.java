/*
 * Request body for an order's date range on a product: start and end dates as strings, plus an int
 * trial value. Nothing here checks that the start date comes before the end date.
 */
package com.norrelio.mygohomeclient.api.pojo.request;

public class OrderDateRequest {

    private String orderUUID;
    private String productUUID;
    private String startDate;
    private String endDate;
    private int trial;

    public void setOrderUUID(String orderUUID) {
        this.orderUUID = orderUUID;
    }

    public void setProductUUID(String productUUID) {
        this.productUUID = productUUID;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setTrial(int trial) {
        this.trial = trial;
    }
}
