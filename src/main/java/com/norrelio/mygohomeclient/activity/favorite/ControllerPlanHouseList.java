/*
 * Shows the houses saved in one collection plan (a group) and lets the user act on each one.
 * onCreate reads the plan id, property type and history flag from the launching Intent, then
 * loadHouseList fetches the houses from the favorite API and hands them to the RecyclerView
 * adapter. Each view holder binds one entry: its product info, contract status and viewing state
 * decide which buttons are active and where clicks lead. A successful move or delete, or a screen
 * started with request code 111 returning RESULT_OK, reloads the list. Chat actions first look up
 * the other user's chat id through UserProfileHelper, then open a chat or send a text.
 */
package com.norrelio.mygohomeclient.activity.favorite;

import com.norrelio.mygohomeclient.activity.bookingLong.TenantContractListActivity;
import com.norrelio.mygohomeclient.activity.bookingLong.BookingLongActivity;
import com.norrelio.mygohomeclient.activity.bookingLong.AppointmentScheduleActivity;
import com.norrelio.mygohomeclient.activity.BookingShortActivity;
import com.norrelio.mygohomeclient.activity.bookingLong.MakeAppointmentActivity;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;
import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.Utility.ContactHolders;
import com.norrelio.mygohomeclient.Utility.ImageLoader2;
import com.norrelio.mygohomeclient.Utility.Logger;
import com.norrelio.mygohomeclient.Utility.StatusBarUtil;
import com.norrelio.mygohomeclient.Utility.UiUtil;
import com.norrelio.mygohomeclient.Utility.UserProfileHelper;
import com.norrelio.mygohomeclient.activity.housepreview.OccupierHousePreviewActivity;
import com.norrelio.mygohomeclient.api.ApiAdapter.FavoriteApiAdapter;
import com.norrelio.mygohomeclient.api.MyGoLiveClientApiCallback;
import com.norrelio.mygohomeclient.api.pojo.controller.AddControllerPlanResponse;
import com.norrelio.mygohomeclient.api.pojo.controller.ControllerPlanHouseListResponse;
import com.norrelio.mygohomeclient.api.pojo.response.BaseResponse;
import com.norrelio.mygohomeclient.api.pojo.response.UserProfileResponse;
import com.norrelio.mygohomeclient.base.BaseActivity;
import com.norrelio.mygohomeclient.data.UserPrefs;
import com.norrelio.mygohomeclient.dialog.CollectionPlanDialog;
import com.norrelio.mygohomeclient.dialog.ConfirmDialog;
import com.norrelio.mygohomeclient.dialog.ConfirmMessageDialog;
import com.norrelio.mygohomeclient.dialog.OneButtonDialog;
import com.norrelio.mygohomelandlord.dialog.FourButtonDialog;
import com.yuntongxun.ChatHelper;
import com.yuntongxun.SdkManager;
import com.yuntongxun.activity.ChatActivity;
import com.yuntongxun.ecsdk.ECMessage;

import org.greenrobot.eventbus.EventBus;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Fields set in onCreate from the Intent are read later by the adapter and its view holders, so
 * they must be set before the first bind.
 */
public class ControllerPlanHouseList extends BaseActivity {

    /**
     * Defaults to true when the "history" extra is absent; when true, bindMessage turns swiping
     * off on every row.
     */
    private boolean showHistory;

    /**
     * Created once in onCreate; loadHouseList only swaps its data, so the RecyclerView keeps the
     * same adapter for the whole screen.
     */
    private HouseListAdapter adapter;

    /**
     * Starts with the "count" extra and is overwritten with the loaded list size, or cleared when
     * the list comes back empty.
     */
    private TextView houseCountText;

    /**
     * The adapter tests for 2 and the click handlers test for 1, so a value other than 1 or 2 gets
     * the short-term row layout but the long-term booking and delete paths.
     */
    private int propertyType;

