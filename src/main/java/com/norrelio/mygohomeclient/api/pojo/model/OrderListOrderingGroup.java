/*
 * Groups pending landlord orders under one property header, like the completed-order group but
 * with a count instead of pricing. Header fields are set one at a time. Entries go into the list
 * from getOrderLandlordOrderings, which starts empty and has no setter.
 */
package com.norrelio.mygohomeclient.api.pojo.model;

import com.norrelio.mygohomeclient.api.pojo.response.OrderListLandlordLivingResponse;

import java.io.Serializable;
import java.util.ArrayList;

public class OrderListOrderingGroup implements Serializable {

    private String orderUuid;
    private String propertyUuid;
    private String imageUrl;
    private String productName;
    private int propertyType;
    private String county;
    private String district;
    /**
     * count is stored as given and is not tied to the size of orderLandlordOrderings; if the two
     * should agree, the caller sets it to match.
     */
    private int count;
    private ArrayList<OrderListLandlordLivingResponse.Result> orderLandlordOrderings = new ArrayList<>();

    public void setOrderUuid(String orderUuid) {
        this.orderUuid = orderUuid;
    }

    public String getPropertyUuid() {
        return propertyUuid;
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

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    /**
     * Returns the live list, so appended entries stay in this group.
     */
    public ArrayList<OrderListLandlordLivingResponse.Result> getOrderLandlordOrderings() {
        return orderLandlordOrderings;
    }
}
