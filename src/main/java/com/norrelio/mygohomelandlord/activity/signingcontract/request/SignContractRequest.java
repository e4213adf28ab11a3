/*
 * Gson request body for signing a contract. It carries the file ordering, file IDs to add and
 * delete, and a default image; null fields are omitted by default Gson.
 */
package com.norrelio.mygohomelandlord.activity.signingcontract.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class SignContractRequest {

    /**
     * Serialized under the JSON key "order", not "fileOrders", as a list of uuid and position
     * pairs.
     */
    @Expose
    @SerializedName("order")
    public List<ContractFile> fileOrders = null;

    @Expose
    @SerializedName("addFiles")
    public List<String> filesToAdd = null;

    @Expose
    @SerializedName("deleteFiles")
    public List<String> filesToDelete = null;

    @Expose
    @SerializedName("defaultImage")
    public String defaultImage = null;
}