    /**
     * Plan id taken from the "groupID" extra; 0 means it was missing. Reloads, moves and deletes
     * all send it to the API.
     */
    int groupId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarUtil.setStatusBarDrawable(this, R.drawable.background_gradient);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_controller_plan_house_list);

        Intent intent = getIntent();
        // Falls back to 1 (short-term) when the launcher passes no type.
        propertyType = intent.getIntExtra("propertyType", 1);//1:短租 2:長租
        groupId = intent.getIntExtra("groupID", 0);
        showHistory = intent.getBooleanExtra("history", true);
        // finish() only schedules the close; the rest of onCreate still runs, including the first
        // load with groupId 0.
        if (groupId == 0) {
            finish();
        }
        TextView textViewTitle = (TextView) findViewById(R.id.textViewTitle);
        textViewTitle.setText(getIntent().getStringExtra("title"));

        houseCountText = (TextView) findViewById(R.id.textViewHouseCount);
        // This is the launcher's count until loadHouseList replaces it with the real size.
        houseCountText.setText(getIntent().getStringExtra("count") + "房源");

        findViewById(R.id.imageViewBackButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        adapter = new HouseListAdapter();
        recyclerView.setAdapter(adapter);

        // First fetch; later fetches come from onActivityResult and from the move and delete
        // callbacks.
        loadHouseList(groupId);

        //訂租
        findViewById(R.id.linearLayoutReserve).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(ControllerPlanHouseList.this, AppointmentScheduleActivity.class);
                startActivity(intent);
            }
        });

        //合約
        findViewById(R.id.linearLayoutContract).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(ControllerPlanHouseList.this, TenantContractListActivity.class);
                startActivity(intent);
            }
        });

        // Only type 1 hides this block; any other type leaves it visible.
        if (propertyType == 1) {
            findViewById(R.id.linearLayout).setVisibility(View.GONE);
        }
    }

    /**
     * Called from openChat when the other user has no chat id or this user has no IM id. It
     * relabels, dims to half opacity and disables the row's chat text. Nothing here turns it back
     * on.
     */
    public static void disableSendMessageButton(HouseListAdapter.HouseViewHolder holder) {
        holder.sendMessageText.setText(R.string.can_not_send_message);
        holder.sendMessageText.setAlpha(0.5f);
        holder.sendMessageText.setEnabled(false);
    }

    /**
     * Turns a server time in "yyyy-MM-dd HH:mm:ss" into a year/month/day display with hours and
     * minutes. Seconds are dropped. Returns an empty string instead of throwing when the input
     * doesn't match the pattern.
     */
    private static String formatWatchTime(String watchTimeString) {
        SimpleDateFormat inputFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        SimpleDateFormat outputFormatter = new SimpleDateFormat("yyyy年MM月dd日 HH:mm", Locale.ENGLISH);

        Date date;
        try {
            date = inputFormatter.parse(watchTimeString);
        } catch (ParseException e) {
            return "";
        }
        return outputFormatter.format(date);
    }

    /**
     * Parses the same server pattern as formatWatchTime but keeps the Date for comparing with the
     * current time. Returns null when parsing fails.
     */
    private static Date parseWatchTime(String watchTimeString) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        Date date = null;
        try {
            date = formatter.parse(watchTimeString);
        } catch (ParseException e) {
            return null;
        }
        return date;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every startActivityForResult in the view holder uses 111, so any of those screens
        // reporting RESULT_OK reloads the plan; a cancelled return leaves the list untouched.
        if ((requestCode == 111) && (resultCode == Activity.RESULT_OK)) {
            loadHouseList(groupId);
        }
    }

    /**
     * Fetches asynchronously. On success the response is cast to ControllerPlanHouseListResponse.
     * A non-empty list replaces the adapter data and sets the count text from its size, so 3
     * entries show "3房源". A null or empty list gives the adapter an empty list and blanks the
     * count.
     */
    private void loadHouseList(int groupId) {
        FavoriteApiAdapter.getControllerPlanHouseList(groupId).enqueue(new MyGoLiveClientApiCallback(this) {
            @Override
            protected void onSuccess(BaseResponse response) {
                ControllerPlanHouseListResponse listResponse = (ControllerPlanHouseListResponse) response;
                if (listResponse.getMessage() != null && listResponse.getMessage().size() > 0) {
                    houseCountText.setText(listResponse.getMessage().size() + "房源");
                    adapter.setMessages(listResponse.getMessage());
                } else {
                    // A fresh empty list rather than null, so getItemCount and onBindViewHolder
                    // never see null.
                    adapter.setMessages(new ArrayList<ControllerPlanHouseListResponse.Message>());
                    houseCountText.setText("");
                }
            }
        });
    }

    /**
     * A single acknowledgement button with no listener, cancelable by the user; used by the delete
     * handler to explain why a house can't be deleted yet.
     */
    public void showMessageDialog(String title, String message) {
        OneButtonDialog dialog = OneButtonDialog.newInstance();
        dialog.setTitle(title).
                setMessage(message).
                setButton(getString(R.string.i_know), null).
                setCancelable(true);
        // commitAllowingStateLoss avoids the IllegalStateException that commit() throws once the
        // activity has saved its state, for example when a response arrives after the user leaves.
        getFragmentManager().beginTransaction().add(dialog, OneButtonDialog.class.getSimpleName())
                .commitAllowingStateLoss();
    }

    //先查對方的聊天帳號，再以文字訊息通知對方
    private void sendMessage(String otherUuid, final String productUuid, final String productPhotoUrl,
            final String city, final String content) {
        // Needs both this user's IM id and a non-empty text. Otherwise it only logs a warning and
        // sends nothing, with no message to the user.
        if (!TextUtils.isEmpty(UserPrefs.getImUserId()) && !TextUtils.isEmpty(content)) {
            UserProfileHelper.fetchOtherUserProfile(this, otherUuid, new UserProfileHelper.UserProfileCallback() {
                @Override
                public void onProfileLoaded(UserProfileResponse response) {
                    // Continues only if the other user has a chat id; the profile lookup itself is
                    // asynchronous, so the send happens after sendMessage has returned.
                    if (!TextUtils.isEmpty(response.getResults().getUser().getImid())) {
                        // This user's first profile image, or "" when the cached profile has no
                        // images.
                        String myPhotoUrl = BaseActivity.getUserProfile().getResults().getImageUrl().size() > 0
                                ? BaseActivity.getUserProfile().getResults().getImageUrl().get(0) : "";
                        String myAlias = BaseActivity.getUserProfile().getResults().getUser().getAlias();
                        String otherImid = response.getResults().getUser().getImid();
                        // The bundle carries this user's session, alias and photo plus the product
                        // context to ChatHelper. As the keys stand, "uid" holds a photo URL and
                        // "otheruuid" holds this user's own uuid.
                        Bundle bundle = new Bundle();
                        bundle.putString("sessionId", UserPrefs.getImUserId());
                        bundle.putString("nickname", myAlias);
                        bundle.putString("uid", myPhotoUrl);
                        bundle.putString("otheruuid", UserPrefs.getUuid());
                        bundle.putString("productid", productUuid);
                        bundle.putString("productphotourl", productPhotoUrl);
                        bundle.putString("city", city);
                        bundle.putString("identity", "tenant");
                        bundle.putString("theotherimid", otherImid);
                        // Same value as otherImid; read again as the message recipient.
                        String receiverImid = response.getResults().getUser().getImid();
                        String receiverAlias = response.getResults().getUser().getAlias();
                        // A text-type message addressed to the other user's chat id; the content
                        // itself is passed to sendTextMessage.
                        ECMessage message = ECMessage.createECMessage(ECMessage.Type.TXT);
                        message.setTo(receiverImid);
                        ChatHelper.sendTextMessage(message, content, "", receiverAlias, bundle);
                    } else {
                        Logger.logWarn();
                    }
                }
            });
        } else {
            Logger.logWarn();
        }
    }

    //查對方的聊天帳號後開啟聊天畫面，查不到則停用傳訊按鈕
    private void openChat(String otherUuid, final String productUuid, final String productPhotoUrl,
            final HouseListAdapter.HouseViewHolder holder) {
        // The loading indicator is shown only on this path and is dismissed inside the callback
        // once the profile arrives, whichever branch runs.
        if (!TextUtils.isEmpty(UserPrefs.getImUserId())) {
            showLoading();
            UserProfileHelper.fetchOtherUserProfile(this, otherUuid, new UserProfileHelper.UserProfileCallback() {
                @Override
                public void onProfileLoaded(UserProfileResponse response) {
                    if (!TextUtils.isEmpty(response.getResults().getUser().getImid())) {
                        // Null, not "", when the other user has no images; this becomes the chat's
                        // "uid" extra.
                        String otherPhotoUrl = response.getResults().getImageUrl() != null
                                && response.getResults().getImageUrl().size() > 0
                                ? response.getResults().getImageUrl().get(0) : null;
                        // Argument order maps the alias to nickname, the chat id to sessionId and
                        // the photo to uid. City is passed as "" because rows carry no city here.
                        startChatActivity(response.getResults().getUser().getAlias(),
                                response.getResults().getUser().getImid(), otherPhotoUrl, productUuid, productPhotoUrl, "");
                    } else {
                        Logger.logWarn();
                        disableSendMessageButton(holder);
                    }
                    dismissLoading();
                }
            });
            // Stops the failure steps below from running after a lookup has started.
            return;
        }
        // Reached only without this user's IM id: the row's chat text is disabled and
        // dismissLoading is called even though no loading was shown.
        Logger.logWarn();
        disableSendMessageButton(holder);
        dismissLoading();
    }

    /**
     * Packs the chat partner and product into the extras ChatActivity reads, always with the
     * "tenant" identity.
     */
    private void startChatActivity(String nickname, String sessionId, String uid, String productId,
            String productPhotoUrl, String city) {
        Intent intent = new Intent(this, ChatActivity.class);
        intent.putExtra("identity", "tenant");
        intent.putExtra("uid", uid);
        intent.putExtra("nickname", nickname);
        intent.putExtra("sessionId", sessionId);
        intent.putExtra("productid", productId);
        intent.putExtra("productphotourl", productPhotoUrl);
        intent.putExtra("city", city);
        startActivity(intent);
    }

    /**
     * Raw adapter over the plan's entries. For type 2 an extra header row sits at position 0, so
     * every house row is offset by one. The view type equals the position, so onCreateViewHolder
     * can recognise the header by type 0.
     */
    public final class HouseListAdapter extends RecyclerView.Adapter {

        /**
         * Starts empty so the RecyclerView can lay out before the first response arrives.
         */
        private List<ControllerPlanHouseListResponse.Message> messages = new ArrayList<ControllerPlanHouseListResponse.Message>();

        /**
         * Keeps the caller's list reference and redraws every row; there are no item-level change
         * notifications.
         */
        public void setMessages(List<ControllerPlanHouseListResponse.Message> messages) {
            this.messages = messages;
            notifyDataSetChanged();
        }

        @Override
        public long getItemId(int position) {
            // Ids are positions, so they don't follow an item when the list changes.
            return position;
        }

        @Override
        public int getItemViewType(int position) {
            // Every position gets its own view type. Holders are therefore only recycled within
            // the same position, and type 0 always means the first row.
            return position;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            // In long-term mode only view type 0, the first row, uses the text header layout; all
            // other rows and every short-term row use the house layout.
            if (propertyType == 2) {
                if (0 == viewType) {
                    View view = inflater.inflate(R.layout.list_item_text_1, parent, false);
                    return new TextHeaderViewHolder(view);
                } else {
                    View view = inflater.inflate(R.layout.list_item_collection_house, parent, false);
                    return new HouseViewHolder(view);
                }
            } else {
                View view = inflater.inflate(R.layout.list_item_collection_house, parent, false);
                return new HouseViewHolder(view);
            }

        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            // For type 2 the header at position 0 isn't bound, and row n shows message n-1. With 3
            // messages there are 4 items, and position 1 binds message 0.
            if (propertyType == 2) {
                if (position > 0) {
                    HouseViewHolder houseViewHolder = (HouseViewHolder) viewHolder;
                    // The holder passes itself as the second argument; bindMessage stores it for
                    // the chat-disable path.
                    houseViewHolder.bindMessage(messages.get(position - 1),houseViewHolder);
                }
            } else {
                HouseViewHolder houseViewHolder = (HouseViewHolder) viewHolder;
                houseViewHolder.bindMessage(messages.get(position),houseViewHolder);
            }
        }

        @Override
        public int getItemCount() {
            // Adds one for the header row in long-term mode only; an empty long-term list still
            // shows the header.
            if (propertyType == 2) {
                return messages.size() + 1;
            } else {
                return messages.size();
            }
        }

        /**
         * Holds one row's views plus per-row state that bindMessage writes and onClick reads:
         * product info, contract status, viewing flag and time, and the label sent to the memo
         * screen.
         */
        public final class HouseViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            private View rootView;
            private Button bookingButton;
            private Button moveButton;
            private Button deleteButton;
            private ImageView houseImage;
            private TextView tagText;
            private TextView titleText;
            private TextView priceText;
            private TextView contentText;
            private LinearLayout statusLayout;
            private TextView dateText;
            private TextView lookHouseText;
            private TextView toBeConfirmedText;
            private RelativeLayout houseNoteLayout;
            private TextView reservationText;
            private TextView planText;
            private TextView sendMessageText;
            private RelativeLayout objectStatusLayout;
            private TextView objectStatusText;
            private FrameLayout houseFrameLayout;
            /**
             * Package-private, unlike the other views; bindMessage turns swiping on or off from
             * showHistory.
             */
            SwipeLayout swipeLayout;

            /**
             * Set by every bindMessage call, even when null; onClick reads it for ids, images and
             * on-sell state.
             */
            private ControllerPlanHouseListResponse.ProductInfo productInfo;
            /**
             * Set only for on-sell rows whose watchProperty is 0 or 1; otherwise these keep
             * whatever an earlier bind left.
             */
            private boolean watchingProperty;
            private Date watchPropertyTime;
            /**
             * Server contract status code compared as strings; "" means no contract. It drives
             * greying in bindMessage and the delete rules in onClick.
             */
            private String contractStatus = "";
            /**
             * Written only when a viewing time exists; forwarded to the memo screen as
             * "lookHouse".
             */
            private String lookHouseLabel = "";
            /**
             * The holder given to bindMessage; used when openChat has to disable this row's chat
             * text.
             */
            private HouseViewHolder boundHolder;

            /**
             * Looks up all row views. Fixed listeners are registered here; the reservation, plan
             * and chat listeners are instead set or cleared on each bind depending on on-sell and
             * contract state.
             */
            HouseViewHolder(View view) {
                super(view);
                rootView = view;
                swipeLayout = (SwipeLayout) view.findViewById(R.id.swipe);
                bookingButton = (Button) view.findViewById(R.id.buttonBooking);
                moveButton = (Button) view.findViewById(R.id.buttonMove);
                deleteButton = (Button) view.findViewById(R.id.buttonDelete);
                houseImage = (ImageView) view.findViewById(R.id.imageViewHouseResourceImage);
                tagText = (TextView) view.findViewById(R.id.textViewTag);
                titleText = (TextView) view.findViewById(R.id.textViewTitle);
                priceText = (TextView) view.findViewById(R.id.textViewPrice);
                contentText = (TextView) view.findViewById(R.id.textViewContent);
                statusLayout = (LinearLayout) view.findViewById(R.id.linearLayoutStatus);
                dateText = (TextView) view.findViewById(R.id.textViewDate);
                lookHouseText = (TextView) view.findViewById(R.id.textViewLookHouse);
                toBeConfirmedText = (TextView) view.findViewById(R.id.textViewToBeConfirmed);
                houseNoteLayout = (RelativeLayout) view.findViewById(R.id.relativeLayoutHouseNote);
                reservationText = (TextView) view.findViewById(R.id.textViewReservation);
                planText = (TextView) view.findViewById(R.id.textViewPlan);
                sendMessageText = (TextView) view.findViewById(R.id.textViewSendMessage);
                objectStatusLayout = (RelativeLayout) view.findViewById(R.id.relativeLayoutObjectStatus);
                objectStatusText = (TextView) view.findViewById(R.id.textViewObjectStatusScript);
                houseFrameLayout = (FrameLayout) view.findViewById(R.id.frameLayoutHouse);

                houseNoteLayout.setOnClickListener(this);
                bookingButton.setOnClickListener(this);
                moveButton.setOnClickListener(this);
                deleteButton.setOnClickListener(this);
                houseFrameLayout.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    // Opens the house memo for this product and plan, with the first image if any.
                    // The viewing time and label are added only while a viewing exists. The 111
                    // result code lets a saved memo trigger a reload.
                    case R.id.relativeLayoutHouseNote:
                        Intent intent = new Intent();
                        intent.putExtra("PRODUCT_UUID", productInfo.getProductUuid());
                        intent.putExtra("groupID", groupId);
                        intent.putExtra("productID", productInfo.getIdProduct());
                        if (productInfo.getImageUrl() != null && productInfo.getImageUrl().size() > 0) {
                            intent.putExtra("ImageUrl", productInfo.getImageUrl().get(0));
                        }
                        if (watchingProperty) {
                            // watchingProperty is true only after bindMessage parsed a time, so
                            // this reads that parsed value.
                            intent.putExtra("lookHouseTime", watchPropertyTime.getTime());
                            intent.putExtra("lookHouse", lookHouseLabel);
                        }
                        intent.setClass(ControllerPlanHouseList.this, HouseMemoActivity.class);
                        startActivityForResult(intent, 111);
                        break;
                    // Double-checks on-sell state even though bindMessage already clears this
                    // listener for houses not on sell.
                    case R.id.textViewReservation:
                        if (productInfo.isOnSell()) {
                            Intent intent2 = new Intent();
                            intent2.putExtra("PRODUCT_UUID", productInfo.getProductUuid());
                            intent2.putExtra("groupID", groupId);
                            intent2.setClass(ControllerPlanHouseList.this, MakeAppointmentActivity.class);
                            startActivityForResult(intent2, 111);
                        }
                        break;
                    // Short-term plans open short booking with the product uuid; any other type
                    // opens long booking and also passes the numeric product id.
                    case R.id.textViewPlan:
                        if (productInfo.isOnSell()) {
                            Intent intent3 = new Intent();
                            if (propertyType == 1) {
                                intent3.setClass(ControllerPlanHouseList.this, BookingShortActivity.class);
                                intent3.putExtra("PRODUCT_UUID", productInfo.getProductUuid());
                                startActivityForResult(intent3, 111);
                            } else {
                                intent3.setClass(ControllerPlanHouseList.this, BookingLongActivity.class);
                                intent3.putExtra("PRODUCT_UUID", productInfo.getProductUuid());
                                intent3.putExtra("productID", productInfo.getIdProduct());
                                startActivityForResult(intent3, 111);
                            }
                        }
                        break;
                    case R.id.textViewSendMessage:
                        // Chat is refused while the chat SDK reports this account logged in on
                        // another device; otherwise the chat opens with the first product image or
                        // "".
                        if (SdkManager.isLoggedInOnOtherDevice()) {
                            showAlertWithButton(getString(R.string.error), getString(R.string.send_message_only_on_one_device), getString(R.string.confirm), null, true);
                        } else {
                            String chatPhotoUrl = productInfo.getImageUrl() != null && productInfo.getImageUrl().size() > 0
                                    ? productInfo.getImageUrl().get(0) : "";
                            ControllerPlanHouseList.this.openChat(productInfo.getUserUuid(), productInfo.getProductUuid(), chatPhotoUrl, boundHolder);
                        }
                        break;
                    case R.id.buttonBooking:
                        // Same routing as the plan text, except the long-term booking screen is
                        // told this is a fast booking.
                        if (productInfo.isOnSell()) {
                            if (propertyType == 1) {//短租
                                Intent intent4 = new Intent(ControllerPlanHouseList.this, BookingShortActivity.class);
                                intent4.putExtra("PRODUCT_UUID", productInfo.getProductUuid());
                                startActivityForResult(intent4, 111);
                            } else {//長租
                                Intent intent4 = new Intent();
                                intent4.setClass(ControllerPlanHouseList.this, BookingLongActivity.class);
                                intent4.putExtra("PRODUCT_UUID", productInfo.getProductUuid());
                                intent4.putExtra("productID", productInfo.getIdProduct());
                                intent4.putExtra("isFastBooking", true);
                                startActivityForResult(intent4, 111);
                            }
                        }
                        break;
                    case R.id.frameLayoutHouse:
                        // The preview screen opens only for houses still on sell; the result isn't
                        // needed, so no request code is used.
                        if (productInfo.isOnSell()) {
                            Intent intent2 = new Intent(ControllerPlanHouseList.this, OccupierHousePreviewActivity.class);
                            intent2.putExtra("PRODUCT_UUID", productInfo.getProductUuid());
                            startActivity(intent2);
                        }
                        break;

                    case R.id.buttonMove:
                        // Captured as a final local so the nested callbacks can use it after the
                        // holder has been rebound.
                        final int productId = productInfo.getIdProduct();
                        // First fetches the plans this product can move to, for this property
                        // type.
                        FavoriteApiAdapter.getControllerPlanList(propertyType,productId).enqueue(new MyGoLiveClientApiCallback(ControllerPlanHouseList.this) {
                            @Override
                            protected void onSuccess(BaseResponse response) {
                                AddControllerPlanResponse controllerPlanResponse = (AddControllerPlanResponse) response;
                                // The selection dialog is shown only when the status code is
                                // exactly 200.2; any other status does nothing visible here.
                                if (controllerPlanResponse.getStatusCode() != null && controllerPlanResponse.getStatusCode().doubleValue() == 200.2) {
                                    CollectionPlanDialog dialog = CollectionPlanDialog.newInstance();
                                    dialog.mode = CollectionPlanDialog.MODE_SELECT;
                                    dialog.title = "移動至其他收藏計畫";
                                    dialog.addText = ControllerPlanHouseList.this.getString(R.string.cancel);
                                    CollectionPlanDialog planDialog = dialog.setData(controllerPlanResponse.getLists(), new CollectionPlanDialog.ItemSelectListener() {
                                        @Override
                                        public void onItemSelected(int index) {
                                            // The index reported by the dialog is passed straight
                                            // to the move call as the target, together with the
                                            // current plan and product. On success the list
                                            // reloads and an ACTION_UPDATE_COLLECTION event is
                                            // posted for other EventBus subscribers.
                                            FavoriteApiAdapter.moveControllerPlanHouse(index, groupId, productId).enqueue(new MyGoLiveClientApiCallback(ControllerPlanHouseList.this) {
                                                @Override
                                                protected void onSuccess(BaseResponse response) {
                                                    loadHouseList(groupId);
                                                    EventBus.getDefault().post(new ContactHolders.StringHolder("ACTION_UPDATE_COLLECTION"));
                                                }
                                            }.showProgress());
                                        }
                                    });
                                    // The dialog is added under the FourButtonDialog class name as
                                    // its fragment tag.
                                    ControllerPlanHouseList.this.getFragmentManager().beginTransaction().add(planDialog, FourButtonDialog.class.getSimpleName())
                                            .commitAllowingStateLoss();
                                }
                            }
                        }.showProgress());
                        break;
                    case R.id.buttonDelete:
                        // Short-term: contract "20" blocks deletion with an explanation; any other
                        // status deletes at once, with no confirmation.
                        if (propertyType == 1) {
                            if (contractStatus.equals("20")) {
                                showMessageDialog("此房源已預定成功且尚未退房", "為了方便您管理，請於退房後再刪除");
                            } else {
                                // On success the list reloads and other screens are told through
                                // the ACTION_UPDATE_COLLECTION event.
                                FavoriteApiAdapter.delControllerPlanHouse(productInfo.getIdProduct(), groupId).enqueue(new MyGoLiveClientApiCallback(ControllerPlanHouseList.this) {
                                    @Override
                                    protected void onSuccess(BaseResponse response) {
                                        loadHouseList(groupId);
                                        EventBus.getDefault().post(new ContactHolders.StringHolder("ACTION_UPDATE_COLLECTION"));
                                    }
                                }.showProgress());
                            }
                        } else {
                            //速簽合約進行中的房源須先完成流程才能刪除
                            String statusID = contractStatus;
                            // Statuses 25, 28, 32, 35 and 37 block deletion. Status 38 greys the
                            // plan button in bindMessage but is not in this list, so it can still
                            // be deleted.
                            if ((statusID.equals("25")) || (statusID.equals("28")) || (statusID.equals("32")) || (statusID.equals("35")) || (statusID.equals("37"))) {
                                showMessageDialog("此房源已進行速簽合約", "請您完成速簽合約流程再刪除");
                            } else {
                                // With a viewing booked, the dialog asks for an optional note to
                                // the owner. Without one, a plain confirmation is shown.
                                if (watchingProperty) {//看房中
                                    ConfirmMessageDialog dialog = ConfirmMessageDialog.newInstance();
                                    dialog.withDeleteTitle().withConfirmListener(new ConfirmMessageDialog.MessageConfirmListener() {
                                        @Override
                                        public void onMessageConfirmed(String message) {
                                            // An empty note skips the chat message, but the house
                                            // is deleted either way.
                                            if (message.length() > 0) {
                                                String otherUUID = productInfo.getUserUuid();
                                                String productuuid = productInfo.getProductUuid();
                                                String productphotoUrl = productInfo.getImageUrl() != null && productInfo.getImageUrl().size() > 0
                                                        ? productInfo.getImageUrl().get(0) : "";
                                                // Sent to the chat as "city,district".
                                                String city = productInfo.getIdCity() + "," + productInfo.getIdDistrict();
                                                sendMessage(otherUUID, productuuid, productphotoUrl, city, message);
                                            }
                                            // Runs right after sendMessage starts, without waiting
                                            // for the message to go out.
                                            FavoriteApiAdapter.delControllerPlanHouse(productInfo.getIdProduct(), groupId).enqueue(new MyGoLiveClientApiCallback(ControllerPlanHouseList.this) {
                                                @Override
                                                protected void onSuccess(BaseResponse response) {
                                                    loadHouseList(groupId);
                                                    EventBus.getDefault().post(new ContactHolders.StringHolder("ACTION_UPDATE_COLLECTION"));
                                                }
                                            }.showProgress());
                                        }
                                    });
                                    getFragmentManager().beginTransaction().add(dialog, ConfirmDialog.class.getSimpleName())
                                            .commitAllowingStateLoss();
                                } else {
                                    ConfirmDialog dialog = ConfirmDialog.newInstance();
                                    dialog.setTitleRes(R.string.delete_plan_house_ask_title).
                                            setMessageRes(R.string.delete_plan_ask_content).setAcceptText(R.string.delete, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            // Deletes only when the user presses the delete
                                            // button; dismissing the dialog leaves the house in
                                            // place.
                                            FavoriteApiAdapter.delControllerPlanHouse(productInfo.getIdProduct(), groupId).enqueue(new MyGoLiveClientApiCallback(ControllerPlanHouseList.this) {
                                                @Override
                                                protected void onSuccess(BaseResponse response) {
                                                    loadHouseList(groupId);
                                                    EventBus.getDefault().post(new ContactHolders.StringHolder("ACTION_UPDATE_COLLECTION"));
                                                }
                                            }.showProgress());
                                        }
                                    });
                                    getFragmentManager().beginTransaction().add(dialog, ConfirmDialog.class.getSimpleName())
                                            .commitAllowingStateLoss();
                                }
                            }
                        }
                        break;
                    default:
                        break;
                }
            }

            /**
             * Must run before any click, because onClick reads the fields set here. Product info
             * and contract status are stored before the null check. A null product then returns
             * before any view is touched, so the row keeps what an earlier bind drew.
             */
            public void bindMessage(final ControllerPlanHouseListResponse.Message message, final HouseViewHolder viewHolder) {
                productInfo = message.getProductInfo();
                if (!TextUtils.isEmpty(message.getContract())) {
                    // A non-empty contract replaces contractStatus; an empty one resets it to "".
                    contractStatus = message.getContract();
                } else {
                    contractStatus = "";
                }
                if (message.getProductInfo() == null) {
                    return;
                }
                boundHolder = viewHolder;
                // Swiping is disabled whenever showHistory is true.
                swipeLayout.setSwipeEnabled(!showHistory);
                // On-sell rows hide the status overlay and enable chat. Short-term rows hide the
                // reservation text and label the plan button "order now". Long-term rows grey the
                // plan button for certain contract statuses.
                if (message.getProductInfo().isOnSell()) {
                    objectStatusLayout.setVisibility(View.GONE);
                    sendMessageText.setOnClickListener(this);
                    sendMessageText.setBackgroundResource(R.drawable.btn_6c6965_shape_line_r18);
                    sendMessageText.setTextColor(UiUtil.getColorCompat(rootView.getContext(), R.color.red_2d0d0b));
                    if( propertyType == 1 ){
                        reservationText.setVisibility(View.GONE);
                        planText.setText(rootView.getContext().getString(R.string.order_now));
                    } else {
                        String statusID = contractStatus;
                        //這些合約狀態下反灰，其餘可點擊
                        if ( statusID.equals("25") || statusID.equals("28") || statusID.equals("32") || statusID.equals("35") || statusID.equals("37") || statusID.equals("38")){
                            planText.setOnClickListener(null);
                            planText.setBackgroundResource(R.drawable.btn_979797_shape_line_r18);
                            planText.setTextColor(UiUtil.getColorCompat(rootView.getContext(), R.color.grey_c1bcb7));
                        } else {
                            planText.setOnClickListener(this);
                            planText.setBackgroundResource(R.drawable.btn_6c6965_shape_line_r18);
                            planText.setTextColor(UiUtil.getColorCompat(rootView.getContext(), R.color.red_2d0d0b));
                        }
                    }

                    // Taken once so the viewing time below is compared against a single moment.
                    Date now = new Date();
                    // 0 means no viewing booked: reservation stays clickable and the status line
                    // is hidden. 1 means a viewing exists: its date is shown, reservation is
                    // greyed, and the label depends on whether the time is still ahead.
                    if (message.getWatchProperty() == 0) {
                        watchingProperty = false;
                        statusLayout.setVisibility(View.GONE);
                        reservationText.setOnClickListener(this);
                        reservationText.setBackgroundResource(R.drawable.btn_6c6965_shape_line_r18);
                        reservationText.setTextColor(UiUtil.getColorCompat(rootView.getContext(), R.color.red_2d0d0b));
                        watchPropertyTime = null;
                    } else if (message.getWatchProperty() == 1) {
                        watchingProperty = true;
                        dateText.setText(formatWatchTime(message.getWatchPropertyTime()));
                        reservationText.setOnClickListener(null);
                        reservationText.setBackgroundResource(R.drawable.btn_979797_shape_line_r18);
                        reservationText.setTextColor(UiUtil.getColorCompat(rootView.getContext(), R.color.grey_c1bcb7));
                        watchPropertyTime = parseWatchTime(message.getWatchPropertyTime());
                        // Strictly later than now counts as upcoming; a time an hour ahead shows
                        // coming soon, while one equal to now or earlier counts as done.
                        if (watchPropertyTime.getTime() > now.getTime()) {
                            lookHouseLabel = "即將看房";
                            lookHouseText.setText(R.string.coming_soon);
                        } else {
                            lookHouseLabel = "完成看房";
                            lookHouseText.setText("完成看房");
                        }
                    }
                } else {//房源非上架中
                    // A house not on sell shows the status overlay and greys reservation, plan and
                    // chat, clearing their listeners so clicks on them do nothing.
                    objectStatusLayout.setVisibility(View.VISIBLE);
                    reservationText.setOnClickListener(null);
                    reservationText.setBackgroundResource(R.drawable.btn_979797_shape_line_r18);
                    reservationText.setTextColor(UiUtil.getColorCompat(rootView.getContext(), R.color.grey_c1bcb7));
                    planText.setOnClickListener(null);
                    planText.setBackgroundResource(R.drawable.btn_979797_shape_line_r18);
                    planText.setTextColor(UiUtil.getColorCompat(rootView.getContext(), R.color.grey_c1bcb7));
                    sendMessageText.setOnClickListener(null);
                    sendMessageText.setBackgroundResource(R.drawable.btn_979797_shape_line_r18);
                    sendMessageText.setTextColor(UiUtil.getColorCompat(rootView.getContext(), R.color.grey_c1bcb7));
                }

                // Uses the first product image, or the bundled placeholder when there is none.
                if (productInfo.getImageUrl() != null && productInfo.getImageUrl().size() > 0) {
                    ImageLoader2.loadImageSize4(rootView.getContext(), houseImage, productInfo.getImageUrl().get(0));
                } else {
                    houseImage.setImageResource(R.mipmap.img_d4_mygohome);
                }
                titleText.setText(productInfo.getName());
                // The price unit defaults to per day and becomes per month only when idProperty is
                // 2. A price of 1200 with idProperty 2 shows as the currency id, then "1200 / "
                // and the month string.
                String propertyText = rootView.getContext().getString(R.string.a_day);
                if (productInfo.getIdProperty() == 2) {
                    propertyText = rootView.getContext().getString(R.string.a_month);
                }
                priceText.setText(productInfo.getIdCurrency() + " " + productInfo.getPrice() + " / " + propertyText);
                // City, district and street are joined with no separators.
                contentText.setText(productInfo.getIdCity() + productInfo.getIdDistrict() + productInfo.getStreet());

                // Only contract status 28 shows the paid-awaiting-confirmation label; every other
                // status hides it.
                if (contractStatus.equals("28")) {
                    toBeConfirmedText.setText("已付訂待確認");
                    toBeConfirmedText.setVisibility(View.VISIBLE);
                } else {
                    toBeConfirmedText.setVisibility(View.GONE);
                }

                // Ranks 1, 2 and 3 each get a label and colour; null or any other value clears the
                // tag to blank text on a transparent background.
                if (message.getPropertyRank() != null){
                    if (message.getPropertyRank() == 1){
                        tagText.setText(R.string.house_memo_activity_s3);
                        tagText.setBackgroundResource(R.color.red_ed3c48);
                    } else if (message.getPropertyRank() == 2){
                        tagText.setText(R.string.house_memo_activity_s4);
                        tagText.setBackgroundResource(R.color.purple_9013fe);
                    } else if (message.getPropertyRank() == 3){
                        tagText.setText(R.string.house_memo_activity_s5);
                        tagText.setBackgroundResource(R.color.red_2d0d0b);
                    } else {
                        tagText.setText("");
                        tagText.setBackgroundResource(R.color.transparent);
                    }
                } else {
                    tagText.setText("");
                    tagText.setBackgroundResource(R.color.transparent);
                }
            }
        }

        /**
         * Header row for long-term plans; it has no fields and onBindViewHolder never binds it, so
         * the inflated layout is shown as is.
         */
        public final class TextHeaderViewHolder extends RecyclerView.ViewHolder {

            public TextHeaderViewHolder(View view) {
                super(view);
            }
        }
    }

}
