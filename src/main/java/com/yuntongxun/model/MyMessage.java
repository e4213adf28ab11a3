/*
 * Chat message model that the jiguang IMUI message list reads through the IMessage interface: text
 * and type come from the constructor, the rest through setters. Some getters fill in for unset
 * state, as getFromUser builds a default user when none was set, getMessageStatus reports
 * SEND_SUCCEED while the status is null, and getText URL-decodes the stored text on every read.
 * The other fields (order, book, product, sender, system title, time limit, status time) are plain
 * string holders carried with the message.
 */
package com.yuntongxun.model;

import cn.jiguang.imui.commons.models.IMessage;
import cn.jiguang.imui.commons.models.IUser;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;

public class MyMessage implements IMessage {

    private String id;
    private String text;

    /**
     * Has no setter, so the type given to the constructor stays for the object's whole life.
     */
    private IMessage.MessageType type;
    private IUser user;
    private String timeString;
    /**
     * duration and createTime are primitive longs, so they read 0 until set, unlike the string
     * fields, which read null.
     */
    private long duration;
    private String progress;
    private IMessage.MessageStatus messageStatus = null;

    private String mediaFilePath;
    private long createTime;
    private String location;
    private String orderUuid;
    private String bookID;
    /**
     * Starts as right, and setSide stores any string without checking it against the two values.
     */
    private String side = "right"; // left right
    private String bookStatus;
    private String productUuid;
    private String senderIdentity;
    private String systemTitle;
    private String timelimit;
    private String statusChangeTime;
    private String senderImid;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Leaves id null until setId is called, so getMsgId returns null before then.
     */
    public MyMessage(String text, IMessage.MessageType type) {
        this.text = text;
        this.type = type;
    }

    @Override
    public String getMsgId() {
        return id;
    }

    @Override
    public IUser getFromUser() {
        if (user == null) {
            // A new placeholder user is built on each call while none is set, so repeated calls
            // return different objects.
            return new DefaultUser("0", "user1", null);
        }
        return user;
    }

    @Override
    public String getTimeString() {
        return timeString;
    }

    @Override
    public HashMap<String, String> getExtras() {
        // Returns null, not an empty map, so callers reading extras must handle null.
        return null;
    }

    public void setUserInfo(IUser user) {
        this.user = user;
    }

    public void setMediaFilePath(String path) {
        this.mediaFilePath = path;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    @Override
    public long getDuration() {
        return this.duration;
    }

    public void setProgress(String progress) {
        this.progress = progress;
    }

    @Override
    public String getProgress() {
        return progress;
    }

    public void setTimeString(String timeString) {
        this.timeString = timeString;
    }

    @Override
    public IMessage.MessageType getType() {
        return type;
    }

    public void setMessageStatus(IMessage.MessageStatus messageStatus) {
        this.messageStatus = messageStatus;
    }

    @Override
    public IMessage.MessageStatus getMessageStatus() {
        if (this.messageStatus != null)
            return messageStatus;
        else
            return MessageStatus.SEND_SUCCEED;
    }

    @Override
    public String getText() {
        // Decoding happens on read and the stored text is left raw; for example a stored a%20b+c
        // reads back as a b c, because URLDecoder turns both %20 and + into spaces.
        return url(text);
    }
    public void setText(String text) {
        this.text=text;
    }

    @Override
    public String getMediaFilePath() {
        return mediaFilePath;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    /**
     * A % that is not followed by two hex digits makes URLDecoder throw IllegalArgumentException,
     * which is not caught here and so reaches the caller of getText.
     */
    private String url(String url) {
        String desc = url;
        try {
            // UTF-8 is a charset every Java platform must support, so the catch below is not
            // expected to run.
            desc = URLDecoder.decode(url, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // keep the undecoded text
        }
        return desc;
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

    public String getBookStatus() {
        return bookStatus;
    }

    public void setBookStatus(String bookStatus) {
        this.bookStatus = bookStatus;
    }

    public String getProductUuid() {
        return productUuid;
    }

    public void setProductUuid(String productUuid) {
        this.productUuid = productUuid;
    }

    public String getSenderIdentity() {
        return senderIdentity;
    }

    public void setSenderIdentity(String senderIdentity) {
        this.senderIdentity = senderIdentity;
    }

    public String getSystemTitle() {
        return systemTitle;
    }

    public void setSystemTitle(String systemTitle) {
        this.systemTitle = systemTitle;
    }

    public String getTimelimit() {
        return timelimit;
    }

    public void setTimelimit(String timelimit) {
        this.timelimit = timelimit;
    }

    public String getStatusChangeTime() {
        return statusChangeTime;
    }

    public void setStatusChangeTime(String statusChangeTime) {
        this.statusChangeTime = statusChangeTime;
    }

    public String getSenderImid() {
        return senderImid;
    }

    public void setSenderImid(String senderImid) {
        this.senderImid = senderImid;
    }
}
