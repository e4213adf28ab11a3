/*
 * Gson reads the result object of a token transfer into Result. It holds the provider and reciever
 * addresses plus the transferMGT and MGT figures, both floats. All fields are read-only after
 * parsing, and getResult is null if the result key is missing.
 */
package com.norrelio.mygohomeclient.api.pojo.mygopoint;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.norrelio.mygohomeclient.api.pojo.response.BaseResponse;

public class TransferTokenResponse extends BaseResponse {

    @SerializedName("result")
    @Expose
    private Result result;

    public Result getResult() {
        return result;
    }

    public static class Result {

        @SerializedName("providerAddress")
        @Expose
        private String providerAddress;
        @SerializedName("recieverAddress")
        @Expose
        private String recieverAddress;
        @SerializedName("transferMGT")
        @Expose
        private float transferMGT;
        /**
         * The Java field name and the JSON key are both MGT, capitals included.
         */
        @SerializedName("MGT")
        @Expose
        private float MGT;

        public String getProviderAddress() {
            return providerAddress;
        }

        public String getRecieverAddress() {
            return recieverAddress;
        }

        public float getTransferMGT() {
            return transferMGT;
        }

        public float getMGT() {
            return MGT;
        }
    }
}
