/*
 * Redeclares statusCode as a boxed Double read straight from JSON; getStatusCode returns this
 * field, getResponseCode the base one.
 */
package com.norrelio.mygohomeclient.api.pojo.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ErrorResponse2 extends BaseResponse {

    @SerializedName("statusCode")
    @Expose
    private Double statusCode;

    public Double getStatusCode() {
        return statusCode;
    }
}
