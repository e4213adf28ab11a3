package com.norrelio.mygohomeclient.Utility.b;

import android.os.Bundle;

import com.norrelio.mygohomeclient.api.pojo.model.Topic;
import com.norrelio.mygohomecommunity.data.mqtt.MqttDatabase;
import com.norrelio.mygohomecommunity.data.mqtt.TopicEntity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.paho.a.a.c_2;
import org.eclipse.paho.a.a.f;
import org.eclipse.paho.android.service.d;
import org.eclipse.paho.android.service.e;
import org.eclipse.paho.android.service.g;
import org.eclipse.paho.android.service.j;

/**
 * Subscribes to every given topic, then unsubscribes from any stored topic missing from the list.
 * Database rows change only after the broker acknowledges.
 */
final class TopicSyncTask implements Runnable {
    final MqttConnectionManager manager;
    /**
     * This is a raw list. run casts its elements to Topic, so any other element type throws
     * ClassCastException.
     */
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
            // Every name is collected, including topics already stored, so none of them are picked
            // up by the unsubscribe pass below.
            list.add(top.getTopic());
            // The exists check only builds a message. Every topic is subscribed on each run,
            // stored or not.
            if (MqttDatabase.getInstance(manager.contextRef.get()).topicDao().exists(top.getTopic())) {
                new StringBuilder("Topic exists so continue: ").append(top.getTopic());
            }
            d androidClient = manager.client;
            String topicName = top.getTopic();
            c_2 subscribed = new c_2() {
                @Override
                public final void a(f token) {
                    new StringBuilder("Subscribed! ").append(Arrays.toString(Arrays.asList(token.d()).toArray()));
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // The row is inserted only on subscribe success. A failed subscribe
                            // leaves the database unchanged.
                            TopicEntity entry = new TopicEntity(top.getTopic(), top.getDescription(), top.getTimestamp());
                            MqttDatabase.getInstance(manager.contextRef.get()).topicDao().insert(entry);
                        }
                    }).start();
                }

                @Override
                public final void a(f token, Throwable throwable) {
                }
            };
            String activityToken = androidClient.a(new g(androidClient, subscribed, new String[]{topicName}));
            e connection = androidClient.c.a(androidClient.d_3);
            connection.i.a("MqttConnection", "subscribe({" + topicName + "},1,{" + (String) null + "}, {" + activityToken + "}");
            Bundle bundle = new Bundle();
            bundle.putString("MqttService.callbackAction", "subscribe");
            bundle.putString("MqttService.activityToken", activityToken);
            bundle.putString("MqttService.invocationContext", null);
            if (connection.g != null && connection.g.c()) {
                e.a_2 actionListener = connection.new a_2(bundle, (byte) 0);
                try {
                    // Each topic is subscribed on its own, at QoS 1.
                    connection.g.a(new String[]{topicName}, new int[]{1}, actionListener);
                    // continue skips the "not connected" report below. A thrown exception is
                    // reported through the bundle instead.
                    continue;
                } catch (Exception ex) {
                    connection.a(bundle, ex);
                    continue;
                }
            }
            // Reached when the connection is missing or its c() check fails. The request is
            // reported as an ERROR and the loop goes on to the next topic.
            bundle.putString("MqttService.errorMessage", "not connected");
            connection.i.b("subscribe", "not connected");
            connection.i.a(connection.e_3, j.ERROR, bundle);
        }
        // Check if we need to drop any topics
        for (final String unsubscribedTopic : MqttDatabase.getInstance(manager.contextRef.get()).topicDao().getTopicsNotIn(list.toArray(new String[list.size()]))) {
            d androidClient = manager.client;
            c_2 unsubscribed = new c_2() {
                @Override
                public final void a(f token) {
                    new StringBuilder("unsubscribe! ").append(unsubscribedTopic);
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // The stored row is deleted only after the broker confirms the
                            // unsubscribe.
                            MqttDatabase.getInstance(manager.contextRef.get()).topicDao().delete(unsubscribedTopic);
                        }
                    }).start();
                }

                @Override
                public final void a(f token, Throwable throwable) {
                }
            };
            String activityToken = androidClient.a(new g(androidClient, unsubscribed));
            e connection = androidClient.c.a(androidClient.d_3);
            connection.i.a("MqttConnection", "unsubscribe({" + unsubscribedTopic + "},{" + (String) null + "}, {" + activityToken + "})");
            Bundle bundle = new Bundle();
            bundle.putString("MqttService.callbackAction", "unsubscribe");
            bundle.putString("MqttService.activityToken", activityToken);
            bundle.putString("MqttService.invocationContext", null);
            if (connection.g != null && connection.g.c()) {
                e.a_2 actionListener = connection.new a_2(bundle, (byte) 0);
                try {
                    connection.g.a(new String[]{unsubscribedTopic}, actionListener);
                    continue;
                } catch (Exception ex) {
                    connection.a(bundle, ex);
                    continue;
                }
            }
            bundle.putString("MqttService.errorMessage", "not connected");
            connection.i.b("subscribe", "not connected");
            connection.i.a(connection.e_3, j.ERROR, bundle);
        }
    }
}
