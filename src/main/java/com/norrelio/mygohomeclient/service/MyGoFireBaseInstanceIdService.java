/*
 * Firebase messaging service whose onMessageReceived inspects each incoming RemoteMessage. It
 * reads the sender, reads the data map only when it has at least one entry, and reads the
 * notification body only when a notification payload is present.
 */
package com.norrelio.mygohomeclient.service;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class MyGoFireBaseInstanceIdService extends FirebaseMessagingService {
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        {
            new StringBuilder("From: ").append(remoteMessage.getFrom());

            // Check if message contains a data payload.
            if (remoteMessage.getData().size() > 0) {
                new StringBuilder("Message data payload: ").append(remoteMessage.getData());

            }

            // Check if message contains a notification payload.

            if (remoteMessage.getNotification() != null) {
                new StringBuilder("Message Notification Body: ").append(remoteMessage.getNotification().getBody());
            }
        }
    }
}
