/*
 * Drives one conversation through a ChatView and a MsgListAdapter. onCreateView loads the stored
 * history from MessageDatabase. Main-thread EventBus events then bring picked media, locations,
 * incoming messages and send results. Outgoing messages are created by newMessage, sent through
 * ChatHelper with a copy of the arguments, and shown at once as pending. History and live messages
 * both go through the toMyMessage overloads, which choose the message kind and the sender shown.
 * The fragment registers with EventBus in onCreate and unregisters in onDestroy, where it also
 * releases the voice player.
 */
package com.yuntongxun.chat;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.Utility.ContactHolders;
import com.norrelio.mygohomeclient.data.AppPaths;
import com.yuntongxun.ChatHelper;
import com.yuntongxun.activity.ChatActivity;
import com.yuntongxun.activity.ChoseLocationActivity;
import com.yuntongxun.activity.PhotoPreviewActivity;
import com.yuntongxun.activity.PreviewLocationActivity;
import com.yuntongxun.activity.SelectPhotoViewActivity;
import com.yuntongxun.activity.TakePictureActivity;
import com.yuntongxun.chatinput.listener.MenuClickListener;
import com.yuntongxun.chatinput.listener.RecordVoiceListener;
import com.yuntongxun.chatinput.model.FileItem;
import com.yuntongxun.database.MessageDatabase;
import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.im.ECFileMessageBody;
import com.yuntongxun.ecsdk.im.ECLocationMessageBody;
import com.yuntongxun.ecsdk.im.ECTextMessageBody;
import com.yuntongxun.model.DefaultUser;
import com.yuntongxun.model.ImMessageNote;
import com.yuntongxun.model.MyMessage;
import com.yuntongxun.util.ChatModels;
import com.yuntongxun.view.ChatView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import cn.jiguang.imui.commons.models.IMessage;
import cn.jiguang.imui.messages.MsgListAdapter;

/**
 * The conversation of ChatActivity: the stored messages of this user and house, new ones as they
 * arrive, and the input bar that sends text, voice, gallery and camera photos, and a shared
 * location (a tap on one opens it on a map). The
 * arguments are what the other side receives with each message (the sender's IM id, name, avatar,
 * uuid, the house, the sender's role) plus theotherimid, the other side's IM id.
 */
public class ChatFragment extends Fragment {

    /** The photo the camera writes, sent when ChatActivity gets the camera's result. */
    public String mediaFilePath;

    /**
     * Each send passes a new Bundle copy, so changes made to that copy do not reach this one.
     */
    private Bundle arguments;
    /**
     * Required: onMessageReceived calls equals on it, and every outgoing message is addressed to
     * it.
     */
    private String otherImId;
    /**
     * May be empty, in which case messages from otherImId for any product are accepted.
     */
    private String productId;
    private ChatView chatView;
    /**
     * The adapter lives as long as the fragment; the event handlers use it, not chatView.
     */
    private final MsgListAdapter<MyMessage> adapter = new MsgListAdapter<>();
    /**
     * At most one voice clip is held; play releases the previous player before creating another.
     */
    private MediaPlayer player;

