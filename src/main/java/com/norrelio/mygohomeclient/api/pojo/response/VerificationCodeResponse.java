/*
 * Holds the reply to a verification code request: a status code, a user uuid, an int user id and a
 * list of Topic models. statusCode is a double, so comparing it with an int literal widens the int
 * first.
 */
package com.norrelio.mygohomeclient.api.pojo.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.norrelio.mygohomeclient.api.pojo.model.Topic;

import java.util.List;

public class VerificationCodeResponse extends BaseResponse {

    @SerializedName("statusCode")
    @Expose
    private double statusCode;
    @SerializedName("uuid")
    @Expose
    private String uuid;
    @SerializedName("userID")
    @Expose
    private int userID;
    @SerializedName("topic")
    @Expose
    private List<Topic> topic;

    public double getStatusCode() {
        return statusCode;
    }

    public String getUuid() {
        return uuid;
    }

    public int getUserID() {
        return userID;
    }

    public List<Topic> getTopic() {
        return topic;
    }
}
