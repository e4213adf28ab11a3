/*
 * Request body that attaches a note and a list of integer tags to a tenant, together with group
 * and product IDs; type is fixed to "tenant".
 */
package com.norrelio.mygohomeclient.api.pojo.request;

import java.util.List;

public class LandlordNoteRequest {

    private String tenantUUID;
    private int groupID;
    private String note;
    private int productID;
    /**
     * type has no getter or setter, and only this initializer assigns it, so every instance
     * carries "tenant".
     */
    private String type = "tenant";
    /**
     * tags is null until setTags is called, while groupID and productID default to 0.
     */
    private List<Integer> tags;

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getTenantUUID() {
        return tenantUUID;
    }

    public void setTenantUUID(String tenantUUID) {
        this.tenantUUID = tenantUUID;
    }

    public int getGroupID() {
        return groupID;
    }

    public void setGroupID(int groupID) {
        this.groupID = groupID;
    }

    public int getProductID() {
        return productID;
    }

    public void setProductID(int productID) {
        this.productID = productID;
    }

    public List<Integer> getTags() {
        return tags;
    }

    public void setTags(List<Integer> tags) {
        this.tags = tags;
    }

}
