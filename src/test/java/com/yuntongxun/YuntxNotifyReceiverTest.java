/*
 * Covers a message that arrives while no chat screen is open. A second IM party writes to the
 * signed-in tenant, and the message is stored under sender and house. A thread keeps an unread
 * count, and a notification is posted. The first test follows the notification's tap intent
 * through MainActivity into ChatActivity and checks that opening the chat clears the unread count.
 * The second test checks how the notification text sums messages and chats as more senders and
 * houses write.
 */
package com.yuntongxun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.norrelio.AppTestSupport;
import com.norrelio.backend.BackendState;
import com.norrelio.mygohomeclient.activity.MainActivity;
import com.yuntongxun.activity.ChatActivity;
import com.yuntongxun.database.MessageDatabase;
import com.yuntongxun.model.ImMessageNote;
import com.yuntongxun.model.ImThreadIdNote;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

/** A message arriving while no screen of the app is open. */
@RunWith(RobolectricTestRunner.class)
public class YuntxNotifyReceiverTest {

    /**
     * The signed-in tenant receiving messages, and a second IM party that writes to it.
     */
    private BackendState.User tenant;
    private ImTestSupport.Party landlord;

    @Before
    public void setUp() {
        tenant = ImTestSupport.signInApp(false);
        landlord = new ImTestSupport.Party();
    }

    /**
     * Reads the notification with id 35 from Robolectric's shadow manager, or null if none was
     * posted. Every message in these tests updates that one id, so each read shows the latest
     * text.
     */
    private Notification notification() {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getNotification(35);
    }

    @Test
    public void messageIsStoredNotifiedAndOpensItsThread() {
        // Delivery is checked right after the call, with no waiting, for storage, thread and
        // notification.
        landlord.writes(tenant.imId, "house-1", "Your viewing is confirmed.");

        // Messages are stored under the sender's IM id together with the house id.
        List<ImMessageNote> stored = MessageDatabase.getInstance().getMessages(landlord.imId, "house-1");
        assertEquals(1, stored.size());
        assertEquals("Your viewing is confirmed.", stored.get(0).getBody());
        // The only thread so far carries one unread message and the tenant identity.
        ImThreadIdNote thread = MessageDatabase.getSessions(null, true).get(0);
        assertEquals(1, thread.getUnreadCount());
        assertEquals("tenant", thread.getIdentity());

        Notification notification = notification();
        assertNotNull(notification);
        // With a single chat, the title is the sender's IM id and the text is the message body.
        assertEquals(landlord.imId, shadowOf(notification).getContentTitle());
        assertEquals("Your viewing is confirmed.", shadowOf(notification).getContentText());
        // Tapping opens MainActivity, carrying the sender's session in the Main_Session extra.
        Intent tapped = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), tapped.getComponent().getClassName());
        assertEquals(landlord.imId, tapped.getStringExtra("Main_Session"));

        AppTestSupport.launch(MainActivity.class, tapped);
        // MainActivity forwards to ChatActivity; the started intent is read from the application's
        // shadow.
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(landlord.imId, opened.getStringExtra("sessionId"));
        assertEquals("house-1", opened.getStringExtra("productid"));
        assertEquals("tenant", opened.getStringExtra("identity"));

        ActivityController<ChatActivity> opening = AppTestSupport.launch(ChatActivity.class, opened);
        ChatActivity chat = opening.get();
        assertEquals(landlord.imId, ((TextView) chat.findViewById(com.norrelio.live.customer.R.id.textViewName)).getText().toString());
        // The chat shows the one stored message, and opening it sets the thread's unread count to
        // zero.
        assertEquals(1, chat.chatView.getMessageListView().getAdapter().getItemCount());
        assertEquals(0, MessageDatabase.getSessions(null, true).get(0).getUnreadCount());
        // Drives the chat through the rest of its lifecycle before the test ends.
        opening.pause().stop().destroy();
    }

    @Test
    public void notificationCountsUnreadMessagesAndChats() {
        landlord.writes(tenant.imId, "house-1", "First");
        landlord.writes(tenant.imId, "house-1", "Second");
        // Two messages in one chat are counted as messages only.
        assertEquals("2 new messages", shadowOf(notification()).getContentText());

        new ImTestSupport.Party().writes(tenant.imId, "house-2", "Hello");
        // Once a second sender writes, the title becomes the app name and the text counts chats as
        // well.
        assertEquals(RuntimeEnvironment.getApplication().getString(com.norrelio.live.customer.R.string.app_name),
                shadowOf(notification()).getContentTitle());
        assertEquals("3 new messages from 2 chats", shadowOf(notification()).getContentText());

        // the first landlord writes about another house: that chat counts only its own messages
        landlord.writes(tenant.imId, "house-3", "House 3 is free too.");
        landlord.writes(tenant.imId, "house-3", "From May.");
        // house-1 has two messages, house-2 one and house-3 two, making five; the three sender and
        // house pairs make three chats.
        assertEquals("5 new messages from 3 chats", shadowOf(notification()).getContentText());
    }
}
