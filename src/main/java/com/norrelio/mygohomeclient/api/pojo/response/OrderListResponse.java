/*
 * Holds a list of orders read by Gson. The JSON "result" array becomes a List of the inner Result
 * class, and each Result's "productInfo" object becomes an inner ProductInfo. Next to the list
 * sits a statusCode read from the "statusCode" key. Both nested classes are non-static inner
 * classes, so code that creates them directly needs an enclosing instance, as in response.new
 * Result(). No method computes anything; every member is a plain field accessor.
 */
package com.norrelio.mygohomeclient.api.pojo.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OrderListResponse extends BaseResponse {
    /**
     * Boxed Integer, so a missing key leaves null rather than 0.
     */
    @SerializedName("statusCode")
    @Expose
    private Integer statusCode;
    /**
     * Explicitly null, the same as the default; it stays null when "result" is absent, so callers
     * must check before iterating.
     */
    @SerializedName("result")
    @Expose
    private List<Result> result = null;

    public Integer getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(Integer statusCode) {
        this.statusCode = statusCode;
    }

    public List<Result> getResult() {
        return result;
    }

    public void setResult(List<Result> result) {
        this.result = result;
    }

    /**
     * Uses the same keys as PotentialPropertyResponse.ProductInfo, except that imageUrl here is a
     * single string; a JSON array under that key makes deserialization into this class fail.
     */
    public class ProductInfo {

        /**
         * id_product and id_property are held as Integer, while the id_currency, id_country,
         * id_city and id_district values are held as strings.
         */
        @SerializedName("id_product")
        @Expose
        private Integer idProduct;
        @SerializedName("id_property")
        @Expose
        private Integer idProperty;
        @SerializedName("product_uuid")
        @Expose
        private String productUuid;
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
        @SerializedName("price")
        @Expose
        private Integer price;
        @SerializedName("price_unit")
        @Expose
        private String priceUnit;
        /**
         * fullAddress and imageUrl use camelCase keys, unlike the snake_case keys around them.
         */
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
        @SerializedName("imageUrl")
        @Expose
        private String imageUrl;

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

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }
    }

    /**
     * Non-static inner class holding one entry of the result array.
     */
    public class Result {

        @SerializedName("order_uuid")
        @Expose
        private String orderUuid;
        /**
         * A nested object read into ProductInfo; null when the entry's JSON has no productInfo
         * key.
         */
        @SerializedName("productInfo")
        @Expose
        private ProductInfo productInfo;
        /**
         * Boxed, so null when id_status is missing.
         */
        @SerializedName("id_status")
        @Expose
        private Integer idStatus;
        /**
         * Kept as the raw JSON string, unlike the Date-typed dates in the other order responses,
         * so no date parsing happens here and callers must parse it themselves.
         */
        @SerializedName("start_date")
        @Expose
        private String startDate;

        public String getOrderUuid() {
            return orderUuid;
        }

        public void setOrderUuid(String orderUuid) {
            this.orderUuid = orderUuid;
        }

        /**
         * Returns the nested object itself, so changes to it show in this Result.
         */
        public ProductInfo getProductInfo() {
            return productInfo;
        }

        public void setProductInfo(ProductInfo productInfo) {
            this.productInfo = productInfo;
        }

        public Integer getIdStatus() {
            return idStatus;
        }

        public void setIdStatus(Integer idStatus) {
            this.idStatus = idStatus;
        }

        public String getStartDate() {
            return startDate;
        }

        public void setStartDate(String startDate) {
            this.startDate = startDate;
        }

    }
}
