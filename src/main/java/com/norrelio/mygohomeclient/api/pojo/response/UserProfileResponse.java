/*
 * Models a profile lookup: the plural "results" key holds a User record, a list of image URLs and
 * a QR code string. User carries identity and messaging fields, names, contact details, birthday,
 * motto, creation date and verification fields, all exposed through read-only getters. The numeric
 * fields mix boxed and primitive types, which decides whether a missing key reads as null or as 0.
 */
package com.norrelio.mygohomeclient.api.pojo.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UserProfileResponse extends BaseResponse {

    /**
     * The key is "results", not the "result" used by most other responses; reading the wrong key
     * leaves this field null.
     */
    @SerializedName("results")
    @Expose
    private Results results;

    public Results getResults() {
        return results;
    }

    public static class Results {

        @SerializedName("user")
        @Expose
        private User user;
        @SerializedName("imageUrl")
        @Expose
        private List<String> imageUrl;
        /**
         * Kept as the raw string from the server; nothing here decodes it.
         */
        @SerializedName("qrcode")
        @Expose
        private String qrcode;

        public User getUser() {
            return user;
        }

        public List<String> getImageUrl() {
            return imageUrl;
        }

        public String getQrcode() {
            return qrcode;
        }
    }

    public static class User {

        /**
         * The field keeps the snake-case key name; it is boxed, so it is null when absent, unlike
         * the int userID of other responses.
         */
        @SerializedName("user_id")
        @Expose
        private Integer user_id;
        @SerializedName("userUuid")
        @Expose
        private String userUuid;
        @SerializedName("imid")
        @Expose
        private String imid;
        @SerializedName("imPasswd")
        @Expose
        private String imPasswd;
        @SerializedName("alias")
        @Expose
        private String alias;
        @SerializedName("firstname")
        @Expose
        private String firstname;
        @SerializedName("lastname")
        @Expose
        private String lastname;
        @SerializedName("email")
        @Expose
        private String email;
        /**
         * A code sent as an int; a missing key reads as 0, which cannot be told apart from a sent
         * 0.
         */
        @SerializedName("gender")
        @Expose
        private int gender;
        @SerializedName("birthday")
        @Expose
        private String birthday;
        @SerializedName("countryPhoneCode")
        @Expose
        private int countryPhoneCode;
        @SerializedName("phoneMobile")
        @Expose
        private String phoneMobile;
        @SerializedName("motto")
        @Expose
        private String motto;
        @SerializedName("cdate")
        @Expose
        private String cdate;
        /**
         * realNameStatus is a nullable Integer while realProfessionalStatus is a String, so the
         * two verification states are checked differently; the badges below are plain ints that
         * read 0 when absent.
         */
        @SerializedName("realNameStatus")
        @Expose
        private Integer realNameStatus;
        @SerializedName("realProfessionalStatus")
        @Expose
        private String realProfessionalStatus;
        @SerializedName("realNameBadge")
        @Expose
        private int realNameBadge;
        @SerializedName("proCertBadge")
        @Expose
        private int proCertBadge;

        public Integer getUser_id() {
            return user_id;
        }

        public String getUserUuid() {
            return userUuid;
        }

        public String getImid() {
            return imid;
        }

        public String getImPasswd() {
            return imPasswd;
        }

        public String getAlias() {
            return alias;
        }

        public String getFirstname() {
            return firstname;
        }

        public String getLastname() {
            return lastname;
        }

        public String getEmail() {
            return email;
        }

        public int getGender() {
            return gender;
        }

        public String getBirthday() {
            return birthday;
        }

        public int getCountryPhoneCode() {
            return countryPhoneCode;
        }

        public String getPhoneMobile() {
            return phoneMobile;
        }

        public String getMotto() {
            return motto;
        }

        public String getCdate() {
            return cdate;
        }

        public Integer getRealNameStatus() {
            return realNameStatus;
        }

        public String getRealProfessionalStatus() {
            return realProfessionalStatus;
        }

        public int getRealNameBadge() {
            return realNameBadge;
        }

        public int getProCertBadge() {
            return proCertBadge;
        }
    }
}
