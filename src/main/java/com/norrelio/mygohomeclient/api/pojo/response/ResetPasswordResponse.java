/*
 * Holds the uuid string and int userID returned from a password reset, on top of BaseResponse's
 * members; a missing userID reads as 0.
 */
package com.norrelio.mygohomeclient.api.pojo.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ResetPasswordResponse extends BaseResponse {

    @SerializedName("uuid")
    @Expose
    private String uuid;
    @SerializedName("userID")
    @Expose
    private int userID;

    public String getUuid() {
        return uuid;
    }

    public int getUserID() {
        return userID;
    }
}
