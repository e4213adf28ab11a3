/*
 * Gson maps the voipAccount and voipPwd JSON keys into this response, alongside whatever
 * BaseResponse carries; with getters only, both stay null unless the JSON supplies them.
 */
package com.norrelio.mygohomeclient.api.pojo.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.norrelio.mygohomeclient.api.pojo.response.BaseResponse;

public class InfoImIdResponse extends BaseResponse {

    @SerializedName("voipAccount")
    @Expose
    private String voipAccount;
    @SerializedName("voipPwd")
    @Expose
    private String voipPwd;

    public String getVoipAccount() {
        return voipAccount;
    }

    public String getVoipPwd() {
        return voipPwd;
    }
}
