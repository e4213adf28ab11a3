/*
 * Gson-mapped pair of a contract file's UUID and its position; @Expose applies only when Gson
 * excludes unannotated fields.
 */
package com.norrelio.mygohomelandlord.activity.signingcontract.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class ContractFile {
    @Expose
    @SerializedName("fileUuid")
    public String fileUuid;

    @Expose
    @SerializedName("order")
    public Integer order;
}
