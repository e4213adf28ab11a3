/*
 * Shows the current user's stored MQTT messages in a list. Pages of rows are read from
 * MqttDatabase on background threads and handed to the UI thread. Pages build up in allMessages,
 * and unreadMessages is rebuilt from it after each load. The adapter holds a reference to one of
 * these two lists, and a toggle switches between them. A filter screen and a detail screen are
 * opened for a result: a filter result replaces allMessages with a query result, and a detail
 * result updates or removes the clicked row. New messages arrive through EventBus, which is
 * registered in onCreate and unregistered in onDestroy, and they are put at the top of the list.
 */
package com.norrelio.mygohomeclient.activity.message;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.Utility.ContactHolders;
import com.norrelio.mygohomeclient.Utility.DateUtil;
import com.norrelio.mygohomeclient.Utility.ImageLoader2;
import com.norrelio.mygohomeclient.Utility.Logger;
import com.norrelio.mygohomeclient.Utility.StatusBarUtil;
import com.norrelio.mygohomeclient.Utility.UiUtil;
import com.norrelio.mygohomeclient.base.BaseActivity;
import com.norrelio.mygohomeclient.data.UserPrefs;
import com.norrelio.mygohomecommunity.data.mqtt.MqttDatabase;
import com.norrelio.mygohomecommunity.data.mqtt.MqttMessage;
import com.yuntongxun.util.ChatModels;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MessageListActivity extends BaseActivity {
    private TextView              titleView;
    TextView                msgNumberView;
    TextView                showAllView;
    RecyclerView            filterRecycler;
    ImageView               cancelButton;
    private FilterAdapter         filterAdapter;
    MessageAdapter          messageAdapter;
    /**
     * The filter fields below keep the last filter result, so reopening the filter screen sends
     * them back to it as its starting state.
     */
    ArrayList<String>       categories;
    /**
     * Read-state choices as integers, where 1 means read and any other value means unread, as
     * converted in onActivityResult.
     */
    ArrayList<Integer>      readFlags;
    boolean                 favorite;
    boolean                 isImportant;
    boolean                 isPersonal;
    long                    startTime;
    long                    endTime;
    int                     dateType;
    /**
     * Request codes that onActivityResult uses to tell a filter result from a detail result.
     */
    private final int             requestFilter = 0;
    private final int             requestDetail = 1;
    /**
     * Pages are appended here while unfiltered. A filter result replaces this field with the list
     * returned by the query. The adapter may hold this same object, so changes to it show on
     * screen after a notify call.
     */
    List<MqttMessage>       allMessages;
    /**
     * Holds the same message objects as allMessages, so a change to a message in one list is seen
     * in the other.
     */
    List<MqttMessage>       unreadMessages;
    private int                   pageSize = 30;
    /**
     * Counts the pages already requested. It is incremented on the loader thread right after each
     * query. The query offset is pageIndex * 30, so pageIndex 2 reads rows 60 to 89.
     */
    int                     pageIndex = 0;
    /**
     * Starts false, so the first load shows only unread messages.
     */
    boolean                 showRead;
    /**
     * True while a filter result is shown. It stops the "more" row from paging and makes the
     * filter button pass the current criteria. Cancel resets it.
     */
    boolean                 filtered = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Landlord users get the gradient status bar and other users get the drawable. The same
        // check later recolours the toolbar, the select card and the filter chips.
        if (UserPrefs.isLandlord())
            StatusBarUtil.setStatusBarGradient(this);
        else StatusBarUtil.setStatusBarDrawable(this, R.drawable.background_gradient);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_all_message_list);
        // Both lists must exist before the listeners and loadMessages below use them.
        allMessages = new ArrayList<>();
        unreadMessages = new ArrayList<>();

        findViewById(R.id.imageViewBackButton).setOnClickListener(v -> finish());

        if (UserPrefs.isLandlord()) {
            findViewById(R.id.frameLayoutTool).setBackgroundResource(R.drawable.background_gradient_provider);
            ((CardView) findViewById(R.id.cardViewSelect)).setCardBackgroundColor(UiUtil.getColorCompat(this, R.color.orange_f88008));
        }

        titleView = findViewById(R.id.textViewTitle);
        msgNumberView = findViewById(R.id.textViewMsgNumber);
        showAllView = findViewById(R.id.textViewShowAll);

        // Only swaps which list the adapter points at. Nothing is queried, and the label is set to
        // name the opposite action.
        showAllView.setOnClickListener(v -> {
            showRead = !showRead;
            if (showRead) {
                showAllView.setText(R.string.text_hide_have_read);
                messageAdapter.setMessages(allMessages);
            } else {
                showAllView.setText(R.string.text_show_have_read);
                messageAdapter.setMessages(unreadMessages);
            }
        });

        CardView selectCard = findViewById(R.id.cardViewSelect);
        // With an active filter, every stored criterion is sent so the filter screen opens
        // pre-filled. Lists that are null are left out. Without a filter, the screen opens with no
        // extras.
        selectCard.setOnClickListener(view -> {
            Intent intent = new Intent(MessageListActivity.this, MoreFilterMessageActivity.class);
            if (filtered) {
                intent.putExtra("isImportant", isImportant);
                intent.putExtra("isPersonal", isPersonal);
                intent.putExtra("favorite", favorite);
                intent.putExtra("startTime", startTime);
                intent.putExtra("endTime", endTime);
                intent.putExtra("dateType", dateType);
                if (categories != null)
                    intent.putStringArrayListExtra("category", categories);
                if (readFlags != null)
                    intent.putIntegerArrayListExtra("read", readFlags);
            }
            startActivityForResult(intent, requestFilter);
        });

        // Filter chips sit in a four-column grid with nested scrolling off. The grid stays hidden
        // until a filter result arrives.
        filterRecycler = findViewById(R.id.recyclerViewFilterItem);
        filterRecycler.setNestedScrollingEnabled(false);
        GridLayoutManager gridLayoutManager4 = new GridLayoutManager(this, 4);
        filterRecycler.setLayoutManager(gridLayoutManager4);
        filterAdapter = new FilterAdapter();
        filterRecycler.setAdapter(filterAdapter);

        RecyclerView messageRecycler = findViewById(R.id.recyclerViewMessage);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        messageRecycler.setLayoutManager(linearLayoutManager);
        messageAdapter = new MessageAdapter();
        messageRecycler.setAdapter(messageAdapter);

        cancelButton = findViewById(R.id.imageViewCancelButton);
        // Returns to unfiltered paging. The chips and count are hidden, the toggle is shown again,
        // and allMessages is cleared with the page counter reset to 0, so the next load starts
        // again from the first rows.
        cancelButton.setOnClickListener(v -> {
            filterRecycler.setVisibility(View.GONE);
            showAllView.setVisibility(View.VISIBLE);
            cancelButton.setVisibility(View.GONE);
            msgNumberView.setVisibility(View.GONE);
            pageIndex = 0;
            allMessages.clear();
            filtered = false;
            loadMessages();
        });

        titleView.setText("" + getIntent().getStringExtra("Title"));

        // Loads the first page. The EventBus subscription that follows lasts until onDestroy.
        loadMessages();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data){
        new StringBuilder("requestCode: ").append(requestCode).append(", resultCode: ").append(resultCode)
                .append(", intent: ").append(data);
        Logger.logWarn();
        // A filter result shows the chips, hides the read toggle, shows the cancel button and the
        // count, then queries the database off the UI thread.
        if ((requestCode == requestFilter) && resultCode == RESULT_OK) {
            filtered = true;

            // Display titles of the chosen filters, used only as chip text.
            ArrayList<String> messagesTitle = data.getStringArrayListExtra("StringArrayList");
            filterAdapter.filters = messagesTitle;
            filterAdapter.notifyDataSetChanged();
            filterRecycler.setVisibility(View.VISIBLE);
            showAllView.setVisibility(View.GONE);
            cancelButton.setVisibility(View.VISIBLE);
            msgNumberView.setVisibility(View.VISIBLE);

            categories = data.getStringArrayListExtra("category");
            readFlags = data.getIntegerArrayListExtra("read");

            // When a list is absent, a default is used instead: categories "1", "2" and "3", and
            // both read states (false and true).
            String[] categoryArray = new String[] {"1", "2", "3"};
            if (categories != null) {
                categoryArray = new String[categories.size()];
                categoryArray = categories.toArray(categoryArray);
            }
            Boolean[] readArray = new Boolean[] {false, true};
            if (readFlags != null) {
                readArray = new Boolean[readFlags.size()];
                for (int i = 0; i < readFlags.size(); i ++) {
                    // Each integer becomes a boolean, so readFlags [0, 1] gives [false, true].
                    readArray[i] = (int) readFlags.get(i) == 1;
                }
            }
            isImportant = (boolean) data.getBooleanExtra("isImportant", false);
            isPersonal = (boolean) data.getBooleanExtra("isPersonal", false);
            favorite = (boolean) data.getBooleanExtra("favorite", false);
            startTime = (long) data.getLongExtra("startTime", 0);
            endTime = (long) data.getLongExtra("endTime", 0);
            dateType = (int) data.getIntExtra("dateType", 0);

            // Copies the fields into locals that the anonymous Runnable can capture. A later
            // result that rewrites the fields does not change a query already running.
            Boolean important = isImportant;
            Boolean personal = isPersonal;
            Boolean favoriteFlag = favorite;
            long start = startTime;
            long end = endTime;
            String[] finalCategoryArray = categoryArray;
            Boolean[] finalReadArray = readArray;
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    // A false flag is passed as null so that it does not restrict the query
                    Boolean isImportant = important ? true : null;
                    Boolean isPersonal = personal ? true : null;
                    Boolean isFavorite = favoriteFlag ? true : null;
                    List<MqttMessage> filteredMessage;
                    MqttDatabase db = MqttDatabase.getInstance(getApplicationContext());
                    // The DAO method is chosen by which arrays are present, and every call passes
                    // the current user's uuid, the start and end times, and true.
                    if (finalCategoryArray != null && finalReadArray != null) {
                        filteredMessage = db.messageDao().filterByCategoryAndRead(UserPrefs.getUuid(), finalCategoryArray, isImportant, isPersonal, isFavorite, finalReadArray, start, end, true);
                    } else if (finalCategoryArray != null) {
                        filteredMessage = db.messageDao().filterByCategory(UserPrefs.getUuid(), finalCategoryArray, isImportant, isPersonal, isFavorite, start, end, true);
                    } else if (finalReadArray != null) {
                        filteredMessage = db.messageDao().filterByRead(UserPrefs.getUuid(), isImportant, isPersonal, isFavorite, finalReadArray, start, end, true);
                    } else
                        filteredMessage = db.messageDao().filterByFlags(UserPrefs.getUuid(), isImportant, isPersonal, isFavorite, start, end, true);

                    // The field is replaced on the worker thread. The adapter switches to the new
                    // list on the UI thread just below.
                    allMessages = filteredMessage;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            messageAdapter.setMessages(allMessages);
                            // The count is put into the text_msg_number format string, so 12
                            // matches give that text with 12 in it.
                            String number = String.format(getString(R.string.text_msg_number), allMessages.size());
                            msgNumberView.setText(number);
                        }
                    });
                }
            });
            thread.start();
        }
        // A detail result carries the message back as JSON together with the adapter position that
        // was clicked.
        if ((requestCode == requestDetail) && resultCode == RESULT_OK) {
            String messageString = data.getStringExtra("mqttMessage");
            MqttMessage mqttMessage = new com.google.gson.Gson().fromJson(messageString, MqttMessage.class);
            MessageAdapter messageAdapter = this.messageAdapter;
            int position = data.getIntExtra("position", 0);
            // The position comes back from the detail screen and indexes the list the adapter held
            // when the row was clicked. The other list holds the same message object, which is
            // brought up to date too: the detail screen returns it read.
            if (messageAdapter.messages == allMessages) {
                // set returns the replaced object, and that object is then removed from
                // unreadMessages by equality.
                MqttMessage old = messageAdapter.messages.set(position, mqttMessage);
                messageAdapter.notifyItemChanged(position);
                unreadMessages.remove(old);
            } else {
                // In the unread view, the row is taken out, and the matching entry in allMessages
                // is replaced if it is found.
                MqttMessage old = messageAdapter.messages.remove(position);
                int index = allMessages.indexOf(old);
                if (index >= 0)
                    allMessages.set(index, mqttMessage);
                // Each row's click listener captured its position at bind time. Rows after the
                // removed one are rebound so they send their new positions. For example, removing
                // position 2 from 5 rows leaves 4 rows and rebinds positions 2 and 3.
                messageAdapter.notifyItemRemoved(position);
                // When the last row was removed, no rows follow it, so there is nothing to rebind.
                if(position != messageAdapter.messages.size())
                    messageAdapter.notifyItemRangeChanged(position, messageAdapter.messages.size() - position);
            }
        }
    }

    /**
     * Reads the next page on a new thread, then, on the UI thread, appends it to allMessages and
     * rebuilds unreadMessages from the whole of allMessages.
     */
    final void loadMessages() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                MqttDatabase db = MqttDatabase.getInstance(getApplicationContext());
                // The first argument is the current user's uuid. The offset comes from pageIndex,
                // and pageSize limits the number of rows.
                final List<MqttMessage> page = db.messageDao().getMessages(UserPrefs.getUuid(), true, pageIndex * 30, pageSize);
                pageIndex ++;
                // The lists the adapter reads change only on the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Rebuilt from scratch each time, so no message is counted twice across
                        // pages.
                        unreadMessages.clear();
                        allMessages.addAll(page);
                        // If no page has ever returned rows, the adapter is left untouched and keeps
                        // whatever list it already holds. Otherwise it shows the list the toggle asks.
                        if (allMessages.size() > 0) {
                            for (MqttMessage message : allMessages) {
                                if (!message.read)
                                    unreadMessages.add(message);
                            }
                            messageAdapter.setMessages(showRead ? allMessages : unreadMessages);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * EventBus calls this on the poster's thread by default, so the list change is moved onto the
     * UI thread.
     */
    @Subscribe
    public void onMQTTNewMessageReceived(final ContactHolders.MqttPayloadHolder mqttPayload) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MessageAdapter messageAdapter = MessageListActivity.this.messageAdapter;
                MqttMessage message = mqttPayload.payload;
                // The message goes first in the list the adapter shows and also first in the other
                // list, so toggling keeps both in step. It is added to unreadMessages whatever its
                // read flag is.
                messageAdapter.messages.add(0, message);
                if (messageAdapter.messages == allMessages)
                    unreadMessages.add(0, message);
                else
                    allMessages.add(0, message);
                // Notifies the full data set, which also rebinds the click positions shifted by
                // the insert.
                messageAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops new-message events once the activity is gone.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Holds a reference to one of the activity's lists, not a copy. The activity changes that list
     * directly and then calls a notify method.
     */
    public final class MessageAdapter extends RecyclerView.Adapter {
        List<MqttMessage> messages = new ArrayList<>();
        /**
         * Stores the given reference and redraws every row.
         */
        public final void setMessages(List<MqttMessage> messages) {
            this.messages = messages;
            notifyDataSetChanged();
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            // View type 0 is the trailing "more" row, and every other position is a message.
            if (viewType == 0)
                return new EmptyHolder(inflater.inflate(R.layout.list_item_more, parent, false));
            return new MessageHolder(inflater.inflate(R.layout.list_item_community, parent, false));
        }

        // The last row is the "more" item that loads the next page
        @Override
        public final int getItemViewType(final int position) {
            // With 3 messages the count is 4, so position 3 is the "more" row.
            return position == getItemCount() - 1 ? 0 : 1;
        }

        @Override
        public final void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            // Binding depends on the holder type, because the "more" row has no message behind it.
            if (holder instanceof MessageHolder) {
                MqttMessage message = messages.get(position);
                if (message == null) return;
                MessageHolder messageHolder = (MessageHolder) holder;
                messageHolder.titleView.setText(message.title);
                messageHolder.contentView.setText(message.message);
                // Category codes "1" to "6" each set a label with an outline colour. Code 5 uses
                // pink, and the others use orange.
                if (message.category.equals("1")) {
                    messageHolder.typeIconView.setText(R.string.text_announcement);
                    messageHolder.typeIconView.setTextColor(UiUtil.getColorCompat(messageHolder.rootView.getContext(), R.color.orange_f5a623));
                    messageHolder.typeIconView.setBackgroundResource(R.drawable.btn_f5a623_shape_line);
                } else if (message.category.equals("2")) {
                    messageHolder.typeIconView.setText("新聞");
                    messageHolder.typeIconView.setTextColor(UiUtil.getColorCompat(messageHolder.rootView.getContext(), R.color.orange_f5a623));
                    messageHolder.typeIconView.setBackgroundResource(R.drawable.btn_f5a623_shape_line);
                } else if (message.category.equals("3")) {
                    messageHolder.typeIconView.setText("法規");
                    messageHolder.typeIconView.setTextColor(UiUtil.getColorCompat(messageHolder.rootView.getContext(), R.color.orange_f5a623));
                    messageHolder.typeIconView.setBackgroundResource(R.drawable.btn_f5a623_shape_line);
                } else if (message.category.equals("4")) {
                    messageHolder.typeIconView.setText("重要");
                    messageHolder.typeIconView.setTextColor(UiUtil.getColorCompat(messageHolder.rootView.getContext(), R.color.orange_f5a623));
                    messageHolder.typeIconView.setBackgroundResource(R.drawable.btn_f5a623_shape_line);
                } else if (message.category.equals("5")) {
                    messageHolder.typeIconView.setText(R.string.text_story);
                    messageHolder.typeIconView.setTextColor(UiUtil.getColorCompat(messageHolder.rootView.getContext(), R.color.pink_f2819a));
                    messageHolder.typeIconView.setBackgroundResource(R.drawable.btn_f2819a_shape_line);
                } else if (message.category.equals("6")) {
                    messageHolder.typeIconView.setText("想不到");
                    messageHolder.typeIconView.setTextColor(UiUtil.getColorCompat(messageHolder.rootView.getContext(), R.color.orange_f5a623));
                    messageHolder.typeIconView.setBackgroundResource(R.drawable.btn_f5a623_shape_line);
                }
                // Shows the publish date in slash format, then a middle dot, then the publisher.
                messageHolder.dateView.setText(DateUtil.formatDateSlash(message.publishDate) + "・" + message.publisher);
                // Read rows use grey normal text and unread rows use dark bold text, for both the
                // title and the content.
                if (message.read) {
                    messageHolder.titleView.setTextColor(UiUtil.getColorCompat(messageHolder.rootView.getContext(), R.color.grey_6c6565));
                    messageHolder.titleView.setTypeface(messageHolder.titleView.getTypeface(), Typeface.NORMAL);
                    messageHolder.contentView.setTextColor(UiUtil.getColorCompat(messageHolder.rootView.getContext(), R.color.grey_6c6565));
                    messageHolder.contentView.setTypeface(messageHolder.contentView.getTypeface(), Typeface.NORMAL);
                } else {
                    messageHolder.titleView.setTextColor(UiUtil.getColorCompat(messageHolder.rootView.getContext(), R.color.black_4a4a4a));
                    messageHolder.titleView.setTypeface(messageHolder.titleView.getTypeface(), Typeface.BOLD);
                    messageHolder.contentView.setTextColor(UiUtil.getColorCompat(messageHolder.rootView.getContext(), R.color.black_4a4a4a));
                    messageHolder.contentView.setTypeface(messageHolder.contentView.getTypeface(), Typeface.BOLD);
                }
                // Only the first image's URL is loaded. Rows without images get a transparent
                // avatar on a grey card.
                if (message.images != null && message.images.size() > 0) {
                    ImageLoader2.loadImageWithCallback(messageHolder.rootView.getContext(), messageHolder.avatarView, message.images.get(0).url, new ImageLoader2.ImageLoadListener() {
                        @Override
                        public void onLoadSuccess() {
                            messageHolder.avatarView.setImageResource(R.color.transparent);
                            messageHolder.backgroundCard.setCardBackgroundColor(UiUtil.getColorCompat(messageHolder.rootView.getContext(), R.color.grey_b4b1ad));
                        }
                    });
                    messageHolder.backgroundCard.setCardBackgroundColor(UiUtil.getColorCompat(messageHolder.rootView.getContext(), R.color.transparent));
                } else {
                    messageHolder.avatarView.setImageResource(R.color.transparent);
                    messageHolder.backgroundCard.setCardBackgroundColor(UiUtil.getColorCompat(messageHolder.rootView.getContext(), R.color.grey_b4b1ad));
                }
                // Important takes precedence over personal, so a message with both flags shows
                // only the important mark.
                if (message.isImportant) {
                    messageHolder.typeImageView.setImageResource(R.drawable.icn_mark_nor);
                } else if (message.isPersonal) {
                    messageHolder.typeImageView.setImageResource(R.drawable.icn_private_nor);
                } else {
                    messageHolder.typeImageView.setImageResource(android.R.color.transparent);
                }
                if (message.favorite) {
                    messageHolder.favoriteView.setImageResource(R.drawable.ic_btn_like_pre);
                } else {
                    messageHolder.favoriteView.setImageResource(R.drawable.ic_btn_like_nor);
                }
                // The in-memory flag and the icon change at once. The database update runs
                // afterwards on its own thread, and then two marker events are posted for other
                // subscribers.
                messageHolder.favoriteView.setOnClickListener(v -> {
                    if (message.favorite) {
                        message.favorite = false;
                        messageHolder.favoriteView.setImageResource(R.drawable.ic_btn_like_nor);
                    } else {
                        message.favorite = true;
                        messageHolder.favoriteView.setImageResource(R.drawable.ic_btn_like_pre);
                    }
                    Thread thread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            MqttDatabase db = MqttDatabase.getInstance(getApplicationContext());
                            db.messageDao().updateMessage(message);
                            EventBus.getDefault().post(new ContactHolders.EmptyMarker());
                            EventBus.getDefault().post(new ChatModels.Marker());
                        }
                    });
                    thread.start();
                });
                // The message travels to the detail screen as JSON, together with the bound
                // position. Both come back in onActivityResult under requestDetail.
                messageHolder.rootView.setOnClickListener(v -> {
                    Intent intent = new Intent(MessageListActivity.this,
                            MessageDetailActivity.class);
                    intent.putExtra("mqttMessage", new com.google.gson.Gson().toJson(message));
                    intent.putExtra("position", position);
                    startActivityForResult(intent, requestDetail);
                });
            } else if (holder instanceof EmptyHolder) {
                ((EmptyHolder) holder).rootView.setOnClickListener(v -> {
                    // A filter query already holds every match, so no page is added to it.
                    if (!filtered)
                        loadMessages();
                });
            }
        }

        @Override
        public final int getItemCount() {
            // An empty list shows no rows at all, not even the "more" row. Otherwise there is one
            // extra row for it.
            return messages.size() > 0 ? messages.size() + 1 : 0;
        }

        /**
         * Caches the row's child views, so binding does not search the layout again.
         */
        final class MessageHolder extends RecyclerView.ViewHolder {
            ImageView   avatarView, favoriteView, typeImageView;
            TextView    titleView, dateView, contentView, typeIconView;
            CardView    backgroundCard;
            View        rootView;
            MessageHolder(final View itemView) {
                super(itemView);
                rootView                = itemView;
                avatarView             = rootView.findViewById(R.id.imageView);
                favoriteView          = rootView.findViewById(R.id.imageViewFavorites);
                typeImageView         = rootView.findViewById(R.id.imageViewType);
                typeIconView           = rootView.findViewById(R.id.textViewTypeIcon);
                titleView              = rootView.findViewById(R.id.textViewTitle);
                dateView                = rootView.findViewById(R.id.textViewDate);
                contentView            = rootView.findViewById(R.id.textViewContent);
                backgroundCard          = rootView.findViewById(R.id.cardViewMessageBackground);
            }
        }

        private final class EmptyHolder extends RecyclerView.ViewHolder {
            private View rootView;
            public EmptyHolder(View itemView) {
                super(itemView);
                rootView = itemView;
            }
        }
    }

    /**
     * Shows the filter titles from the last filter result. onActivityResult assigns the filters
     * field directly and then notifies.
     */
    public final class FilterAdapter extends RecyclerView.Adapter {
        ArrayList<String> filters = new ArrayList<>();

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            return new FilterHolder(inflater.inflate(R.layout.list_item_message_type, parent, false));
        }

        @Override
        public final void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            // A null entry is left unbound and keeps whatever the recycled view showed before.
            String filter = filters.get(position);
            if (filter == null) return;
            FilterHolder filterHolder = (FilterHolder) holder;
            filterHolder.typeView.setText(filter);
            // Landlord users get an orange outline and text. Other users keep the layout's own
            // style.
            if (UserPrefs.isLandlord()) {
                filterHolder.shapeLayout.setBackground(filterHolder.rootView.getResources().getDrawable(R.drawable.btn_f88008_shape_line));
                filterHolder.typeView.setTextColor(UiUtil.getColorCompat(filterHolder.rootView.getContext(), R.color.orange_f88008));
            }
        }

        @Override
        public final int getItemCount() {
            return filters.size();
        }

        private final class FilterHolder extends RecyclerView.ViewHolder {
            View rootView;
            TextView typeView;
            FrameLayout shapeLayout;

            FilterHolder(View itemView) {
                super(itemView);
                rootView = itemView;
                typeView = itemView.findViewById(R.id.textViewType);
                shapeLayout = itemView.findViewById(R.id.frameLayoutShape);
            }
        }
    }
}
