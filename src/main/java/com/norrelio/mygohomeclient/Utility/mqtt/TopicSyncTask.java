/*
 * Brings the broker's subscriptions in line with a list of topics, run on its own thread once
 * MqttConnectionManager has connected. Each topic's name is collected and subscribed at QoS 1, and
 * each subscription that succeeds is saved as a row in the topic table on a new thread. Then every
 * stored topic whose name is not in the list is unsubscribed, and its row is deleted once that
 * succeeds. The task reads the manager's client and contextRef fields, so connect must have set
 * contextRef before it starts.
 */
package com.norrelio.mygohomeclient.Utility.mqtt;

import com.norrelio.mygohomeclient.api.pojo.model.Topic;
import com.norrelio.mygohomecommunity.data.mqtt.MqttDatabase;
import com.norrelio.mygohomecommunity.data.mqtt.MqttTopic;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttAsyncClient;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttException;

/**
 * topics is a raw List and run casts each element to Topic, so an element of any other type throws
 * ClassCastException inside the loop.
 */
final class TopicSyncTask implements Runnable {
    final MqttConnectionManager manager;
    final List topics;

    TopicSyncTask(MqttConnectionManager manager, List topics) {
        this.manager = manager;
        this.topics = topics;
    }

    @Override
    public final void run() {
        // maintain list of all subscribed topics
        ArrayList<String> list = new ArrayList<>();
        for (final Topic top : (List<Topic>) topics) {
            top.setTopic(top.getTopic());
            list.add(top.getTopic());
            if (MqttDatabase.getInstance(manager.contextRef.get()).topicDao().existsByTopic(top.getTopic())) {
                new StringBuilder("Topic exists so continue: ").append(top.getTopic());
            }
            String topicName = top.getTopic();
            IMqttActionListener subscribed = new IMqttActionListener() {
                @Override
                public final void onSuccess(IMqttToken token) {
                    new StringBuilder("Subscribed! ").append(Arrays.toString(Arrays.asList(token.getTopics()).toArray()));
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            MqttTopic entry = new MqttTopic(top.getTopic(), top.getDescription(), top.getTimestamp());
                            MqttDatabase.getInstance(manager.contextRef.get()).topicDao().insert(entry);
                        }
                    }).start();
                }

                @Override
                public final void onFailure(IMqttToken token, Throwable throwable) {
                }
            };
            // Each topic is subscribed on its own, at QoS 1. When not connected the failure
            // listener is told and the loop goes on to the next topic.
            try {
                // The client is read from the manager on each pass because connect may unregister
                // it and set the field to null; in that case this topic is skipped and no listener
                // is called.
                IMqttAsyncClient client = manager.client;
                if (client != null) {
                    client.subscribe(topicName, 1, null, subscribed);
                }
            } catch (MqttException ex) {
                ex.printStackTrace();
            }
        }
        // Check if we need to drop any topics
        for (final String unsubscribedTopic : MqttDatabase.getInstance(manager.contextRef.get()).topicDao().getTopicsNotIn(list.toArray(new String[list.size()]))) {
            // The stored row is deleted only after the broker confirms the unsubscribe. On failure
            // the row stays, so a later run picks it up again if its list still lacks that topic.
            IMqttActionListener unsubscribed = new IMqttActionListener() {
                @Override
                public final void onSuccess(IMqttToken token) {
                    new StringBuilder("unsubscribe! ").append(unsubscribedTopic);
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            MqttDatabase.getInstance(manager.contextRef.get()).topicDao().deleteByTopic(unsubscribedTopic);
                        }
                    }).start();
                }

                @Override
                public final void onFailure(IMqttToken token, Throwable throwable) {
                }
            };
            try {
                IMqttAsyncClient client = manager.client;
                if (client != null) {
                    client.unsubscribe(unsubscribedTopic, null, unsubscribed);
                }
            } catch (MqttException ex) {
                ex.printStackTrace();
            }
        }
    }
}
