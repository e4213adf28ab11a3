package com.norrelio.mygohomeclient.api.pojo.request;

public class RealNameCertificationRequest {

    private int userID;
    private String image1;
    private String image2;

    public void setUserID(int userID) {
        this.userID = userID;
    }

    public void setImage1(String image1) {
        this.image1 = image1;
    }

    public void setImage2(String image2) {
        this.image2 = image2;
    }
}
