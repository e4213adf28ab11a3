/*
 * Models a JSON response whose "result" array lists orders, each carrying an order identifier, a
 * status code, a comment flag, a date range, a nested ProductInfo for the property and a nested
 * BuyerInfo with the buyer's names. Gson maps each field from the key in its @SerializedName, so
 * renaming a Java field keeps the mapping but changing an annotation string breaks it. The three
 * nested classes implement Serializable so a Result can be written out whole by Java
 * serialization. Because Result holds a ProductInfo and a BuyerInfo, all three must stay
 * Serializable, or writing a Result fails with NotSerializableException.
 */
package com.norrelio.mygohomeclient.api.pojo.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class OrderListLandlordLivingResponse extends BaseResponse {

    /**
     * Stays null when the response has no "result" key, while an empty JSON array gives an empty
     * list, so callers must handle both cases.
     */
    @SerializedName("result")
    @Expose
    private List<Result> result;

    public List<Result> getResult() {
        return result;
    }

    /**
     * One order row; being static, it holds no reference to the outer response, so it can be
     * serialized on its own.
     */
    public static class Result implements Serializable {

        @SerializedName("orderUuid")
        @Expose
        private String orderUuid;
        /**
         * Primitive int, so a missing or null key leaves it at 0 rather than null; setIdStatus
         * lets a caller replace it after parsing.
         */
        @SerializedName("idStatus")
        @Expose
        private int idStatus;
        /**
         * Kept as the raw int from the JSON; no conversion to a boolean happens here.
         */
        @SerializedName("isComment")
        @Expose
        private int isComment;
        /**
         * Dates stay as unparsed strings in whatever format the server sends; nothing here checks
         * them or checks that the start comes before the end.
         */
        @SerializedName("startDate")
        @Expose
        private String startDate;
        @SerializedName("endDate")
        @Expose
        private String endDate;
        @SerializedName("productInfo")
        @Expose
        private ProductInfo productInfo;
        @SerializedName("buyerInfo")
        @Expose
        private BuyerInfo buyerInfo;

        public String getOrderUuid() {
            return orderUuid;
        }

        public int getIdStatus() {
            return idStatus;
        }

        public void setIdStatus(int idStatus) {
            this.idStatus = idStatus;
        }

        public int getIsComment() {
            return isComment;
        }

        public String getStartDate() {
            return startDate;
        }

        public void setStartDate(String startDate) {
            this.startDate = startDate;
        }

        public String getEndDate() {
            return endDate;
        }

        public void setEndDate(String endDate) {
            this.endDate = endDate;
        }

        public ProductInfo getProductInfo() {
            return productInfo;
        }

        public void setProductInfo(ProductInfo productInfo) {
            this.productInfo = productInfo;
        }

        public BuyerInfo getBuyerInfo() {
            return buyerInfo;
        }

        public void setBuyerInfo(BuyerInfo buyerInfo) {
            this.buyerInfo = buyerInfo;
        }
    }

    public static class ProductInfo implements Serializable {

        @SerializedName("propertyUuid")
        @Expose
        private String propertyUuid;
        @SerializedName("name")
        @Expose
        private String name;
        /**
         * A single URL string here, whereas the potential-customer response carries imageUrl as a
         * list.
         */
        @SerializedName("imageUrl")
        @Expose
        private String imageUrl;
        @SerializedName("propertyType")
        @Expose
        private int propertyType;
        /**
         * Whole-number price: Gson rejects a fractional value such as 12.5 for an int field with a
         * JsonSyntaxException, and a missing key reads as 0.
         */
        @SerializedName("price")
        @Expose
        private int price;
        @SerializedName("priceUnit")
        @Expose
        private String priceUnit;
        @SerializedName("idCity")
        @Expose
        private String idCity;
        @SerializedName("idDistrict")
        @Expose
        private String idDistrict;
        @SerializedName("idCurrency")
        @Expose
        private String idCurrency;

        public String getPropertyUuid() {
            return propertyUuid;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public int getPropertyType() {
            return propertyType;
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

        public String getIdCity() {
            return idCity;
        }

        public String getIdDistrict() {
            return idDistrict;
        }

        public String getIdCurrency() {
            return idCurrency;
        }
    }

    /**
     * Only first and last name; a separate type from the richer BuyerInfo nested in
     * OrderResponse.Result despite the shared simple name.
     */
    public static class BuyerInfo implements Serializable {

        @SerializedName("firstname")
        @Expose
        private String firstname;
        @SerializedName("lastname")
        @Expose
        private String lastname;

        public String getFirstname() {
            return firstname;
        }

        public void setFirstname(String firstname) {
            this.firstname = firstname;
        }

        public String getLastname() {
            return lastname;
        }

        public void setLastname(String lastname) {
            this.lastname = lastname;
        }
    }
}
