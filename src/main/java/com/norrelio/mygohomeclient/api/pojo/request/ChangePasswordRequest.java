/*
 * Request body for a password change, filled only through the constructor in argument order;
 * nothing here checks that the new and confirm values agree.
 */
package com.norrelio.mygohomeclient.api.pojo.request;

public class ChangePasswordRequest {

    private String userUuid;
    private String oldPassword;
    private String newPassword;
    private String confirmPassword;

    public ChangePasswordRequest(String userUuid, String oldPassword, String newPassword, String confirmPassword) {
        this.userUuid = userUuid;
        this.oldPassword = oldPassword;
        this.newPassword = newPassword;
        this.confirmPassword = confirmPassword;
    }
}
