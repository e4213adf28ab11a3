/*
 * Gson reads the result object into Result, whose only field is an address string; getResult
 * returns null when the JSON has no result key.
 */
package com.norrelio.mygohomeclient.api.pojo.mygopoint;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.norrelio.mygohomeclient.api.pojo.response.BaseResponse;

public class CreateUserIdResponse extends BaseResponse {

    @SerializedName("result")
    @Expose
    private Result result;

    public Result getResult() {
        return result;
    }

    public static class Result {

        @SerializedName("address")
        @Expose
        private String address;

        public String getAddress() {
            return address;
        }
    }
}
