/*
 * Rental agreement details wrapped in a single result object. The result reuses
 * ContactListResponse.Product for the listing and ContactListResponse.Person for the tenant, so
 * any field added to those classes also appears here, and a rename there changes what this reply
 * can read. Agreement adds a contract id and a bargaining amount. Dates and the payment time are
 * kept as server text.
 */
package com.norrelio.mygohomeclient.api.pojo.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AgreeRentDetailResponse extends BaseResponse {

    @SerializedName("result")
    @Expose
    private Result result;

    public Result getResult() {
        return result;
    }

    public static class Result {

        @SerializedName("orderUuid")
        @Expose
        private String orderUuid;
        @SerializedName("startDate")
        @Expose
        private String startDate;
        @SerializedName("endDate")
        @Expose
        private String endDate;
        @SerializedName("timeOfPayment")
        @Expose
        private String timeOfPayment;
        /**
         * Boxed Integer, so a reply without numOfTenant gives null here; unboxing it into an int
         * would throw NullPointerException.
         */
        @SerializedName("numOfTenant")
        @Expose
        private Integer numOfTenant;
        @SerializedName("agreement")
        @Expose
        private Agreement agreement;
        @SerializedName("product")
        @Expose
        private ContactListResponse.Product product;
        @SerializedName("tenant")
        @Expose
        private ContactListResponse.Person tenant;

        public String getOrderUuid() {
            return orderUuid;
        }

        public String getStartDate() {
            return startDate;
        }

        public String getEndDate() {
            return endDate;
        }

        public String getTimeOfPayment() {
            return timeOfPayment;
        }

        public Integer getNumOfTenant() {
            return numOfTenant;
        }

        public Agreement getAgreement() {
            return agreement;
        }

        public ContactListResponse.Product getProduct() {
            return product;
        }

        public ContactListResponse.Person getTenant() {
            return tenant;
        }
    }

    public static class Agreement {

        @SerializedName("contractID")
        @Expose
        private String contractID;
        /**
         * A double, so a whole amount such as 1200 is read back as 1200.0, and 0.0 also stands for
         * a missing key.
         */
        @SerializedName("bargaining")
        @Expose
        private double bargaining;

        public String getContractID() {
            return contractID;
        }

        public double getBargaining() {
            return bargaining;
        }
    }
}
