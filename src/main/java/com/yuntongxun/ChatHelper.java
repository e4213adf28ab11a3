/*
 * Receives chat messages from the SDK and sends outgoing ones. Live, desk and offline messages all
 * go through handleIncomingMessage, which may rewrite a server-built text message, works out the
 * other party's role, saves the message to MessageDatabase, posts it on EventBus and shows a
 * system notification. Each send method fills the body and user data, stamps the time and hands
 * the message to the chat manager with a SendMessageCallback that saves and posts it on success.
 * Offline batches share three fields across the count, batch and completion callbacks.
 */
package com.yuntongxun;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.BaseApplication;
import com.norrelio.mygohomeclient.Utility.Logger;
import com.norrelio.mygohomeclient.activity.MainActivity;
import com.norrelio.mygohomeclient.data.UserPrefs;
import com.yuntongxun.database.MessageDatabase;
import com.yuntongxun.util.ChatModels;
import com.yuntongxun.util.MediaUtils;
import com.yuntongxun.util.NotificationHelper;
import com.yuntongxun.util.ToastUtil;
import com.yuntongxun.ecsdk.ECChatManager;
import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.OnChatReceiveListener;
import com.yuntongxun.ecsdk.im.ECImageMessageBody;
import com.yuntongxun.ecsdk.im.ECLocationMessageBody;
import com.yuntongxun.ecsdk.im.ECMessageNotify;
import com.yuntongxun.ecsdk.im.ECTextMessageBody;
import com.yuntongxun.ecsdk.im.ECVideoMessageBody;
import com.yuntongxun.ecsdk.im.ECVoiceMessageBody;
import com.yuntongxun.ecsdk.im.group.ECGroupNoticeMessage;
import com.yuntongxun.model.MessageUserData;
import com.yuntongxun.model.ServerMessage;
import com.yuntongxun.voip.VoipManager;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public final class ChatHelper implements OnChatReceiveListener {

    /**
     * Set by onOfflineMessageCount; the completion callback shows its notification only while this
     * is above zero.
     */
    private int offlineMessageCount = 0;
    /**
     * Last message of the current offline batch, cleared when the batch completes.
     */
    private ECMessage lastOfflineMessage = null;
    static ChatHelper instance;
    /**
     * True from the first non-empty offline batch until the completion callback resets it.
     */
    boolean receivingOffline = false;
    /**
     * Taken from SdkManager once, when the singleton is built; the send methods treat null as
     * unable to send.
     */
    ECChatManager chatManager;

    private ChatHelper() {
        chatManager = SdkManager.getChatManager();
    }

    public static ChatHelper getInstance() {
        if (instance == null) {
            instance = new ChatHelper();
        }

        return instance;
    }

    // 收到對方回覆
    @Override
    public final void OnReceivedMessage(ECMessage message) {
        new StringBuilder("IMChattingHelper收到新訊息: ").append(message.getBody().toString());
        Logger.logError();
        handleIncomingMessage(message);
    }

    @Override
    public final void onReceiveMessageNotify(ECMessageNotify msg) {
        new StringBuilder("IMChattingHelper收到推播訊息: ").append(msg);
        Logger.logError();
    }

    @Override
    public final void OnReceiveGroupNoticeMessage(ECGroupNoticeMessage msg) {
        new StringBuilder("IMChattingHelper收到群組通知訊息(有人加入、退出...): ").append(msg);
        Logger.logError();
    }

    @Override
    public final void onReceiveDeskMessage(ECMessage message) {
        // Desk messages take the same path as ordinary incoming messages.
        Logger.logInfo();
        OnReceivedMessage(message);
    }

    @Override
    public final void onSoftVersion(String version, int size) {
    }

    @Override
    public final int onGetOfflineMessage() {
        return -1;
    }

    @Override
    public final void onOfflineMessageCount(int count) {
        // Only stored here; onReceiveOfflineMessageCompletion checks it.
        offlineMessageCount = count;
        Logger.logError();
    }

    @Override
    public final void onReceiveOfflineMessage(List<ECMessage> msgs) {
        // An empty list leaves the flag unchanged.
        if ((msgs != null) && !msgs.isEmpty() && !receivingOffline) {
            receivingOffline = true;
        }

        for (ECMessage msg : msgs) {
            // Each message is handled on its own, which already notifies for it, and the field
            // ends up holding the batch's last message.
            handleIncomingMessage(lastOfflineMessage = msg);
        }
    }

    @Override
    public final void onReceiveOfflineMessageCompletion() {
        // No offline message arrived since the last completion, so there is nothing to notify or
        // reset.
        if (lastOfflineMessage == null) {
            return;
        }

        try {
            // A further notification for the last message needs a positive count from the SDK; any
            // exception while building it is logged and swallowed so the reset below still runs.
            if ((lastOfflineMessage != null) && (offlineMessageCount > 0) && receivingOffline) {
                showNewMessageNotification(lastOfflineMessage);
            }
        } catch (Exception e) {
            e.getMessage();
            Logger.logWarn();
        }
        // Clearing both fields lets the next offline batch start fresh.
        receivingOffline = false;
        lastOfflineMessage = null;
    }

    @Override
    public final void onServicePersonVersion(int version) {
    }

    /**
     * Sets a text body and, when a bundle is given, its string extras as JSON user data. With a
     * chat manager the message is time-stamped and sent; without one it is only marked FAILED, so
     * no callback runs and nothing is saved or posted. The other send methods follow the same
     * steps with a different body.
     */
    public static void sendTextMessage(ECMessage msg, String content, String otherPersonUuid, String productUuid, Bundle bundle) {
        ECTextMessageBody body = new ECTextMessageBody(content);
        msg.setBody(body);
        if (bundle != null) {
            JSONObject userDataObject = bundleToJson(bundle);
            msg.setUserData(userDataObject.toString());
        }
        if (getInstance().chatManager != null) {
            msg.setMsgTime(System.currentTimeMillis());
            // The bundle's identity value goes to the callback so the saved message records the
            // role; a null bundle gives null.
            String identity = bundle != null ? bundle.getString("identity") : null;

            getInstance().chatManager.sendMessage(msg, new SendMessageCallback(msg, otherPersonUuid, productUuid, identity));
        } else {
            msg.setMsgStatus(ECMessage.MessageStatus.FAILED);
        }
    }

    /**
     * Copies each key with Bundle.getString, so a non-String value reads as null and
     * JSONObject.put then leaves that key out; for example a bundle holding identity "tenant" and
     * an int count 3 becomes {"identity":"tenant"}.
     */
    private static JSONObject bundleToJson(Bundle bundle) {
        JSONObject object = new JSONObject();
        for (String key : bundle.keySet()) {
            try {
                object.put(key, bundle.getString(key));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return object;
    }

    public static void sendLocationMessage(ECMessage msg, LatLng latLng, String otherPersonUuid, String productUuid, Bundle bundle) {
        ECLocationMessageBody body = new ECLocationMessageBody();
        body.setLatitude(latLng.latitude);
        body.setLongitude(latLng.longitude);
        msg.setBody(body);
        if (bundle != null) {
            msg.setUserData(bundleToJson(bundle).toString());
        }
        if (getInstance().chatManager != null) {
            msg.setMsgTime(System.currentTimeMillis());
            String identity = bundle != null ? bundle.getString("identity") : null;
            getInstance().chatManager.sendMessage(msg, new SendMessageCallback(msg, otherPersonUuid, productUuid, identity));
        } else {
            msg.setMsgStatus(ECMessage.MessageStatus.FAILED);
        }
    }

    public static void sendImageMessage(ECMessage msg, String filePath, String otherPersonUuid, String productUuid, Bundle bundle) {
        ECImageMessageBody body = new ECImageMessageBody();
        body.setLocalUrl(filePath);
        msg.setBody(body);
        if (bundle != null) {
            msg.setUserData(bundleToJson(bundle).toString());
        }
        if (getInstance().chatManager != null) {
            msg.setMsgTime(System.currentTimeMillis());
            String identity = bundle != null ? bundle.getString("identity") : null;
            getInstance().chatManager.sendMessage(msg, new SendMessageCallback(msg, otherPersonUuid, productUuid, identity));
        } else {
            msg.setMsgStatus(ECMessage.MessageStatus.FAILED);
        }
    }

    public static void sendVideoMessage(ECMessage msg, String filePath, String otherPersonUuid, String productUuid, Bundle bundle) {
        ECVideoMessageBody body = new ECVideoMessageBody();
        body.setLocalUrl(filePath);
        // File.length gives the size in bytes, or 0 for a missing file; the same size, as text, is
        // passed with the path to MediaUtils.saveVideoThumbnail.
        File file = new File(filePath);
        body.setLength(file.length());
        String videoThumbPath = MediaUtils.saveVideoThumbnail(filePath, String.valueOf(file.length()));
        body.setLocalThumb(videoThumbPath);
        msg.setBody(body);
        if (bundle != null) {
            msg.setUserData(bundleToJson(bundle).toString());
        }
        if (getInstance().chatManager != null) {
            msg.setMsgTime(System.currentTimeMillis());
            String identity = bundle != null ? bundle.getString("identity") : null;
            getInstance().chatManager.sendMessage(msg, new SendMessageCallback(msg, otherPersonUuid, productUuid, identity));
        } else {
            msg.setMsgStatus(ECMessage.MessageStatus.FAILED);
        }
    }

    /**
     * Unlike the other senders this one needs a non-null bundle, since it writes the recording
     * time into it as a "duration" string before converting; recordTime 12 stores "12". The body
     * is created with length 0 and points at the recording file.
     */
    public static void sendVoiceMessage(ECMessage msg, File recordPathFile, String otherPersonUuid, String productUuid, Bundle bundle, int recordTime) {
        ECVoiceMessageBody body = new ECVoiceMessageBody(recordPathFile, 0);

        body.setLocalUrl(recordPathFile.getPath());
        msg.setBody(body);
        bundle.putString("duration", Integer.toString(recordTime));
        msg.setUserData(bundleToJson(bundle).toString());

        if (getInstance().chatManager != null) {
            msg.setMsgTime(System.currentTimeMillis());
            String identity = bundle.getString("identity");
            getInstance().chatManager.sendMessage(msg, new SendMessageCallback(msg, otherPersonUuid, productUuid, identity));
        } else {
            msg.setMsgStatus(ECMessage.MessageStatus.FAILED);
        }
    }

    /**
     * Carries the message and the chat context it was sent for, so the SDK's completion and
     * progress calls can save and announce it.
     */
    private static final class SendMessageCallback implements ECChatManager.OnSendMessageListener {
        private ECMessage message;
        private String identity;
        private String otherPersonUuid;
        private String productUuidInput;

        public SendMessageCallback(ECMessage msg, String otherPersonUuid, String productUuid, String identity) {
            this.message = msg;
            this.otherPersonUuid = otherPersonUuid;
            this.productUuidInput = productUuid;
            this.identity = identity;
        }

        @Override
        public final void onSendMessageComplete(ECError error, ECMessage msg) {
            if (msg == null) {
                return;
            }

            // Only error code 200 counts as success: the message is saved as outgoing (the true
            // flag) with the other party's uuid, product uuid and identity, then posted as a
            // MessageResult. Any other code shows a retry toast and saves nothing.
            if (error.errorCode == 200) {
                String otherIdentity = identity;
                MessageDatabase.saveMessage(msg, otherPersonUuid, productUuidInput, otherIdentity, true);
                EventBus.getDefault().post(new ChatModels.MessageResult(error, msg));
            } else {
                ToastUtil.showToast(R.string.send_failed_please_try_again);
            }

        }

        @Override
        public final void onProgress(String msgId, int total, int progress) {
            new StringBuilder("IMChattingHelper[onProgress] msgId： ").append(msgId).append(", total： ").append(total)
                    .append(", progress: ").append(progress);
            Logger.logInfo();
            // Progress is posted with the message this callback was built with, since the SDK
            // passes only the message id.
            EventBus.getDefault().post(new ChatModels.MessageInfo(msgId, total, progress, message));
        }
    }

    /**
     * Server-built messages are recognised by body text containing both "senderUuid" and
     * "productUuid". Their text is URL-decoded as UTF-8 and parsed as ServerMessage; the quoted
     * message's sender, product and receiver fields go into a MessageUserData that replaces the
     * user data, and the session id and body are reset from the decoded data. Any failure, such as
     * a non-text body or bad JSON, leaves the message as received.
     */
    private static void handleIncomingMessage(ECMessage message) {
        String identity = "";
        String otherIdentity = "";
        if (message.getBody().toString().contains("senderUuid") && (message.getBody().toString().contains("productUuid"))) {
            try {

                String str = URLDecoder.decode(((ECTextMessageBody) message.getBody()).getMessage(), "UTF-8");
                Logger.logWarn();
                ServerMessage json = new Gson().fromJson(str, ServerMessage.class);
                MessageUserData messageUserData = new MessageUserData();
                messageUserData.setOtheruuid(json.getQuoteMessage().getSenderUuid());
                messageUserData.setProductphotourl(json.getQuoteMessage().getProductImageUrl());
                messageUserData.setProductid(json.getQuoteMessage().getProductUuid());
                messageUserData.setTheotherimid(json.getQuoteMessage().getReceiverImid());
                messageUserData.setIdentity(json.getQuoteMessage().getSenderIdentity());
                messageUserData.setUid(json.getQuoteMessage().getSenderAvatarUrl());
                messageUserData.setCity(json.getQuoteMessage().getProductLocation());
                messageUserData.setNickname(json.getQuoteMessage().getSenderNickname());
                messageUserData.setSessionId(json.getQuoteMessage().getSenderImid());

                // Order and book ids are set only when the quoted message has them.
                if (!TextUtils.isEmpty(json.getQuoteMessage().getOrderUuid()))
                    messageUserData.setOrderUuid(json.getQuoteMessage().getOrderUuid());
                if (!TextUtils.isEmpty(json.getQuoteMessage().getBookID()))
                    messageUserData.setBookID(json.getQuoteMessage().getBookID());
                message.setUserData(new Gson().toJson(messageUserData));
                message.setSessionId(json.getQuoteMessage().getSenderImid());
                ECTextMessageBody messageBody = new ECTextMessageBody();
                messageBody.setMessage(str);
                message.setBody(messageBody);

            } catch (Exception e) {
                // Text that cannot be decoded or parsed is kept as an ordinary message
            }
        }

        try {
            // Reads the sender's role from the user data JSON; if parsing fails or the key is
            // missing, identity stays empty.
            identity = new JSONObject(message.getUserData()).getString("identity");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The stored identity is the other party's role
        if (identity.equals("landlord")) {
            otherIdentity = "tenant";
        } else if (identity.equals("tenant")) {
            otherIdentity = "landlord";
        } else if (identity.contains("customerservice")) {
            otherIdentity = identity;
        }

        // For example, identity "landlord" stores "tenant", "tenant" stores "landlord", a value
        // containing "customerservice" is stored unchanged, and anything else, including empty,
        // stores an empty role. Incoming messages are saved with the false flag and empty uuids.
        MessageDatabase.saveMessage(message, "", "", otherIdentity, false);

        // UI listeners get the message before the notification is built.
        EventBus.getDefault().post(new ChatModels.MessageHolder(message));
        showNewMessageNotification(message);
    }

    /**
     * Skips CMD messages, and the NOTIFY_NEW_MESSAGE preference, on by default, turns all message
     * notifications off.
     */
    private static void showNewMessageNotification(ECMessage msg) {
        if (msg.getType() == ECMessage.Type.CMD) {
            return;
        }

        if (UserPrefs.prefs.getBoolean("NOTIFY_NEW_MESSAGE", true)) {
            // Makes sure VoipManager's context is ready before it is used for the intent, pending
            // intent and notification service below.
            VoipManager.getInstance().ensureInitialized();
            String pushContent = MessageDatabase.getInstance().getSessionText(msg.getSessionId());
            String fromUserName = MessageDatabase.getInstance().getSessionNickname(msg.getSessionId());
            VoipManager voipManager = VoipManager.getInstance();
            Context mContext = BaseApplication.getInstance();
            String sessionId = msg.getSessionId();

            new StringBuilder("showCustomNewMessageNotification pushContent： ").append(pushContent)
                    .append(", fromUserName: ").append(fromUserName).append(" ,sessionId: ").append(sessionId);
            Logger.logVerbose();

            Intent notifyIntent = new Intent(voipManager.context, MainActivity.class);
            notifyIntent.putExtra("nofification_type", "pushcontent_notification");
            notifyIntent.putExtra("Intro_Is_Muti_Talker", true);
            notifyIntent.putExtra("Main_FromUserName", fromUserName);
            notifyIntent.putExtra("Main_Session", sessionId); //sender是通信消息发送方帐号
            notifyIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            notifyIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            // Request code 35 with FLAG_UPDATE_CURRENT reuses one PendingIntent and replaces its
            // extras with the newest session, and the fixed notify id 35 below makes each call
            // replace the previous notification.
            PendingIntent pendingIntent = PendingIntent.getActivity(voipManager.context, 35, notifyIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            int sessiontCount = MessageDatabase.getInstance().getUnreadSessionCount();
            int unReadMsgCount = MessageDatabase.getInstance().getTotalUnreadCount();

            boolean mutiSession = sessiontCount > 1;
            // With unread messages in more than one session the title is the app name; otherwise
            // it is the sender's nickname.
            String contentTitle = mutiSession ? mContext.getString(R.string.app_name) : fromUserName;
            String contentText = pushContent;

            // For example, 3 unread sessions with 7 messages use the multi-talker text with 3 and
            // 7; 1 session with 4 messages uses the one-talker plural for 4; a single unread
            // message keeps the session text.
            if (sessiontCount > 1) {
                contentText = mContext.getResources().getQuantityString(R.plurals.notification_fmt_multi_msg_and_talker, 1, sessiontCount, unReadMsgCount);
            } else if (unReadMsgCount > 1) {
                contentText = mContext.getResources().getQuantityString(R.plurals.notification_fmt_multi_msg_and_one_talker, unReadMsgCount, unReadMsgCount);
            }

            boolean soundEnable = UserPrefs.prefs.getBoolean("SETTINGS_NEW_MSG_SOUND", false);
            boolean shakeEnable = UserPrefs.prefs.getBoolean("SETTINGS_NEW_MSG_SHAKE", false);

            int requiredDefault = Notification.DEFAULT_ALL;
            boolean ticker = false;

            // Both preferences default to false, so an unset device gets lights only. Sound alone
            // gives DEFAULT_SOUND, shake alone DEFAULT_VIBRATE, both DEFAULT_ALL; the ticker flag
            // is true only in the two cases without sound.
            if (soundEnable && shakeEnable) {
                requiredDefault = Notification.DEFAULT_ALL;
            } else if (soundEnable && !shakeEnable) {
                requiredDefault = Notification.DEFAULT_SOUND;
                ticker = false;
            } else if (!soundEnable && shakeEnable) {
                requiredDefault = Notification.DEFAULT_VIBRATE;
                ticker = true;
            } else if (!soundEnable && !shakeEnable) {
                requiredDefault = Notification.DEFAULT_LIGHTS;
                ticker = true;
            }

            Notification notification = NotificationHelper.buildNotification(mContext, requiredDefault, ticker, pushContent, contentTitle, contentText, pendingIntent);

            // The notification is dismissed when tapped.
            notification.flags |= Notification.FLAG_AUTO_CANCEL;
            NotificationManager notificationManager = (NotificationManager) voipManager.context.getSystemService(Context.NOTIFICATION_SERVICE);

            notificationManager.notify(35, notification);
        }
    }
}
