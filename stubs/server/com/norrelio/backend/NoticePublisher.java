package com.norrelio.backend;

import com.google.gson.JsonObject;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;
import java.util.UUID;

/**
 * The backend's sender of notices: publishes a notice on a topic of the MQTT broker (setting
 * "mqtt.broker", default tcp://localhost:1883), as JSON in the shape the app stores (its
 * MqttMessage: id, topic, title, message, category, subcategory, publisher, publishDate,
 * timestamp, isShow, isImportant, isPersonal, images, downloads). Devices get the topics at app
 * init (BackendState.topicsOf).
 */
public final class NoticePublisher {

    private NoticePublisher() {
    }

    /** Completes the notice (id, topic, dates, shown) and publishes it at QoS 1; returns it. */
    public static JsonObject publish(String topic, JsonObject notice) throws MqttException {
        SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        iso.setTimeZone(TimeZone.getTimeZone("UTC"));
        String now = iso.format(new Date());
        notice.addProperty("id", UUID.randomUUID().toString());
        notice.addProperty("topic", topic);
        if (!notice.has("publishDate")) {
            notice.addProperty("publishDate", now);
        }
        notice.addProperty("timestamp", now);
        if (!notice.has("isShow")) {
            notice.addProperty("isShow", true);
        }
        MqttClient client = new MqttClient(System.getProperty("mqtt.broker", "tcp://localhost:1883"),
                "backend_" + UUID.randomUUID(), new MemoryPersistence());
        try {
            client.connect();
            MqttMessage message = new MqttMessage(notice.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8));
            message.setQos(1);
            client.publish(topic, message);
            client.disconnect();
        } finally {
            client.close();
        }
        return notice;
    }
}
