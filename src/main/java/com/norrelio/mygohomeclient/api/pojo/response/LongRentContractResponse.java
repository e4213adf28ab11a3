/*
 * Maps a reply whose "contractContent" object is parsed into the shared ContractContent model and
 * exposed read-only. It is null when the key is absent.
 */
package com.norrelio.mygohomeclient.api.pojo.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.norrelio.mygohomeclient.api.pojo.model.ContractContent;

public class LongRentContractResponse extends BaseResponse {

    @SerializedName("contractContent")
    @Expose
    private ContractContent contractContent;

    public ContractContent getContractContent() {
        return contractContent;
    }
}
