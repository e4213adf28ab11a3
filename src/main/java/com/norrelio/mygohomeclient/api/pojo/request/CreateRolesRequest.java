/*
 * Request body pairing a user id with an int roles value, both fixed at construction.
 */
package com.norrelio.mygohomeclient.api.pojo.request;

public class CreateRolesRequest {

    private String userUuid;
    private int roles;

    public CreateRolesRequest(String userUuid, int roles) {
        this.userUuid = userUuid;
        this.roles = roles;
    }
}
