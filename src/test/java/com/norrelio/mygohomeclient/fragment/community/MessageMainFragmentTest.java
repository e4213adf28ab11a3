/*
 * Robolectric tests for the Messages tab pager. Page 0 lists IM threads together with a
 * customer-service row, and page 1 is the community page. Each test signs a tenant in through
 * ImTestSupport and seeds what it needs: a notice in MqttDatabase, a message from another IM
 * party, or a saved house photo. It then opens the tab with openMessagesTab and reads pages
 * through the pager's adapter. Thread rows are bound asynchronously, so the tests wait for a row's
 * view holder before reading or clicking it.
 */
package com.norrelio.mygohomeclient.fragment.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrelio.AppTestSupport;
import com.norrelio.backend.BackendState;
import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.Utility.HousePhotoTarget;
import com.norrelio.mygohomeclient.activity.MainActivity;
import com.norrelio.mygohomeclient.data.UserPrefs;
import com.norrelio.mygohomecommunity.data.mqtt.MqttDatabase;
import com.norrelio.mygohomecommunity.data.mqtt.MqttMessage;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.yuntongxun.ImTestSupport;
import com.yuntongxun.activity.ChatActivity;
import com.yuntongxun.database.MessageDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import javax.imageio.ImageIO;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Date;
import java.util.UUID;

/** The Messages tab, its lease page (IM threads, customer service) and its community page. */
@RunWith(RobolectricTestRunner.class)
public class MessageMainFragmentTest {

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Opens the Messages tab of the tenant's main screen and returns its pager. */
    private static ViewPager openMessagesTab() {
        // The backend is set up here, so each test's seeding must not depend on running after this
        // call.
        AppTestSupport.backend();
        MainActivity main = AppTestSupport.launch(MainActivity.class, new Intent()).get();
        main.findViewById(R.id.tabMessage).performClick();
        // The wait's result is ignored; if the tab fragment never appears, the lookup below
        // returns null and the cast call fails.
        AppTestSupport.await(() -> main.getSupportFragmentManager().findFragmentByTag("MessageMainFragment") != null, 2000);
        MessageMainFragment messages = (MessageMainFragment) main.getSupportFragmentManager().findFragmentByTag("MessageMainFragment");
        return (ViewPager) messages.getView().findViewById(R.id.viewPagerContent);
    }

    private static View page(ViewPager pager, int position) {
        // Gets the fragment the adapter built for the position and returns its view, which exists
        // only once the pager has created that page.
        return ((FragmentPagerItemAdapter) pager.getAdapter()).getPage(position).getView();
    }

