/*
 * Holds a reply whose "results" object carries a "path" list of strings; Gson fills the private
 * fields from JSON, and callers read them through the two getters.
 */
package com.norrelio.mygohomeclient.api.pojo.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LandlordDocumentResponse extends BaseResponse {

    @SerializedName("results")
    @Expose
    private Results results;

    /**
     * Null when the reply has no "results" key, so check it before calling getPath.
     */
    public Results getResults() {
        return results;
    }

    public static class Results {

        @SerializedName("path")
        @Expose
        private List<String> path;

        public List<String> getPath() {
            return path;
        }
    }
}
