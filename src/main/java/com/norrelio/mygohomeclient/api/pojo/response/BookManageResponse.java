/*
 * Models a booking-list reply that Gson fills from JSON: a status code plus a BookListInfo that
 * splits BookInfo entries into a Success list and a cancelled list. Each BookInfo carries booking,
 * landlord and group ids, an order date kept as a string, a status id and a nested ProductInfo for
 * the listing. Unlike BookManageLandlordResponse, BookInfo here has no tenant, stay-date or party
 * fields, while ProductInfo adds the onSell and cannotProvide flags. Every nested type is
 * Serializable along with the outer class.
 */
package com.norrelio.mygohomeclient.api.pojo.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class BookManageResponse extends BaseResponse implements Serializable {

    /**
     * Null when the bookListInfo key is missing, so check it before reading either list.
     */
    @SerializedName("bookListInfo")
    @Expose
    private BookListInfo bookListInfo;
    /**
     * This is boxed, so an absent statusCode reads as null, and unboxing it without a check throws
     * NullPointerException.
     */
    @SerializedName("statusCode")
    @Expose
    private Integer statusCode;

    public Integer getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(Integer statusCode) {
        this.statusCode = statusCode;
    }

    public BookListInfo getBookListInfo() {
        return bookListInfo;
    }

    public void setBookListInfo(BookListInfo bookListInfo) {
        this.bookListInfo = bookListInfo;
    }

    /**
     * One booking with its ids, order date and status; the boxed fields stay null when their key
     * is absent.
     */
    public class BookInfo implements Serializable {
        @SerializedName("bookID")
        @Expose
        private Integer bookID;
        @SerializedName("landlordID")
        @Expose
        private Integer landlordID;
        /**
         * The nested listing is null when the productInfo block is missing, so guard before
         * calling its getters.
         */
        @SerializedName("productInfo")
        @Expose
        private ProductInfo productInfo;
        @SerializedName("groupID")
        @Expose
        private Integer groupID;
        /**
         * The order date is kept as the raw JSON string; nothing here parses it or checks its
         * format.
         */
        @SerializedName("orderDate")
        @Expose
        private String orderDate;
        @SerializedName("statusID")
        @Expose
        private Integer statusID;

        public Integer getBookID() {
            return bookID;
        }

        public void setBookID(Integer bookID) {
            this.bookID = bookID;
        }

        public Integer getLandlordID() {
            return landlordID;
        }

        public void setLandlordID(Integer landlordID) {
            this.landlordID = landlordID;
        }

        public ProductInfo getProductInfo() {
            return productInfo;
        }

        public void setProductInfo(ProductInfo productInfo) {
            this.productInfo = productInfo;
        }

        public Integer getGroupID() {
            return groupID;
        }

        public void setGroupID(Integer groupID) {
            this.groupID = groupID;
        }

        public String getOrderDate() {
            return orderDate;
        }

        public void setOrderDate(String orderDate) {
            this.orderDate = orderDate;
        }

        public Integer getStatusID() {
            return statusID;
        }

        public void setStatusID(Integer statusID) {
            this.statusID = statusID;
        }

    }

    /**
     * Splits the bookings by the Success and Cancele keys; either list is null when its key is
     * absent, and empty when its JSON array is empty.
     */
    public class BookListInfo implements Serializable {

        @SerializedName("Success")
        @Expose
        private List<BookInfo> success = null;
        /**
         * The wire key is spelled Cancele, and the annotation must keep that exact spelling for
         * this list to be filled.
         */
        @SerializedName("Cancele")
        @Expose
        private List<BookInfo> cancel = null;

        public List<BookInfo> getSuccess() {
            return success;
        }

        public void setSuccess(List<BookInfo> success) {
            this.success = success;
        }

        /**
         * Returns the stored list itself, so a caller that changes it changes this object.
         */
        public List<BookInfo> getCancel() {
            return cancel;
        }

        public void setCancel(List<BookInfo> cancel) {
            this.cancel = cancel;
        }

    }

    /**
     * Holds the same listing fields as the ProductInfo in the landlord reply, plus the two boolean
     * flags at the end.
     */
    public class ProductInfo implements Serializable {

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
         * The currency, country, city and district ids are strings, unlike the integer product and
         * property ids.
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
         * This is a whole-number Integer, read with priceUnit and idCurrency; a fractional JSON
         * value fails to parse into it.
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
        /**
         * Null when the key is absent; its getter hands back this same list rather than a copy.
         */
        @SerializedName("imageUrl")
        @Expose
        private List<String> imageUrl = null;
        /**
         * onSell and cannotProvide are primitive booleans, so a missing key reads as false, which
         * cannot be told apart from an explicit false.
         */
        @SerializedName("onSell")
        @Expose
        private boolean onSell;
        @SerializedName("cannotProvide")
        @Expose
        private boolean cannotProvide;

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

        public List<String> getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(List<String> imageUrl) {
            this.imageUrl = imageUrl;
        }

        public boolean isOnSell() {
            return onSell;
        }

        public void setOnSell(boolean onSell) {
            this.onSell = onSell;
        }

        /**
         * The boolean getters use the is prefix, so callers read these flags as isOnSell and
         * isCannotProvide.
         */
        public boolean isCannotProvide() {
            return cannotProvide;
        }

        public void setCannotProvide(boolean cannotProvide) {
            this.cannotProvide = cannotProvide;
        }
    }

}
