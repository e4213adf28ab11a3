/*
 * Request body with a country phone code and a phone number, both strings with setters only.
 */
package com.norrelio.mygohomeclient.api.pojo.request;

public class MyGoAskVerifyCodeRequest {

    private String countryPhoneCode;
    private String phoneNumber;

    public void setCountryPhoneCode(String countryPhoneCode) {
        this.countryPhoneCode = countryPhoneCode;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }
}
