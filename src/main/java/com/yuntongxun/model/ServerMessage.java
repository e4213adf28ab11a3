/*
 * Gson mapping for a message pushed by the server: top-level strings for subject, message, date
 * and action, two string lists for device and role, and an optional nested quoteMessage object
 * whose fields are all strings. Each getter returns the stored field as is and each setter
 * replaces it, with no parsing or checks, so dates, statuses and time values stay in whatever text
 * form the JSON carried. Keys absent from the JSON leave their fields null, the lists included.
 */
package com.yuntongxun.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Has only the implicit no-argument constructor, so Gson builds it through that and then fills
 * fields from matching keys.
 */
public class ServerMessage {
    @SerializedName(value = "subject")
    @Expose
    private String subject;

    /**
     * Starts null rather than empty, so code reading device must check for null when the key was
     * missing.
     */
    @SerializedName(value = "device")
    @Expose
    private List<String> device = null;

    /**
     * message is kept as one raw string; any structure inside it is not parsed by this class.
     */
    @SerializedName(value = "message")
    @Expose
    private String message;

    @SerializedName(value = "role")
    @Expose
    private List<String> role = null;
    /**
     * Kept as text; nothing here parses it into a date.
     */
    @SerializedName(value = "date")
    @Expose
    private String date;

    @SerializedName(value = "action")
    @Expose
    private String action;
    /**
     * These annotations belong to the quoteMessage field below, as Java attaches them to the next
     * declaration regardless of the blank line between.
     */
    @SerializedName(value = "quoteMessage")
    @Expose

    private QuoteMessage quoteMessage;


    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Returns the stored list itself, so changes made through it show up in this object.
     */
    public List<String> getDevice() {
        return device;
    }

    public void setDevice(List<String> device) {
        this.device = device;
    }

    public List<String> getRole() {
        return role;
    }

    public void setRole(List<String> role) {
        this.role = role;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }


    public QuoteMessage getQuoteMessage() {
        return quoteMessage;
    }

    public void setQuoteMessage(QuoteMessage quoteMessage) {
        this.quoteMessage = quoteMessage;
    }


    /**
     * A non-static inner class, so creating one with new in code needs an enclosing ServerMessage
     * instance, written as msg.new QuoteMessage().
     */
    public class QuoteMessage {
        /**
         * Several keys here, such as orderUuid, bookID, side, bookStatus and senderImid, share
         * names with fields of MyMessage; nothing in this class copies values between the two.
         */
        @SerializedName(value = "productLocation")
        @Expose
        private String productLocation;
        @SerializedName(value = "senderUuid")
        @Expose
        private String senderUuid;
        /**
         * side is free text; this class does not limit it to particular values.
         */
        @SerializedName(value = "side")
        @Expose
        private String side;
        @SerializedName(value = "senderIdentity")
        @Expose
        private String senderIdentity;
        @SerializedName(value = "orderUuid")
        @Expose
        private String orderUuid;
        @SerializedName(value = "productImageUrl")
        @Expose
        private String productImageUrl;
        @SerializedName(value = "bookID")
        @Expose
        private String bookID;
        @SerializedName(value = "senderImid")
        @Expose
        private String senderImid;
        /**
         * timelimit and statusChangeTime are strings, not numbers, so any arithmetic on them needs
         * parsing by the caller.
         */
        @SerializedName(value = "timelimit")
        @Expose
        private String timelimit;
        @SerializedName(value = "senderNickname")
        @Expose
        private String senderNickname;
        @SerializedName(value = "receiverImid")
        @Expose
        private String receiverImid;
        @SerializedName(value = "bookStatus")
        @Expose
        private String bookStatus;
        @SerializedName(value = "statusChangeTime")
        @Expose
        private String statusChangeTime;
        @SerializedName(value = "productUuid")
        @Expose
        private String productUuid;
        /**
         * URL fields such as productImageUrl and senderAvatarUrl are stored undecoded, unlike
         * MyMessage.getText, which URL-decodes on read.
         */
        @SerializedName(value = "senderAvatarUrl")
        @Expose
        private String senderAvatarUrl;

        public String getOrderUuid() {
            return orderUuid;
        }

        public void setOrderUuid(String orderUuid) {
            this.orderUuid = orderUuid;
        }

        public String getProductImageUrl() {
            return productImageUrl;
        }

        public void setProductImageUrl(String productImageUrl) {
            this.productImageUrl = productImageUrl;
        }

        public String getProductLocation() {
            return productLocation;
        }

        public void setProductLocation(String productLocation) {
            this.productLocation = productLocation;
        }

        public String getProductUuid() {
            return productUuid;
        }

        public void setProductUuid(String productUuid) {
            this.productUuid = productUuid;
        }

        public String getReceiverImid() {
            return receiverImid;
        }

        public void setReceiverImid(String receiverImid) {
            this.receiverImid = receiverImid;
        }


        public String getSenderAvatarUrl() {
            return senderAvatarUrl;
        }

        public void setSenderAvatarUrl(String senderAvatarUrl) {
            this.senderAvatarUrl = senderAvatarUrl;
        }

        public String getSenderIdentity() {
            return senderIdentity;
        }

        public void setSenderIdentity(String senderIdentity) {
            this.senderIdentity = senderIdentity;
        }

        public String getSenderImid() {
            return senderImid;
        }

        public void setSenderImid(String senderImid) {
            this.senderImid = senderImid;
        }

        public String getSenderNickname() {
            return senderNickname;
        }

        public void setSenderNickname(String senderNickname) {
            this.senderNickname = senderNickname;
        }

        public String getSenderUuid() {
            return senderUuid;
        }

        public void setSenderUuid(String senderUuid) {
            this.senderUuid = senderUuid;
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
    }

}
