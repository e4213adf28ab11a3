/*
 * Maps a reply whose "result" object carries one "esafeUUID" string. Callers must null-check
 * result before reading it, because Gson leaves it null when the key is absent.
 */
package com.norrelio.mygohomeclient.api.pojo.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OrderEsafeNumberResponse extends BaseResponse {

    @SerializedName("result")
    @Expose
    private Result result;

    public Result getResult() {
        return result;
    }

    public static class Result {

        @SerializedName("esafeUUID")
        @Expose
        private String esafeUUID;

        public String getEsafeUUID() {
            return esafeUUID;
        }
    }
}
