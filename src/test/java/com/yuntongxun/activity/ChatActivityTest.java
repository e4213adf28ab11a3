package com.yuntongxun.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.norrelio.AppTestSupport;
import com.norrelio.backend.BackendState;
import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.activity.MainActivity;
import com.norrelio.mygohomeclient.data.AppPaths;
import com.norrelio.mygohomeclient.data.UserPrefs;
import com.yuntongxun.ImTestSupport;
import com.yuntongxun.database.MessageDatabase;
import com.yuntongxun.model.ImThreadIdNote;
import com.yuntongxun.ecsdk.ECLocalCloud;
import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.im.ECFileMessageBody;
import com.yuntongxun.ecsdk.im.ECTextMessageBody;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/** C1: chat between a tenant (this app) and a landlord (a second phone on the IM cloud). */
@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {

    private BackendState.User tenant;
    private ImTestSupport.Party landlord;
    private ActivityController<ChatActivity> chat;

    @Before
    public void setUp() {
        tenant = ImTestSupport.signInApp(false);
        landlord = new ImTestSupport.Party();
    }

    @After
    public void tearDown() {
        if (chat != null) {
            chat.pause().stop().destroy();
        }
    }

    /** Opens the chat as LandlordPreviewView.openChat does from a house's page. */
    private ChatActivity openChatWithLandlord() {
        return open(new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)
                .putExtra("identity", "tenant")
                .putExtra("uid", "user/landlord-photo")
                .putExtra("nickname", "Mr Wang")
                .putExtra("sessionId", landlord.imId)
                .putExtra("productid", "house-1")
                .putExtra("productphotourl", "house-1-photo")
                .putExtra("city", "Taipei"));
    }

    private ChatActivity open(Intent intent) {
        chat = AppTestSupport.launch(ChatActivity.class, intent);
        ImTestSupport.deliver();
        return chat.get();
    }

    private void send(ChatActivity activity, String text) {
        ImTestSupport.views(activity.chatView, EditText.class, null).get(0).setText(text);
        ImTestSupport.views(activity.chatView, Button.class, "Send").get(0).performClick();
        ImTestSupport.deliver();
    }

    @Test
    public void tenantAndLandlordExchangeTexts() throws Exception {
        ChatActivity activity = openChatWithLandlord();

        send(activity, "Is the flat free in May?");

        assertEquals("", ImTestSupport.views(activity.chatView, EditText.class, null).get(0).getText().toString());
        assertEquals(1, landlord.messages.size());
        ECMessage received = landlord.messages.get(0);
        assertEquals(tenant.imId, received.getSessionId());
        assertEquals("Is the flat free in May?", ((ECTextMessageBody) received.getBody()).getMessage());
        JSONObject details = new JSONObject(received.getUserData());
        assertEquals("house-1", details.getString("productid"));
        assertEquals("tenant", details.getString("identity"));
        assertEquals("AnnLee", details.getString("nickname"));

        landlord.writes(tenant.imId, "house-1", "Yes, from the 3rd.");

        assertEquals(1, ImTestSupport.views(activity.chatView, TextView.class, "Yes, from the 3rd.").size());
        assertEquals(1, ImTestSupport.views(activity.chatView, TextView.class, "Is the flat free in May?").size());
    }

    @Test
    public void cameraPhotoAndVoiceReachTheLandlord() throws Exception {
        // The device's shared storage holds the public picture folders, as on a phone.
        ShadowEnvironment.setExternalStorageDirectory(new File(AppPaths.chatImageDir).getParentFile().getParentFile().toPath());
        ChatActivity activity = openChatWithLandlord();

        ImTestSupport.views(activity.chatView, Button.class, "Camera").get(0).performClick();
        Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        File photo = new File(AppPaths.chatImageDir, new File(camera.<Uri>getParcelableExtra(MediaStore.EXTRA_OUTPUT).getPath()).getName());
        new FileOutputStream(photo).close();
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);
        ImTestSupport.deliver();

        ImTestSupport.views(activity.chatView, Button.class, "Voice").get(0).performClick();
        View talk = ImTestSupport.views(activity.chatView, Button.class, "Hold to talk").get(0);
        talk.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        ShadowSystemClock.advanceBy(Duration.ofSeconds(3));
        talk.dispatchTouchEvent(MotionEvent.obtain(0, 3000, MotionEvent.ACTION_UP, 0, 0, 0));
        ImTestSupport.deliver();

        assertEquals(2, landlord.messages.size());
        assertEquals(ECMessage.Type.IMAGE, landlord.messages.get(0).getType());
        assertEquals(photo.getPath(), ((ECFileMessageBody) landlord.messages.get(0).getBody()).getRemoteUrl());
        assertEquals(ECMessage.Type.VOICE, landlord.messages.get(1).getType());
        assertEquals("3", new JSONObject(landlord.messages.get(1).getUserData()).getString("duration"));
        assertEquals(1, ImTestSupport.views(activity.chatView, TextView.class, photo.getName()).size());
        assertEquals(1, ImTestSupport.views(activity.chatView, TextView.class, "3\"").size());

        ImTestSupport.views(activity.chatView, TextView.class, photo.getName()).get(0).performClick();
        Intent preview = shadowOf(activity).getNextStartedActivity();
        assertEquals(PhotoPreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(photo.getPath(), preview.getStringExtra("KEY_FILE_PATH"));
        PhotoPreviewActivity photos = AppTestSupport.launch(PhotoPreviewActivity.class, preview).get();
        assertEquals(1, ((ViewPager) photos.findViewById(R.id.viewPager)).getAdapter().getCount());
    }

    @Test
    public void aThreadIsOneHouseAndOpeningItReadsOnlyIt() {
        landlord.writes(tenant.imId, "house-1", "About house 1");
        landlord.writes(tenant.imId, "house-2", "About house 2");

        ChatActivity activity = openChatWithLandlord();
        landlord.writes(tenant.imId, "house-2", "House 2 again");

        assertEquals(1, activity.chatView.getMessageListView().getAdapter().getItemCount());
        assertEquals(2, MessageDatabase.getInstance().getMessages(landlord.imId, "house-2").size());
        for (ImThreadIdNote thread : MessageDatabase.getSessions(null, true)) {
            assertEquals(thread.getProductId().equals("house-1"), thread.getUnreadCount() == 0);
        }
    }

    @Test
    public void customerServiceChatHasNoHouse() throws Exception {
        // ProfileFragment's customer-service row, on the main screen (which stores the service's IM id)
        AppTestSupport.launch(MainActivity.class, new Intent());
        // the service desk's phone, on the account the company opened for it
        ECLocalCloud.openAccount(UserPrefs.getImCustomServiceId(), "desk-password");
        ImTestSupport.Party service = new ImTestSupport.Party(UserPrefs.getImCustomServiceId(), "desk-password");
        ChatActivity activity = open(new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)
                .putExtra("sessionId", UserPrefs.getImCustomServiceId())
                .putExtra("nickname", "Customer service")
                .putExtra("identity", "customerservice.tenant"));

        send(activity, "I lost my key");

        assertEquals(View.GONE, activity.findViewById(R.id.chat_house_info_layout).getVisibility());
        JSONObject details = new JSONObject(service.messages.get(0).getUserData());
        assertEquals("", details.getString("productid"));
        assertEquals("customerservice.tenant", details.getString("identity"));
        assertEquals(UserPrefs.getImCustomServiceId(), MessageDatabase.getSessions(null, true).get(0).getOwner());
    }

    @Test
    public void chatWithYourselfCloses() {
        ChatActivity activity = open(new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)
                .putExtra("sessionId", tenant.imId).putExtra("identity", "tenant").putExtra("productid", "house-1"));

        assertTrue(activity.isFinishing());
        chat = null;
    }
}
