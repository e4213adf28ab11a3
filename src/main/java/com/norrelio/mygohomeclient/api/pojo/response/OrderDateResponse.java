/*
 * Maps a price quote for an order. Its "result" holds one bill with a currency, a total and a
 * charge list split into product, additional and discount groups, each a list of Detail lines.
 * Callers walk result, bill, chargeList, group and detail in turn, and any step is null if the
 * JSON omits it.
 */
package com.norrelio.mygohomeclient.api.pojo.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;
import java.util.List;

public class OrderDateResponse extends BaseResponse {

    @SerializedName("result")
    @Expose
    private Result result;

    public Result getResult() {
        return result;
    }

    public static class Result {

        @SerializedName("bill")
        @Expose
        private Bill bill;

        public Bill getBill() {
            return bill;
        }
    }

    public static class Bill {

        @SerializedName("currency")
        @Expose
        private String currency;
        /**
         * BigDecimal keeps the amount as exact decimal digits. Whether it equals the sum of the
         * detail charges is not checked here.
         */
        @SerializedName("totalCharge")
        @Expose
        private BigDecimal totalCharge;
        @SerializedName("chargeList")
        @Expose
        private ChargeList chargeList;

        public String getCurrency() {
            return currency;
        }

        public BigDecimal getTotalCharge() {
            return totalCharge;
        }

        public ChargeList getChargeList() {
            return chargeList;
        }
    }

    public static class ChargeList {

        @SerializedName("product")
        @Expose
        private Charges product;
        @SerializedName("additional")
        @Expose
        private Charges additional;
        @SerializedName("discount")
        @Expose
        private Charges discount;

        public Charges getProduct() {
            return product;
        }

        public Charges getAdditional() {
            return additional;
        }

        public Charges getDiscount() {
            return discount;
        }
    }

    /**
     * One shape serves all three groups, so product, additional and discount lines are told apart
     * only by which ChargeList field holds them.
     */
    public static class Charges {

        @SerializedName("detail")
        @Expose
        private List<Detail> detail;

        public List<Detail> getDetail() {
            return detail;
        }
    }

    public static class Detail {

        /**
         * Primitive int, so a line without "type" reads as 0, not null.
         */
        @SerializedName("type")
        @Expose
        private int type;
        @SerializedName("charge")
        @Expose
        private BigDecimal charge;
        /**
         * Boxed Double, unlike type, so a missing count is null and fractional counts are kept.
         */
        @SerializedName("count")
        @Expose
        private Double count;
        @SerializedName("date")
        @Expose
        private String date;

        public int getType() {
            return type;
        }

        public BigDecimal getCharge() {
            return charge;
        }

        public Double getCount() {
            return count;
        }

        public String getDate() {
            return date;
        }
    }
}
