/*
 * Holds the two strings of a phone sign-up request, the phone number and its country calling code,
 * with plain getters and setters.
 */
package com.norrelio.mygohomeclient.api.pojo.request;

public class SignUpPhoneNumberRequest {

    private String countryPhoneCode;
    private String phoneNumber;

    /**
     * The phone number comes first and the country code second, the reverse of the field order;
     * swapped arguments still compile and land in the wrong fields.
     */
    public SignUpPhoneNumberRequest(String phoneNumber, String countryPhoneCode) {
        this.countryPhoneCode = countryPhoneCode;
        this.phoneNumber = phoneNumber;
    }

    public String getCountryPhoneCode() {
        return countryPhoneCode;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setCountryPhoneCode(String countryPhoneCode) {
        this.countryPhoneCode = countryPhoneCode;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }
}
