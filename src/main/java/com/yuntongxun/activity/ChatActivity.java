/*
 * Hosts one chat conversation: it reads the peer, identity and product from the launching Intent,
 * finds the stored conversation row, and builds the argument Bundle for a ChatFragment that it
 * places in the layout. When identity does not contain "customerservice", it also shows a house
 * banner that a shop API call fills and that opens a house preview when tapped. The conversation
 * row id is shared by onResume, the back button, the back key and the self-chat exit, and each of
 * them marks that row read. Every exit except the back key's menu case also posts a FlaggedString
 * event for the session id. Picked images come back through onActivityResult and go to the
 * fragment's media send.
 */
package com.yuntongxun.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.activity.housepreview.OccupierHousePreviewActivity;
import com.norrelio.mygohomeclient.Utility.FileUtil;
import com.norrelio.mygohomeclient.Utility.ImageLoader2;
import com.norrelio.mygohomeclient.Utility.StatusBarUtil;
import com.norrelio.mygohomeclient.Utility.UserProfileHelper;
import com.norrelio.mygohomeclient.api.ApiAdapter.ShopApiAdapter;
import com.norrelio.mygohomeclient.api.MyGoLiveClientApiCallback;
import com.norrelio.mygohomeclient.api.pojo.response.HouseDataResponse;
import com.norrelio.mygohomeclient.api.pojo.response.UserProfileResponse;
import com.norrelio.mygohomelandlord.addhouseresource.data.HouseResourceType;
import com.norrelio.mygohomeclient.base.BaseActivity;
import com.norrelio.mygohomeclient.data.UserPrefs;
import com.yuntongxun.chat.ChatFragment;
import com.yuntongxun.chatinput.ChatInputView;
import com.yuntongxun.chatinput.model.FileItem;
import com.yuntongxun.util.ChatModels;
import com.yuntongxun.database.MessageDatabase;
import com.yuntongxun.model.ImThreadIdNote;
import com.yuntongxun.view.ChatView;
import com.yuntongxun.voip.VoipManager;

import java.text.NumberFormat;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

/**
 * 此类是聊天的活动组件
 * 该活动提供了聊天界面以及消息处理组件
 */

public class ChatActivity extends BaseActivity {

    /**
     * Not assigned in this class; onKeyDown dereferences it on a back key press.
     */
    public ChatView chatView;

    private RelativeLayout toolbarLayout;

    RelativeLayout houseInfoLayout;
    ImageView housePhotoView;
    TextView houseNameView;
    TextView houseCityView;
    TextView priceView;
    private TextView orderStatusView;
    private TextView orderCheckinView;

    /**
     * Own avatar URL, the first image of the user's profile; it goes to the chat as its "uid"
     * argument.
     */
    String avatarUrl = "";

    /**
     * Row id of this conversation in MessageDatabase, looked up by session id and product id;
     * every mark-read call uses it.
     */
    private long conversationId;

    /**
     * The fragment placed by replaceFragment; onActivityResult hands picked images to it.
     */
    private ChatFragment chatPresenter;
    /**
     * Arguments for the fragment; the profile callback can still write nickname and uid into it
     * after the fragment is created.
     */
    private Bundle chatArguments;

    /**
     * First and last name joined with no separator, e.g. "A" and "B" give "AB".
     */
    private String userName = "";
    //im 的账号
    public String sessionId = "";

    public String nickname = "";
    private String uid = "";


    /**
     * Filled from the KEY_MESSAGE_TO_SERVICE extra in onCreate.
     */
    public String messageToService = "";


    /**
     * The only request code onActivityResult acts on.
     */
    private int imageRequestCode = 150;

    private String otherUuid = "";

    /**
     * Stays empty for customer service chats, so the row lookup and the fragment both get an empty
     * product id.
     */
    private String productId = "";

    private String productPhotoUrl = "";

    private String city = "";
    private String identity = "";

