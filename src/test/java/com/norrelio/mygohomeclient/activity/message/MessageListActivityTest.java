/*
 * Drives the message list screen under Robolectric against one user's notices, stored through the
 * MQTT message DAO. Each test stores notices with store, opens the list with openList, then reads
 * rows through rows, shown, rowTitle and moreRow. Filtering goes through the filter screen in
 * filterImportant, and reading goes through the detail screen in readAndGoBack. Both start a
 * screen for result, launch it from the captured intent and hand its result intent back to the
 * list with receiveResult. setUp must run first, since store and the tests use the user uuid and
 * the dao it sets.
 */
package com.norrelio.mygohomeclient.activity.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.norrelio.AppTestSupport;
import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.Utility.ContactHolders;
import com.norrelio.mygohomeclient.data.UserPrefs;
import com.norrelio.mygohomecommunity.data.mqtt.MqttDatabase;
import com.norrelio.mygohomecommunity.data.mqtt.MqttMessage;
import com.norrelio.mygohomecommunity.data.mqtt.MqttMessageDao;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.Date;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

/** The stored notices, their filter and their detail. */
@RunWith(RobolectricTestRunner.class)
public class MessageListActivityTest {

    /**
     * One day in milliseconds, 86,400,000; the long literal keeps daysAgo * DAY in long
     * arithmetic.
     */
    private static final long DAY = 24L * 3600 * 1000;
    /**
     * Each test instance gets its own user uuid, written to UserPrefs in setUp and passed to every
     * DAO query below.
     */
    private final String uuid = UUID.randomUUID().toString();
    private MqttMessageDao dao;

    @Before
    public void setUp() {
        AppTestSupport.backend();
        UserPrefs.setUuid(uuid);
        // The DAO comes from the database's singleton getter on the application context; store and
        // the read-state checks both use it.
        dao = MqttDatabase.getInstance(RuntimeEnvironment.getApplication()).messageDao();
    }

    /**
     * Inserts one notice for this user and returns it. daysAgo sets its date: 2 gives now minus
     * 172,800,000 ms. The list shows newer first, so Summer party (1 day) sits above Lift repair
     * (2 days).
     */
    private MqttMessage store(String title, String category, boolean important, boolean read, int daysAgo) {
        Date date = new Date(System.currentTimeMillis() - daysAgo * DAY);
        MqttMessage m = new MqttMessage(UUID.randomUUID().toString(), "notice/all", title, category, "1", "MyGo", date,
                null, null, null, date, title + ", details", true, false, important);
        // uuid and read are set after construction, so the row belongs to this test's user and
        // starts read or unread as asked.
        m.uuid = uuid;
        m.read = read;
        // The insert runs through offMain, which takes a value-returning callback, hence the null
        // return.
        AppTestSupport.offMain(() -> {
            dao.insert(m);
            return null;
        });
        return m;
    }

    private static MessageListActivity openList() {
        // as the message tabs' "show all" opens it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MessageListActivity.class).putExtra("Title", "Community notices");
        return AppTestSupport.launch(MessageListActivity.class, intent).get();
    }

    private static RecyclerView rows(Activity list) {
        return (RecyclerView) list.findViewById(R.id.recyclerViewMessage);
    }

    /** Rows shown, "more" row not counted. */
    private static int shown(Activity list) {
        // The adapter holds one more item than the notices: the "more" row. Two notices give a
        // count of 3 and 2 here; the max keeps an empty adapter at 0.
        return Math.max(0, rows(list).getAdapter().getItemCount() - 1);
    }

    /** The "more" row under the notices, once it is laid out. */
    private static View moreRow(Activity list) {
        // The "more" row sits right after the last notice, so its adapter position equals the
        // number shown. Scrolling there makes the list bind it before the 2-second wait for its
        // holder.
        int position = shown(list);
        rows(list).scrollToPosition(position);
        assertTrue(AppTestSupport.await(() -> rows(list).findViewHolderForAdapterPosition(position) != null, 2000));
        return rows(list).findViewHolderForAdapterPosition(position).itemView;
    }

    private static String rowTitle(Activity list, int position) {
        // Waits up to 2 seconds for the row to be bound before its title view is read.
        AppTestSupport.await(() -> rows(list).findViewHolderForAdapterPosition(position) != null, 2000);
        View row = rows(list).findViewHolderForAdapterPosition(position).itemView;
        return ((TextView) row.findViewById(R.id.textViewTitle)).getText().toString();
    }

