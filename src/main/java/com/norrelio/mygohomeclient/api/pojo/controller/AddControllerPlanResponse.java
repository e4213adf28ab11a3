/*
 * Maps a JSON response body onto typed fields: Gson matches each @SerializedName key to the field
 * under it, and the getters and setters only read and write those fields, with no checks or
 * conversion. The top level carries a numeric status, a group ID, a text message and an array of
 * records. Each record in the array becomes one Lists instance.
 */
package com.norrelio.mygohomeclient.api.pojo.controller;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.norrelio.mygohomeclient.api.pojo.response.BaseResponse;

import java.util.List;

public class AddControllerPlanResponse extends BaseResponse {

    /**
     * statusCode is a Double here, where the other responses in this package use Integer, so a
     * JSON 200 reads back as 200.0; callers must compare it as a double or call intValue().
     */
    @SerializedName("statusCode")
    @Expose
    private Double statusCode;
    /**
     * Boxed Integer, so it is null when the key is absent or the JSON value is null; unboxing it
     * unchecked throws NullPointerException.
     */
    @SerializedName("groupID")
    @Expose
    private Integer groupID;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * Starts as null, so getLists returns null rather than an empty list when the server omits
     * "lists"; check for null before iterating.
     */
    @SerializedName("lists")
    @Expose
    private List<Lists> lists = null;

    public Double getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(Double statusCode) {
        this.statusCode = statusCode;
    }

    public Integer getGroupID() {
        return groupID;
    }

    public void setGroupID(Integer groupID) {
        this.groupID = groupID;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller who changes it changes this
     * response.
     */
    public List<Lists> getLists() {
        return lists;
    }

    public void setLists(List<Lists> lists) {
        this.lists = lists;
    }


    public static class Lists {

        @SerializedName("id_group")
        @Expose
        private Integer idGroup;
        @SerializedName("id_property_type")
        @Expose
        private Integer idPropertyType;
        @SerializedName("id_status")
        @Expose
        private Integer idStatus;
        @SerializedName("name")
        @Expose
        private String name;
        /**
         * cdate, productCount, contract and watchProperty are kept as raw strings, so any numeric
         * or date meaning must be parsed by the caller.
         */
        @SerializedName("cdate")
        @Expose
        private String cdate;
        @SerializedName("productCount")
        @Expose
        private String productCount;
        /**
         * Unlike Rent in QueryControllerPlanListResponse, contract and watchProperty have no "0"
         * initializer here, so they are null whenever the server leaves them out.
         */
        @SerializedName("contract")
        @Expose
        private String contract;
        @SerializedName("watchProperty")
        @Expose
        private String watchProperty;

        public Integer getIdGroup() {
            return idGroup;
        }

        public void setIdGroup(Integer idGroup) {
            this.idGroup = idGroup;
        }

        public Integer getIdPropertyType() {
            return idPropertyType;
        }

        public void setIdPropertyType(Integer idPropertyType) {
            this.idPropertyType = idPropertyType;
        }

        public Integer getIdStatus() {
            return idStatus;
        }

        public void setIdStatus(Integer idStatus) {
            this.idStatus = idStatus;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getCdate() {
            return cdate;
        }

        public void setCdate(String cdate) {
            this.cdate = cdate;
        }

        public String getProductCount() {
            return productCount;
        }

        public void setProductCount(String productCount) {
            this.productCount = productCount;
        }

        public String getContract() {
            return contract;
        }

        public void setContract(String contract) {
            this.contract = contract;
        }

        public String getWatchProperty() {
            return watchProperty;
        }

        public void setWatchProperty(String watchProperty) {
            this.watchProperty = watchProperty;
        }

    }
}
