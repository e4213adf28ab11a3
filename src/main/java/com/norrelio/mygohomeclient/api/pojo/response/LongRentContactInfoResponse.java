/*
 * Maps a long-rent contact reply. Its "result" carries the tenant count, the rental start and end
 * dates, the contact's name, phone, licenseID and email, and two addresses that share the Address
 * type. Values are read-only once Gson fills them. Any key missing from the JSON leaves its field
 * null.
 */
package com.norrelio.mygohomeclient.api.pojo.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LongRentContactInfoResponse extends BaseResponse {

    @SerializedName("result")
    @Expose
    private Result result;

    public Result getResult() {
        return result;
    }

    public static class Result {

        /**
         * Boxed Integer, so a missing count stays null. Unboxing it into an int without a check
         * would throw NullPointerException.
         */
        @SerializedName("numOfTenant")
        @Expose
        private Integer numOfTenant;
        /**
         * Dates stay as the raw strings from the JSON. No parsing or format check happens here.
         */
        @SerializedName("startDate")
        @Expose
        private String startDate;
        @SerializedName("endDate")
        @Expose
        private String endDate;
        @SerializedName("name")
        @Expose
        private String name;
        /**
         * Kept apart from mobilePhone, so a caller that needs a full number must join the two
         * itself. Like numOfTenant, it is null when absent.
         */
        @SerializedName("countryPhoneCode")
        @Expose
        private Integer countryPhoneCode;
        @SerializedName("licenseID")
        @Expose
        private String licenseID;
        @SerializedName("mobilePhone")
        @Expose
        private String mobilePhone;
        @SerializedName("email")
        @Expose
        private String email;
        @SerializedName("residentAddress")
        @Expose
        private Address residentAddress;
        /**
         * Same Address shape as residentAddress. The two are parsed independently, and either may
         * be null.
         */
        @SerializedName("mailingAddress")
        @Expose
        private Address mailingAddress;

        public Integer getNumOfTenant() {
            return numOfTenant;
        }

        public String getStartDate() {
            return startDate;
        }

        public String getEndDate() {
            return endDate;
        }

        public String getName() {
            return name;
        }

        public Integer getCountryPhoneCode() {
            return countryPhoneCode;
        }

        public String getLicenseID() {
            return licenseID;
        }

        public String getMobilePhone() {
            return mobilePhone;
        }

        public String getEmail() {
            return email;
        }

        public Address getResidentAddress() {
            return residentAddress;
        }

        public Address getMailingAddress() {
            return mailingAddress;
        }
    }

    /**
     * Every part, number and floor included, is a String, so values pass through as text with no
     * numeric handling.
     */
    public static class Address {

        @SerializedName("country")
        @Expose
        private String country;
        @SerializedName("city")
        @Expose
        private String city;
        @SerializedName("district")
        @Expose
        private String district;
        @SerializedName("road")
        @Expose
        private String road;
        @SerializedName("number")
        @Expose
        private String number;
        @SerializedName("floor")
        @Expose
        private String floor;
        @SerializedName("dash")
        @Expose
        private String dash;

        public String getCountry() {
            return country;
        }

        public String getCity() {
            return city;
        }

        public String getDistrict() {
            return district;
        }

        public String getRoad() {
            return road;
        }

        public String getNumber() {
            return number;
        }

        public String getFloor() {
            return floor;
        }

        public String getDash() {
            return dash;
        }
    }
}
