/*
 * Maps a JSON response whose "message" key holds an array. Gson turns each element into a Message,
 * and each Message wraps one ProductInfo under "productInfo". Data flows from the outer response,
 * into the list of Message entries, and then into each entry's ProductInfo. Both nested types are
 * static, so Gson can build them through their implicit no-arg constructors. That means the field
 * initializers on watchProperty and contract give the values used when a key is missing.
 */
package com.norrelio.mygohomeclient.api.pojo.controller;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.norrelio.mygohomeclient.api.pojo.response.BaseResponse;

import java.util.List;

public class ControllerPlanHouseListResponse extends BaseResponse {

    /**
     * Boxed Integer: null when the key is absent, so compare with equals or check for null before
     * unboxing.
     */
    @SerializedName("statusCode")
    @Expose
    private Integer statusCode;
    /**
     * Here "message" is a JSON array of objects, not text, so a string under this key makes Gson
     * fail to parse the body. It stays null when the key is absent.
     */
    @SerializedName("message")
    @Expose
    private List<Message> message = null;

    public Integer getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(Integer statusCode) {
        this.statusCode = statusCode;
    }

    public List<Message> getMessage() {
        return message;
    }

    public void setMessage(List<Message> message) {
        this.message = message;
    }

    /**
     * One element of the "message" array. It pairs the product data with per-entry values that sit
     * beside it rather than inside it: watchProperty, watchPropertyTime, contract and
     * propertyRank.
     */
    public static class Message {

        @SerializedName("productInfo")
        @Expose
        private ProductInfo productInfo;

        /**
         * A primitive int starting at 0, so getWatchProperty never returns null and a missing key
         * reads as 0. The same key is a String in the other responses of this package, so values
         * cannot be compared across them without conversion.
         */
        @SerializedName("watchProperty")
        @Expose
        private int watchProperty = 0;

        @SerializedName("watchPropertyTime")
        @Expose
        private String watchPropertyTime;

        /**
         * A String starting as "0", so an omitted key yields "0" instead of null. Test it with
         * equals("0") rather than a numeric comparison.
         */
        @SerializedName("contract")
        @Expose
        private String contract = "0";

        /**
         * Unlike watchProperty, this is a nullable Integer with no default, so unboxing it without
         * a null check can throw NullPointerException.
         */
        @SerializedName("propertyRank")
        @Expose
        private Integer propertyRank;

        public ProductInfo getProductInfo() {
            return productInfo;
        }

        public void setProductInfo(ProductInfo productInfo) {
            this.productInfo = productInfo;
        }

        public int getWatchProperty() {
            return watchProperty;
        }

        public void setWatchProperty(int watchProperty) {
            this.watchProperty = watchProperty;
        }

        public String getWatchPropertyTime() {
            return watchPropertyTime;
        }

        public void setWatchPropertyTime(String watchPropertyTime) {
            this.watchPropertyTime = watchPropertyTime;
        }

        public String getContract() {
            return contract;
        }

        public void setContract(String contract) {
            this.contract = contract;
        }

        public Integer getPropertyRank() {
            return propertyRank;
        }

        public void setPropertyRank(Integer propertyRank) {
            this.propertyRank = propertyRank;
        }
    }

    /**
     * Holds the product and property details nested under "productInfo". It is static for the same
     * reason as Message: Gson builds it without an outer instance.
     */
    public static class ProductInfo {

        /**
         * Starts as null, so getImageUrl returns null, not an empty list, when the key is missing.
         * The list returned is the stored one itself.
         */
        @SerializedName("imageUrl")
        @Expose
        private List<String> imageUrl = null;
        @SerializedName("id_product")
        @Expose
        private Integer idProduct;
        @SerializedName("id_property")
        @Expose
        private Integer idProperty;
        @SerializedName("product_uuid")
        @Expose
        private String productUuid;
        /**
         * idCurrency, idCountry, idCity and idDistrict are Strings while idProduct and idProperty
         * are Integers. An id from the first group therefore cannot be compared to one from the
         * second without converting one side.
         */
        @SerializedName("id_currency")
        @Expose
        private String idCurrency;
        @SerializedName("property_uuid")
        @Expose
        private String propertyUuid;
        @SerializedName("user_uuid")
        @Expose
        private String userUuid;
        @SerializedName("name")
        @Expose
        private String name;
        /**
         * Boxed Integer, so only whole numbers fit. Gson rejects a JSON value with a fractional
         * part such as 12.5 instead of rounding it. The unit travels separately in priceUnit.
         */
        @SerializedName("price")
        @Expose
        private Integer price;
        @SerializedName("price_unit")
        @Expose
        private String priceUnit;
        @SerializedName("fullAddress")
        @Expose
        private String fullAddress;
        @SerializedName("id_country")
        @Expose
        private String idCountry;
        @SerializedName("id_city")
        @Expose
        private String idCity;
        @SerializedName("id_district")
        @Expose
        private String idDistrict;
        @SerializedName("street")
        @Expose
        private String street;
        @SerializedName("propertyType")
        @Expose
        private Integer propertyType;
        /**
         * A primitive boolean, so a missing "onSell" reads as false. Its getter takes the
         * is-prefix that JavaBean conventions use for boolean properties.
         */
        @SerializedName("onSell")
        @Expose
        private boolean onSell;

        public Integer getIdProduct() {
            return idProduct;
        }

        public void setIdProduct(Integer idProduct) {
            this.idProduct = idProduct;
        }

        public Integer getIdProperty() {
            return idProperty;
        }

        public void setIdProperty(Integer idProperty) {
            this.idProperty = idProperty;
        }

        public String getProductUuid() {
            return productUuid;
        }

        public void setProductUuid(String productUuid) {
            this.productUuid = productUuid;
        }

        public String getIdCurrency() {
            return idCurrency;
        }

        public void setIdCurrency(String idCurrency) {
            this.idCurrency = idCurrency;
        }

        public String getPropertyUuid() {
            return propertyUuid;
        }

        public void setPropertyUuid(String propertyUuid) {
            this.propertyUuid = propertyUuid;
        }

        public String getUserUuid() {
            return userUuid;
        }

        public void setUserUuid(String userUuid) {
            this.userUuid = userUuid;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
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

        public String getFullAddress() {
            return fullAddress;
        }

        public void setFullAddress(String fullAddress) {
            this.fullAddress = fullAddress;
        }

        public String getIdCountry() {
            return idCountry;
        }

        public void setIdCountry(String idCountry) {
            this.idCountry = idCountry;
        }

        public String getIdCity() {
            return idCity;
        }

        public void setIdCity(String idCity) {
            this.idCity = idCity;
        }

        public String getIdDistrict() {
            return idDistrict;
        }

        public void setIdDistrict(String idDistrict) {
            this.idDistrict = idDistrict;
        }

        public String getStreet() {
            return street;
        }

        public void setStreet(String street) {
            this.street = street;
        }

        public Integer getPropertyType() {
            return propertyType;
        }

        public void setPropertyType(Integer propertyType) {
            this.propertyType = propertyType;
        }

        public boolean isOnSell() {
            return onSell;
        }

        public void setOnSell(boolean onSell) {
            this.onSell = onSell;
        }

        /**
         * These accessors for imageUrl sit at the end but map the first field declared in this
         * class.
         */
        public List<String> getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(List<String> imageUrl) {
            this.imageUrl = imageUrl;
        }
    }
}
