/*
 * Gson model of a points reply: a statusCode plus a nested result holding an integer balance and
 * two float amounts read from the JSON keys MGT and MGP. The @Expose marks only take effect when
 * the Gson instance is set to honour them.
 */
package com.norrelio.mygohomeclient.api.pojo.mygopoint;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.norrelio.mygohomeclient.api.pojo.response.BaseResponse;

public class MGPointsResponse extends BaseResponse {
    @Expose
    @SerializedName(value = "result")
    private Result result;
    /**
     * Boxed Integer, so it stays null when the key is missing, unlike the float fields in Result,
     * which fall back to 0.
     */
    @Expose
    @SerializedName(value = "statusCode")
    private Integer statusCode;

    public Integer getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(Integer statusCode) {
        this.statusCode = statusCode;
    }

    public Result getResult() {
        return result;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    /**
     * Result is an inner, non-static class, so building one in code needs an enclosing
     * MGPointsResponse instance.
     */
    public class Result {

        @Expose
        @SerializedName(value = "balance")
        private Integer balance;
        @Expose
        @SerializedName(value = "MGT")
        private float mGT;
        @Expose
        @SerializedName(value = "MGP")
        private float mGP;

        public Integer getBalance() {
            return balance;
        }

        public void setBalance(Integer balance) {
            this.balance = balance;
        }

        public float getMGT() {
            return mGT;
        }

        public void setMGT(float mGT) {
            this.mGT = mGT;
        }

        public float getMGP() {
            return mGP;
        }

        public void setMGP(float mGP) {
            this.mGP = mGP;
        }

    }
}
