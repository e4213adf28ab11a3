package com.norrelio.mygohomeclient.api.pojo.request;

public class DeleteRealNameRequest {

    private int userID;
    private int reviewerID;

    public void setUserID(int userID) {
        this.userID = userID;
    }

    public void setReviewerID(int reviewerID) {
        this.reviewerID = reviewerID;
    }
}
