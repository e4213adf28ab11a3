/*
 * Shows, for the signed-in user, the first stored MQTT community message of three types as fixed
 * cards, plus a list of those same messages. Once the view exists, loadMessages runs database
 * queries on a new background thread and keeps the results in fields. It then posts a runnable to
 * the UI thread that fills the cards and hands the list to MessageAdapter. The fragment registers
 * with EventBus when its view is created and unregisters when the view is destroyed, so every new
 * MQTT payload event reloads the data while the view is alive. Tapping a list row opens
 * MessageDetailActivity for a result, with the message passed as JSON.
 */
package com.norrelio.mygohomeclient.fragment.community;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.Utility.ContactHolders;
import com.norrelio.mygohomeclient.Utility.ImageLoader2;
import com.norrelio.mygohomeclient.Utility.UiUtil;
import com.norrelio.mygohomeclient.Utility.DateUtil;
import com.norrelio.mygohomeclient.activity.message.MessageDetailActivity;
import com.norrelio.mygohomeclient.activity.message.MessageListActivity;
import com.norrelio.mygohomeclient.base.BaseActivity;
import com.norrelio.mygohomeclient.data.UserPrefs;
import com.norrelio.mygohomecommunity.data.mqtt.MqttDatabase;
import com.norrelio.mygohomecommunity.data.mqtt.MqttMessage;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Shows the latest community message of each type and a list of recent messages.
 */
public class CommunityMessageFragment extends Fragment {
    /**
     * Set in onAttach and used as the Context for database access, intents and posting work back
     * to the UI thread.
     */
    BaseActivity hostActivity;

    private ImageView announcementImage, activityImage, storyImage;
    ImageView announcementTypeImage, activityTypeImage, storyTypeImage;
    LinearLayout noActivityLayout, noStoryLayout;
    RelativeLayout activityLayout, storyLayout;
    TextView announcementTitle, activityTitle, storyTitle, announcementDate, activityDate, storyDate;
    TextView announcementContent, activityContent, storyContent;
    View underLine, separationLine;
    MessageAdapter adapter;
    /**
     * The loader thread writes these fields and the UI-thread runnable reads them; each load sets
     * them back to null first.
     */
    MqttMessage latestAnnouncement, latestActivity, latestStory;
    /**
     * Rows fetched by the ids of the three per-type messages; the same list reference is given to
     * the adapter.
     */
    List<MqttMessage> recentMessages;
    /**
     * The request code used when a list row opens MessageDetailActivity for a result.
     */
    private final int requestCode = 1;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the fragment is attached to anything that is not a
        // BaseActivity.
        hostActivity = (BaseActivity) context;
        // Reports the screen under the class's simple name, so renaming the class changes the
        // reported name.
        hostActivity.trackScreen(getClass().getSimpleName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_communicy_message, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registration is paired with unregister in onDestroyView; greenrobot EventBus throws if
        // the same subscriber registers twice, so moving either call breaks that pairing.
        EventBus.getDefault().register(this);
        announcementImage = view.findViewById(R.id.imageViewAnnouncement);
        activityImage = view.findViewById(R.id.imageViewActivity);
        storyImage = view.findViewById(R.id.imageViewStory);
        announcementTypeImage = view.findViewById(R.id.imageViewTypeAnnouncement);
        activityTypeImage = view.findViewById(R.id.imageViewTypeActivity);
        storyTypeImage = view.findViewById(R.id.imageViewTypeStory);
        noActivityLayout = view.findViewById(R.id.linearLayoutNoMsgActivity);
        noStoryLayout = view.findViewById(R.id.linearLayoutNoMsgStory);
        activityLayout = view.findViewById(R.id.relativeLayoutActivity);
        storyLayout = view.findViewById(R.id.relativeLayoutStory);

        announcementTitle = view.findViewById(R.id.textViewTitleAnnouncement);
        activityTitle = view.findViewById(R.id.textViewTitleActivity);
        storyTitle = view.findViewById(R.id.textViewTitleStory);
        announcementDate = view.findViewById(R.id.textViewAnnouncementDate);
        activityDate = view.findViewById(R.id.textViewActivityDate);
        storyDate = view.findViewById(R.id.textViewStoryDate);
        announcementContent = view.findViewById(R.id.textViewContentAnnouncement);
        activityContent = view.findViewById(R.id.textViewContentActivity);
        storyContent = view.findViewById(R.id.textViewContentStory);

        underLine = view.findViewById(R.id.viewUnderLine);
        separationLine = view.findViewById(R.id.viewSeparationLine);

        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        // Turns off nested scrolling for the list, the usual setting when a RecyclerView sits
        // inside another scrolling container, so the list moves with that container instead of
        // scrolling separately.
        ViewCompat.setNestedScrollingEnabled(recyclerView, false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(hostActivity);
        // 1 is LinearLayoutManager.VERTICAL, so rows stack top to bottom.
        layoutManager.setOrientation(1);
        recyclerView.setLayoutManager(layoutManager);

        // The adapter starts with an empty list, so the list shows no rows until a load completes.
        adapter = new MessageAdapter();
        recyclerView.setAdapter(adapter);

        showAllText = view.findViewById(R.id.textViewShowAll);

        // Looks up the same view that was just stored in showAllText; the "Title" extra carries
        // the text of the text_token_msg string resource.
        view.findViewById(R.id.textViewShowAll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(hostActivity, MessageListActivity.class);
                intent.putExtra("Title", getString(R.string.text_token_msg));
                hostActivity.startActivity(intent);
            }
        });

