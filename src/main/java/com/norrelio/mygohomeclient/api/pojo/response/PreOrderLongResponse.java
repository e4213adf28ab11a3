/*
 * Models the reply to creating a long-term pre-order: "result" carries the order identifier, a
 * down payment amount, the minimum lease as a string and a UserInfo with contact details. Unlike
 * most responses here, every field has a setter, so the object can be built or edited in code as
 * well as filled by Gson.
 */
package com.norrelio.mygohomeclient.api.pojo.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PreOrderLongResponse extends BaseResponse {

    @SerializedName("result")
    @Expose
    private Result result;

    public Result getResult() {
        return result;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    public static class Result {

        @SerializedName("orderUuid")
        @Expose
        private String orderUuid;
        /**
         * Primitive double, so an absent amount reads as 0.0.
         */
        @SerializedName("downPayment")
        @Expose
        private double downPayment;
        /**
         * Kept as a string; any unit or format inside it is left for the caller to interpret.
         */
        @SerializedName("minLease")
        @Expose
        private String minLease;
        @SerializedName("userInfo")
        @Expose
        private UserInfo userInfo;

        public String getOrderUuid() {
            return orderUuid;
        }

        public void setOrderUuid(String orderUuid) {
            this.orderUuid = orderUuid;
        }

        public double getDownPayment() {
            return downPayment;
        }

        public void setDownPayment(double downPayment) {
            this.downPayment = downPayment;
        }

        public String getMinLease() {
            return minLease;
        }

        public void setMinLease(String minLease) {
            this.minLease = minLease;
        }

        public UserInfo getUserInfo() {
            return userInfo;
        }

        public void setUserInfo(UserInfo userInfo) {
            this.userInfo = userInfo;
        }
    }

    public static class UserInfo {

        /**
         * Keys use camel case, "firstName" and "lastName", unlike the lower-case "firstname" of
         * the other user types; the key match is case-sensitive.
         */
        @SerializedName("firstName")
        @Expose
        private String firstName;
        @SerializedName("lastName")
        @Expose
        private String lastName;
        @SerializedName("mobilePhone")
        @Expose
        private String mobilePhone;
        /**
         * Boxed, so a missing code stays null, and unboxing the result of getCountryPhoneCode()
         * without a check throws NullPointerException.
         */
        @SerializedName("countryPhoneCode")
        @Expose
        private Integer countryPhoneCode;
        @SerializedName("email")
        @Expose
        private String email;

        public String getFirstName() {
            return firstName;
        }

        public void setFirstName(String firstName) {
            this.firstName = firstName;
        }

        public String getLastName() {
            return lastName;
        }

        public void setLastName(String lastName) {
            this.lastName = lastName;
        }

        public String getMobilePhone() {
            return mobilePhone;
        }

        public void setMobilePhone(String mobilePhone) {
            this.mobilePhone = mobilePhone;
        }

        public Integer getCountryPhoneCode() {
            return countryPhoneCode;
        }

        public void setCountryPhoneCode(Integer countryPhoneCode) {
            this.countryPhoneCode = countryPhoneCode;
        }

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }
    }
}
