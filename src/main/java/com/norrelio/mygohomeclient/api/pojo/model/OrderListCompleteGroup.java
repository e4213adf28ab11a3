/*
 * Groups completed landlord orders under one property header for a list. The header fields (order
 * and property ids, image, name, type, location, price, unit and currency) are set one at a time.
 * Result entries are appended to the list from getOrderLandlordCompleteArrayList, since no setter
 * replaces that list. The separate result field holds one Result on its own, apart from the list.
 */
package com.norrelio.mygohomeclient.api.pojo.model;

import com.norrelio.mygohomeclient.api.pojo.response.OrderListLandlordLivingResponse;

import java.io.Serializable;
import java.util.ArrayList;

public class OrderListCompleteGroup implements Serializable {

    private String orderUuid;
    private String propertyUuid;
    private String imageUrl;
    private String productName;
    private int propertyType;
    private String county;
    private String district;
    /**
     * price is an int, so any fractional part must be dropped before it is set.
     */
    private int price;
    private String unit;
    private String currency;
    /**
     * A single Result held apart from the list; setting it does not add it to
     * orderLandlordCompleteArrayList.
     */
    private OrderListLandlordLivingResponse.Result result;
    /**
     * Created empty with each group, so the getter never returns null and every caller works on
     * this same list.
     */
    private ArrayList<OrderListLandlordLivingResponse.Result> orderLandlordCompleteArrayList = new ArrayList<>();

    public String getOrderUuid() {
        return orderUuid;
    }

    public void setOrderUuid(String orderUuid) {
        this.orderUuid = orderUuid;
    }

    public void setPropertyUuid(String propertyUuid) {
        this.propertyUuid = propertyUuid;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public int getPropertyType() {
        return propertyType;
    }

    public void setPropertyType(int propertyType) {
        this.propertyType = propertyType;
    }

    public String getCounty() {
        return county;
    }

    public void setCounty(String county) {
        this.county = county;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public OrderListLandlordLivingResponse.Result getResult() {
        return result;
    }

    public void setResult(OrderListLandlordLivingResponse.Result result) {
        this.result = result;
    }

    /**
     * Returns the live list, not a copy, so entries added through it belong to this group.
     */
    public ArrayList<OrderListLandlordLivingResponse.Result> getOrderLandlordCompleteArrayList() {
        return orderLandlordCompleteArrayList;
    }
}