    public static ChatFragment newInstance(Bundle arguments) {
        ChatFragment fragment = new ChatFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        arguments = getArguments();
        // theotherimid and productid are read here; toMyMessage later reads sessionId, nickname
        // and uid from the same bundle.
        otherImId = arguments.getString("theotherimid");
        productId = arguments.getString("productid");
        // Registered for the fragment's whole life, including while it has no view.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        chatView = (ChatView) inflater.inflate(R.layout.fragment_chat, container, false);
        chatView.initModule();
        ((ChatActivity) getActivity()).chatView = chatView;
        // With reverseLayout set to true, position 0 is drawn at the bottom, so messages added
        // with addToStart appear at the bottom.
        chatView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, true));
        chatView.setAdapter(adapter);

        List<MyMessage> history = new ArrayList<>();
        // Stored notes keep the SDK's type and direction as ordinals. A note is received when its
        // box type equals RECEIVE's ordinal. A local file path is preferred over the download URL.
        for (ImMessageNote note : MessageDatabase.getInstance().getMessages(otherImId, productId)) {
            history.add(toMyMessage(note.getMessageId(), note.getMessageType(), note.getBoxType() == ECMessage.Direction.RECEIVE.ordinal(),
                    note.getBody(), TextUtils.isEmpty(note.getFilePath()) ? note.getFileUrl() : note.getFilePath(), note.getDuration()));
        }
        adapter.addToEnd(history);

        chatView.setMenuClickListener(new MenuClickListener() {
            @Override
            public boolean onSendTextMessage(CharSequence input) {
                // Input that is empty or only whitespace sends nothing.
                if (TextUtils.isEmpty(input.toString().trim())) {
                    return false;
                }
                ECMessage message = newMessage(ECMessage.Type.TXT);
                ChatHelper.sendTextMessage(message, input.toString(), "", nickname(), new Bundle(arguments));
                show(message);
                return true;
            }

            @Override
            public boolean switchToMicrophoneMode() {
                // The file is named voice_ plus the current milliseconds, in the chat image
                // directory; the finished recording arrives in onFinishRecord.
                chatView.setRecordVoiceFile(AppPaths.chatImageDir, "voice_" + System.currentTimeMillis());
                return true;
            }

            @Override
            public boolean switchToGalleryMode() {
                startActivity(new Intent(getActivity(), SelectPhotoViewActivity.class));
                return true;
            }

            @Override
            public boolean switchToCameraMode() {
                // The timestamped path and its parent directory exist before the camera opens,
                // because the camera writes straight to that path.
                File photo = new File(AppPaths.chatImageDir, "photo_" + System.currentTimeMillis() + ".jpg");
                photo.getParentFile().mkdirs();
                mediaFilePath = photo.getPath();
                // ChatActivity's own request code, so its onActivityResult sees it.
                getActivity().startActivityForResult(new Intent(getActivity(), TakePictureActivity.class)
                        .putExtra("KEY_FILE_PATH", mediaFilePath), 150);
                return true;
            }

            @Override
            public boolean switchToLocationMode() {
                startActivity(new Intent(getActivity(), ChoseLocationActivity.class));
                return true;
            }
        });
        chatView.setRecordVoiceListener(new RecordVoiceListener() {
            @Override
            public void onStartRecord() {
            }

            @Override
            public void onFinishRecord(File voiceFile, int duration) {
                ECMessage message = newMessage(ECMessage.Type.VOICE);
                // The duration reported by the recorder is sent with the file.
                ChatHelper.sendVoiceMessage(message, voiceFile, "", nickname(), new Bundle(arguments), duration);
                show(message);
            }

            @Override
            public void onCancelRecord() {
            }
        });
        adapter.setOnMsgClickListener(new MsgListAdapter.OnMsgClickListener<MyMessage>() {
            @Override
            public void onMessageClick(MyMessage message) {
                // Dispatch looks only at the suffix of the type name, so SEND_ and RECEIVE_
                // variants are handled alike. Text messages do nothing.
                String type = message.getType().name();
                if (type.endsWith("_IMAGE")) {
                    List<String> paths = new ArrayList<>();
                    for (MyMessage item : adapter.getMessageList()) {
                        if (item.getType().name().endsWith("_IMAGE")) {
                            // Inserting each path at index 0 reverses the adapter's order for the
                            // preview list; the tapped image is passed on its own as
                            // KEY_FILE_PATH.
                            paths.add(0, item.getMediaFilePath());
                        }
                    }
                    startActivity(new Intent(getActivity(), PhotoPreviewActivity.class)
                            .putExtra("KEY_FILE_PATH", message.getMediaFilePath())
                            .putExtra("KEY_JSON_STRING", new Gson().toJson(paths)));
                } else if (type.endsWith("_VOICE")) {
                    // Plays the local file for sent messages, or the remote URL that toMyMessage
                    // stored for received ones.
                    play(message.getMediaFilePath());
                } else if (type.endsWith("_LOCATION")) {
                    // The text is "latitude,longitude" as built in toMyMessage.
                    startActivity(new Intent(getActivity(), PreviewLocationActivity.class)
                            .putExtra("KEY_LOCATION", message.getText()));
                }
            }
        });
        return chatView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Releasing here stops any clip along with the fragment.
        if (player != null) {
            player.release();
        }
    }

    /** The camera's photo (confirmed in TakePictureActivity, or ChatActivity's result 150). */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageSendMediaFile(ChatModels.FileInfo file) {
        // Only images are sent and any other file type is ignored. file.name is passed as the
        // image's file path, as onPhotosPicked shows.
        if (file.type == FileItem.Type.Image) {
            ECMessage message = newMessage(ECMessage.Type.IMAGE);
            ChatHelper.sendImageMessage(message, file.name, "", nickname(), new Bundle(arguments));
            show(message);
        }
    }

    /** The gallery's picks, sent one by one. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPhotosPicked(ContactHolders.ListHolder holder) {
        for (Object item : holder.items) {
            // Each item must be a FileItem, or the cast throws.
            onMessageSendMediaFile(new ChatModels.FileInfo(((FileItem) item).getFilePath(), FileItem.Type.Image));
        }
    }

    /** The place picked to share. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLocationPicked(ChatModels.LocationHolder holder) {
        ECMessage message = newMessage(ECMessage.Type.LOCATION);
        ChatHelper.sendLocationMessage(message, holder.location, "", nickname(), new Bundle(arguments));
        show(message);
    }

    /** A message of this conversation arrived. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageReceived(ChatModels.MessageHolder holder) {
        ECMessage message = holder.message;
        // Missing or unparseable user data gives an empty productid.
        String messageProduct = userData(message).optString("productid");
        // Keeps only messages from otherImId, and then either any product when productId is empty
        // or the same product. For example, productId "12" rejects a message for product "7" from
        // the same person.
        if (!otherImId.equals(message.getSessionId()) || !(TextUtils.isEmpty(productId) || productId.equals(messageProduct))) {
            return;
        }
        // Received messages get no status; only sent ones do, in show.
        adapter.addToStart(toMyMessage(message), true);
    }

    /** A message of ours reached the other side. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageSent(ChatModels.MessageResult result) {
        for (MyMessage item : adapter.getMessageList()) {
            // Every listed message with the same id is marked; items without an id are skipped.
            if (item.getMsgId() != null && item.getMsgId().equals(result.message.getMsgId())) {
                item.setMessageStatus(IMessage.MessageStatus.SEND_SUCCEED);
                adapter.updateMessage(item);
            }
        }
    }

    private ECMessage newMessage(ECMessage.Type type) {
        ECMessage message = ECMessage.createECMessage(type);
        // Only the recipient is set here; ChatHelper sets the body and sends it.
        message.setTo(otherImId);
        return message;
    }

    /** The other side's name, shown for the conversation in the message list. */
    private String nickname() {
        // Read from ChatActivity on every call, so a changed nickname shows on the next message.
        return ((ChatActivity) getActivity()).nickname;
    }

    /** Shows a message just sent: waiting for the result, or failed when it could not be sent. */
    private void show(ECMessage message) {
        MyMessage item = toMyMessage(message);
        // A message the SDK already marked FAILED is shown as failed. Any other status shows as
        // sending until onMessageSent marks it succeeded.
        item.setMessageStatus(message.getMsgStatus() == ECMessage.MessageStatus.FAILED
                ? IMessage.MessageStatus.SEND_FAILED : IMessage.MessageStatus.SEND_GOING);
        adapter.addToStart(item, true);
    }

    private MyMessage toMyMessage(ECMessage message) {
        // Text and location bodies fill text, with a location as "latitude,longitude". File bodies
        // fill the path: the remote URL when received, the local one when sent.
        boolean received = message.getDirection() == ECMessage.Direction.RECEIVE;
        String text = null;
        String file = null;
        if (message.getBody() instanceof ECTextMessageBody) {
            text = ((ECTextMessageBody) message.getBody()).getMessage();
        } else if (message.getBody() instanceof ECLocationMessageBody) {
            ECLocationMessageBody location = (ECLocationMessageBody) message.getBody();
            text = location.getLatitude() + "," + location.getLongitude();
        } else if (message.getBody() instanceof ECFileMessageBody) {
            ECFileMessageBody body = (ECFileMessageBody) message.getBody();
            file = received ? body.getRemoteUrl() : body.getLocalUrl();
        }
        // 0 when the user data has no duration.
        int duration = userData(message).optInt("duration");
        return toMyMessage(message.getMsgId(), message.getType().ordinal(), received, text, file, duration);
    }

    /**
     * The ordinal is mapped back to ECMessage.Type. IMAGE, VOICE, VIDEO and LOCATION keep their
     * names and every other type becomes TEXT, so a received VOICE gives RECEIVE_VOICE. valueOf
     * throws if IMessage.MessageType lacks the built name.
     */
    private MyMessage toMyMessage(String id, int type, boolean received, String text, String file, long duration) {
        String kind = "TEXT";
        switch (ECMessage.Type.values()[type]) {
            case IMAGE:
            case VOICE:
            case VIDEO:
            case LOCATION:
                kind = ECMessage.Type.values()[type].name();
                break;
        }
        MyMessage message = new MyMessage(text, IMessage.MessageType.valueOf((received ? "RECEIVE_" : "SEND_") + kind));
        message.setId(id);
        message.setMediaFilePath(file);
        message.setDuration(duration);
        // Received messages are attributed to otherImId with ChatActivity's nickname and no
        // avatar. Sent ones use the arguments' sessionId, nickname and uid.
        message.setUserInfo(received
                ? new DefaultUser(otherImId, nickname(), null)
                : new DefaultUser(arguments.getString("sessionId"), arguments.getString("nickname"), arguments.getString("uid")));
        return message;
    }

    private static JSONObject userData(ECMessage message) {
        try {
            // Empty or invalid user data both give an empty object, so callers can use opt getters
            // without null checks.
            return new JSONObject(TextUtils.isEmpty(message.getUserData()) ? "{}" : message.getUserData());
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    private void play(String path) {
        if (player != null) {
            player.release();
        }
        player = new MediaPlayer();
        try {
            player.setDataSource(path);
            // prepare blocks until the source is ready, then playback starts.
            player.prepare();
            player.start();
        } catch (IOException e) {
            // A source that cannot be opened releases the new player and leaves the field null, so
            // onDestroy skips it.
            player.release();
            player = null;
        }
    }
}
