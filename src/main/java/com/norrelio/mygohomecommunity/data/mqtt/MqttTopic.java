package com.norrelio.mygohomecommunity.data.mqtt;

import java.util.Date;

/**
 * Entity representing a topic used in a message
 */
public final class MqttTopic {

    /**
     * Primary key of the MqttTopic table; inserting the same topic again replaces the row. Fields
     * are package-private so MqttTopicDao_Impl reads them directly.
     */
    String topic;

    /**
     * Description of the topic
     */
    String description;

    /**
     * Stored as 1 or 0 in an INTEGER NOT NULL column.
     */
    boolean mandatory;

    boolean subscribed;

    /**
     * Time-stamp, stored in milliseconds
     */
    Date timestamp;

    /**
     * Creates a topic that is mandatory and subscribed to.
     * @param topic - topic that must be subscribed to.
     */
    public MqttTopic(String topic, String description, Date timestamp) {
        this.topic = topic;
        this.description = description;
        this.mandatory = true;
        this.subscribed = true;
        this.timestamp = timestamp;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("MqttTopic{");
        sb.append("topic='").append(topic).append('\'');
        sb.append(",description='").append(description).append('\'');
        sb.append(",mandatory='").append(mandatory).append('\'');
        sb.append(",subscribed='").append(subscribed).append('\'');
        sb.append(",timestamp='").append(timestamp).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
