/*
 * Models the reply to creating a short pre-order, which carries only the new order's identifier
 * under "result"; getResult() returns null if that key is missing.
 */
package com.norrelio.mygohomeclient.api.pojo.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PreOrderShortResponse extends BaseResponse {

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

        public String getOrderUuid() {
            return orderUuid;
        }
    }
}
