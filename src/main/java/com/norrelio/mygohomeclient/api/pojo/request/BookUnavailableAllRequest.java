/*
 * Request body pairing a product id with an order date string; the id is an Integer, so it stays
 * null until set.
 */
package com.norrelio.mygohomeclient.api.pojo.request;

public class BookUnavailableAllRequest {

    private Integer productID;
    private String orderDate;

    public void setProductID(Integer productID) {
        this.productID = productID;
    }

    public void setOrderDate(String orderDate) {
        this.orderDate = orderDate;
    }
}
