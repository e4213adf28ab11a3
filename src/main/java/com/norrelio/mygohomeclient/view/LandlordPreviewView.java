/*
 * Shows a landlord's name, avatar, verification badges and rating with a send-message button, and
 * starts the chat or profile screen on tap. Only the attribute constructor inflates the layout.
 * init must then run before any setter, since it finds the child views and stores the activity
 * used for image loading and navigation. Setters cache the name, IM id, photo and product data
 * that onClick and openChat copy into intent extras, and setLandlordImId decides whether the
 * message button is enabled.
 */
package com.norrelio.mygohomeclient.view;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norrelio.live.customer.R;
import com.yuntongxun.activity.ChatActivity;
import com.norrelio.mygohomeclient.Utility.ImageLoader2;
import com.norrelio.mygohomeclient.activity.LandlordProfileActivity;
import com.norrelio.mygohomeclient.base.BaseActivity;
import com.norrelio.mygohomeclient.data.UserPrefs;
import com.yuntongxun.SdkManager;

import de.hdodenhof.circleimageview.CircleImageView;

public class LandlordPreviewView extends LinearLayout implements View.OnClickListener {
    /**
     * Set in init; used for image loading, dialogs and starting activities.
     */
    private BaseActivity activity;
    private Context context;
    private boolean flagUnused = false;
    private String landlordName;
    private String landlordImId;
    private String landlordPhoto;
    /**
     * Holds setName's second argument.
     */
    private String title;
    private String productId;
    private String productPhotoUrl;
    private String city;
    private String myAvatarUrl;
    private TextView nameView;                    //房东名字
    private TextView messageButton;               //发送消息按钮
    private CircleImageView headPicture;          //房东头像
    private ImageView realBadge;                  //特邀房东徽章
    private ImageView proCertBadge;               //双证验真徽章
    private RatingBarView ratingBar;              //评分

    /**
     * This constructor does not inflate the layout, so the views init looks up are not present.
     */
    public LandlordPreviewView(Context context) {
        super(context);
        this.context = context;
    }

