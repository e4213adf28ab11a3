/*
 * Carries a list of orders that Gson reads into the static nested OrderLandlordComplete. JSON
 * flows from the result field into a list of these objects, and each object's fields are mapped by
 * their @SerializedName keys. Those keys are a mix of snake_case and camelCase and must match the
 * server text exactly. The nested class is static and Serializable, so an order can be built or
 * serialized on its own without an enclosing response.
 */
package com.norrelio.mygohomeclient.api.pojo.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

public class OrderListLandlordCompleteResponse extends BaseResponse {

    private ArrayList<OrderLandlordComplete> result = null;

    /**
     * Returns the list itself, not a copy, so changes made through it show in this response.
     */
    public ArrayList<OrderLandlordComplete> getResult() {
        return result;
    }

    public void setResult(ArrayList<OrderLandlordComplete> result) {
        this.result = result;
    }

    public static class OrderLandlordComplete implements Serializable {

        @SerializedName("order_uuid")
        @Expose
        private String orderUuid;
        @SerializedName("property_uuid")
        @Expose
        private String propertyUuid;
        @SerializedName("product_uuid")
        @Expose
        private String productUuid;
        @SerializedName("buyer_uuid")
        @Expose
        private String buyerUuid;
        @SerializedName("provider_uuid")
        @Expose
        private String providerUuid;
        @SerializedName("product_name")
        @Expose
        private String productName;
        /**
         * propertyType, person, price and idStatus are primitive ints, so a missing key yields 0
         * and cannot be told apart from a real zero.
         */
        @SerializedName("property_type")
        @Expose
        private int propertyType;
        @SerializedName("county")
        @Expose
        private String county;
        @SerializedName("district")
        @Expose
        private String district;
        @SerializedName("person")
        @Expose
        private int person;
        @SerializedName("price")
        @Expose
        private int price;
        @SerializedName("price_unit")
        @Expose
        private String priceUnit;
        @SerializedName("currency")
        @Expose
        private String currency;
        @SerializedName("id_status")
        @Expose
        private int idStatus;
        /**
         * start_date and end_date are parsed to java.util.Date by the Gson instance; with Gson's
         * built-in date handling an unparseable value fails the whole response.
         */
        @SerializedName("start_date")
        @Expose
        private Date startDate;
        @SerializedName("end_date")
        @Expose
        private Date endDate;
        /**
         * imageUrl, buyerImageUrl and isOnShell use camelCase keys, unlike the snake_case keys
         * around them; a mismatch in case leaves the field at its default.
         */
        @SerializedName("imageUrl")
        @Expose
        private String imageUrl;
        @SerializedName("buyerImageUrl")
        @Expose
        private String buyerImageUrl;
        /**
         * Primitive boolean, so it is false when the key is missing.
         */
        @SerializedName("isOnShell")
        @Expose
        private boolean isOnShell;
        /**
         * The buyer's first and last names arrive under separate keys; any joining for display is
         * left to callers.
         */
        @SerializedName("buyer_firstname")
        @Expose
        private String buyerFirstname;
        @SerializedName("buyer_lastname")
        @Expose
        private String buyerLastname;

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

        public String getProductUuid() {
            return productUuid;
        }

        public void setProductUuid(String productUuid) {
            this.productUuid = productUuid;
        }

        public String getBuyerUuid() {
            return buyerUuid;
        }

        public void setBuyerUuid(String buyerUuid) {
            this.buyerUuid = buyerUuid;
        }

        public String getProviderUuid() {
            return providerUuid;
        }

        public void setProviderUuid(String providerUuid) {
            this.providerUuid = providerUuid;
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

        public int getPerson() {
            return person;
        }

        public void setPerson(int person) {
            this.person = person;
        }

        public int getPrice() {
            return price;
        }

        public void setPrice(int price) {
            this.price = price;
        }

        public String getPriceUnit() {
            return priceUnit;
        }

        public void setPriceUnit(String priceUnit) {
            this.priceUnit = priceUnit;
        }

        public String getCurrency() {
            return currency;
        }

        public void setCurrency(String currency) {
            this.currency = currency;
        }

        public int getIdStatus() {
            return idStatus;
        }

        public void setIdStatus(int idStatus) {
            this.idStatus = idStatus;
        }

        public Date getStartDate() {
            return startDate;
        }

        public void setStartDate(Date startDate) {
            this.startDate = startDate;
        }

        public Date getEndDate() {
            return endDate;
        }

        public void setEndDate(Date endDate) {
            this.endDate = endDate;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public String getBuyerImageUrl() {
            return buyerImageUrl;
        }

        public void setBuyerImageUrl(String buyerImageUrl) {
            this.buyerImageUrl = buyerImageUrl;
        }

        /**
         * Together with setIsOnShell, this follows the JavaBean is/set pattern for a boolean
         * property named isOnShell.
         */
        public boolean isIsOnShell() {
            return isOnShell;
        }

        public void setIsOnShell(boolean isOnShell) {
            this.isOnShell = isOnShell;
        }

        public String getBuyerFirstname() {
            return buyerFirstname;
        }

        public void setBuyerFirstname(String buyerFirstname) {
            this.buyerFirstname = buyerFirstname;
        }

        public String getBuyerLastname() {
            return buyerLastname;
        }

        public void setBuyerLastname(String buyerLastname) {
            this.buyerLastname = buyerLastname;
        }

    }
}
