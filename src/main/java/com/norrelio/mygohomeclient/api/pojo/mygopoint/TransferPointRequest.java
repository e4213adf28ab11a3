/*
 * Request body carrying a point amount and a token amount for the current user; the constructor
 * reads the user's UUID from UserPrefs, so the request must be built after that UUID is stored.
 */
package com.norrelio.mygohomeclient.api.pojo.mygopoint;

import com.norrelio.mygohomeclient.data.UserPrefs;

public class TransferPointRequest {

    private String userUUID;
    private float point;
    private float token;

    public TransferPointRequest(float point, float token) {
        // Read once here; a later change in UserPrefs does not reach an existing request unless
        // setUserUUID is called.
        this.userUUID = UserPrefs.getUuid();
        this.point = point;
        this.token = token;
    }

    public String getUserUUID() {
        return userUUID;
    }

    public void setUserUUID(String userUUID) {
        this.userUUID = userUUID;
    }

    public float getPoint() {
        return point;
    }

    public void setPoint(float point) {
        this.point = point;
    }

    public float getToken() {
        return token;
    }

    public void setToken(float token) {
        this.token = token;
    }
}
