/*
 * Request body for signing in by phone, holding the phone number, the country calling code and the
 * password as separate plain strings.
 */
package com.norrelio.mygohomeclient.api.pojo.request;

public class SignInByPhoneRequest {

    private String phoneNumber;
    private String countryPhoneCode;
    private String password;

    /**
     * All three parameters are Strings, so passing phoneNumber and countryPhoneCode in the wrong
     * order still compiles and silently swaps them; the code is kept apart from the number rather
     * than prefixed onto it.
     */
    public SignInByPhoneRequest(String phoneNumber, String countryPhoneCode, String password) {
        this.password = password;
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

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

}
