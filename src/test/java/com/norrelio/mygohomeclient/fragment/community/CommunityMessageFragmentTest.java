/*
 * Tests that the community page splits stored notices: the newest notice of each subcategory fills
 * its header slot, and older ones go into the list below. The test writes messages into
 * MqttDatabase under a random uuid and sets the same uuid in UserPrefs, so the page reads these
 * messages. It then places CommunityMessageFragment into the main activity's content frame and
 * checks the header texts, the list and the show-all link.
 */
package com.norrelio.mygohomeclient.fragment.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.norrelio.AppTestSupport;
import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.activity.MainActivity;
import com.norrelio.mygohomeclient.activity.message.MessageListActivity;
import com.norrelio.mygohomeclient.data.UserPrefs;
import com.norrelio.mygohomecommunity.data.mqtt.MqttDatabase;
import com.norrelio.mygohomecommunity.data.mqtt.MqttMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Date;
import java.util.UUID;

/** The community tab shows the latest notice of each kind and the others below. */
@RunWith(RobolectricTestRunner.class)
public class CommunityMessageFragmentTest {

    /**
     * One uuid per test instance links the stored messages to the user the app sees.
     */
    private final String uuid = UUID.randomUUID().toString();

    private void store(String title, String subcategory, int hoursAgo) {
        // The 3600L keeps the product in long arithmetic; for example, 5 hours gives 18,000,000 ms
        // before now.
        Date date = new Date(System.currentTimeMillis() - hoursAgo * 3600L * 1000);
        MqttMessage m = new MqttMessage(UUID.randomUUID().toString(), "notice/all", title, "1", subcategory, "MyGo", date,
                null, null, null, date, title, true, false, false);
        // Setting the uuid after construction ties each message to the test user.
        m.uuid = uuid;
        // The insert runs away from the main thread through AppTestSupport.offMain, and the test
        // waits for its result.
        AppTestSupport.offMain(() -> {
            MqttDatabase.getInstance(RuntimeEnvironment.getApplication()).messageDao().insert(m);
            return null;
        });
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void latestOfEachKindAndTheRestBelow() {
        AppTestSupport.backend();
        // The uuid must be in UserPrefs before the fragment loads, so the page finds the stored
        // messages.
        UserPrefs.setUuid(uuid);
        store("Old notice", "1", 5);
        store("New notice", "1", 1);
        store("Garden day", "2", 2);
        MainActivity main = AppTestSupport.launch(MainActivity.class, new Intent()).get();
        // commitNow attaches the fragment and builds its view at once, so it can be looked up
        // straight away.
        main.getSupportFragmentManager().beginTransaction().replace(R.id.frameLayoutContent, new CommunityMessageFragment()).commitNow();
        View root = main.findViewById(R.id.frameLayoutContent);
        RecyclerView recent = (RecyclerView) root.findViewById(R.id.recyclerView);

        // Of the three notices, the two newest of their subcategories take the header slots,
        // leaving only "Old notice" in the list.
        assertTrue(AppTestSupport.await(() -> recent.getAdapter().getItemCount() == 1, 5000));
        assertEquals("New notice", text(root, R.id.textViewTitleAnnouncement));
        assertEquals("Garden day", text(root, R.id.textViewTitleActivity));
        assertEquals(View.VISIBLE, root.findViewById(R.id.linearLayoutNoMsgStory).getVisibility());
        // The list row is laid out asynchronously, so the test waits for its holder before reading
        // it.
        AppTestSupport.await(() -> recent.findViewHolderForAdapterPosition(0) != null, 2000);
        assertEquals("Old notice", text(recent.findViewHolderForAdapterPosition(0).itemView, R.id.textViewTitle));

        root.findViewById(R.id.textViewShowAll).performClick();
        // The show-all click records an intent for the message list instead of starting it.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MessageListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Community notices", next.getStringExtra("Title"));
    }
}
