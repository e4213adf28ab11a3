/*
 * Shows another user's profile, fetched by the "userUUID" intent extra, and lets the landlord open
 * a chat with that user or block them. onCreate reads the extras, binds the views and starts the
 * profile request. Its callback stores the response in the profile field and fills the views. Taps
 * on the back, send-message and block views all go to one onClick, and the chat and block paths
 * use profile when it is set. Until the response arrives, profile is null, so the send-message tap
 * does nothing and blocking falls back to the extra.
 */
package com.norrelio.mygohomelandlord.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.Utility.DateUtil;
import com.norrelio.mygohomeclient.Utility.ImageLoader2;
import com.norrelio.mygohomeclient.Utility.ResourceLoader;
import com.norrelio.mygohomeclient.Utility.StatusBarUtil;
import com.norrelio.mygohomeclient.api.ApiAdapter.LongRentApiAdapter;
import com.norrelio.mygohomeclient.api.ApiAdapter.UserApiAdapter;
import com.norrelio.mygohomeclient.api.MyGoLiveClientApiCallback;
import com.norrelio.mygohomeclient.api.pojo.request.LongRentContract;
import com.norrelio.mygohomeclient.api.pojo.response.BaseResponse;
import com.norrelio.mygohomeclient.api.pojo.response.UserProfileResponse;
import com.norrelio.mygohomeclient.base.BaseActivity;
import com.norrelio.mygohomeclient.data.GenderNames;
import com.norrelio.mygohomeclient.dialog.ConfirmDialog;
import com.norrelio.mygohomeclient.model.RegionNumberModel;
import com.norrelio.mygohomelandlord.dialog.FourButtonDialog;
import com.yuntongxun.activity.ChatActivity;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Implements OnClickListener itself so a single switch on the view id handles all three taps.
 */
public class TenantProfileActivity2 extends BaseActivity implements View.OnClickListener {

    CircleImageView avatarImage;

    TextView nameText;

    TextView phoneText;

    TextView sexText;

    TextView areaText;

    TextView signInDateText;

    TextView noteText;

    /**
     * Null until the profile request succeeds; onClick checks it before reading from it.
     */
    UserProfileResponse profile;
    /**
     * Product details come from the launching intent and are only passed on to the chat screen:
     * image URL and UUID as is, country and area joined into one city string.
     */
    private String productImageUrl;
    private String productUuid;
    private String productCountry;
    private String productArea;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        StatusBarUtil.setStatusBarGradient(this);
        setContentView(R.layout.activity_tenant_profile2);
        // Used for the profile request; the block path reads this extra again if the profile has
        // not loaded.
        String userUUID = getIntent().getStringExtra("userUUID");
        this.productImageUrl = getIntent().getStringExtra("productImageUrl");
        this.productUuid = getIntent().getStringExtra("productUUID");
        productCountry = getIntent().getStringExtra("productCountry");
        productArea = getIntent().getStringExtra("productArea");
        TextView titleText = (TextView) findViewById(R.id.textViewTitle);
        titleText.setText("房客資料");

        // the loading icon is reused as the block button
        ((ImageView)findViewById(R.id.imageViewLoading)).setImageResource(R.drawable.inc_blockade);
        findViewById(R.id.imageViewLoading).setVisibility(View.VISIBLE);

        /**
         * bind
         */
        this.avatarImage = (CircleImageView) findViewById(R.id.circleImageViewHeadPicture);
        this.nameText = (TextView) findViewById(R.id.textViewName);
        this.phoneText = (TextView) findViewById(R.id.textViewPhoneValue);
        this.sexText = (TextView) findViewById(R.id.textViewSexValue);
        this.areaText = (TextView) findViewById(R.id.textViewAreaValue);
        this.signInDateText = (TextView) findViewById(R.id.textViewSignInDate);
        this.noteText = (TextView) findViewById(R.id.textViewNote);

        // All three listeners are this activity, so onClick below tells them apart by view id.
        findViewById(R.id.imageViewBackButton).setOnClickListener(this);
        findViewById(R.id.imageViewLoading).setOnClickListener(this);
        findViewById(R.id.textViewSendMessageButton).setOnClickListener(this);

