/*
 * Reply holding one string, esafeUUID, read from the top level of the JSON alongside the base
 * token.
 */
package com.norrelio.mygohomeclient.api.pojo.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FirstRentDetailResponse extends BaseResponse {

    @SerializedName("esafeUUID")
    @Expose
    private String esafeUUID;

    public String getEsafeUUID() {
        return esafeUUID;
    }
}
