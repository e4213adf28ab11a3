/*
 * Holds a decoded payload with a statusCode number and a list of Topic models, which Gson binds to
 * the exact statusCode and topic keys.
 */
package com.norrelio.mygohomeclient.api.pojo.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.norrelio.mygohomeclient.api.pojo.model.Topic;

import java.io.Serializable;
import java.util.List;

public class InitResponse extends BaseResponse implements Serializable
{

    /**
     * Declared float, so a missing key leaves 0f and an integral code comes back as its float
     * value.
     */
    @SerializedName("statusCode")
    @Expose
    private float statusCode;
    /**
     * Null when the topic key is absent.
     */
    @SerializedName("topic")
    @Expose
    private List<Topic> topic;

    public InitResponse() {
    }

    public float getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(float statusCode) {
        this.statusCode = statusCode;
    }

    public List<Topic> getTopic() {
        return topic;
    }

    public void setTopic(List<Topic> topic) {
        this.topic = topic;
    }

}
