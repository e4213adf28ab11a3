/*
 * Carries only a verification code string, set once by the constructor.
 */
package com.norrelio.mygohomeclient.api.pojo.request;

public class ResetPasswordVerificationCodeRequest {

    private String verifyCode;

    public ResetPasswordVerificationCodeRequest(String verifyCode) {
        this.verifyCode = verifyCode;
    }
}
