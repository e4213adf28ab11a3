/*
 * Shows chat threads as swipeable RecyclerView rows. Each row shows an avatar, name, time, city,
 * last-message snippet, an unread hint and a house picture. The adapter reads the caller's thread
 * list, which it shares with the caller and never copies. setThreads swaps that list and the
 * local-image mode. In local mode both pictures come from drawables named after the thread id.
 * Otherwise they come from files on disk or from a server download, and each async callback first
 * checks isBoundTo before drawing. A tap opens ChatActivity and marks the thread read; a confirmed
 * delete removes the session from MessageDatabase and the list, then posts an EventBus marker.
 */
package com.norrelio.mygohomeclient.fragment.community;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.daimajia.swipe.SwipeLayout;
import com.google.gson.Gson;
import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.BaseApplication;
import com.norrelio.mygohomeclient.Utility.FileUtil;
import com.norrelio.mygohomeclient.Utility.HousePhotoTarget;
import com.norrelio.mygohomeclient.Utility.ImageLoader2;
import com.norrelio.mygohomeclient.Utility.ImageOptions;
import com.norrelio.mygohomeclient.api.MyGoLiveClient;
import com.norrelio.mygohomeclient.data.UserPrefs;
import com.norrelio.mygohomeclient.dialog.ConfirmDialog;
import com.yuntongxun.activity.ChatActivity;
import com.yuntongxun.database.MessageDatabase;
import com.yuntongxun.model.ImThreadIdNote;
import com.yuntongxun.model.ServerMessage;
import com.yuntongxun.util.ChatModels;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;

public final class ThreadListAdapter extends com.daimajia.swipe.adapters.RecyclerSwipeAdapter<RecyclerView.ViewHolder> {

    /**
     * Used to start ChatActivity and to host the delete dialog; held weakly so the adapter does
     * not keep the activity alive.
     */
    WeakReference<Activity> activityRef;
    /**
     * The caller's own list: deleting a row removes from it directly, so the caller sees the
     * change. A null list shows zero rows.
     */
    List<ImThreadIdNote> threads;
    /**
     * When true, both pictures come from drawables named by thread id, and tapping a row only
     * clears its unread hint instead of opening the chat.
     */
    boolean localImageMode;

    /**
     * Replaces the list reference and the mode together and rebinds every visible row, since the
     * mode changes how every row loads images.
     */
    public final void setThreads(List<ImThreadIdNote> threads,boolean localimagemode) {
        this.threads = threads;
        this.localImageMode = localimagemode;
        notifyDataSetChanged();
    }