    /**
     * Default-locale grouping, e.g. 12500 is shown as "12,500" in an English locale.
     */
    NumberFormat priceFormat = NumberFormat.getInstance();

    /** Opens a stored conversation (its newest row) by the other side's IM id; null when there is none. */
    public static Intent sessionIntent(Context context, String sessionId) {
        // A null id returns null before the database is queried.
        if (sessionId == null) {
            return null;
        }
        // The first stored session, in the order getSessions returns them, whose thread id matches
        // is used.
        for (ImThreadIdNote note : MessageDatabase.getSessions(null, true)) {
            if (note.getThreadId().equals(sessionId)) {
                // The extras use the keys onCreate reads, but "otheruuid" is not set here, so
                // onCreate reads null for it.
                return new Intent(context, ChatActivity.class).putExtra("identity", note.getIdentity())
                        .putExtra("sessionId", sessionId).putExtra("nickname", note.getNickname())
                        .putExtra("uid", note.getUid()).putExtra("productid", note.getProductId())
                        .putExtra("productphotourl", note.getProductPhotoUrl()).putExtra("city", note.getCity());
            }
        }
        return null;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        // Clears all ImageLoader2 caches before any image on this screen loads.
        ImageLoader2.clearAllCaches(this);

        identity = getIntent().getStringExtra("identity");
        nickname = getIntent().getStringExtra("nickname");
        sessionId = getIntent().getStringExtra("sessionId");
        // Any identity containing "customerservice" skips the product id, the house banner and the
        // product extras.
        if (!identity.contains("customerservice")) {
            productId = getIntent().getStringExtra("productid");
        }
        // Looked up before the self-chat check, so that path can mark the row read.
        conversationId = MessageDatabase.getSessionRowId(sessionId, productId);

        // A session with the user's own IM id is not opened: the row is marked read, the event is
        // posted and the activity finishes before the toolbar or fragment is set up.
        if (sessionId.equals(UserPrefs.getImUserId())) {
            MessageDatabase.markSessionRead(conversationId);
            EventBus.getDefault().post(new ChatModels.FlaggedString(sessionId, false));
            finish();
            return;
        }
        uid = getIntent().getStringExtra("uid");

        if (!identity.contains("customerservice")) {
            otherUuid = getIntent().getStringExtra("otheruuid");
            productPhotoUrl = getIntent().getStringExtra("productphotourl");
            city = getIntent().getStringExtra("city");

            housePhotoView = findViewById(R.id.chat_house_info_photo);
            houseNameView = findViewById(R.id.chat_house_info_name);
            houseCityView = findViewById(R.id.chat_house_info_city);
            priceView = findViewById(R.id.chat_house_info_price);
            orderStatusView = findViewById(R.id.chat_house_info_order_status);
            orderCheckinView = findViewById(R.id.chat_house_info_order_checkin);
            houseInfoLayout = findViewById(R.id.chat_house_info_layout);
            // Shown here; onFail hides it again if the house fetch fails.
            houseInfoLayout.setVisibility(View.VISIBLE);

            houseInfoLayout.setOnClickListener(view -> {
                Intent intent = new Intent(ChatActivity.this, OccupierHousePreviewActivity.class);
                intent.putExtra("PRODUCT_UUID", productId);
                intent.putExtra("isfromchat", true);
                intent.putExtra("identity", identity);
                // Request code 31 is not handled by onActivityResult, which only reacts to
                // imageRequestCode.
                startActivityForResult(intent, 31);
            });

            // House details arrive asynchronously, and onSuccess fills the views bound above.
            ShopApiAdapter.shop_Part2(productId).enqueue(new MyGoLiveClientApiCallback<HouseDataResponse>(this) {
                @Override
                protected void onSuccess(HouseDataResponse response) {
                    String price = null;
                    String unit = null;

                    // index of the default source, 0 if there is none
                    int index = 0;
                    // The first source with isDefault == 1 wins, e.g. flags [0, 1, 1] give index
                    // 1.
                    for (int i = 0; i < response.getResult().getSource().size(); i++) {
                        if (response.getResult().getSource().get(i).getIsDefault() == 1) {
                            index = i;
                            break;
                        }
                    }

                    // The room type comes from the first source, and county and district come from
                    // the default source, so the banner text reads "room, county, district".
                    String room = HouseResourceType.roomList.get(response.getResult().getSource().get(0).getContent().getRoomType());
                    String city = response.getResult().getSource().get(index).getContent().getCounty() + ", " +
                            response.getResult().getSource().get(index).getContent().getDistrict();
                    String name = room + ", " + city;
                    houseCityView.setText(name);
                    houseNameView.setText(response.getResult().getName());


                    unit = getString(R.string.per_month);
                    // Source type 1 switches the unit to per night, and any other value keeps per
                    // month. For example, currency "USD" and price 12500 give "USD 12,500 / "
                    // followed by the per-month text in an English locale.
                    if (response.getResult().getSource().get(0).getIdSourceType() == 1) {
                        unit = getString(R.string.per_night);
                    }
                    price = response.getResult().getCurrency() + " " + priceFormat.format(response.getResult().getPrice()) + " / " + unit;
                    priceView.setText(price);

                    // Only the first image URL is shown; an empty list leaves the photo view as it
                    // is.
                    if (response.getResult() != null && response.getResult().getImageUrl().size() > 0) {
                        ImageLoader2.loadImageSize3(ChatActivity.this, housePhotoView, response.getResult().getImageUrl().get(0));
                    }

                }

                @Override
                protected void onFail(Call<HouseDataResponse> call, double errorCode, String message) {
                    houseInfoLayout.setVisibility(View.GONE);
                }
            });

        }

        toolbarLayout = findViewById(R.id.toolbar);


        // Landlords get the provider gradient on the status bar and toolbar; everyone else gets
        // the default gradient.
        if (UserPrefs.isLandlord()) {
            StatusBarUtil.setStatusBarGradient(this);
            toolbarLayout.setBackground(ContextCompat.getDrawable(this, R.drawable.background_gradient_provider));

        } else {
            StatusBarUtil.setStatusBarDrawable(this, R.drawable.background_gradient);
            toolbarLayout.setBackground(ContextCompat.getDrawable(this, R.drawable.background_gradient));
        }
        messageToService = getIntent().getStringExtra("KEY_MESSAGE_TO_SERVICE");
        ((TextView) findViewById(R.id.textViewName)).setText(nickname);
        findViewById(R.id.imageViewBackButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same exit steps as the self-chat path and the back key.
                MessageDatabase.markSessionRead(conversationId);
                EventBus.getDefault().post(new ChatModels.FlaggedString(sessionId, false));
                finish();
            }
        });
        // Only a uid containing "/" is passed to FileUtil.savePhotoWithCallback, together with the
        // session id.
        if (uid != null && uid.contains("/")) {
            FileUtil.savePhotoWithCallback(this, uid, sessionId, null);
        }


        // The cached profile fills userName and avatarUrl at once. Otherwise the fetch fills them
        // after the arguments below are built, and puts them into those arguments, which the chat
        // reads when it sends.
        if (BaseActivity.userProfile != null) {

            userName = BaseActivity.userProfile.getResults().getUser().getFirstname() + BaseActivity.userProfile.getResults().getUser().getLastname();
            // Only the first profile image is used; it is also saved through FileUtil.
            if (BaseActivity.userProfile.getResults().getImageUrl().size() > 0) {
                avatarUrl = BaseActivity.userProfile.getResults().getImageUrl().get(0);
                FileUtil.savePhotoFromServer(this, avatarUrl);
            }
        } else {
            UserProfileHelper.fetchUserProfile(this, new UserProfileHelper.UserProfileCallback() {
                @Override
                public void onProfileLoaded(UserProfileResponse response) {
                    // A null response or null results leaves userName and avatarUrl unchanged.
                    if (response != null && response.getResults() != null && response.getResults().getImageUrl().size() > 0) {
                        avatarUrl = response.getResults().getImageUrl().get(0);
                    }
                    if (response != null && response.getResults() != null) {
                        userName = response.getResults().getUser().getFirstname() + response.getResults().getUser().getLastname();
                    }
                    // The customer service account keeps the service's name and empty avatar.
                    if (!"customerservice".equals(chatArguments.getString("otheruuid"))) {
                        chatArguments.putString("nickname", userName);
                        chatArguments.putString("uid", avatarUrl);
                    }
                }
            });
        }

        // Created after the profile branch, so a cached profile's name and avatar are already set
        // when they are read below.
        chatArguments = new Bundle();

        if (identity.contains("customerservice")) {
            chatArguments.putString("productid", "");
            chatArguments.putString("productphotourl", "");
            chatArguments.putString("city", "");


            // When the current user is the customer service account itself, the chat speaks as the
            // service. The nickname is the service display string, the avatar is empty, and
            // otheruuid and identity are fixed to "customerservice".
            if (UserPrefs.getImCustomServiceId().equals(UserPrefs.getImUserId())) {
                chatArguments.putString("sessionId", UserPrefs.getImCustomServiceId());
                chatArguments.putString("nickname", getString(R.string.customer_service));
                chatArguments.putString("uid", "");
                chatArguments.putString("otheruuid", "customerservice");
                chatArguments.putString("identity", "customerservice");
                chatArguments.putString("theotherimid", sessionId);

            } else {
                // An ordinary user talking to the service sends as themself, with their own IM id,
                // name, avatar and uuid.
                chatArguments.putString("sessionId", UserPrefs.getImUserId());
                chatArguments.putString("nickname", userName);
                chatArguments.putString("uid", avatarUrl);
                chatArguments.putString("otheruuid", UserPrefs.getUuid());
                chatArguments.putString("identity", identity);
                chatArguments.putString("theotherimid", sessionId);

            }

        } else {
            // Product chat: the own sender fields plus the product, photo and city taken from the
            // Intent.
            chatArguments.putString("sessionId", UserPrefs.getImUserId());
            chatArguments.putString("nickname", userName);
            chatArguments.putString("uid", avatarUrl);
            chatArguments.putString("otheruuid", UserPrefs.getUuid());
            chatArguments.putString("productid", productId);
            chatArguments.putString("productphotourl", productPhotoUrl);
            chatArguments.putString("city", city);
            chatArguments.putString("identity", identity);
            chatArguments.putString("theotherimid", sessionId);

        }


        // The Bundle is passed by reference, which is what lets the later profile callback update
        // it.
        chatPresenter = ChatFragment.newInstance(chatArguments);
        replaceFragment(chatPresenter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        trackScreen(getClass().getSimpleName());
        // Marks the row read every time the screen comes back to the front, then prepares and
        // resumes VoipManager in that order.
        MessageDatabase.markSessionRead(conversationId);
        VoipManager.prepare();
        VoipManager.resume();

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == imageRequestCode && resultCode == RESULT_OK) {
            if (chatPresenter != null) {
                // The file path comes from the fragment's mediaFilePath field, not from the result
                // data.
                chatPresenter.onMessageSendMediaFile(new ChatModels.FileInfo(chatPresenter.mediaFilePath, FileItem.Type.Image));
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ChatInputView chatInputView = chatView.getChatInputView();
            // An open input menu takes the back key: the menu is hidden and false is returned, so
            // the activity stays open.
            if (chatInputView.getMenuState() == View.VISIBLE) {
                chatInputView.hideMenuLayout();
                return false;
            } else {
                MessageDatabase.markSessionRead(conversationId);
                EventBus.getDefault().post(new ChatModels.FlaggedString(sessionId, false));
                finish();
                // Finishes with no enter animation and a slide-out-right exit.
                overridePendingTransition(0, R.anim.slide_out_right);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
