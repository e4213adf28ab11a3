/*
 * Holds a latitude and a longitude parsed from the top-level "lat" and "lon" keys; both are
 * primitive doubles, so a missing key reads as 0.0.
 */
package com.norrelio.mygohomeclient.api.pojo.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PositionResponse extends BaseResponse {

    @SerializedName("lat")
    @Expose
    private double lat;
    @SerializedName("lon")
    @Expose
    private double lon;

    public double getLat() {
        return lat;
    }

    public double getLon() {
        return lon;
    }
}
