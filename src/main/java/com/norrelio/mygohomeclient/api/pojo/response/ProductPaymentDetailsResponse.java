/*
 * Models a price breakdown: rent and total charges as lists of range-and-price pairs, a nullable
 * deposit, extra charges keyed by a type code, a new-user discount, a down payment and a rent
 * price unit code. Nothing here sums the parts or checks them against the totals; the figures are
 * kept as sent.
 */
package com.norrelio.mygohomeclient.api.pojo.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ProductPaymentDetailsResponse extends BaseResponse {

    @SerializedName("result")
    @Expose
    private Result result;

    public Result getResult() {
        return result;
    }

    public static class Result {

        @SerializedName("rent")
        @Expose
        private List<Rent> rent;
        /**
         * Boxed Double, so a missing deposit reads as null, while the primitive discount and down
         * payment fields read 0.0 when absent.
         */
        @SerializedName("deposit")
        @Expose
        private Double deposit;
        @SerializedName("extraCharges")
        @Expose
        private List<ExtraCharge> extraCharges;
        @SerializedName("newUserDiscount")
        @Expose
        private double newUserDiscount;
        @SerializedName("totalCharge")
        @Expose
        private List<TotalCharge> totalCharge;
        @SerializedName("downPayment")
        @Expose
        private double downPayment;
        /**
         * An int code here, whereas the other responses carry priceUnit as a string.
         */
        @SerializedName("rentPriceUnit")
        @Expose
        private int rentPriceUnit;

        public List<Rent> getRent() {
            return rent;
        }

        public Double getDeposit() {
            return deposit;
        }

        public List<ExtraCharge> getExtraCharges() {
            return extraCharges;
        }

        public double getNewUserDiscount() {
            return newUserDiscount;
        }

        public List<TotalCharge> getTotalCharge() {
            return totalCharge;
        }

        public double getDownPayment() {
            return downPayment;
        }

        public int getRentPriceUnit() {
            return rentPriceUnit;
        }
    }

    /**
     * Rent and TotalCharge have the same range and price shape but are distinct types, so one
     * cannot be passed where the other is expected.
     */
    public static class Rent {

        @SerializedName("range")
        @Expose
        private int range;
        @SerializedName("price")
        @Expose
        private double price;

        public int getRange() {
            return range;
        }

        public double getPrice() {
            return price;
        }
    }

    public static class ExtraCharge {

        /**
         * A numeric type code only; nothing here maps it to a label.
         */
        @SerializedName("type")
        @Expose
        private int type;
        @SerializedName("price")
        @Expose
        private double price;

        public int getType() {
            return type;
        }

        public double getPrice() {
            return price;
        }
    }

    public static class TotalCharge {

        @SerializedName("range")
        @Expose
        private int range;
        @SerializedName("price")
        @Expose
        private double price;

        public int getRange() {
            return range;
        }

        public double getPrice() {
            return price;
        }
    }
}
