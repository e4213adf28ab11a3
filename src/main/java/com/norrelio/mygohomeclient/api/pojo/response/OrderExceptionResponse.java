/*
 * Maps a JSON "result" array onto a list of HouseDataResponse.Exception, a nested class rather
 * than java.lang.Exception; the list stays null when the key is absent.
 */
package com.norrelio.mygohomeclient.api.pojo.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OrderExceptionResponse extends BaseResponse {

    @SerializedName("result")
    @Expose
    private List<HouseDataResponse.Exception> result;

    public List<HouseDataResponse.Exception> getResult() {
        return result;
    }

    public void setResult(List<HouseDataResponse.Exception> result) {
        this.result = result;
    }
}
