/*
 * Gson model of a reply with a statusCode and a nested result holding a token amount, a point
 * amount and the resulting token and point balances, all as floats. Its result uses the same point
 * and token names as TransferPointRequest.
 */
package com.norrelio.mygohomeclient.api.pojo.mygopoint;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.norrelio.mygohomeclient.api.pojo.response.BaseResponse;

public class TransferPointResponse extends BaseResponse {

    @Expose
    @SerializedName(value = "result")
    private Result result;
    /**
     * Boxed Integer, so a missing key gives null, whereas the float fields below give 0.0, making
     * a missing balance look like a zero one.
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
     * Inner non-static class: creating one in code requires an enclosing TransferPointResponse
     * instance.
     */
    public class Result {

        /**
         * Values are floats, held to about seven significant digits; for example 1234567.89 is
         * stored as 1234567.875.
         */
        @Expose
        @SerializedName(value = "token")
        private float token;
        @Expose
        @SerializedName(value = "point")
        private float point;
        @Expose
        @SerializedName(value = "tokenBalance")
        private float tokenBalance;
        @Expose
        @SerializedName(value = "pointBalance")
        private float pointBalance;

        public float getToken() {
            return token;
        }

        public void setToken(float token) {
            this.token = token;
        }

        public float getPoint() {
            return point;
        }

        public void setPoint(float point) {
            this.point = point;
        }

        public float getTokenBalance() {
            return tokenBalance;
        }

        public void setTokenBalance(float tokenBalance) {
            this.tokenBalance = tokenBalance;
        }

        public float getPointBalance() {
            return pointBalance;
        }

        public void setPointBalance(float pointBalance) {
            this.pointBalance = pointBalance;
        }
    }
}
