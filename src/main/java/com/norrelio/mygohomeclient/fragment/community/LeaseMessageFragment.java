/*
 * Shows the lease-message page, which has three parts. A customer-service chat row shows its
 * latest snippet and unread hint. A non-scrolling list shows IM chat threads read from
 * MessageDatabase. A card shows the newest MQTT broadcast, read from MqttDatabase on a background
 * thread. onViewCreated binds the views, fills each part once and then registers with EventBus.
 * After that, the hint event refreshes the thread list and the customer-service row, and the MQTT
 * event reloads the broadcast card. When there are no threads and no customer-service message,
 * demo threads from DemoChatData and a demo card are shown instead, and a first-launch flag in
 * UserPrefs drives the coachmark events.
 */
package com.norrelio.mygohomeclient.fragment.community;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.Utility.CacheCleaner;
import com.norrelio.mygohomeclient.Utility.ContactHolders;
import com.norrelio.mygohomeclient.Utility.DateUtil;
import com.norrelio.mygohomeclient.Utility.FileUtil;
import com.norrelio.mygohomeclient.Utility.ImageLoader2;
import com.norrelio.mygohomeclient.Utility.Logger;
import com.norrelio.mygohomeclient.Utility.UiUtil;
import com.norrelio.mygohomeclient.activity.entrance.login.SignInActivity;
import com.norrelio.mygohomeclient.activity.message.MessageDetailActivity;
import com.norrelio.mygohomeclient.activity.message.MessageListActivity;
import com.norrelio.mygohomeclient.base.BaseActivity;
import com.norrelio.mygohomeclient.data.UserPrefs;
import com.norrelio.mygohomeclient.view.EmptyRecyclerView;
import com.norrelio.mygohomecommunity.data.mqtt.MqttDatabase;
import com.norrelio.mygohomecommunity.data.mqtt.MqttMessage;
import com.norrelio.mygohomelandlord.demo.DemoChatData;
import com.norrelio.mygohomelandlord.demo.ValueHolders;
import com.vlonjatg.progressactivity.ProgressLinearLayout;
import com.yuntongxun.activity.ChatActivity;
import com.yuntongxun.database.MessageDatabase;
import com.yuntongxun.util.ChatModels;
import com.yuntongxun.model.ImThreadIdNote;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LeaseMessageFragment extends Fragment {

    private LinearLayout customServiceLayout;

    /**
     * Unread dot on the customer-service row; it is shown when the latest session there is not a
     * notice, and hidden again when the row is tapped.
     */
    ImageView newMessageHint;

    /**
     * Time on the customer-service row; it stays empty until updateLatestMessage finds a session,
     * and that emptiness is part of the demo-data test.
     */
    private TextView timeView;

    private TextView messageView;

    private ProgressLinearLayout progressLayout;

    private EmptyRecyclerView chatListView;

    private LinearLayout emptyLayout;

    TextView titleView;
    TextView dateView;
    TextView contentView;

    private CardView demoCard;

    ImageView messageImage;
    CardView messageBackgroundCard;

    /**
     * Newest MQTT message for the user's uuid; it is set on the loader thread and sent to
     * MessageDetailActivity as Gson JSON.
     */
    MqttMessage latestMessage;

    /**
     * True once the loader thread has found at least one MQTT message; the message card's click
     * does nothing while this is false.
     */
    boolean hasMessage;

    BaseActivity activity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires the host to be a BaseActivity; any other host throws
        // ClassCastException here.
        activity = (BaseActivity) context;
        activity.trackScreen(getClass().getSimpleName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_lease_message, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstances) {
        super.onViewCreated(view, savedInstances);

        view.findViewById(R.id.linearLayoutMsg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Keeps the detail screen from opening before loadLatestMqttMessage has found a
                // message, while latestMessage is still null.
                if (hasMessage) {
                    Intent mDetailIntent = new Intent(activity, MessageDetailActivity.class);
                    mDetailIntent.putExtra("mqttMessage", new Gson().toJson(latestMessage));
                    startActivity(mDetailIntent);
                }
            }
        });

        titleView = (TextView) view.findViewById(R.id.textViewTitle);
        dateView = (TextView) view.findViewById(R.id.textViewDate);
        contentView = (TextView) view.findViewById(R.id.textViewContent);
        demoCard = (CardView) view.findViewById(R.id.cardViewDemo);
        messageImage = (ImageView) view.findViewById(R.id.imageView);
        messageBackgroundCard = (CardView) view.findViewById(R.id.cardViewMessageBackground);

        // Landlords get the yellow service icon, an orange link and a tinted circle; tenants only
        // get the default icon.
        if (UserPrefs.isLandlord()) {
            ((ImageView) view.findViewById(R.id.circleImageView)).setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_icn_mygoservice_yellow));
            ((TextView) view.findViewById(R.id.textViewShowAll)).setTextColor(UiUtil.getColorCompat(activity, R.color.orange_f88008));
            ((ImageView) view.findViewById(R.id.imageViewCircle)).setColorFilter(ContextCompat.getColor(activity, R.color.orange_70f88008), PorterDuff.Mode.MULTIPLY);
        } else {
            ((ImageView) view.findViewById(R.id.circleImageView)).setImageDrawable(ContextCompat.getDrawable(activity, R.mipmap.img_mygoservice_nor));
        }


        CacheCleaner.clearCache(activity);
        FileUtil.savePhotoFromServer(activity, UserPrefs.getImUserId());

        view.findViewById(R.id.textViewShowAll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, MessageListActivity.class);
                intent.putExtra("Title", getString(R.string.text_lease_msg));
                activity.startActivity(intent);
            }
        });

        progressLayout = (ProgressLinearLayout) view.findViewById(R.id.progressLinearLayout);
        chatListView = (EmptyRecyclerView) view.findViewById(R.id.recyclerViewChatList);
        // Vertical scrolling is turned off here and nested scrolling below, so the list lays out
        // all of its rows and moves with the enclosing page.
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        chatListView.setLayoutManager(layoutManager);
        emptyLayout = (LinearLayout) view.findViewById(R.id.linearLayoutEmptyResult);
        chatListView.setEmptyView(emptyLayout);
        ViewCompat.setNestedScrollingEnabled(chatListView, false);

        customServiceLayout = (LinearLayout) view.findViewById(R.id.custom_service_itemViewLayout);
        // The row is hidden when the signed-in IM account is the customer-service account itself,
        // which would otherwise open a chat with itself.
        if (UserPrefs.getImCustomServiceId().equals(UserPrefs.getImUserId())) {
            customServiceLayout.setVisibility(View.GONE);
        } else {
            customServiceLayout.setVisibility(View.VISIBLE);
        }
        customServiceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a valid token the tap goes to sign-in instead of the chat.
                if (!BaseActivity.hasValidToken()) {
                    Intent intent = new Intent(activity, SignInActivity.class);
                    startActivity(intent);
                    return;
                }
                String identity = UserPrefs.isLandlord() ? "landlord" : "tenant";
                // newMessageHint is bound later in onViewCreated; that works because a click can
                // only happen after setup has finished.
                newMessageHint.setVisibility(View.GONE);
                Intent customerServiceIntent = new Intent(activity, ChatActivity.class);
                customerServiceIntent.putExtra("sessionId", UserPrefs.getImCustomServiceId());
                customerServiceIntent.putExtra("nickname", getString(R.string.customer_service));
                // With the identity above this becomes customerservice.landlord or
                // customerservice.tenant.
                customerServiceIntent.putExtra("identity", "customerservice." + identity);
                Bundle customerServiceBundle = new Bundle();
                customerServiceBundle.putString("sessionId", UserPrefs.getImCustomServiceId());
                customerServiceBundle.putString("nickname", getString(R.string.customer_service));
                activity.startActivity(customerServiceIntent);
            }
        });

        newMessageHint = (ImageView) view.findViewById(R.id.imageViewNewMessageHint);
        timeView = (TextView) view.findViewById(R.id.textViewTime);
        messageView = (TextView) view.findViewById(R.id.textViewMessage);

        // Must come after the three lookups above, because it writes to newMessageHint, timeView
        // and messageView.
        updateLatestMessage();

        // Placeholder footer with today's date; loadLatestMqttMessage replaces it with the real
        // publish date and publisher.
        String communityPattern = DateUtil.formatDateSlash(new Date()) + "・ExampleApp";
        dateView.setText(communityPattern);

        progressLayout.showLoading();
        List<ImThreadIdNote> chatListDatas = loadThreadNotes();
        // The adapter is built with the real list. The test below swaps in DemoChatData.demoNotes
        // with the flag true, and shows the demo card, only when there are no sessions and
        // timeView is still empty.
        threadAdapter = new ThreadListAdapter(activity, chatListDatas);
        //fakeData
        if (chatListDatas.size() == 0 && TextUtils.isEmpty(timeView.getText().toString())) {
            List<ImThreadIdNote> fakeChatList = DemoChatData.demoNotes;
            threadAdapter.setThreads(fakeChatList, true);
            demoCard.setVisibility(View.VISIBLE);
        } else {
            threadAdapter.setThreads(chatListDatas, false);
            demoCard.setVisibility(View.GONE);

            //show coachmark
            if (UserPrefs.isMessageFirstLaunch()) {
                // Clearing the flag first means the coachmark events go out only once, and only
                // for users who have real data.
                UserPrefs.setMessageFirstLaunch(false);
                // These are posted before register() further down, so this fragment's own
                // onCoachStep does not receive the IntPair; only subscribers that are already
                // registered do.
                EventBus.getDefault().post(new ValueHolders.IntQuintuple(2, 5, 0, 0, 0));
                EventBus.getDefault().post(new ValueHolders.IntPair(5, 2));
            }
        }
        chatListView.setAdapter(threadAdapter);

        progressLayout.showContent();
        // Registers after threadAdapter exists, so the hint handler never sees it null; this is
        // paired with unregister in onDestroyView.
        EventBus.getDefault().register(this);
        loadLatestMqttMessage();

        // Runs after layout. The flag can still be set here only if the demo branch was taken,
        // because the real-data branch clears it. In that case onCoachStep posts IntQuintuple(2,
        // 1, 0, 0, 0) and the demo card is hidden.
        view.post(new Runnable() {
            @Override
            public void run() {
                if (UserPrefs.isMessageFirstLaunch()) {
                    onCoachStep(new ValueHolders.IntPair(1, 2));
                    demoCard.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Without this, EventBus keeps a reference to the fragment and delivers events to
        // destroyed views.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onMQTTNewMessageReceived(ContactHolders.MqttPayloadHolder holder) {
        // Runs on the posting thread; the reload starts its own worker thread anyway.
        loadLatestMqttMessage();
    }

    private static List<ImThreadIdNote> loadThreadNotes() {
        new StringBuilder("*** AppSharePreferences.getImUserId() ").append(UserPrefs.getImUserId());
        Logger.logWarn();
        // Returns the sessions of the signed-in IM user, queried with false, whereas
        // updateLatestMessage passes true for the customer-service id.
        return MessageDatabase.getInstance().getSessions(UserPrefs.getImUserId(), false);
    }


    private void updateLatestMessage() {
        String userId = UserPrefs.getImCustomServiceId();
        // Only the first entry is used; an empty list leaves the row's views unchanged, so
        // timeView stays empty.
        List<ImThreadIdNote> note = MessageDatabase.getInstance().getSessions(userId, true);
        if (!note.isEmpty()) {
            newMessageHint.setVisibility(note.get(0).isNotice() ? View.GONE : View.VISIBLE);
            long latestDate = note.get(0).getDateTime();
            Calendar ct = Calendar.getInstance();
            ct.setTimeInMillis(latestDate);
            // The pattern gives month and day without leading zeros, then 24-hour time, in the
            // device locale.
            String time = new SimpleDateFormat("M/d HH:mm", Locale.getDefault()).format(ct.getTime());
            timeView.setText(time);
            messageView.setText(note.get(0).getSnippet());
        }
    }

    /**
     * Rebuilds the thread list with the same demo-or-real choice as onViewCreated. It then
     * refreshes everything when enabled is true, or otherwise only the rows whose thread id equals
     * the event text. No threadMode is given, so it runs on the posting thread and touches views
     * there.
     */
    @Subscribe
    public void onNewMessageReceiveHint(ChatModels.FlaggedString holder) {
        String messageID = holder.text;
        boolean newMessageHintEnabled = holder.enabled;

        List<ImThreadIdNote> chatDatas = loadThreadNotes();
        //fakeData
        if (chatDatas.size() == 0 && TextUtils.isEmpty(timeView.getText().toString())) {
            // In the demo case the id loop below searches the demo notes.
            chatDatas = DemoChatData.demoNotes;
            threadAdapter.setThreads(chatDatas, true);
            demoCard.setVisibility(View.VISIBLE);
        } else {
            threadAdapter.setThreads(chatDatas, false);
            demoCard.setVisibility(View.GONE);

            //show coachmark
            if (UserPrefs.isMessageFirstLaunch()) {
                UserPrefs.setMessageFirstLaunch(false);
                EventBus.getDefault().post(new ValueHolders.IntQuintuple(2, 5, 0, 0, 0));
                EventBus.getDefault().post(new ValueHolders.IntPair(5, 2));
            }
        }
        if (newMessageHintEnabled) {
            threadAdapter.notifyDataSetChanged();
        } else {
            // Each matching index is redrawn with its note as the payload; if nothing matches,
            // nothing is redrawn.
            for (int i = 0; i < chatDatas.size(); i++) {
                if (chatDatas.get(i).getThreadId().equals(messageID)) {
                    threadAdapter.notifyItemChanged(i, chatDatas.get(i));
                }
            }
        }
        // Runs after the demo test, so that test used timeView as it was before this event.
        updateLatestMessage();
    }

    /**
     * Created in onViewCreated before EventBus registration; the hint handler relies on that
     * order.
     */
    private ThreadListAdapter threadAdapter;

    private void loadLatestMqttMessage() {
        // The database query runs off the main thread; the view updates are posted back with
        // runOnUiThread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<MqttMessage> messages = MqttDatabase.getInstance(activity.getApplicationContext()).messageDao().getMessagesByUuid(UserPrefs.getUuid());
                if (messages.size() > 0) {
                    // Index 0 is taken as the latest message, which relies on the order the DAO
                    // returns.
                    latestMessage = messages.get(0);
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            titleView.setText(latestMessage.title);
                            contentView.setText(latestMessage.message);
                            dateView.setText(DateUtil.formatDateSlash(latestMessage.publishDate) + "・" + latestMessage.publisher);
                            // With no images, the image is cleared to transparent and the card
                            // gets the grey background. Otherwise the first image's url is loaded
                            // and the card background is made transparent.
                            if (latestMessage.images == null || latestMessage.images.size() <= 0) {
                                messageImage.setImageResource(R.color.transparent);
                                messageBackgroundCard.setCardBackgroundColor(UiUtil.getColorCompat(activity, R.color.grey_b4b1ad));
                            } else {
                                ImageLoader2.loadImageWithCallback(activity, messageImage, latestMessage.images.get(0).url, new ImageLoader2.ImageLoadListener() {
                                    @Override
                                    public void onLoadSuccess() {
                                        messageImage.setImageResource(R.color.transparent);
                                        messageBackgroundCard.setCardBackgroundColor(UiUtil.getColorCompat(activity, R.color.grey_b4b1ad));
                                    }
                                });

                                messageBackgroundCard.setCardBackgroundColor(UiUtil.getColorCompat(activity, R.color.transparent));
                            }
                        }
                    });
                    // Set from the worker thread after the UI update is queued, so the click guard
                    // can briefly still read false.
                    hasMessage = true;

                } else {
                    // An empty result keeps the placeholder texts and leaves latestMessage as it
                    // was.
                    hasMessage = false;
                }
            }
        }).start();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCoachStep(ValueHolders.IntPair holder) {
        // Only events whose second value is 2 are handled. First value 1 posts IntQuintuple(2, 1,
        // 0, 0, 0), first value 5 shows the demo card, and any other value is ignored.
        if (holder.second == 2) {
            if (holder.first == 1) {
                EventBus.getDefault().post(new ValueHolders.IntQuintuple(2, 1, 0, 0, 0));
            } else if (holder.first == 5) {
                demoCard.setVisibility(View.VISIBLE);
            }
        }
    }
}
