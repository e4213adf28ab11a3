/*
 * Reply to adding a referrer: a From object naming the referring user and a list of relation
 * records, each with a creation date and an expiry date kept as raw strings.
 */
package com.norrelio.mygohomeclient.api.pojo.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AddReferrerResponse extends BaseResponse {

    @SerializedName("from")
    @Expose
    private From from;
    /**
     * Null, not an empty list, when the reply has no arangoRelation key, so callers should check
     * before iterating.
     */
    @SerializedName("arangoRelation")
    @Expose
    private List<ArangoRelation> arangoRelation;

    public From getFrom() {
        return from;
    }

    public List<ArangoRelation> getArangoRelation() {
        return arangoRelation;
    }

    public static class From {

        @SerializedName("firstname")
        @Expose
        private String firstname;
        @SerializedName("lastname")
        @Expose
        private String lastname;

        public String getFirstname() {
            return firstname;
        }

        public String getLastname() {
            return lastname;
        }
    }

    public static class ArangoRelation {

        /**
         * Both dates stay as the server's text; nothing here parses or compares them.
         */
        @SerializedName("cdate")
        @Expose
        private String cdate;
        @SerializedName("expiredDate")
        @Expose
        private String expiredDate;

        public String getCdate() {
            return cdate;
        }

        public String getExpiredDate() {
            return expiredDate;
        }
    }
}