        // The request is asynchronous; the views keep their layout values until onSuccess fills
        // them.
        UserApiAdapter.getOtherUserProfile(userUUID).enqueue(new MyGoLiveClientApiCallback(this) {
            @Override
            protected void onSuccess(BaseResponse response) {
                profile = (UserProfileResponse) response;
                UserProfileResponse.User user = profile.getResults().getUser();
                // The avatar URL stays empty when the image list is null or empty; otherwise the
                // first image is used.
                String url = "";
                if (profile.getResults().getImageUrl() != null && !profile.getResults().getImageUrl().isEmpty())
                    url = profile.getResults().getImageUrl().get(0);
                ImageLoader2.loadImageSize3(TenantProfileActivity2.this, avatarImage, url);
                // The family name comes first with no separator: lastname "A" and firstname "B"
                // give "AB".
                String name = user.getLastname() + user.getFirstname();

                nameText.setText(name);
                // Phone code and number are joined with a space: code 44 and mobile 7000 give "44
                // 7000".
                String phone = user.getCountryPhoneCode() + " " + user.getPhoneMobile();
                phoneText.setText(phone);
                // The gender value is turned into display text through the
                // GenderNames.genderLabels lookup.
                String sexContent = GenderNames.genderLabels.get(user.getGender());
                sexText.setText(sexContent);
                // the area is looked up by the phone country code
                for (RegionNumberModel regionNumberModel : ResourceLoader.loadRegionNumber(TenantProfileActivity2.this).getData()) {
                    // Region codes are strings, so the int phone code is converted before
                    // comparing. The first match sets the area and ends the loop, and if none
                    // matches the area text is left unchanged.
                    if (regionNumberModel.getCode().equals(Integer.toString(user.getCountryPhoneCode()))) {
                        areaText.setText(regionNumberModel.getTitle());
                        break;
                    }
                }
                // The creation date is parsed, formatted as year and month, and then prefixed with
                // the joinMyGoTime string.
                String dateString = DateUtil.formatYearMonth(TenantProfileActivity2.this, DateUtil.parseDate(user.getCdate()));
                dateString = getString(R.string.joinMyGoTime) + dateString;

                signInDateText.setText(dateString);
                noteText.setText(user.getMotto());
            }
        }.showProgress());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imageViewBackButton:
                finish();
                break;
            case R.id.textViewSendMessageButton:
                // A tap before the profile loads does nothing, because every extra below comes
                // from profile.
                if (profile == null)
                    break;
                UserProfileResponse.User user = profile.getResults().getUser();
                String url = "";
                // Uses the same first-image-or-empty rule as onSuccess; the result goes to the
                // chat screen as the "uid" extra.
                if (profile.getResults().getImageUrl() != null && !profile.getResults().getImageUrl().isEmpty())
                    url = profile.getResults().getImageUrl().get(0);
                String name = user.getLastname() + user.getFirstname();
                // The user's im id becomes the chat session id.
                String sessionId = user.getImid();
                String productid = productUuid;
                String productphotourl = productImageUrl;
                // String concatenation turns a missing extra into "null", so a missing area gives
                // "X,null".
                String city = productCountry + "," + productArea;
                Intent chat = new Intent(this, ChatActivity.class);
                // The chat screen opens in the landlord identity, with the tenant's name, avatar
                // and session plus the product context.
                chat.putExtra("identity", "landlord");
                chat.putExtra("uid", url);
                chat.putExtra("nickname", name);
                chat.putExtra("sessionId", sessionId);
                chat.putExtra("productid", productid);
                chat.putExtra("productphotourl", productphotourl);
                chat.putExtra("city", city);
                startActivity(chat);
                break;
            case R.id.imageViewLoading:
                // Blocking asks for confirmation first; the block request is sent only from the
                // accept listener.
                ConfirmDialog confirmDialog = ConfirmDialog.newInstance();
                confirmDialog.setTitleRes(R.string.appointment_schedule_content_landlord_s6)
                        .setMessageRes(R.string.appointment_schedule_content_landlord_s7)
                        .setAcceptText(R.string.confirm, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                //block

                                LongRentContract contract = new LongRentContract();
                                contract.setType("block");
                                // The block targets the user UUID from the loaded profile, or the
                                // "userUUID" extra while the profile is not loaded yet.
                                contract.setBlockedUUID(profile != null ? profile.getResults().getUser().getUserUuid() : getIntent().getStringExtra("userUUID"));

                                // The success handler is empty, so the screen stays as it is after
                                // a block succeeds.
                                LongRentApiAdapter.block(contract).enqueue(new MyGoLiveClientApiCallback(TenantProfileActivity2.this) {
                                    @Override
                                    protected void onSuccess(BaseResponse response) {

                                    }
                                }.showProgress());
                            }
                        }).setCancelable(true);
                // The dialog is added under FourButtonDialog's simple class name as its tag, and
                // commitAllowingStateLoss lets the commit go through even after the activity state
                // has been saved.
                getFragmentManager().beginTransaction().add(confirmDialog, FourButtonDialog.class.getSimpleName()).commitAllowingStateLoss();
                break;
        }
    }
}
