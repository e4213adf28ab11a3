/*
 * Gson fills one topic entry with its title, description and timestamp, and only the title has a
 * setter. The timestamp parses straight into a java.util.Date, so its JSON form must match the
 * Gson instance's date handling.
 */
package com.norrelio.mygohomeclient.api.pojo.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class Topic {

    @SerializedName("topic")
    @Expose
    private String topic;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("timestamp")
    @Expose
    private Date timestamp;

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public String getDescription() {
        return description;
    }

    public Date getTimestamp() {
        return timestamp;
    }
}
