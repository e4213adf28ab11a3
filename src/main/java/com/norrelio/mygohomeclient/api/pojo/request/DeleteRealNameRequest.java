/*
 * Request body of three int ids for type, user and reviewer; an id that is never set stays 0, not
 * null.
 */
package com.norrelio.mygohomeclient.api.pojo.request;

public class DeleteRealNameRequest {

    private int typeID;
    private int userID;
    private int reviewerID;

    public void setTypeID(int typeID) {
        this.typeID = typeID;
    }

    public void setUserID(int userID) {
        this.userID = userID;
    }

    public void setReviewerID(int reviewerID) {
        this.reviewerID = reviewerID;
    }
}
