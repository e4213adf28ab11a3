/*
 * Extends the shared comment request with three integer ratings and the UUID of the one being
 * rated, and fixes the inherited type to "tenant" when the object is built.
 */
package com.norrelio.mygohomeclient.api.pojo.request;

public class TenantCommentRequest extends CommentRequest {

    /**
     * The ranks are primitives, so any rank never set stays 0 rather than null.
     */
    private int integrityRank;
    private int cleanlinessRank;
    private int cooperationRank;

    private String auditeeUUID;

    public TenantCommentRequest() {
        // Sets the inherited type here so every instance is tagged as a tenant comment without
        // callers setting it.
        this.type = "tenant";
    }

    public int getIntegrityRank() {
        return integrityRank;
    }

    public void setIntegrityRank(int integrityRank) {
        this.integrityRank = integrityRank;
    }

    public int getCleanlinessRank() {
        return cleanlinessRank;
    }

    public void setCleanlinessRank(int cleanlinessRank) {
        this.cleanlinessRank = cleanlinessRank;
    }

    public int getCooperationRank() {
        return cooperationRank;
    }

    public void setCooperationRank(int cooperationRank) {
        this.cooperationRank = cooperationRank;
    }

    public String getAuditeeUUID() {
        return auditeeUUID;
    }

    public void setAuditeeUUID(String auditeeUUID) {
        this.auditeeUUID = auditeeUUID;
    }

}
