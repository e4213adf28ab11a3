/*
 * Holds the details of one cancelled order as Gson reads them from a JSON object, on top of
 * whatever BaseResponse carries. Each field is mapped by its @SerializedName key and marked
 * @Expose, so it is still read when the Gson instance takes only exposed fields. The nested bill
 * reuses OrderDateResponse.Bill, so a change to that class changes how this response is read.
 * Callers only get and set values; no method checks or computes anything.
 */
package com.norrelio.mygohomeclient.api.pojo.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class OrderCancelDetailResponse extends BaseResponse {

    @Expose
    private String orderUuid;
    @SerializedName("property_uuid")
    @Expose
    private String propertyUuid;
    @SerializedName("landlord_uuid")
    @Expose
    private String landlordUuid;
    /**
     * The Date fields are built by the Gson instance's date handling; with Gson's built-in
     * adapters a value it cannot parse makes the whole fromJson call fail.
     */
    @SerializedName("order_date")
    @Expose
    private Date orderDate;
    @SerializedName("product_name")
    @Expose
    private String productName;
    /**
     * Boxed Integer like price and refundPercentage, so each is null when its key is missing and
     * must be checked before unboxing.
     */
    @SerializedName("order_status")
    @Expose
    private Integer orderStatus;
    @SerializedName("currency")
    @Expose
    private String currency;
    @SerializedName("price")
    @Expose
    private Integer price;
    @SerializedName("price_unit")
    @Expose
    private String priceUnit;
    /**
     * The key is "check-in_date" with a hyphen; it must match the JSON text exactly or the field
     * stays null.
     */
    @SerializedName("check-in_date")
    @Expose
    private Date checkInDate;
    @SerializedName("cancel_date")
    @Expose
    private Date cancelDate;
    @SerializedName("refund_rule")
    @Expose
    private String refundRule;
    @SerializedName("rule_type_description")
    @Expose
    private String ruleTypeDescription;
    @SerializedName("refund_percentage")
    @Expose
    private Integer refundPercentage;
    /**
     * The key "ImageUrl" starts with a capital letter, unlike every other key here.
     */
    @SerializedName("ImageUrl")
    @Expose
    private String imageUrl;
    @SerializedName("bill")
    @Expose
    private OrderDateResponse.Bill bill;
    /**
     * Primitive double, so a missing key leaves 0.0 and looks the same as a refund of zero.
     */
    @SerializedName("refund_money")
    @Expose
    private double refundMoney;

    public String getOrderUuid() {
        return orderUuid;
    }

    public void setOrderUuid(String orderUuid) {
        this.orderUuid = orderUuid;
    }

    public String getPropertyUuid() {
        return propertyUuid;
    }

    public void setPropertyUuid(String propertyUuid) {
        this.propertyUuid = propertyUuid;
    }

    public String getLandlordUuid() {
        return landlordUuid;
    }

    public void setLandlordUuid(String landlordUuid) {
        this.landlordUuid = landlordUuid;
    }

    public Date getOrderDate() {
        return orderDate;
    }

    public void setOrderDate(Date orderDate) {
        this.orderDate = orderDate;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public Integer getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(Integer orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public Integer getPrice() {
        return price;
    }

    public void setPrice(Integer price) {
        this.price = price;
    }

    public String getPriceUnit() {
        return priceUnit;
    }

    public void setPriceUnit(String priceUnit) {
        this.priceUnit = priceUnit;
    }

    public Date getCheckInDate() {
        return checkInDate;
    }

    public void setCheckInDate(Date checkInDate) {
        this.checkInDate = checkInDate;
    }

    public Date getCancelDate() {
        return cancelDate;
    }

    public void setCancelDate(Date cancelDate) {
        this.cancelDate = cancelDate;
    }

    public String getRefundRule() {
        return refundRule;
    }

    public void setRefundRule(String refundRule) {
        this.refundRule = refundRule;
    }

    public String getRuleTypeDescription() {
        return ruleTypeDescription;
    }

    public void setRuleTypeDescription(String ruleTypeDescription) {
        this.ruleTypeDescription = ruleTypeDescription;
    }

    public Integer getRefundPercentage() {
        return refundPercentage;
    }

    public void setRefundPercentage(Integer refundPercentage) {
        this.refundPercentage = refundPercentage;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public OrderDateResponse.Bill getBill() {
        return bill;
    }

    public void setBill(OrderDateResponse.Bill bill) {
        this.bill = bill;
    }

    public double getRefundMoney() {
        return refundMoney;
    }

    public void setRefundMoney(double refundMoney) {
        this.refundMoney = refundMoney;
    }
}
