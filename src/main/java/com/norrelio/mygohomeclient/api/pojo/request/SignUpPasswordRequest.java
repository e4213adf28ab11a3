/*
 * Pairs the sign-up email with its password; both are set only by the constructor.
 */
package com.norrelio.mygohomeclient.api.pojo.request;

public class SignUpPasswordRequest {

    private String email;
    private String password;

    public SignUpPasswordRequest(String email, String password) {
        this.email = email;
        this.password = password;
    }
}