    @Test
    public void leasePageOpensAThreadAndCommunityPageShowsTheLatestNotice() {
        BackendState.User tenant = ImTestSupport.signInApp(false);
        // The notice is stored under the uuid of the signed-in user, so the community page shows
        // it.
        String uuid = UserPrefs.getUuid();
        Date date = new Date();
        MqttMessage notice = new MqttMessage(UUID.randomUUID().toString(), "notice/all", "Water off on Friday", "1", "1", "MyGo",
                date, null, null, null, date, "Water off on Friday", true, false, false);
        notice.uuid = uuid;
        AppTestSupport.offMain(() -> {
            MqttDatabase.getInstance(RuntimeEnvironment.getApplication()).messageDao().insert(notice);
            return null;
        });
        ImTestSupport.Party landlord = new ImTestSupport.Party();
        // Another IM party writes to the tenant about house-1, creating the one thread that page 0
        // lists.
        landlord.writes(tenant.imId, "house-1", "The flat is free in May.");

        ViewPager pager = openMessagesTab();
        View lease = page(pager, 0);
        RecyclerView threads = (RecyclerView) lease.findViewById(R.id.recyclerViewChatList);
        AppTestSupport.await(() -> threads.findViewHolderForAdapterPosition(0) != null, 2000);

        // The pager opens on the lease page.
        assertEquals(0, pager.getCurrentItem());
        assertEquals(View.VISIBLE, lease.findViewById(R.id.custom_service_itemViewLayout).getVisibility());
        assertEquals(1, threads.getAdapter().getItemCount());
        View row = threads.findViewHolderForAdapterPosition(0).itemView;
        // The thread is named by the other party's IM id.
        assertEquals(landlord.imId, text(row, R.id.textViewName));
        assertEquals("The flat is free in May.", text(row, R.id.textViewMessage));

        // Clicking the row's item layout starts the chat, with the session and house taken from
        // the thread.
        row.findViewById(R.id.itemViewLayout).performClick();
        Intent chat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(landlord.imId, chat.getStringExtra("sessionId"));
        assertEquals("house-1", chat.getStringExtra("productid"));

        ((SmartTabLayout) ((View) pager.getParent()).findViewById(R.id.smartTabLayout)).getTabAt(1).performClick();
        View community = page(pager, 1);
        // The community page loads its notice asynchronously, so the title is polled.
        assertTrue(AppTestSupport.await(() -> text(community, R.id.textViewTitleAnnouncement).equals("Water off on Friday"), 5000));
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void aSwipedThreadIsDeletedOnConfirming() {
        BackendState.User tenant = ImTestSupport.signInApp(false);
        new ImTestSupport.Party().writes(tenant.imId, "house-1", "Hello");
        View lease = page(openMessagesTab(), 0);
        RecyclerView threads = (RecyclerView) lease.findViewById(R.id.recyclerViewChatList);
        AppTestSupport.await(() -> threads.findViewHolderForAdapterPosition(0) != null, 2000);
        View row = threads.findViewHolderForAdapterPosition(0).itemView;

        // A down event at x 200, then moves to 150 and 100 at y 10, makes a 100-pixel leftward
        // drag that exposes the row's delete button.
        for (int[] touch : new int[][]{{MotionEvent.ACTION_DOWN, 200}, {MotionEvent.ACTION_MOVE, 150}, {MotionEvent.ACTION_MOVE, 100}}) {
            row.dispatchTouchEvent(MotionEvent.obtain(0, 0, touch[0], touch[1], 10, 0));
        }
        row.findViewById(R.id.buttonDelete).performClick();
        // Idling lets the delete click show the confirm dialog before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        // The confirm dialog sits on the framework FragmentManager of the activity that hosts the
        // page.
        DialogFragment confirm = (DialogFragment) ((Activity) lease.getContext()).getFragmentManager().findFragmentByTag("ConfirmDialog");
        confirm.getDialog().findViewById(R.id.accept).performClick();
        // Idling runs the deletion and the list refresh before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(0, threads.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, lease.findViewById(R.id.linearLayoutEmptyResult).getVisibility());
        // The session is gone from the IM database too, not just from the list.
        assertTrue(MessageDatabase.getSessions(tenant.imId, false).isEmpty());
    }

    @Test
    public void aThreadShowsTheHousePhotoSavedForItsHouse() throws Exception {
        BackendState.User tenant = ImTestSupport.signInApp(false);
        ImTestSupport.Party landlord = new ImTestSupport.Party();
        landlord.writes(tenant.imId, "house-1", "Hello");
        // the house photo of this thread, saved as the row's download saves it
        File photo = File.createTempFile("house", ".png");
        // Writes a 7 by 5 pixel PNG to a temporary file for the photo target to save.
        ImageIO.write(new BufferedImage(7, 5, BufferedImage.TYPE_INT_RGB), "png", photo);
        // Passing the file to onResourceReady saves it under the landlord's IM id and house-1, the
        // same key the thread row later reads from.
        new HousePhotoTarget(RuntimeEnvironment.getApplication(), landlord.imId, "house-1", null).onResourceReady(photo, null);

        View lease = page(openMessagesTab(), 0);
        RecyclerView threads = (RecyclerView) lease.findViewById(R.id.recyclerViewChatList);
        AppTestSupport.await(() -> threads.findViewHolderForAdapterPosition(0) != null, 2000);
        ImageView house = (ImageView) threads.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.imageViewHouse);
        // the backend serves no photo file, so only the saved one can show
        assertTrue(AppTestSupport.await(() -> house.getDrawable() instanceof BitmapDrawable, 5000));
    }

    @Test
    public void withNoChatsSampleThreadsShowAndOpenNothing() {
        // The signed-in tenant has no threads here, so the lease page falls back to its sample
        // rows.
        ImTestSupport.signInApp(false);

        View lease = page(openMessagesTab(), 0);
        RecyclerView threads = (RecyclerView) lease.findViewById(R.id.recyclerViewChatList);
        AppTestSupport.await(() -> threads.findViewHolderForAdapterPosition(0) != null, 2000);

        // Two sample rows are shown.
        assertEquals(2, threads.getAdapter().getItemCount());
        threads.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.itemViewLayout).performClick();
        // A sample row click starts no activity, so the recorded queue stays empty.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
