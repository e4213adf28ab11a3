/*
 * Request body holding a user id, a country phone code, a phone number and a verify code, all
 * strings and write-only.
 */
package com.norrelio.mygohomeclient.api.pojo.request;

public class MyGoForgotPwdRequest {

    private String userUuid;
    private String countryPhoneCode;
    private String phoneNumber;
    private String verifyCode;

    public void setUserUuid(String userUuid) {
        this.userUuid = userUuid;
    }

    public void setCountryPhoneCode(String countryPhoneCode) {
        this.countryPhoneCode = countryPhoneCode;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }
}
