/*
 * Request body holding a user kind and a user UUID.
 */
package com.norrelio.mygohomeclient.api.pojo.request;

public class ChangeOrderStatusRequest {

    private Integer userKind;
    /**
     * The field is userUuid while the accessors say UUID; a field-based serializer emits the key
     * userUuid.
     */
    private String userUuid;

    public String getUserUUID() {
        return userUuid;
    }

    public void setUserUUID(String userUUID) {
        this.userUuid = userUUID;
    }

    public Integer getUserKind() {
        return userKind;
    }

    public void setUserKind(Integer userKind) {
        this.userKind = userKind;
    }

}
