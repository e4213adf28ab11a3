/*
 * Checks that a notice pushed over MQTT reaches the app, and that stale topics are dropped on a
 * guest start. setUp registers the test instance on the default EventBus, so onNotice collects
 * every posted payload into a list that the tests poll; tearDown unregisters it so later tests
 * stop receiving events. The app does this work some time after SplashScreenActivity starts, so
 * every expectation is polled with AppTestSupport.await. Database reads run through
 * AppTestSupport.offMain.
 */
package com.norrelio.mygohomeclient.Utility.mqtt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.norrelio.AppTestSupport;
import com.norrelio.backend.BackendState;
import com.norrelio.backend.NoticePublisher;
import com.norrelio.mygohomeclient.Utility.ContactHolders;
import com.norrelio.mygohomeclient.activity.SplashScreenActivity;
import com.norrelio.mygohomeclient.data.UserPrefs;
import com.norrelio.mygohomecommunity.data.mqtt.MqttDatabase;
import com.norrelio.mygohomecommunity.data.mqtt.MqttMessage;
import com.norrelio.mygohomecommunity.data.mqtt.MqttTopic;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Notices pushed over MQTT reach the app's store. */
@RunWith(RobolectricTestRunner.class)
public class MqttConnectionManagerTest {

    /**
     * Copy-on-write because onNotice may add from the delivering thread while the test thread
     * polls isEmpty and reads the first element.
     */
    private final List<MqttMessage> posted = new CopyOnWriteArrayList<MqttMessage>();
    private MqttDatabase db;

    /**
     * Receives every MqttPayloadHolder posted on the default bus while this instance is
     * registered; only its payload is kept.
     */
    @Subscribe
    public void onNotice(ContactHolders.MqttPayloadHolder holder) {
        posted.add(holder.payload);
    }

    @Before
    public void setUp() {
        AppTestSupport.backend();
        AppTestSupport.setMockLocation(false);
        // Registered before any activity starts, so no notice posted during startup is missed.
        EventBus.getDefault().register(this);
        // The same database instance the app writes to, so topic and message rows it stores are
        // visible here.
        db = MqttDatabase.getInstance(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    @Test
    public void noticeFromTheBrokerIsStoredForTheUserAndPosted() throws Exception {
        BackendState state = AppTestSupport.backend().state;
        BackendState.User user = state.addUser();
        // The uuid and token are saved before launch so the app starts signed in as this user.
        UserPrefs.setUuid(user.uuid);
        UserPrefs.setLoginToken(state.signIn(user));
        final String topic = "notice/user/" + user.uuid;

        AppTestSupport.launch(SplashScreenActivity.class, new Intent(Intent.ACTION_MAIN));
        assertNotNull(AppTestSupport.awaitStartedActivity(10000));
        // A row for the user's topic is taken as the sign that the subscription is in place;
        // publishing before that could deliver the notice to no one.
        assertTrue("not subscribed", AppTestSupport.await(() -> AppTestSupport.offMain(() -> db.topicDao().existsByTopic(topic)), 10000));

        JsonObject notice = new JsonObject();
        notice.addProperty("title", "Water off on Friday");
        notice.addProperty("message", "From 9 to 12.");
        notice.addProperty("category", "1");
        notice.addProperty("publisher", "MyGo");
        // The publisher's response carries the notice's id, which both the posted payload and the
        // stored row must match.
        String id = NoticePublisher.publish(topic, notice).get("id").getAsString();

        assertTrue("nothing posted", AppTestSupport.await(() -> !posted.isEmpty(), 10000));
        assertEquals(id, posted.get(0).id);
        // Looked up by the user's uuid, so this also checks that the notice was filed under the
        // signed-in user.
        List<MqttMessage> stored = AppTestSupport.offMain(() -> db.messageDao().getMessagesByUuid(user.uuid));
        assertEquals(id, stored.get(0).id);
        assertEquals("Water off on Friday", stored.get(0).title);
    }

    @Test
    public void topicsTheServerNoLongerGivesAreDropped() {
        // a user's topic stored from an earlier session; this start is a guest's
        AppTestSupport.offMain(() -> {
            // Inserted before launch with no user signed in, so this start runs as a guest.
            db.topicDao().insert(new MqttTopic("notice/user/old", "old", null));
            return null;
        });

        AppTestSupport.launch(SplashScreenActivity.class, new Intent(Intent.ACTION_MAIN));

        // Polled because the removal happens some time after launch.
        assertTrue("old topic kept", AppTestSupport.await(() -> AppTestSupport.offMain(() -> !db.topicDao().existsByTopic("notice/user/old")), 10000));
        // Checked once the old topic is gone: the guest start must still hold
        // BackendState.PUBLIC_TOPIC.
        assertTrue(AppTestSupport.offMain(() -> db.topicDao().existsByTopic(BackendState.PUBLIC_TOPIC)));
    }
}
