/*
 * Rating request that extends CommentRequest with six integer ranks and sets the inherited type to
 * "product" in its constructor; LandlordCommentRequest is its counterpart and uses "landlord".
 */
package com.norrelio.mygohomeclient.api.pojo.request;

public class ProductCommentRequest extends CommentRequest {

    /**
     * Each rank is a primitive int defaulting to 0, so an unrated criterion cannot be told apart
     * from an explicit 0, and no range is enforced here.
     */
    private int correctnessRank;
    private int locationRank;
    private int convenienceRank;
    private int checkinRank;
    private int cleanlinessRank;
    private int cpRank;

    public ProductCommentRequest() {
        // This runs after CommentRequest's constructor, so it replaces any value the superclass
        // set.
        type = "product";
    }

    public int getCorrectnessRank() {
        return correctnessRank;
    }

    public void setCorrectnessRank(int correctnessRank) {
        this.correctnessRank = correctnessRank;
    }

    public int getLocationRank() {
        return locationRank;
    }

    public void setLocationRank(int locationRank) {
        this.locationRank = locationRank;
    }

    public int getConvenienceRank() {
        return convenienceRank;
    }

    public void setConvenienceRank(int convenienceRank) {
        this.convenienceRank = convenienceRank;
    }

    public int getCheckinRank() {
        return checkinRank;
    }

    public void setCheckinRank(int checkinRank) {
        this.checkinRank = checkinRank;
    }

    public int getCleanlinessRank() {
        return cleanlinessRank;
    }

    public void setCleanlinessRank(int cleanlinessRank) {
        this.cleanlinessRank = cleanlinessRank;
    }

    public int getCpRank() {
        return cpRank;
    }

    public void setCpRank(int cpRank) {
        this.cpRank = cpRank;
    }

}
