package com.yuntongxun;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norrelio.mygohomeclient.BaseApplication;
import com.norrelio.mygohomeclient.data.UserPrefs;
import com.yuntongxun.database.MessageDatabase;
import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECLocalCloud;
import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.ECVoIPCallManager;
import com.yuntongxun.ecsdk.im.ECTextMessageBody;
import com.yuntongxun.voip.VoipManager;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The IM side of the chat and call tests: the app's user signed in as the app does it, another
 * user signed in to the IM cloud of this machine (a second phone), and the host's part of
 * delivering the SDK's broadcasts (the system runs the services the receiver starts).
 */
public final class ImTestSupport {

    /** A second phone: signed in as imId, keeps what reaches it and sends as that user. */
    public static final class Party implements ECLocalCloud.Endpoint {
        public final String imId;
        public final List<ECMessage> messages = new ArrayList<>();
        public final List<String> incomingCalls = new ArrayList<>();
        /** The call events that reached this phone, as ECLocalCloud's CALL_ constants. */
        public final List<Integer> callEvents = new ArrayList<>();
        public int lastReason;

        public Party(String imId) {
            this.imId = imId;
            ECLocalCloud.signIn(imId, this);
        }

        /**
         * Writes to another user about a house as a landlord's chat does: the message carries the
         * sender's details (userData) as ChatFragment sends them.
         */
        public void writes(String to, String house, String text) {
            ECMessage message = ECMessage.createECMessage(ECMessage.Type.TXT);
            message.setTo(to);
            message.setBody(new ECTextMessageBody(text));
            try {
                message.setUserData(new JSONObject().put("sessionId", imId).put("nickname", imId).put("uid", "")
                        .put("otheruuid", imId + "-uuid").put("productid", house).put("productphotourl", "")
                        .put("city", "Taipei").put("identity", "landlord").put("theotherimid", to).toString());
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
            ECLocalCloud.sendMessage(imId, message);
            deliver();
        }

        @Override
        public void onIncomingCall(String callId, String caller, ECVoIPCallManager.CallType type) {
            incomingCalls.add(callId);
        }

        @Override
        public void onCallEvent(String callId, int event, int reason) {
            callEvents.add(event);
            lastReason = reason;
        }

        @Override
        public void onKickedOff() {
        }

        @Override
        public void onMessage(ECMessage message) {
            messages.add(message);
        }
    }

    /**
     * The app's user with an IM account and no stored chats, signed in as the app does at start
     * (BaseApplication's initSession). The SDK, the notification context and the message store
     * (kept by the process, like the previous test's) are set up for this test's application.
     */
    public static void signInApp(String imId) {
        Application app = RuntimeEnvironment.getApplication();
        MessageDatabase.getInstance().getDatabase().delete("IM_MESSAGE", null, null);
        MessageDatabase.getInstance().getDatabase().delete("IM_SESSION", null, null);
        ECDevice.initial(app);
        VoipManager.getInstance().context = app;
        UserPrefs.setImUserId(imId);
        UserPrefs.setImUserToken("secret-" + imId);
        BaseApplication.getInstance().initSession();
    }

    /** Views of a type under root, with the given text when text is not null. */
    public static <T extends View> List<T> views(View root, Class<T> type, String text) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(root) && (text == null || text.equals(((TextView) root).getText().toString()))) {
            found.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(views(((ViewGroup) root).getChildAt(i), type, text));
            }
        }
        return found;
    }

    /**
     * The host's part: runs the main looper (the cloud's deliveries, the SDK's broadcasts) and
     * then each service the app started (the receiver's NotifyService), until nothing is left.
     */
    public static void deliver() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(Looper.getMainLooper()).idle();
        Intent service;
        while ((service = shadowOf(app).getNextStartedService()) != null) {
            Robolectric.buildService(YuntxNotifyReceiver.NotifyService.class, service).create().startCommand(0, 1);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
