/*
 * Request body carrying a single uuid, fixed at construction and with no accessors.
 */
package com.norrelio.mygohomeclient.api.pojo.mygopoint;

public class CreateUserId {

    private String uuid;

    public CreateUserId(String uuid) {
        this.uuid = uuid;
    }
}