        // First load; later loads come only from MQTT payload events.
        loadMessages();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * The payload is not read; any event of this type triggers a full reload. loadMessages starts
     * its own thread, so the thread that delivers the event does not matter for the database work.
     */
    @Subscribe
    public void onMQTTNewMessageReceived(ContactHolders.MqttPayloadHolder mqttPayloadHolder) {
        loadMessages();
    }

    /**
     * Each call starts a new thread, so two quick events can run two loads at once, both writing
     * the same fields.
     */
    private void loadMessages() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Clearing first means a type with no stored rows ends up null, and its card
                // switches to the empty layout.
                latestAnnouncement = null;
                latestActivity = null;
                latestStory = null;
                List<String> messageIds = new ArrayList<>();
                int limit = 3;
                // Runs three passes, one per type: i = 1 queries type "1", i = 2 queries "2", and
                // i = 3 equals limit, so it queries "5" instead of "3".
                for (int i = 1; i <= limit; i++) {
                    String type;
                    if (i == limit) {
                        type = String.valueOf(5); // For Story
                    } else {
                        type = String.valueOf(i);
                    }

                    // Filters by the current user's uuid from UserPrefs. Only the first row the
                    // DAO returns is kept, so which message counts as latest depends on the DAO
                    // query's ordering.
                    List<MqttMessage> messages = MqttDatabase.getInstance(hostActivity.getApplicationContext()).messageDao().getMessagesByType(UserPrefs.getUuid(), type);
                    if (messages.size() > 0) {
                        // The pass number, not the type string, decides which field receives the
                        // row. Ids are gathered in announcement, activity, story order, skipping
                        // types that have no rows.
                        if (i == 1) {
                            latestAnnouncement = messages.get(0);
                            messageIds.add(latestAnnouncement.id);
                        } else if (i == 2) {
                            latestActivity = messages.get(0);
                            messageIds.add(latestActivity.id);
                        } else {
                            latestStory = messages.get(0);
                            messageIds.add(latestStory.id);
                        }
                    }
                }
                // If none of the three types has a row, nothing is posted to the UI thread, and
                // the views keep whatever they showed before (the layout defaults on the first
                // load).
                if (messageIds.size() > 0) {
                    // Example: if only types "1" and "5" have rows, ids holds two entries and at
                    // most those two messages come back.
                    String[] ids = messageIds.toArray(new String[messageIds.size()]);
                    // Replaces the previous list reference. The rows come back in whatever order
                    // getMessagesForIds returns, not necessarily the order of ids.
                    recentMessages = MqttDatabase.getInstance(hostActivity.getApplicationContext()).messageDao().getMessagesForIds(UserPrefs.getUuid(), ids);
                    hostActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // These locals shadow the fields so the card code below reads each
                            // field once, when the runnable runs on the UI thread.
                            final MqttMessage latestAnnouncement = CommunityMessageFragment.this.latestAnnouncement;
                            final MqttMessage latestActivity = CommunityMessageFragment.this.latestActivity;
                            final MqttMessage latestStory = CommunityMessageFragment.this.latestStory;
                            // The announcement card has no empty layout to switch to, so when it
                            // is null its views keep their earlier content.
                            if (latestAnnouncement != null) {
                                announcementTitle.setText(latestAnnouncement.title);
                                // The date line is the formatted publish date, a "・" separator and
                                // the publisher name.
                                announcementDate.setText(DateUtil.formatDateSlash(latestAnnouncement.publishDate) + "・" + latestAnnouncement.publisher);
                                announcementContent.setText(latestAnnouncement.message);
                                // isImportant takes precedence over isPersonal. The transparent
                                // fallback clears an icon that an earlier load may have set.
                                if (latestAnnouncement.isImportant) {
                                    announcementTypeImage.setImageResource(R.drawable.icn_mark_nor);
                                }
                                else if (latestAnnouncement.isPersonal) {
                                    announcementTypeImage.setImageResource(R.drawable.icn_private_nor);
                                }
                                else {
                                    announcementTypeImage.setImageResource(android.R.color.transparent);
                                }
                            }
                            if (latestActivity != null) {
                                activityTitle.setText(latestActivity.title);
                                activityDate.setText(DateUtil.formatDateSlash(latestActivity.publishDate) + "・" +  latestActivity.publisher);
                                activityContent.setText(latestActivity.message);
                                // Each of the activity and story cards swaps between its content
                                // layout and its "no message" layout, so exactly one of the two is
                                // visible.
                                noActivityLayout.setVisibility(View.GONE);
                                activityLayout.setVisibility(View.VISIBLE);
                                if (latestActivity.isImportant) {
                                    activityTypeImage.setImageResource(R.drawable.icn_mark_nor);
                                }
                                else if (latestActivity.isPersonal) {
                                    activityTypeImage.setImageResource(R.drawable.icn_private_nor);
                                }
                                else {
                                    activityTypeImage.setImageResource(android.R.color.transparent);
                                }
                            } else {
                                noActivityLayout.setVisibility(View.VISIBLE);
                                activityLayout.setVisibility(View.GONE);
                            }
                            if (latestStory != null) {
                                storyTitle.setText(latestStory.title);
                                storyDate.setText(DateUtil.formatDateSlash(latestStory.publishDate) + "・" +  latestStory.publisher);
                                storyContent.setText(latestStory.message);
                                noStoryLayout.setVisibility(View.GONE);
                                storyLayout.setVisibility(View.VISIBLE);
                                if (latestStory.isImportant) {
                                    storyTypeImage.setImageResource(R.drawable.icn_mark_nor);
                                }
                                else if (latestStory.isPersonal) {
                                    storyTypeImage.setImageResource(R.drawable.icn_private_nor);
                                }
                                else {
                                    storyTypeImage.setImageResource(android.R.color.transparent);
                                }
                            } else {
                                noStoryLayout.setVisibility(View.VISIBLE);
                                storyLayout.setVisibility(View.GONE);
                            }
                            // A non-empty list shows the separation line and hides the underline.
                            // On an empty result the adapter keeps its previous list.
                            if (recentMessages.size() > 0) {
                                separationLine.setVisibility(View.VISIBLE);
                                underLine.setVisibility(View.GONE);
                                // The adapter gets the same list object, not a copy.
                                // notifyDataSetChanged redraws every row because the whole list
                                // was replaced.
                                adapter.messages = recentMessages;
                                adapter.notifyDataSetChanged();
                            } else {
                                separationLine.setVisibility(View.GONE);
                                underLine.setVisibility(View.VISIBLE);
                            }
                        }
                    });
                }
            }
        }).start();
    }

    private TextView showAllText;

    /**
     * Binds MqttMessage rows to list_item_community2 items. The fragment replaces its list
     * directly, then calls notifyDataSetChanged.
     */
    public final class MessageAdapter extends RecyclerView.Adapter {

        /**
         * Starts empty so getItemCount is zero before the first load assigns a list.
         */
        List<MqttMessage> messages = new ArrayList<>();

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            final View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_community2, parent, false);
            return new MessageViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            // Null entries are skipped, which leaves the recycled holder showing its previous row.
            final MqttMessage message = messages.get(position);
            if (message != null) {
                final MessageViewHolder viewHolder = (MessageViewHolder) holder;
                viewHolder.titleView.setText(message.title);
                viewHolder.contentView.setText(message.message);
                viewHolder.dateView.setText(DateUtil.formatDateSlash(message.publishDate) + "・" +  message.publisher);
                // Subcategories "1" to "6" each set a label text and colour. "1" and "5" use
                // string resources and "5" alone uses the pink style. Any other value leaves the
                // label as the recycled holder last set it.
                if (message.subcategory.equals("1")) {
                    viewHolder.typeLabel.setText(R.string.text_announcement);
                    viewHolder.typeLabel.setTextColor(UiUtil.getColorCompat(viewHolder.rootView.getContext(), R.color.orange_f5a623));
                    viewHolder.typeLabel.setBackgroundResource(R.drawable.btn_f5a623_shape_line);
                }
                else if (message.subcategory.equals("2")) {
                    viewHolder.typeLabel.setText("新聞");
                    viewHolder.typeLabel.setTextColor(UiUtil.getColorCompat(viewHolder.rootView.getContext(), R.color.orange_f5a623));
                    viewHolder.typeLabel.setBackgroundResource(R.drawable.btn_f5a623_shape_line);
                }
                else if (message.subcategory.equals("3")) {
                    viewHolder.typeLabel.setText("法規");
                    viewHolder.typeLabel.setTextColor(UiUtil.getColorCompat(viewHolder.rootView.getContext(), R.color.orange_f5a623));
                    viewHolder.typeLabel.setBackgroundResource(R.drawable.btn_f5a623_shape_line);
                }
                else if (message.subcategory.equals("4")) {
                    viewHolder.typeLabel.setText("重要");
                    viewHolder.typeLabel.setTextColor(UiUtil.getColorCompat(viewHolder.rootView.getContext(), R.color.orange_f5a623));
                    viewHolder.typeLabel.setBackgroundResource(R.drawable.btn_f5a623_shape_line);
                }
                else if (message.subcategory.equals("5")) {
                    viewHolder.typeLabel.setText(R.string.text_story);
                    viewHolder.typeLabel.setTextColor(UiUtil.getColorCompat(viewHolder.rootView.getContext(), R.color.pink_f2819a));
                    viewHolder.typeLabel.setBackgroundResource(R.drawable.btn_f2819a_shape_line);
                }
                else if (message.subcategory.equals("6")) {
                    viewHolder.typeLabel.setText("想不到");
                    viewHolder.typeLabel.setTextColor(UiUtil.getColorCompat(viewHolder.rootView.getContext(), R.color.orange_f5a623));
                    viewHolder.typeLabel.setBackgroundResource(R.drawable.btn_f5a623_shape_line);
                }
                if (message.images != null && message.images.size() > 0) {
                    // Loads the first image's URL into the thumbnail through ImageLoader2 and
                    // registers a success callback.
                    ImageLoader2.loadImageWithCallback(viewHolder.rootView.getContext(), viewHolder.thumbnail, message.images.get(0).url, new ImageLoader2.ImageLoadListener() {
                        @Override
                        public void onLoadSuccess() {
                            viewHolder.thumbnail.setImageResource(R.color.transparent);
                            viewHolder.cardView.setCardBackgroundColor(UiUtil.getColorCompat(viewHolder.rootView.getContext(), R.color.grey_b4b1ad));
                        }
                    });

                    // Set right after the load request, so the card background is transparent
                    // while the image loads.
                    viewHolder.cardView.setCardBackgroundColor(UiUtil.getColorCompat(viewHolder.rootView.getContext(), R.color.transparent));
                } else {
                    // Without images the thumbnail is cleared and the card turns grey, resetting a
                    // holder that earlier showed an image.
                    viewHolder.thumbnail.setImageResource(R.color.transparent);
                    viewHolder.cardView.setCardBackgroundColor(UiUtil.getColorCompat(viewHolder.rootView.getContext(), R.color.grey_b4b1ad));
                }
                // Same priority as the cards: the important mark wins over the private mark, and
                // otherwise the icon is cleared for reuse.
                if (message.isImportant) {
                    viewHolder.typeImage.setImageResource(R.drawable.icn_mark_nor);
                }else if (message.isPersonal){
                    viewHolder.typeImage.setImageResource(R.drawable.icn_private_nor);
                }
                else {
                    viewHolder.typeImage.setImageResource(android.R.color.transparent);
                }

                viewHolder.rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(hostActivity, MessageDetailActivity.class);
                        // The message goes to the detail screen as Gson JSON under "mqttMessage",
                        // together with the position captured when the row was bound. The
                        // fragment's startActivityForResult is used, so the result is delivered to
                        // this fragment.
                        intent.putExtra("mqttMessage", new Gson().toJson(message));
                        intent.putExtra("position", position);
                        startActivityForResult(intent, requestCode);
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            // Follows whatever list the fragment last assigned; notifyDataSetChanged must follow
            // each assignment.
            return messages.size();
        }

        /**
         * Caches the item's child views once per holder, so binding a recycled row does not repeat
         * findViewById.
         */
        final class MessageViewHolder extends RecyclerView.ViewHolder {
            View rootView;
            CardView cardView;
            ImageView thumbnail;
            ImageView typeImage;
            TextView typeLabel, titleView, contentView, dateView;

            public MessageViewHolder(View itemView) {
                super(itemView);
                rootView= itemView;
                thumbnail = itemView.findViewById(R.id.imageView);
                typeImage = itemView.findViewById(R.id.imageViewType);
                typeLabel = itemView.findViewById(R.id.textViewTypeIcon);
                titleView = itemView.findViewById(R.id.textViewTitle);
                dateView = itemView.findViewById(R.id.textViewDate);
                contentView = itemView.findViewById(R.id.textViewContent);
                cardView = itemView.findViewById(R.id.cardViewMessageBackground);
            }
        }
    }
}
