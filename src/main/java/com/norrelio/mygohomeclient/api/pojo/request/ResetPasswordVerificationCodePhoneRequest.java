/*
 * Carries the phone number and its country calling code, both as strings, for a reset verification
 * code.
 */
package com.norrelio.mygohomeclient.api.pojo.request;

public class ResetPasswordVerificationCodePhoneRequest {

    private String phoneNumber;
    private String countryPhoneCode;

    public ResetPasswordVerificationCodePhoneRequest(String phoneNumber, String countryPhoneCode) {
        this.phoneNumber = phoneNumber;
        this.countryPhoneCode = countryPhoneCode;
    }
}
