/*
 * Request body sending an order's bill as a list of FirstRentResponse.FirstRentDetail lines
 * together with a total amount.
 */
package com.norrelio.mygohomeclient.api.pojo.request;

import com.norrelio.mygohomeclient.api.pojo.response.FirstRentResponse;

import java.util.List;

public class LongRentDetailRequest {

    private String orderUUID;
    private List<FirstRentResponse.FirstRentDetail> billDetail;
    /**
     * Stored as given: nothing here sums billDetail, so the caller must keep the total consistent
     * with the lines.
     */
    private double totalAmount;

    public String getOrderUUID() {
        return orderUUID;
    }

    public void setOrderUUID(String orderUUID) {
        this.orderUUID = orderUUID;
    }

    public List<FirstRentResponse.FirstRentDetail> getBillDetail() {
        return billDetail;
    }

    public void setBillDetail(List<FirstRentResponse.FirstRentDetail> billDetail) {
        this.billDetail = billDetail;
    }

    public double getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(double totalAmount) {
        this.totalAmount = totalAmount;
    }
}
