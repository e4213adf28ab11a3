/*
 * Models the detail response for one order: "result" holds an OrderInfo with creation and payment
 * timestamps, stay dates, check-in and check-out times, guest count, three comment-status codes,
 * both parties, a bill and contract content, plus a ProductInfo wrapping the property record. It
 * reuses types from other responses rather than redefining them: the bill is
 * OrderDateResponse.Bill and the property is HouseDataResponse.Result. A change to either of those
 * classes therefore changes what this response parses. The nested classes are plain static holders
 * without the Serializable marker used by the order list response.
 */
package com.norrelio.mygohomeclient.api.pojo.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.norrelio.mygohomeclient.api.pojo.model.ContractContent;

import java.util.List;

public class OrderResponse extends BaseResponse {

    /**
     * A single object, not a list; it is null if the key is absent.
     */
    @SerializedName("result")
    @Expose
    private Result result;

    public Result getResult() {
        return result;
    }

    /**
     * Splits the order and product halves, which callers reach through getResult().getOrderInfo()
     * and getResult().getProductInfo().
     */
    public static class Result {

        @SerializedName("orderInfo")
        @Expose
        private OrderInfo orderInfo;
        @SerializedName("productInfo")
        @Expose
        private ProductInfo productInfo;

        public OrderInfo getOrderInfo() {
            return orderInfo;
        }

        public ProductInfo getProductInfo() {
            return productInfo;
        }

        public static class OrderInfo {

            @SerializedName("cdate")
            @Expose
            private String cdate;
            @SerializedName("tdate")
            @Expose
            private String tdate;
            @SerializedName("firstRentCdate")
            @Expose
            private String firstRentCdate;
            @SerializedName("downPayment_cdate")
            @Expose
            private String downPayment_cdate;
            @SerializedName("idStatus")
            @Expose
            private int idStatus;
            @SerializedName("startDate")
            @Expose
            private String startDate;
            @SerializedName("endDate")
            @Expose
            private String endDate;
            @SerializedName("checkInTime")
            @Expose
            private String checkInTime;
            @SerializedName("checkOutTime")
            @Expose
            private String checkOutTime;
            /**
             * Guest count as a primitive int, so an absent key reads as 0.
             */
            @SerializedName("person")
            @Expose
            private int person;
            /**
             * Three separate comment states per order; only the property and landlord states have
             * setters, so tenantCommentStatus changes only when a new response is parsed.
             */
            @SerializedName("propertyCommentStatus")
            @Expose
            private int propertyCommentStatus;
            @SerializedName("landlordCommentStatus")
            @Expose
            private int landlordCommentStatus;
            @SerializedName("tenantCommentStatus")
            @Expose
            private int tenantCommentStatus;
            @SerializedName("buyerInfo")
            @Expose
            private BuyerInfo buyerInfo;
            /**
             * Reuses the BuyerInfo type for the other party, so both sides expose the same id,
             * name, avatar and badge fields.
             */
            @SerializedName("providerInfo")
            @Expose
            private BuyerInfo providerInfo;
            /**
             * Typed as OrderDateResponse.Bill, so the JSON under "bill" must match that class's
             * shape.
             */
            @SerializedName("bill")
            @Expose
            private OrderDateResponse.Bill bill;
            /**
             * List of ContractContent models; it is null when the key is missing.
             */
            @SerializedName("contractContent")
            @Expose
            private List<ContractContent> contractContent;

            public String getCdate() {
                return cdate;
            }

            public String getTdate() {
                return tdate;
            }

            public String getFirstRentCdate() {
                return firstRentCdate;
            }

            public String getDownPayment_cdate() {
                return downPayment_cdate;
            }

            public int getIdStatus() {
                return idStatus;
            }

            public String getStartDate() {
                return startDate;
            }

            public String getEndDate() {
                return endDate;
            }

            public String getCheckInTime() {
                return checkInTime;
            }

            public String getCheckOutTime() {
                return checkOutTime;
            }

            public int getPerson() {
                return person;
            }

            public int getPropertyCommentStatus() {
                return propertyCommentStatus;
            }

            public void setPropertyCommentStatus(int propertyCommentStatus) {
                this.propertyCommentStatus = propertyCommentStatus;
            }

            public int getLandlordCommentStatus() {
                return landlordCommentStatus;
            }

            public void setLandlordCommentStatus(int landlordCommentStatus) {
                this.landlordCommentStatus = landlordCommentStatus;
            }

            public int getTenantCommentStatus() {
                return tenantCommentStatus;
            }

            public BuyerInfo getBuyerInfo() {
                return buyerInfo;
            }

            public BuyerInfo getProviderInfo() {
                return providerInfo;
            }

            public OrderDateResponse.Bill getBill() {
                return bill;
            }

            public List<ContractContent> getContractContent() {
                return contractContent;
            }
        }

        /**
         * Adds one level of nesting: the property data sits under "productInfo" and then
         * "product", and callers reach it with getProductInfo().getProduct().
         */
        public static class ProductInfo {

            @SerializedName("product")
            @Expose
            private HouseDataResponse.Result product;

            public HouseDataResponse.Result getProduct() {
                return product;
            }
        }

        public static class BuyerInfo {

            @SerializedName("userUuid")
            @Expose
            private String userUuid;
            @SerializedName("firstname")
            @Expose
            private String firstname;
            @SerializedName("lastname")
            @Expose
            private String lastname;
            @SerializedName("avatar")
            @Expose
            private String avatar;
            /**
             * Badges are primitive ints, so a missing key reads as 0 and cannot be told apart from
             * an explicit 0.
             */
            @SerializedName("realNameBadge")
            @Expose
            private int realNameBadge;
            @SerializedName("proCertBadge")
            @Expose
            private int proCertBadge;

            public String getUserUuid() {
                return userUuid;
            }

            public String getFirstname() {
                return firstname;
            }

            public String getLastname() {
                return lastname;
            }

            public String getAvatar() {
                return avatar;
            }

            public int getRealNameBadge() {
                return realNameBadge;
            }

            public int getProCertBadge() {
                return proCertBadge;
            }
        }
    }
}
