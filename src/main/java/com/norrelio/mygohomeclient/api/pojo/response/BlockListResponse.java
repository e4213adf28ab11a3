/*
 * Block list reply holding two lists, under the block and unblock keys, each entry pairing
 * creation and modification dates with a short user profile.
 */
package com.norrelio.mygohomeclient.api.pojo.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Date;
import java.util.List;

public class BlockListResponse extends BaseResponse {

    @SerializedName("blockList")
    @Expose
    private BlockList blockList;

    public BlockList getBlockList() {
        return blockList;
    }

    public static class BlockList {

        @SerializedName("block")
        @Expose
        private List<UserInfo> block;
        /**
         * Either list is null when its key is missing; an empty JSON array gives an empty list
         * instead.
         */
        @SerializedName("unblock")
        @Expose
        private List<UserInfo> unblock;

        public List<UserInfo> getBlock() {
            return block;
        }

        public List<UserInfo> getUnblock() {
            return unblock;
        }
    }

    public static class UserInfo {

        /**
         * Unlike most replies here, these dates are java.util.Date, so Gson parses them with its
         * configured date format, and a string it cannot parse fails the whole reply with an
         * exception.
         */
        @SerializedName("cdate")
        @Expose
        private Date cdate;
        @SerializedName("mdate")
        @Expose
        private Date mdate;
        @SerializedName("user")
        @Expose
        private User user;

        public Date getCdate() {
            return cdate;
        }

        public Date getMdate() {
            return mdate;
        }

        public User getUser() {
            return user;
        }
    }

    /**
     * Holds only the UUID, names and image URL, a smaller profile than ContactListResponse.Person.
     */
    public static class User {

        @SerializedName("userUUID")
        @Expose
        private String userUUID;
        @SerializedName("firstname")
        @Expose
        private String firstname;
        @SerializedName("lastname")
        @Expose
        private String lastname;
        @SerializedName("imageUrl")
        @Expose
        private String imageUrl;

        public String getUserUUID() {
            return userUUID;
        }

        public String getFirstname() {
            return firstname;
        }

        public String getLastname() {
            return lastname;
        }

        public String getImageUrl() {
            return imageUrl;
        }
    }
}
