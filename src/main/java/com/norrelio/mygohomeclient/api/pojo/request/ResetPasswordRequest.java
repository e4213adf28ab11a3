/*
 * Pairs a user UUID with the new password; both are set only by the constructor.
 */
package com.norrelio.mygohomeclient.api.pojo.request;

public class ResetPasswordRequest {

    private String userUuid;
    private String password;

    public ResetPasswordRequest(String userUuid, String password) {
        this.userUuid = userUuid;
        this.password = password;
    }
}
