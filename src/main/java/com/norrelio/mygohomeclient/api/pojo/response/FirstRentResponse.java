/*
 * First-rent reply: a result with an isNew value, a down payment and a list of detail lines, each
 * line being a type code, a price and a quantity.
 */
package com.norrelio.mygohomeclient.api.pojo.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FirstRentResponse extends BaseResponse {

    @SerializedName("result")
    @Expose
    private Result result;

    public Result getResult() {
        return result;
    }

    public static class Result {

        /**
         * Boxed, so null when the key is missing.
         */
        @SerializedName("isNew")
        @Expose
        private Integer isNew;
        @SerializedName("downPayment")
        @Expose
        private double downPayment;
        @SerializedName("firstRentDetail")
        @Expose
        private List<FirstRentDetail> firstRentDetail;

        public Integer getIsNew() {
            return isNew;
        }

        public double getDownPayment() {
            return downPayment;
        }

        public List<FirstRentDetail> getFirstRentDetail() {
            return firstRentDetail;
        }
    }

    public static class FirstRentDetail {

        @SerializedName("type")
        @Expose
        private int type;
        @SerializedName("price")
        @Expose
        private double price;
        @SerializedName("qty")
        @Expose
        private Float qty;

        /**
         * Lets client code build a line directly; Gson, finding no no-argument constructor,
         * creates parsed lines without running this, so qty is null there when the key is absent
         * but never null for lines built here.
         */
        public FirstRentDetail(int type, double price, float qty) {
            this.type = type;
            this.price = price;
            this.qty = qty;
        }

        public int getType() {
            return type;
        }

        public double getPrice() {
            return price;
        }

        public Float getQty() {
            return qty;
        }
    }
}