    public LandlordPreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.layout_landlord_preview, this, true);

    }

    public final void init(BaseActivity activity, boolean landlord) {
        this.activity = activity;
        nameView = (TextView) findViewById(R.id.textViewName);
        headPicture = (CircleImageView) findViewById(R.id.circleImageViewHeadPicture);
        messageButton = (TextView) findViewById(R.id.textViewSendMessageButton);
        realBadge = (ImageView) findViewById(R.id.imageViewReal);
        proCertBadge = (ImageView) findViewById(R.id.imageViewProCert);
        ratingBar = (RatingBarView) findViewById(R.id.ratingBarViewLandloard);

        // Listeners are attached only when landlord is true; landlord accounts get no avatar
        // listener. The avatar opens the landlord's profile, the button a chat.
        if (landlord) {
            if (!UserPrefs.isLandlord()) {
                headPicture.setOnClickListener(this);
            }
            messageButton.setOnClickListener(this);
        }
    }

    public final void setName(String landlordName, String roomName) {
        this.landlordName = landlordName;
        this.title = roomName;
        nameView.setText(landlordName);
    }

    /**
     * GONE rather than INVISIBLE, so a hidden badge takes no space in the row.
     */
    public final void setVerifyBadges(boolean isPassRealVerify, boolean isPassProvideCert) {
        if (isPassRealVerify) {
            realBadge.setVisibility(VISIBLE);
        } else {
            realBadge.setVisibility(GONE);
        }

        if (isPassProvideCert) {
            proCertBadge.setVisibility(VISIBLE);
        } else {
            proCertBadge.setVisibility(GONE);
        }
    }

    public void setRank(float rank) {
        //设置评分
        ratingBar.setRating(rank);
    }

    public final void setProductInfo(String productId, String productUrl, String city) {
        this.productId = productId;
        this.productPhotoUrl = productUrl;
        this.city = city;
    }

    /**
     * A null id disables the button and leaves any earlier stored id in place. The current user's
     * own IM id is stored but also disables the button, so it cannot open a chat with the current
     * user.
     */
    public void setLandlordImId(String landlordImId) {
        if (landlordImId == null) {
            disableSendMessage();
            return;
        }

        this.landlordImId = landlordImId;
        if (landlordImId.equals(UserPrefs.getImUserId())) {
            disableSendMessage();
            return;
        }

        messageButton.setAlpha(1f);
        messageButton.setEnabled(true);
    }

    public String getLandlordImId() {
        return landlordImId;
    }

    /**
     * Used when there is no one to message: a null or own IM id, or no IM login for the current
     * user.
     */
    public final void disableSendMessage() {
        messageButton.setText(R.string.can_not_send_message);
        messageButton.setAlpha(0.5f);
        messageButton.setEnabled(false);
    }

    public void setLandlordPhoto(String landlordPhoto) {
        this.landlordPhoto = landlordPhoto;
        // Needs init to have run first, since activity is the loader's context.
        ImageLoader2.loadImageSize3(activity, headPicture, landlordPhoto);
    }

    public void setMyAvatarUrl(String url) {
        myAvatarUrl = url;
    }

    @Override
    public void onClick(View v) {
        // The message branch runs its checks in order: no valid token shows the login prompt, a
        // landlord account does nothing, and an IM session on another device shows an error alert.
        // openChat runs only after all three pass.
        switch (v.getId()) {
            case R.id.textViewSendMessageButton:
                if (!BaseActivity.hasValidToken()) {
                    activity.showLoginNotYet();
                    return;
                }

                if (UserPrefs.isLandlord()) {
                    return;
                }
                //点击跳转到消息页面
                if (SdkManager.isLoggedInOnOtherDevice()) {
                    activity.showAlertWithButton(activity.getString(R.string.error),
                            activity.getString(R.string.send_message_only_on_one_device), activity.getString(R.string.confirm), null, true);
                } else {
                    openChat();
                }
                break;
            case R.id.circleImageViewHeadPicture:
                // The profile screen gets the same landlord and product extras as the chat, plus
                // the uuid.
                Intent profileIntent = new Intent(activity, LandlordProfileActivity.class);
                // title holds the landlord's uuid (setName's second argument); the rest passes
                // through to the profile's message button, as openChat sends them.
                profileIntent.putExtra("LANDLORD_UUID", title);
                profileIntent.putExtra("uid", landlordPhoto);
                profileIntent.putExtra("nickname", landlordName);
                profileIntent.putExtra("sessionId", landlordImId);
                profileIntent.putExtra("productid", productId);
                profileIntent.putExtra("productphotourl", productPhotoUrl);
                profileIntent.putExtra("city", city);
                activity.startActivity(profileIntent);
                break;
        }
    }

    /**
     * Public, so callers can open the chat without onClick's token and device checks. Without an
     * IM user id for the current user, it disables the button instead.
     */
    public final void openChat() {
        if (!TextUtils.isEmpty(UserPrefs.getImUserId())) {
            String landlordname = landlordName;
            String landlordimId = landlordImId;
            String landlordphoto = landlordPhoto;
            String productid = productId;
            String productphotourl = productPhotoUrl;
            String citystr = city;
            // "uid" carries the landlord photo and "sessionId" the landlord IM id, while
            // "identity" marks the current user as the tenant side.
            Intent messageIntent = new Intent(activity, ChatActivity.class);
            messageIntent.putExtra("identity", "tenant");
            messageIntent.putExtra("uid", landlordphoto);
            messageIntent.putExtra("nickname", landlordname);
            messageIntent.putExtra("sessionId", landlordimId);
            messageIntent.putExtra("productid", productid);
            messageIntent.putExtra("productphotourl", productphotourl);
            messageIntent.putExtra("city", citystr);
            activity.startActivity(messageIntent);
        } else {
            disableSendMessage();
        }
    }
}
