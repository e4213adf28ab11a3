/*
 * One class serves as both the stored row and the deserialized payload of a message. The
 * constructor sets the content and display fields. uuid, the read and favorite flags and the image
 * and download lists stay at their defaults, null or false, until code sets the public fields
 * directly.
 */
package com.norrelio.mygohomecommunity.data.mqtt;

import java.util.Date;
import java.util.List;

/**
 * Entity of the MqttMessage table; also the Gson shape of an MQTT payload. Columns as created in
 * MqttDatabase_Impl (messageType is stored in message_type).
 */
public final class MqttMessage {
    public String id;
    public String topic;
    public String title;
    public String category;
    public String subcategory;
    public String publisher;
    public Date publishDate;
    public String note;
    public String messageType;
    public String action;
    public Date timestamp;
    public String message;
    /**
     * uuid of the user the message was received for; every query filters on it.
     */
    public String uuid;
    public boolean isShow;
    public boolean isPersonal;
    public boolean isImportant;
    /**
     * read and favorite are not constructor parameters, so every newly built message starts unread
     * and not a favorite.
     */
    public boolean read;
    public boolean favorite;
    /**
     * Both list fields are null after construction, so code reading images or downloads must allow
     * for null unless it set them itself.
     */
    public List<Image> images;
    public List<Download> downloads;

    public MqttMessage(String id, String topic, String title, String category, String subcategory, String publisher,
                       Date publishDate, String note, String messageType, String action, Date timestamp, String message,
                       boolean isShow, boolean isPersonal, boolean isImportant) {
        this.id = id;
        this.topic = topic;
        this.title = title;
        this.category = category;
        this.subcategory = subcategory;
        this.publisher = publisher;
        this.publishDate = publishDate;
        this.note = note;
        this.messageType = messageType;
        this.action = action;
        this.timestamp = timestamp;
        this.message = message;
        this.isShow = isShow;
        this.isPersonal = isPersonal;
        this.isImportant = isImportant;
    }
}
