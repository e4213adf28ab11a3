/*
 * Request body pairing a target user's UUID with an action type string.
 */
package com.norrelio.mygohomeclient.api.pojo.request;

public class BlockRequest {

    private String blockedUUID;
    private String type;

    public String getBlockedUUID() {
        return blockedUUID;
    }

    public void setBlockedUUID(String blockedUUID) {
        this.blockedUUID = blockedUUID;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * type is a plain String, so nothing limits it to these two constants; callers can pass their
     * name().
     */
    public enum  BlockType {
        block, unblock;
    }
}
