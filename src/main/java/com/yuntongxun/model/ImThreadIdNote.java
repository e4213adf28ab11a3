/*
 * Plain holder for one conversation row, with one private field per column and getters and setters
 * that store and return values unchanged. Nothing is derived or validated, so whoever fills the
 * object decides every value. Ints start at 0, strings at null and notice at false.
 */
package com.yuntongxun.model;

/**
 * One row of IM_SESSION: a conversation with one user about one house (or with customer service).
 */
public class ImThreadIdNote {

    private long id;
    private String threadId;
    private String owner;
    /**
     * The unread count is stored as given with no bound, so a negative or stale count passes
     * through unchanged.
     */
    private int unreadCount;
    private String snippet;
    private String uid;
    private String nickname;
    private String userUuid;
    private String city;
    private String productId;
    private String productPhotoUrl;
    /**
     * dateTime is a long rather than a String, so comparisons and ordering on it are numeric.
     */
    private long dateTime;
    private int boxType;
    private int sendStatus;
    private int msgType;
    private int msgCount;
    /**
     * isTop is an int rather than a boolean and has only a setter; notice, the one boolean here,
     * is read through isNotice.
     */
    private int isTop;
    private String identity;
    private boolean notice;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getThreadId() {
        return threadId;
    }

    public void setThreadId(String threadId) {
        this.threadId = threadId;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    public String getSnippet() {
        return snippet;
    }

    public void setSnippet(String snippet) {
        this.snippet = snippet;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getUserUuid() {
        return userUuid;
    }

    public void setUserUuid(String userUuid) {
        this.userUuid = userUuid;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductPhotoUrl() {
        return productPhotoUrl;
    }

    public void setProductPhotoUrl(String productPhotoUrl) {
        this.productPhotoUrl = productPhotoUrl;
    }

    public long getDateTime() {
        return dateTime;
    }

    public void setDateTime(long dateTime) {
        this.dateTime = dateTime;
    }

    public int getBoxType() {
        return boxType;
    }

    public void setBoxType(int boxType) {
        this.boxType = boxType;
    }

    /**
     * sendStatus, msgType and msgCount have setters but no getters in this class, so they can be
     * written through the public methods but not read back through them.
     */
    public void setSendStatus(int sendStatus) {
        this.sendStatus = sendStatus;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public void setMsgCount(int msgCount) {
        this.msgCount = msgCount;
    }

    public void setIsTop(int isTop) {
        this.isTop = isTop;
    }

    public String getIdentity() {
        return identity;
    }

    public void setIdentity(String identity) {
        this.identity = identity;
    }

    public boolean isNotice() {
        return notice;
    }

    public void setNotice(boolean notice) {
        this.notice = notice;
    }
}
