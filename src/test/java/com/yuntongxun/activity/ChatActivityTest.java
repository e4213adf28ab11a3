package com.yuntongxun.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.norrelio.AppTestSupport;
import com.norrelio.mygohomeclient.api.pojo.response.UserProfileResponse;
import com.norrelio.mygohomeclient.base.BaseActivity;
import com.norrelio.mygohomeclient.data.UserPrefs;
import com.yuntongxun.ImTestSupport;
import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.im.ECTextMessageBody;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** C1: chat between a tenant (this app) and a landlord (a second phone on the IM cloud). */
@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {

    private ImTestSupport.Party landlord;
    private ActivityController<ChatActivity> chat;

    @Before
    public void setUp() {
        AppTestSupport.backend();
        UserPrefs.setUuid("tenant-uuid");
        BaseActivity.setUserProfile(new Gson().fromJson(
                "{'results':{'user':{'firstname':'Ann','lastname':'Lee'},'imageUrl':[]}}", UserProfileResponse.class));
        ImTestSupport.signInApp("tenant-im");
        landlord = new ImTestSupport.Party("landlord-im");
    }

    @After
    public void tearDown() {
        if (chat != null) {
            chat.pause().stop().destroy();
        }
    }

    /** Opens the chat as LandlordPreviewView.openChat does from a house's page. */
    private ChatActivity openChatWithLandlord() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)
                .putExtra("identity", "tenant")
                .putExtra("uid", "user/landlord-photo")
                .putExtra("nickname", "Mr Wang")
                .putExtra("sessionId", "landlord-im")
                .putExtra("productid", "house-1")
                .putExtra("productphotourl", "house-1-photo")
                .putExtra("city", "Taipei");
        chat = AppTestSupport.launch(ChatActivity.class, intent);
        ImTestSupport.deliver();
        return chat.get();
    }

    @Test
    public void tenantAndLandlordExchangeTexts() throws Exception {
        ChatActivity activity = openChatWithLandlord();

        EditText input = ImTestSupport.views(activity.chatView, EditText.class, null).get(0);
        input.setText("Is the flat free in May?");
        ImTestSupport.views(activity.chatView, Button.class, "Send").get(0).performClick();
        ImTestSupport.deliver();

        assertEquals("", input.getText().toString());
        assertEquals(1, landlord.messages.size());
        ECMessage received = landlord.messages.get(0);
        assertEquals("tenant-im", received.getSessionId());
        assertEquals("Is the flat free in May?", ((ECTextMessageBody) received.getBody()).getMessage());
        JSONObject details = new JSONObject(received.getUserData());
        assertEquals("house-1", details.getString("productid"));
        assertEquals("tenant", details.getString("identity"));
        assertEquals("AnnLee", details.getString("nickname"));

        landlord.sendText("tenant-im", "Yes, from the 3rd.", "sessionId", "landlord-im", "nickname", "Mr Wang",
                "uid", "user/landlord-photo", "otheruuid", "landlord-uuid", "productid", "house-1",
                "productphotourl", "house-1-photo", "city", "Taipei", "identity", "landlord", "theotherimid", "tenant-im");
        ImTestSupport.deliver();

        assertEquals(1, ImTestSupport.views(activity.chatView, TextView.class, "Yes, from the 3rd.").size());
        assertEquals(1, ImTestSupport.views(activity.chatView, TextView.class, "Is the flat free in May?").size());
    }
}