    @Test
    public void filterImportantThenReadTheDetail() {
        // Lift repair is important and older, Summer party is newer and ordinary, and both are
        // unread, so the list opens with two rows and Summer party on top.
        MqttMessage lift = store("Lift repair", "1", true, false, 2);
        store("Summer party", "2", false, false, 1);
        MessageListActivity list = openList();
        assertTrue(AppTestSupport.await(() -> shown(list) == 2, 5000));
        // The header shows the Title extra that openList passes.
        assertEquals("Community notices", ((TextView) list.findViewById(R.id.textViewTitle)).getText().toString());
        assertEquals("Summer party", rowTitle(list, 0));

        filterImportant(list);
        assertEquals("Lift repair", rowTitle(list, 0));
        // After the filter only the important notice is left, and the count line reads 1 messages.
        assertEquals("1 messages", ((TextView) list.findViewById(R.id.textViewMsgNumber)).getText().toString());

        // detail: opening it marks the notice read
        rows(list).findViewHolderForAdapterPosition(0).itemView.performClick();
        // The click starts the detail for result; the test launches it from the captured intent
        // itself.
        Intent toDetail = shadowOf(list).getNextStartedActivityForResult().intent;
        MessageDetailActivity detail = AppTestSupport.launch(MessageDetailActivity.class, toDetail).get();
        assertEquals("Lift repair", ((TextView) detail.findViewById(R.id.textViewMsgTitle)).getText().toString());
        assertEquals("Lift repair, details", ((TextView) detail.findViewById(R.id.textViewContent)).getText().toString());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.imageViewImportant).getVisibility());
        // Marking read is checked off the main thread, so the DAO count is polled through offMain
        // for up to 5 seconds.
        assertTrue(AppTestSupport.await(() -> AppTestSupport.offMain(() -> dao.countByCategory(uuid)) == 1, 5000));
        // The query for read notices returns the lift notice first, showing it is the one the
        // detail marked read.
        assertEquals(lift.id, AppTestSupport.offMain(() -> dao.filterByRead(uuid, null, null, null, new Boolean[] {true}, 0, Long.MAX_VALUE, true)).get(0).id);
    }

    /** Filters the list to important notices, as the filter screen sends them back. */
    private static void filterImportant(MessageListActivity list) {
        // The select card starts the filter screen for result. Tapping row 0 of its marks list and
        // then the action button must finish it.
        list.findViewById(R.id.cardViewSelect).performClick();
        ShadowActivity.IntentForResult toFilter = shadowOf(list).getNextStartedActivityForResult();
        MoreFilterMessageActivity filter = AppTestSupport.launch(MoreFilterMessageActivity.class, toFilter.intent).get();
        RecyclerView marks = (RecyclerView) filter.findViewById(R.id.recyclerViewMark);
        marks.findViewHolderForAdapterPosition(0).itemView.performClick();
        filter.findViewById(R.id.textViewActionButton).performClick();
        assertTrue(filter.isFinishing());
        // Hands the filter's result intent to the list as RESULT_OK, as the framework would on
        // return.
        shadowOf(list).receiveResult(toFilter.intent, Activity.RESULT_OK, shadowOf(filter).getResultIntent());
        TextView count = (TextView) list.findViewById(R.id.textViewMsgNumber);
        // Done once the count line has text and exactly one row is left; the callers' later checks
        // rely on that single row.
        assertTrue(AppTestSupport.await(() -> count.length() > 0 && shown(list) == 1, 5000));
    }

    /** Opens the row's detail and goes back from it, which hands the message back to the list. */
    private static void readAndGoBack(MessageListActivity list, int position) {
        // Called only to wait until the row is bound, so the click below hits a real view.
        rowTitle(list, position);
        rows(list).findViewHolderForAdapterPosition(position).itemView.performClick();
        Intent toDetail = shadowOf(list).getNextStartedActivityForResult().intent;
        MessageDetailActivity detail = AppTestSupport.launch(MessageDetailActivity.class, toDetail).get();
        detail.findViewById(R.id.imageViewBackButton).performClick();
        // The detail's back button sets its result, and passing that result to the list is what
        // updates the row's read state there.
        shadowOf(list).receiveResult(toDetail, Activity.RESULT_OK, shadowOf(detail).getResultIntent());
    }

    @Test
    public void readNoticesLeaveTheUnreadViewAndShownOnesStayShownAfterMore() {
        // One read and two unread notices, so the list opens in its unread view with Water cut,
        // then Gas check.
        store("Old news", "1", false, true, 3);
        store("Gas check", "1", false, false, 2);
        store("Water cut", "1", false, false, 1);
        MessageListActivity list = openList();
        assertTrue(AppTestSupport.await(() -> shown(list) == 2, 5000));
        // read in the unread view: it leaves it
        readAndGoBack(list, 0);
        assertEquals(1, shown(list));
        TextView showAll = (TextView) list.findViewById(R.id.textViewShowAll);
        // Show all brings back the read notices, so all three rows appear.
        showAll.performClick();
        assertEquals(3, shown(list));

        // the "more" row loads the next page and keeps the read notices shown
        AtomicBoolean reloaded = new AtomicBoolean();
        // The observer records the full data change that the "more" load sends, so the test knows
        // the page arrived before it counts rows.
        rows(list).getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                reloaded.set(true);
            }
        });
        moreRow(list).performClick();
        assertTrue(AppTestSupport.await(reloaded::get, 5000));
        // Still three rows and still in show-all mode: loading more neither dropped the read
        // notices nor reset the toggle.
        assertEquals(3, shown(list));
        assertEquals("Hide read", showAll.getText().toString());

        // read in the full list; neither read notice is back in the unread view
        assertEquals("Gas check", rowTitle(list, 1));
        // Rows run Water cut, Gas check, Old news, so row 1 is Gas check. Once it is read and read
        // notices are hidden again, no row is left.
        readAndGoBack(list, 1);
        showAll.performClick();
        assertEquals(0, shown(list));
    }

    @Test
    public void filteredNoticesKeepTheirRowsOnNewsMoreAndReading() {
        // Lift repair is read and important and Summer party is unread, so the unread view opens
        // with one row. The important filter then shows only Lift repair.
        store("Lift repair", "1", true, true, 2);
        store("Summer party", "2", false, false, 1);
        MessageListActivity list = openList();
        assertTrue(AppTestSupport.await(() -> shown(list) == 1, 5000));
        filterImportant(list);

        // store puts Fire drill in the database, and the same message is posted on the event bus
        // as a live notice. It is important, so it passes the filter.
        EventBus.getDefault().post(new ContactHolders.MqttPayloadHolder(store("Fire drill", "1", true, false, 0)));
        assertTrue(AppTestSupport.await(() -> shown(list) >= 2, 5000));
        // Exactly two rows: the event and the stored row together must not show Fire drill twice.
        assertEquals(2, shown(list));

        // the filter already holds every match: "more" adds no unfiltered page
        moreRow(list).performClick();
        // await returns false when the condition never holds, so this asserts that the count stays
        // at 2 for a full second.
        assertFalse(AppTestSupport.await(() -> shown(list) != 2, 1000));

        // Fire drill, the newest, is row 0 and Lift repair is row 1. Reading row 1 keeps both rows
        // and their order.
        readAndGoBack(list, 1);
        assertEquals(2, shown(list));
        assertEquals("Lift repair", rowTitle(list, 1));
    }

    @Test
    public void readNoticesShowOnRequestAndNewOnesComeFirst() {
        // One read and one unread notice, so the list opens with Gas check alone.
        store("Old news", "1", false, true, 3);
        store("Gas check", "1", false, false, 2);
        MessageListActivity list = openList();
        assertTrue(AppTestSupport.await(() -> shown(list) == 1, 5000));
        assertEquals("Gas check", rowTitle(list, 0));

        TextView showAll = (TextView) list.findViewById(R.id.textViewShowAll);
        showAll.performClick();
        assertEquals(2, shown(list));
        assertEquals("Hide read", showAll.getText().toString());

        // A new unread notice posted while read ones are shown joins the list at the top.
        EventBus.getDefault().post(new ContactHolders.MqttPayloadHolder(store("Fire drill", "1", false, false, 0)));
        assertTrue(AppTestSupport.await(() -> shown(list) == 3, 5000));
        assertEquals("Fire drill", rowTitle(list, 0));
    }
}
