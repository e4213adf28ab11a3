/*
 * Maps a JSON response whose "message" is an object holding two arrays, "longRent" and
 * "shortRent". Gson fills a single Message with both lists, and each element of either list
 * becomes a Rent. Rent has the same keys as AddControllerPlanResponse.Lists. It differs in
 * starting contract and watchProperty at "0", so an instance built through its constructor reads
 * "0" rather than null for an omitted key.
 */
package com.norrelio.mygohomeclient.api.pojo.controller;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.norrelio.mygohomeclient.api.pojo.response.BaseResponse;

import java.util.List;

/**
 * 查询控制版
 */
public class QueryControllerPlanListResponse extends BaseResponse {

    /**
     * Boxed Integer: null when absent, so check it before unboxing.
     */
    @SerializedName("statusCode")
    @Expose
    private Integer statusCode;
    /**
     * Here "message" is a JSON object holding the two rent lists, not text and not an array.
     */
    @SerializedName("message")
    @Expose
    private Message message;

    public Integer getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(Integer statusCode) {
        this.statusCode = statusCode;
    }

    public Message getMessage() {
        return message;
    }

    public void setMessage(Message message) {
        this.message = message;
    }


    /**
     * An inner (non-static) class, so each Message is tied to an enclosing response. Creating one
     * in code needs the form response.new Message().
     */
    public class Message {

        /**
         * Both lists start as null, and either stays null if the server sends only the other key.
         * Check each list separately before iterating.
         */
        @SerializedName("longRent")
        @Expose
        private List<Rent> longRent = null;
        @SerializedName("shortRent")
        @Expose
        private List<Rent> shortRent = null;

        public List<Rent> getLongRent() {
            return longRent;
        }

        public void setLongRent(List<Rent> longRent) {
            this.longRent = longRent;
        }

        public List<Rent> getShortRent() {
            return shortRent;
        }

        public void setShortRent(List<Rent> shortRent) {
            this.shortRent = shortRent;
        }

    }

    /**
     * Static nested class used for both longRent and shortRent, so a single type describes entries
     * of both lists.
     */
    public static class Rent {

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
        @SerializedName("cdate")
        @Expose
        private String cdate;
        @SerializedName("productCount")
        @Expose
        private String productCount;
        /**
         * contract and watchProperty are strings starting at "0". Compare them with equals("0"),
         * not numerically.
         */
        @SerializedName("contract")
        @Expose
        private String contract = "0";
        @SerializedName("watchProperty")
        @Expose
        private String watchProperty = "0";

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
