/*
 * Role creation reply whose token sits inside results, separate from the top-level token that
 * BaseResponse's getToken returns; the two can differ or be null independently.
 */
package com.norrelio.mygohomeclient.api.pojo.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CreateRolesResponse extends BaseResponse {

    @SerializedName("results")
    @Expose
    private Results results;

    public Results getResults() {
        return results;
    }

    public static class Results {

        @SerializedName("token")
        @Expose
        private String token;

        public String getToken() {
            return token;
        }
    }
}
