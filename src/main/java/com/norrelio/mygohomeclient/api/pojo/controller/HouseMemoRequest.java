/*
 * Request body of a house memo: group and product ids, a type, the chosen tag ids, a rank and a
 * note. The values are set through setters only, and with no getters or annotations a reflective
 * serializer reads the fields under their Java names.
 */
package com.norrelio.mygohomeclient.api.pojo.controller;

public class HouseMemoRequest {

    private int groupID;
    private int productID;
    private String type;
    /**
     * This is a boxed array, so left unset it stays null, unlike the int fields, which default to
     * 0.
     */
    private Integer[] tags;
    private int rank;
    private String note;

    public void setGroupID(int groupID) {
        this.groupID = groupID;
    }

    public void setProductID(int productID) {
        this.productID = productID;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setTags(Integer[] tags) {
        this.tags = tags;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public void setNote(String note) {
        this.note = note;
    }
}
