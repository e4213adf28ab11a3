/*
 * Models referral relations under "relation": an INBOUND list and an OUTBOUND list of people with
 * names and an expiry date, plus a Balance with two totals. Only OUTBOUND entries carry txInfo, a
 * list of subcategory and amount pairs. Transaction details are reached through
 * getRelation().getOUTBOUND() and then each entry's getTxInfo().
 */
package com.norrelio.mygohomeclient.api.pojo.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ReferrerListResponse extends BaseResponse {

    @SerializedName("relation")
    @Expose
    private Relation relation;

    public Relation getRelation() {
        return relation;
    }

    public static class Relation {

        /**
         * The field and the nested type share the name INBOUND; Java keeps field and type names
         * apart, so the getter returns the list while the generic argument names the class. The
         * upper-case keys must match the JSON exactly.
         */
        @SerializedName("INBOUND")
        @Expose
        private List<INBOUND> INBOUND;
        @SerializedName("OUTBOUND")
        @Expose
        private List<OUTBOUND> OUTBOUND;
        @SerializedName("balance")
        @Expose
        private Balance balance;

        public List<INBOUND> getINBOUND() {
            return INBOUND;
        }

        public List<OUTBOUND> getOUTBOUND() {
            return OUTBOUND;
        }

        public Balance getBalance() {
            return balance;
        }
    }

    public static class Balance {

        /**
         * Both totals are primitive doubles and read 0.0 when their key is missing.
         */
        @SerializedName("mygoPoint")
        @Expose
        private double mygoPoint;
        @SerializedName("mygoToken")
        @Expose
        private double mygoToken;

        public double getMygoPoint() {
            return mygoPoint;
        }

        public double getMygoToken() {
            return mygoToken;
        }
    }

    public static class INBOUND {

        @SerializedName("firstname")
        @Expose
        private String firstname;
        @SerializedName("lastname")
        @Expose
        private String lastname;
        @SerializedName("expiredDate")
        @Expose
        private String expiredDate;

        public String getFirstname() {
            return firstname;
        }

        public String getLastname() {
            return lastname;
        }

        public String getExpiredDate() {
            return expiredDate;
        }
    }

    /**
     * Has the same name and expiry fields as INBOUND plus txInfo; the two classes share no
     * supertype, so code handling both must treat them separately.
     */
    public static class OUTBOUND {

        @SerializedName("firstname")
        @Expose
        private String firstname;
        @SerializedName("lastname")
        @Expose
        private String lastname;
        @SerializedName("expiredDate")
        @Expose
        private String expiredDate;
        @SerializedName("txInfo")
        @Expose
        private List<TxInfo> txInfo;

        public String getFirstname() {
            return firstname;
        }

        public String getLastname() {
            return lastname;
        }

        public String getExpiredDate() {
            return expiredDate;
        }

        public List<TxInfo> getTxInfo() {
            return txInfo;
        }
    }

    public static class TxInfo {

        @SerializedName("subcategoryID")
        @Expose
        private int subcategoryID;
        /**
         * Amount as a double; no currency or unit comes with it here.
         */
        @SerializedName("amount")
        @Expose
        private double amount;

        public int getSubcategoryID() {
            return subcategoryID;
        }

        public double getAmount() {
            return amount;
        }
    }
}
