/*
 * Gson data holder for a set of user and order related strings attached to a message: each private
 * field maps to the JSON key named in its @SerializedName, and each getter and setter only reads
 * or writes that one field, with no checks or conversion. Keys missing from the JSON leave the
 * matching field null, and the @Expose marks let the class work with a Gson built to handle
 * exposed fields only.
 */
package com.yuntongxun.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MessageUserData {
    /**
     * Each serialized name equals its field name, so a Java field may be renamed without changing
     * the wire format, but editing the string changes the JSON key that is read and written.
     */
    @SerializedName(value = "theotherimid")
    @Expose
    private String theotherimid;
    @SerializedName(value = "productid")
    @Expose
    private String productid;
    @SerializedName(value = "identity")
    @Expose
    private String identity;
    @SerializedName(value = "uid")
    @Expose
    private String uid;
    @SerializedName(value = "city")
    @Expose
    private String city ;
    @SerializedName(value = "nickname")
    @Expose
    private String nickname;
    @SerializedName(value = "sessionId")
    @Expose
    private String sessionId;
    @SerializedName(value = "orderUuid")
    @Expose
    private String orderUuid;
    /**
     * Gson matches keys case-sensitively, so JSON that spells this key bookId or bookid leaves the
     * field null.
     */
    @SerializedName(value = "bookID")
    @Expose
    private String bookID;
    @SerializedName(value = "side")
    @Expose
    private String side;
    @SerializedName(value = "otheruuid")
    @Expose
    private String otheruuid;
    @SerializedName(value = "productphotourl")
    @Expose
    private String productphotourl;

    /**
     * Setters store whatever they get, null or empty strings included.
     */
    public String getOtheruuid() {
        return otheruuid;
    }

    public void setOtheruuid(String otheruuid) {
        this.otheruuid = otheruuid;
    }

    public String getProductphotourl() {
        return productphotourl;
    }

    public void setProductphotourl(String productphotourl) {
        this.productphotourl = productphotourl;
    }

    public String getProductid() {
        return productid;
    }

    public void setProductid(String productid) {
        this.productid = productid;
    }

    public String getTheotherimid() {
        return theotherimid;
    }

    public void setTheotherimid(String theotherimid) {
        this.theotherimid = theotherimid;
    }

    public String getIdentity() {
        return identity;
    }

    public void setIdentity(String identity) {
        this.identity = identity;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getOrderUuid() {
        return orderUuid;
    }

    public void setOrderUuid(String orderUuid) {
        this.orderUuid = orderUuid;
    }

    public String getBookID() {
        return bookID;
    }

    public void setBookID(String bookID) {
        this.bookID = bookID;
    }

    public String getSide() {
        return side;
    }

    public void setSide(String side) {
        this.side = side;
    }


}
