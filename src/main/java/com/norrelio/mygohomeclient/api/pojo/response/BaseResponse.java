/*
 * Every reply type shares this token field and the status accessors; getResponseCode and
 * getResponseMessage read only what fill stored, so before fill runs they return 0.0 and null.
 */
package com.norrelio.mygohomeclient.api.pojo.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Base of every response. Subclasses redeclare "statusCode" and "message" with their own types,
 * so here both are transient and MyGoLiveClient's Gson fills them from the same JSON reply.
 */
public class BaseResponse {

    /**
     * Package-private, so fill and classes in this package reach them directly; a code of 200 is
     * held and returned as 200.0.
     */
    transient double statusCode;
    transient String message;

    @SerializedName("token")
    @Expose
    private String token;

    public double getResponseCode() {
        return statusCode;
    }

    public String getResponseMessage() {
        return message;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /** Called by MyGoLiveClient's Gson with the reply's top-level fields. */
    public static void fill(BaseResponse response, double statusCode, String message) {
        response.statusCode = statusCode;
        response.message = message;
    }
}