    /**
     * localImageMode starts false, so rows load pictures from files or the server until setThreads
     * says otherwise.
     */
    ThreadListAdapter(Activity activity, List<ImThreadIdNote> threads) {
        activityRef = new WeakReference<Activity>(activity);
        this.threads = threads;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_message_ownid_view, viewGroup,false);
        return new ThreadViewHolder(view);
    }

    @Override
    public final void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, int position) {

        // A null entry or an unexpected holder type returns early, which also skips the
        // swipe-state binding at the end of this method.
        final ImThreadIdNote note = threads.get(position);
        if (note == null || !(viewHolder instanceof ThreadViewHolder)) {
            return;
        }

        final ThreadViewHolder holder = (ThreadViewHolder) viewHolder;

        // Load avatar
        if(localImageMode) {

            // The avatar drawable is named "<threadId>_1"; getIdentifier returns 0 when no such
            // drawable exists.
            int resId = holder.rootView.getContext().getResources().getIdentifier(
                    note.getThreadId() + "_1", "drawable",
                    holder.rootView.getContext().getPackageName());

            ImageLoader2.loadResource(holder.rootView.getContext(), holder.avatarView, resId);

        } else {

            // When getPhotoPath returns null, the photo is fetched and saved first, and the view
            // is filled from the saved path in the callback.
            final String photoPath = FileUtil.getPhotoPath(note.getThreadId());
            if (photoPath == null) {
                FileUtil.savePhotoWithCallback(holder.rootView.getContext(), note.getUid(), note.getThreadId(), new FileUtil.PathCallback() {
                    @Override
                    public void onPathReady(String path) {
                        // The callback can arrive after this holder was recycled for another
                        // thread; this check keeps one thread's avatar out of another's row.
                        if (!isBoundTo(holder, note)) {
                            return;
                        }
                        Glide.with(holder.rootView.getContext()).load(path).apply(ImageOptions.serviceOptions).into(holder.avatarView);
                    }
                });
            } else {
                Glide.with(holder.rootView.getContext()).load(photoPath).apply(ImageOptions.serviceOptions).into(holder.avatarView);
            }

        }

        // Set the other fields
        holder.nameText.setText(note.getNickname());
        holder.timeText.setText(formatTime(note.getDateTime()));

        String suburb = note.getCity();
        holder.locationText.setText(suburb);

        String message = note.getSnippet();

        // 服务器消息为 JSON，取出正文并替换其中的时间占位符
        if(message.contains("senderUuid")&&message.contains("productUuid")){
            // A snippet containing both keys is treated as a JSON ServerMessage, and its message
            // text is shown instead of the raw JSON.
            ServerMessage serverMessage = new Gson().fromJson(message,ServerMessage.class);
            message = serverMessage.getMessage();

            // Each placeholder is replaced only when the quoted value is non-empty; an unparseable
            // value turns the placeholder into an empty string via formatUtcDate.
            if(message.contains("_TimeLimit_")&&!TextUtils.isEmpty(serverMessage.getQuoteMessage().getTimelimit())) {
                message = message.replace("_TimeLimit_", formatUtcDate(serverMessage.getQuoteMessage().getTimelimit()));
            }
            if(message.contains("_StatusChangeTime_")&&!TextUtils.isEmpty(serverMessage.getQuoteMessage().getStatusChangeTime())) {
                message = message.replace("_StatusChangeTime_", formatUtcDate(serverMessage.getQuoteMessage().getStatusChangeTime()));
            }
        }

        holder.messageText.setText(message);

        // The listener is set again on every bind so it captures the note now shown, not the one a
        // recycled holder showed before.
        holder.rootView.findViewById(R.id.itemViewLayout).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (!localImageMode) {

                    Intent intent = new Intent(holder.rootView.getContext(), ChatActivity.class);
                    intent.putExtra("uid", note.getUid());
                    intent.putExtra("nickname", note.getNickname());
                    intent.putExtra("sessionId", note.getThreadId());
                    intent.putExtra("productid", note.getProductId());
                    intent.putExtra("productphotourl", note.getProductPhotoUrl());
                    intent.putExtra("city", note.getCity());
                    intent.putExtra("identity", note.getIdentity());

                    activityRef.get().startActivity(intent);

                }

                // The note is marked read in memory and all rows rebind, so this row's unread hint
                // is hidden on the next bind.
                note.setNotice(true);
                ThreadListAdapter.this.notifyDataSetChanged();
            }
        });

        // Unread threads show the hint; for landlords its image is swapped for the landlord
        // variant.
        if (!note.isNotice()) {
            holder.newMessageHint.setVisibility(View.VISIBLE);
            // 房东图标
            if (UserPrefs.isLandlord()) {
                holder.newMessageHint.setImageResource(R.mipmap.img_newmessage_landlord_nor);
            }
        } else {
            holder.newMessageHint.setVisibility(View.GONE);
        }

        // 房源图片
        if(localImageMode) {

            // Unlike the avatar, the house drawable is named exactly by the thread id, with no
            // suffix.
            int resId = holder.rootView.getContext().getResources().getIdentifier(
                    note.getThreadId(), "drawable",
                    holder.rootView.getContext().getPackageName());

            ImageLoader2.loadResource(holder.rootView.getContext(), holder.houseImage, resId);

        } else {

            String threadId = note.getThreadId();

            // A cached house photo is looked up as "<threadId><productId>_house.jpg" (the name
            // HousePhotoTarget saves it under); only when it is missing is the server asked.
            String housePhotoPath = new File(BaseApplication.getInstance().getExternalFilesDir(Environment.DIRECTORY_PICTURES), "/" + threadId + note.getProductId() + "_house.jpg").exists()
                    ? new File(BaseApplication.getInstance().getExternalFilesDir(Environment.DIRECTORY_PICTURES), "/" + threadId + note.getProductId() + "_house.jpg").getPath() : null;
            if (housePhotoPath == null) {
                // 从服务器下载房源图片，请求头带上 token
                Context context = holder.rootView.getContext();
                FileUtil.PathCallback callback = new FileUtil.PathCallback() {

                    @Override
                    public void onPathReady(String path) {
                        if (!isBoundTo(holder, note)) {
                            return;
                        }
                        Glide.with(holder.rootView.getContext()).load(path).apply(ImageOptions.serviceOptions).into(holder.houseImage);
                    }
                };
                // The URL is the server base, "api/file/", the product photo id and "/3", with the
                // login token sent as a "token" header. Glide downloads it as a file into
                // HousePhotoTarget, which receives the callback below.
                GlideUrl glideUrl = new GlideUrl(MyGoLiveClient.getServer() + "api/file/" + note.getProductPhotoUrl() + "/3",
                        new LazyHeaders.Builder().addHeader("token", "" + UserPrefs.getLoginToken()).build());
                Glide.with(context).asFile().load(glideUrl).into(new HousePhotoTarget(context, note.getThreadId(), note.getProductId(), callback));
            } else {
                Glide.with(holder.rootView.getContext()).load(housePhotoPath).apply(ImageOptions.serviceOptions).into(holder.houseImage);
            }
        }
        // 删除会话
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Nothing is deleted until the user taps the accept button.
                ConfirmDialog dialog = ConfirmDialog.newInstance();
                dialog.setTitleRes(R.string.delete_chat_title)
                        .setMessageRes(R.string.delete_chat_message)
                        .setAcceptText(R.string.delete, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The session leaves the database first; the item manager then
                                // forgets this row's swipe layout so its open state is not kept
                                // for whatever row reuses the view.
                                MessageDatabase.deleteSession(note.getThreadId());

                                ThreadListAdapter.this.mItemManger.removeShownLayouts(((ThreadViewHolder)viewHolder).swipeLayout);
                                // This removes from the same list passed to the constructor or
                                // setThreads, so the caller's list shrinks too. The position is
                                // read once: after notifyItemRemoved the holder has none.
                                int position = viewHolder.getAdapterPosition();
                                threads.remove(position);
                                ThreadListAdapter.this.notifyItemRemoved(position);
                                // The rows from the deleted position to the new list end rebind.
                                ThreadListAdapter.this.notifyItemRangeChanged(position, threads.size() - position);
                                // Closes any swipe row still open after the list shifted.
                                ThreadListAdapter.this.mItemManger.closeAllItems();

                                // Posts a ChatModels.Marker on the default EventBus so subscribers
                                // can react to the deletion.
                                EventBus.getDefault().post(new ChatModels.Marker());
                            }
                        });

                // commitAllowingStateLoss lets the dialog show even after the activity saved its
                // state, at the cost of the dialog not being restored if the activity is
                // recreated.
                ThreadListAdapter.this.activityRef.get().getFragmentManager().beginTransaction()
                        .add(dialog, ConfirmDialog.class.getSimpleName()).commitAllowingStateLoss();
            }
        });

        // Must run on every bind so the swipe item manager can restore this position's open or
        // closed state.
        ThreadListAdapter.this.mItemManger.bindView(holder.rootView,position);

    }

    /**
     * Sorts the timestamp against local midnight today and midnight yesterday. Example, at 15:00
     * now: a time of 09:05 today gives "09:05", 23:00 yesterday gives "昨天", and anything earlier
     * gives the date as yyyy/M/d without leading zeros. Future times also count as today.
     */
    private static String formatTime(Long dateTime) {

        Calendar calendar = Calendar.getInstance();

        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        long today = calendar.getTimeInMillis();

        // Calendar.add rolls larger fields, so on the first day of a year this gives the last day
        // of the previous year.
        calendar.add(Calendar.DAY_OF_YEAR, -1);
        long yesterday = calendar.getTimeInMillis();

        SimpleDateFormat timeSdf = new SimpleDateFormat("HH:mm", Locale.getDefault());
        SimpleDateFormat dateSdf = new SimpleDateFormat("yyyy/M/d", Locale.getDefault());

        if (dateTime >= today) {
            return timeSdf.format(dateTime);
        } else if (dateTime >= yesterday) {
            return "昨天";
        } else {
            return dateSdf.format(dateTime);
        }

    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        return R.id.swipe;
    }

    /** True while the holder still shows the given note. */
    private boolean isBoundTo(RecyclerView.ViewHolder holder, ImThreadIdNote note) {
        // Compares by identity: the row counts as still bound only if the same note object sits at
        // the holder's current position. NO_POSITION means the holder was removed or is waiting
        // for layout.
        int pos = holder.getAdapterPosition();
        return pos != RecyclerView.NO_POSITION && threads != null && pos < threads.size() && threads.get(pos) == note;
    }

    @Override
    public final int getItemCount() {
        return threads != null ? threads.size() : 0;
    }

    @Override
    public final long getItemId(int position) {
        // Ids are positions, so after a deletion every later row's id shifts down by one.
        return position;
    }

    /**
     * Parses "yyyy-MM-dd HH:mm:ss" as UTC and prints "yyyy/MM/dd HH:mm" in the device's default
     * zone, since sdf2 has no zone set. Example: 08:30:00 UTC shows as 10:30 at UTC+2, and the
     * date rolls forward if the shift crosses midnight. Parse failure gives "".
     */
    private static String formatUtcDate(String utcDate) {

        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        sdf1.setTimeZone(TimeZone.getTimeZone("UTC"));
        SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.ENGLISH);
        Date formattedDate = null;
        try {
            formattedDate = sdf1.parse(utcDate);
        } catch (ParseException e) {
            return "";
        }
        return sdf2.format(formattedDate);
    }

    /**
     * Looks up every subview once, when the row is created, so binds only set values.
     */
    final class ThreadViewHolder extends RecyclerView.ViewHolder {

        View rootView;

        private Button deleteButton;
        private SwipeLayout swipeLayout;

        CircleImageView avatarView;
        ImageView newMessageHint;

        TextView nameText;
        TextView timeText;

        TextView messageText;

        TextView locationText;

        ImageView houseImage;

        ThreadViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;

            // The swipe id matches getSwipeLayoutResourceId; the item manager tracks open state
            // through this layout.
            swipeLayout = (SwipeLayout) itemView.findViewById(R.id.swipe);

            avatarView = (CircleImageView)itemView.findViewById(R.id.circleImageView);
            newMessageHint = (ImageView) itemView.findViewById(R.id.imageViewNewMessageHint);

            nameText = (TextView) itemView.findViewById(R.id.textViewName);
            timeText = (TextView) itemView.findViewById(R.id.textViewTime);

            messageText = (TextView) itemView.findViewById(R.id.textViewMessage);

            locationText = (TextView) itemView.findViewById(R.id.textViewLocation);

            houseImage = (ImageView) itemView.findViewById(R.id.imageViewHouse);

            // 操作按钮
            deleteButton = (Button) itemView.findViewById(R.id.buttonDelete);
        }
    }

}
