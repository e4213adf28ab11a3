/*
 * Plain holder for one stored message. Every column is a private field with a setter, and most
 * also have a getter. No method checks or converts a value, so callers fill the object field by
 * field and read back exactly what they set. Numeric fields start at zero and strings at null
 * until they are set.
 */
package com.yuntongxun.model;

/**
 * One row of IM_MESSAGE: a stored message of a conversation.
 */
public class ImMessageNote {

    /**
     * The row key is a long, and an object read before setId is called reports 0.
     */
    private long id;
    private String messageId;
    private String ownThreadId;
    /**
     * The creation time is kept as a long while receiveDate beside it is a String, so the two
     * dates are set and compared through different types.
     */
    private long createDate;
    private String receiveDate;
    private String owner;
    private String body;
    private String userData;
    private String fileUrl;
    private String filePath;
    /**
     * The int fields from boxType to duration hold codes and counts that no method here checks, so
     * any int is stored exactly as given.
     */
    private int boxType;
    private int sendStatus;
    private int messageType;
    private int readStatus;
    private int version;
    private int readCount;
    private int duration;
    private String nickname;
    private String thumbPath;
    private String orderUuid;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    /**
     * ownThreadId, like createDate, receiveDate, sendStatus, readStatus, readCount and thumbPath,
     * has a setter but no getter in this class, so its value can be written through the public
     * methods but not read back through them.
     */
    public void setOwnThreadId(String ownThreadId) {
        this.ownThreadId = ownThreadId;
    }

    public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }

    public void setReceiveDate(String receiveDate) {
        this.receiveDate = receiveDate;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getUserData() {
        return userData;
    }

    public void setUserData(String userData) {
        this.userData = userData;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public int getBoxType() {
        return boxType;
    }

    public void setBoxType(int boxType) {
        this.boxType = boxType;
    }

    public void setSendStatus(int sendStatus) {
        this.sendStatus = sendStatus;
    }

    public int getMessageType() {
        return messageType;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    public void setReadStatus(int readStatus) {
        this.readStatus = readStatus;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public void setReadCount(int readCount) {
        this.readCount = readCount;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setThumbPath(String thumbPath) {
        this.thumbPath = thumbPath;
    }

    public String getOrderUuid() {
        return orderUuid;
    }

    public void setOrderUuid(String orderUuid) {
        this.orderUuid = orderUuid;
    }
}
