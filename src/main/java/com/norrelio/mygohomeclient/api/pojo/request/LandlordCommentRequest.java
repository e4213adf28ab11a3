/*
 * Rating request that extends CommentRequest with five integer ranks and sets the inherited type
 * to "landlord"; ProductCommentRequest is its counterpart and sets "product".
 */
package com.norrelio.mygohomeclient.api.pojo.request;

public class LandlordCommentRequest extends CommentRequest {

    /**
     * Ranks are primitive ints, so an unset rank holds 0 instead of null, and nothing here checks
     * their range.
     */
    private int professionalismRank;
    private int positiveRank;
    private int kindnessRank;
    private int integrityRank;
    private int cooperationRank;

    public LandlordCommentRequest() {
        // type is an inherited field assigned directly, so CommentRequest must declare it with
        // non-private access.
        type = "landlord";
    }

    public int getProfessionalismRank() {
        return professionalismRank;
    }

    public void setProfessionalismRank(int professionalismRank) {
        this.professionalismRank = professionalismRank;
    }

    public int getPositiveRank() {
        return positiveRank;
    }

    public void setPositiveRank(int positiveRank) {
        this.positiveRank = positiveRank;
    }

    public int getKindnessRank() {
        return kindnessRank;
    }

    public void setKindnessRank(int kindnessRank) {
        this.kindnessRank = kindnessRank;
    }

    public int getIntegrityRank() {
        return integrityRank;
    }

    public void setIntegrityRank(int integrityRank) {
        this.integrityRank = integrityRank;
    }

    public int getCooperationRank() {
        return cooperationRank;
    }

    public void setCooperationRank(int cooperationRank) {
        this.cooperationRank = cooperationRank;
    }
}
