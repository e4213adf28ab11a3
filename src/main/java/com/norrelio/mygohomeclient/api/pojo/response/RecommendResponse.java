/*
 * Wraps a list of RecommendProperty objects that Gson reads from the result key of a reply.
 */
package com.norrelio.mygohomeclient.api.pojo.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.norrelio.mygohomeclient.api.pojo.model.RecommendProperty;

import java.util.List;

public class RecommendResponse extends BaseResponse {


    /**
     * Null, not empty, when the reply has no result key.
     */
    @SerializedName(value = "result")
    @Expose
    private List<RecommendProperty> result = null;

    public List<RecommendProperty> getResult() {
        return result;
    }

    public void setResult(List<RecommendProperty> result) {
        this.result = result;
    }

    public class Result {



    }
}
