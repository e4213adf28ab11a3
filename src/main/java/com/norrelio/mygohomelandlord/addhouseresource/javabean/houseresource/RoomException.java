/*
 * Holds an immutable pair of date texts set once by the constructor. Nothing here checks their
 * format or that start comes before end, so whatever strings are passed are sent unchanged.
 */
package com.norrelio.mygohomelandlord.addhouseresource.javabean.houseresource;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A blocked date range of a listing ("yyyy-MM-dd" start and end), sent in the listing's exceptions.
 */
public class RoomException {

    @SerializedName("start")
    @Expose
    private String start;
    @SerializedName("end")
    @Expose
    private String end;

    public RoomException(String start, String end) {
        this.start = start;
        this.end = end;
    }

    public String getStart() {
        return start;
    }

    public String getEnd() {
        return end;
    }
}
