/*
 * Carries only the email address for a reset verification code request.
 */
package com.norrelio.mygohomeclient.api.pojo.request;

public class ResetPasswordVerificationCodeEmailRequest {

    private String email;

    public ResetPasswordVerificationCodeEmailRequest(String email) {
        this.email = email;
    }
}
