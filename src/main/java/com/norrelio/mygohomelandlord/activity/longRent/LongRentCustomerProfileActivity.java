/*
 * Shows a landlord's view of one prospective tenant for a long-rent listing, built from two
 * chained network calls. The first call fetches the listing's potential-customer list and picks
 * the entry whose UUID came in the launching intent. The second call fetches that tenant's full
 * user profile and fills in the screen. Values kept from the first call (listing UUID, first
 * listing image, city, tenant entry, tenant UUID) are stored in fields that the second call and
 * the send-message click read later. Missing extras, a tenant absent from the list, or an error
 * from either call closes the screen.
 */
package com.norrelio.mygohomelandlord.activity.longRent;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.Utility.DateUtil;
import com.norrelio.mygohomeclient.Utility.ImageLoader2;
import com.norrelio.mygohomeclient.Utility.ResourceLoader;
import com.norrelio.mygohomeclient.Utility.StatusBarUtil;
import com.norrelio.mygohomeclient.api.ApiAdapter.LongRentApiAdapter;
import com.norrelio.mygohomeclient.api.ApiAdapter.UserApiAdapter;
import com.norrelio.mygohomeclient.api.MyGoLiveClientApiCallback;
import com.norrelio.mygohomeclient.api.pojo.response.BaseResponse;
import com.norrelio.mygohomeclient.api.pojo.response.PotentialCustomerResponse;
import com.norrelio.mygohomeclient.api.pojo.response.UserProfileResponse;
import com.norrelio.mygohomeclient.base.BaseActivity;
import com.norrelio.mygohomeclient.data.AppointmentStatuses;
import com.norrelio.mygohomeclient.data.GenderNames;
import com.norrelio.mygohomeclient.data.UserPrefs;
import com.norrelio.mygohomeclient.dialog.OneButtonDialog;
import com.norrelio.mygohomeclient.model.RegionNumberModel;
import com.yuntongxun.activity.ChatActivity;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.Date;

import retrofit2.Call;

public class LongRentCustomerProfileActivity extends BaseActivity implements View.OnClickListener {

    TextView titleText;
    CircleImageView clientAvatar;
    TextView paidDepositText;
    TextView nameText;
    TextView statusText;
    TextView orderDateText;
    TextView datePeriodText;
    TextView orderDate2Text;
    TextView sendMessageButton;


    RelativeLayout emailLayout;
    RelativeLayout phoneLayout;
    TextView nameLabel;
    TextView emailText;
    TextView phoneText;
    TextView sexText;
    TextView nationText;

    /**
     * Tenant to look up; with productUuid it must come in the intent or the screen closes at once.
     */
    String userUuid;
    /**
     * Starts as the intent extra and is replaced by the listing UUID from the potential-customer
     * response once the tenant is found.
     */
    String productUuid;
    String productImageUrl;
    /**
     * Joined from the listing's city and district ids; when it is empty the send-message button is
     * disabled.
     */
    String city;
    String otherUserUuid;

    /**
     * Stays null until the first response contains the tenant, so it doubles as the found flag;
     * its status id may be rewritten in place while rendering.
     */
    PotentialCustomerResponse.TenantInfo tenantInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarUtil.setStatusBarGradient(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_long_rent_customer_profile);

        userUuid = getIntent().getStringExtra("userUUID");
        productUuid = getIntent().getStringExtra("productUUID");
        // Returning here skips view binding and both calls, so none of the view fields are ever
        // touched on this path.
        if (userUuid == null || productUuid == null) {
            finish();
            return;
        }

        titleText = (TextView) findViewById(R.id.textViewTitle);
        // The back arrow only closes the screen and needs no other state.
        findViewById(R.id.imageViewBackButton).setOnClickListener((v) -> finish());
        clientAvatar = (CircleImageView) findViewById(R.id.circleImageViewClient);
        paidDepositText = (TextView) findViewById(R.id.textViewPaidDeposit);
        nameText = (TextView) findViewById(R.id.textViewName);
        statusText = (TextView) findViewById(R.id.textViewStatus);
        orderDateText = (TextView) findViewById(R.id.textViewOrderDate);
        datePeriodText = (TextView) findViewById(R.id.textViewDatePeriod);
        orderDate2Text = (TextView) findViewById(R.id.textViewOrderDate2);
        sendMessageButton = (TextView) findViewById(R.id.textViewSendMessageButton);


        emailLayout = (RelativeLayout) findViewById(R.id.relativeLayoutEmail);
        phoneLayout = (RelativeLayout) findViewById(R.id.relativeLayoutPhone);
        nameLabel = (TextView) findViewById(R.id.textViewName_);
        emailText = (TextView) findViewById(R.id.textViewEmail);
        phoneText = (TextView) findViewById(R.id.textViewPhone);
        sexText = (TextView) findViewById(R.id.textViewSex);
        nationText = (TextView) findViewById(R.id.textViewNation);

        sendMessageButton.setOnClickListener(this);

        // The loading indicator is dismissed on every path the callbacks below take: not found,
        // either error, or a successful profile load.
        showLoading();
        LongRentApiAdapter.potentialCustomer(productUuid).enqueue(new MyGoLiveClientApiCallback(this) {
            @Override
            protected void onSuccess(BaseResponse baseResponse) {
                PotentialCustomerResponse response = (PotentialCustomerResponse) baseResponse;
                // Walks the listing's tenants and compares each user UUID with the requested one;
                // the first match wins and stops the loop.
                for (PotentialCustomerResponse.TenantInfo t : response.getPotentialList().getTenantInfo()) {
                    if (t.getUserInfo().getUserUUID().equals(userUuid)) {
                        productUuid = response.getPotentialList().getProductInfo().getProductUuid();
                        // Keeps only the first listing image, or null when the image list is
                        // empty; it is later passed to the chat screen.
                        productImageUrl = response.getPotentialList().getProductInfo().getImageUrl().isEmpty()
                                ? null : response.getPotentialList().getProductInfo().getImageUrl().get(0);
                        city = response.getPotentialList().getProductInfo().getIdCity() + response.getPotentialList().getProductInfo().getIdDistrict();

                        tenantInfo = t;
                        // Always equal to userUuid at this point, since it is copied from the
                        // entry that matched it.
                        otherUserUuid = t.getUserInfo().getUserUUID();
                        break;
                    }
                }
                // No matching tenant means nothing can be shown, so loading is dismissed before
                // closing.
                if (tenantInfo == null) {
                    dismissLoading();
                    finish();
                    return;
                }
                // Chained inside the first success so that tenantInfo, productUuid and city are
                // already set when the profile arrives.
                UserApiAdapter.getOtherUserProfile(otherUserUuid).enqueue(new MyGoLiveClientApiCallback(LongRentCustomerProfileActivity.this) {
                    @Override
                    protected void onSuccess(BaseResponse baseResponse) {
                        UserProfileResponse response = (UserProfileResponse) baseResponse;
                        dismissLoading();
                        UserProfileResponse.User user = response.getResults().getUser();
                        // Falls back to an empty string when the profile has no images; the avatar
                        // is then loaded a second time below from the tenant entry's own image
                        // URL.
                        String profileImage = "";
                        if (response.getResults().getImageUrl() != null &&
                                response.getResults().getImageUrl().size() != 0) {
                            profileImage = response.getResults().getImageUrl().get(0);
                        }
                        ImageLoader2.loadImageSize3(LongRentCustomerProfileActivity.this,clientAvatar,profileImage);
                        emailText.setText(user.getEmail());
                        phoneText.setText(user.getPhoneMobile());
                        // Gender label comes from a lookup table keyed by the profile's gender
                        // value.
                        sexText.setText(GenderNames.genderLabels.get(user.getGender()));
                        // Nationality is found by matching the profile's country phone code,
                        // turned into a string, against each region's code; for example a phone
                        // code of 44 matches the region whose code is "44". If nothing matches,
                        // the text is left unchanged.
                        for (RegionNumberModel model : ResourceLoader.loadRegionNumber(LongRentCustomerProfileActivity.this).getData()) {
                            if (model.getCode().equals(Integer.toString(user.getCountryPhoneCode()))) {
                                nationText.setText(model.getTitle());
                                break;
                            }
                        }

                        // Chat needs both the listing UUID and the city, so without either the
                        // button is disabled and dimmed to half opacity.
                        if (TextUtils.isEmpty(productUuid) || TextUtils.isEmpty(city)) {
                            sendMessageButton.setEnabled(false);
                            sendMessageButton.setAlpha(0.5f);
                        }

                        // Contact rows and the deposit note start hidden and are shown again only
                        // for the order statuses handled at the end of this method.
                        emailLayout.setVisibility(View.GONE);
                        phoneLayout.setVisibility(View.GONE);
                        paidDepositText.setVisibility(View.GONE);

                        ImageLoader2.loadImageSize3(LongRentCustomerProfileActivity.this,clientAvatar,tenantInfo.getUserInfo().getImageUrl());

                        // The full name (last name then first name) is shown only when the tenant
                        // has an order or a non-zero status; otherwise only the last name followed
                        // by " **" is shown, e.g. last name "X" gives "X **".
                        String label = tenantInfo.getOrder()!=null || tenantInfo.getStatusID()!=0
                                ? tenantInfo.getUserInfo().getLastname() + tenantInfo.getUserInfo().getFirstname()
                                : tenantInfo.getUserInfo().getLastname() + " **";
                        titleText.setText(label);
                        nameLabel.setText(label);
                        nameText.setText(label);
                        paidDepositText.setVisibility(View.GONE);
                        orderDate2Text.setVisibility(View.GONE);

                        // A status of 9 whose order date is already in the past is rewritten to 13
                        // on the shared tenantInfo, so the lookup and the date check below see 13.
                        Date dateFormat = DateUtil.parseDateTime(tenantInfo.getOrderDate());
                        if (tenantInfo.getStatusID() == 9 && dateFormat != null && dateFormat.before(new Date())) {
                            tenantInfo.setStatusID(13);
                        }
                        // The status text set here may be replaced again by the order status
                        // switch further down.
                        String statusName = AppointmentStatuses.landlordStatusNames.get(tenantInfo.getStatusID());
                        statusText.setText(statusName);
                        // The formatted order date is shown only for status 13 and is hidden for
                        // every other status.
                        if (tenantInfo.getStatusID() == 13) {
                            orderDateText.setVisibility(View.VISIBLE);
                            orderDateText.setText(DateUtil.formatDateMinutes(DateUtil.parseDateTime(tenantInfo.getOrderDate())));
                        } else {
                            orderDateText.setVisibility(View.GONE);
                        }

                        // A booking id means start and end dates exist to show as a range; without
                        // one a fixed fallback string is shown instead.
                        if (tenantInfo.getBookID() != null) {
                            datePeriodText.setText(getString(R.string.appointment_schedule_content_landlord_s3,
                                    DateUtil.convertDateToSlash(tenantInfo.getStartDate()), DateUtil.convertDateToSlash(tenantInfo.getEndDate())));
                        } else {
                            datePeriodText.setText(getString(R.string.potential_customer_s8));
                        }

                        // Only the first order in the list is examined.
                        if (tenantInfo.getOrder() != null) {
                            PotentialCustomerResponse.Order order = tenantInfo.getOrder().get(0);
                            // Only these four order statuses reveal email, phone and the deposit
                            // note; any other order status leaves the earlier layout as it is.
                            if (order.getStatusID() == 32 || order.getStatusID() == 35 || order.getStatusID() == 37 || order.getStatusID() == 38) {
                                paidDepositText.setVisibility(View.VISIBLE);
                                emailLayout.setVisibility(View.VISIBLE);
                                phoneLayout.setVisibility(View.VISIBLE);
                                paidDepositText.setVisibility(View.VISIBLE);
                                // Statuses 35 and 37 share the same text; 38 shows a different
                                // deposit note from the other three.
                                switch (order.getStatusID()) {
                                    case 32:
                                        statusText.setText(getString(R.string.potential_customer_s11));
                                        paidDepositText.setText(R.string.customer_memo_profile_s2);
                                        break;
                                    case 35:
                                        statusText.setText(getString(R.string.potential_customer_s13));
                                        paidDepositText.setText(R.string.customer_memo_profile_s2);
                                        break;
                                    case 37:
                                        statusText.setText(getString(R.string.potential_customer_s13));
                                        paidDepositText.setText(R.string.customer_memo_profile_s2);
                                        break;
                                    case 38:
                                        statusText.setText(getString(R.string.potential_customer_s12));
                                        paidDepositText.setText(R.string.potential_customer_s15);
                                        break;
                                }
                                // The second date line, the order date followed by a completion
                                // label, appears only when there is also a booking id.
                                if (tenantInfo.getBookID() != null) {
                                    orderDate2Text.setVisibility(View.VISIBLE);
                                    orderDate2Text.setText(DateUtil.convertDateToSlash(tenantInfo.getOrderDate()) + " " + getString(R.string.make_appointment_status_complete));
                                }
                                // The order's own dates replace the range that was set earlier
                                // from the tenant entry.
                                datePeriodText.setText(getString(R.string.appointment_schedule_content_landlord_s3,
                                        DateUtil.convertDateToSlash(order.getStartDate()), DateUtil.convertDateToSlash(order.getEndDate())));
                            }
                        }
                    }

                    // A failed profile load closes the screen, even though the tenant entry was
                    // found.
                    @Override
                    protected void onErrorMessageAccept(Call call, double errorCode, String message) {
                        dismissLoading();
                        finish();
                    }
                });
            }

            // A failed list load closes the screen before any profile is requested.
            @Override
            protected void onErrorMessageAccept(Call call, double errorCode, String message) {
                dismissLoading();
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.textViewSendMessageButton:
                // The profile is fetched again on each click to get the tenant's current messaging
                // id; no loading indicator is shown and errors are left to the base callback.
                UserApiAdapter.getOtherUserProfile(otherUserUuid).enqueue(new MyGoLiveClientApiCallback(LongRentCustomerProfileActivity.this) {

                    @Override
                    protected void onSuccess(BaseResponse baseResponse) {
                        UserProfileResponse rs = (UserProfileResponse) baseResponse;
                        final UserProfileResponse.User user = rs.getResults().getUser();
                        String uid = null;
                        // Chat opens only when both the signed-in user's messaging id and the
                        // tenant's messaging id are non-empty; otherwise an error dialog is shown.
                        if (!TextUtils.isEmpty(UserPrefs.getImUserId()) && !(TextUtils.isEmpty(user.getImid()))) {
                            if (rs.getResults().getImageUrl() != null && !rs.getResults().getImageUrl().isEmpty()) {
                                // The "uid" extra carries the tenant's first profile image URL, or
                                // null when the profile has no images.
                                uid = rs.getResults().getImageUrl().get(0);
                            }
                            Intent intent = new Intent(LongRentCustomerProfileActivity.this, ChatActivity.class);
                            intent.putExtra("identity", "landlord");
                            intent.putExtra("uid", uid);
                            intent.putExtra("nickname", user.getAlias());
                            intent.putExtra("sessionId", user.getImid());
                            // Listing UUID, image and city come from the fields filled by the
                            // first call in onCreate.
                            intent.putExtra("productid", productUuid);
                            intent.putExtra("productphotourl", productImageUrl);
                            intent.putExtra("city", city);
                            startActivity(intent);
                        } else {
                            OneButtonDialog dialog = OneButtonDialog.newInstance();
                            dialog.setTitle(getString(R.string.error)).setMessage(getString(R.string.can_not_send_message))
                                    .setButton(getString(R.string.confirm), null).setCancelable(true);
                            // commitAllowingStateLoss lets the dialog be added even if the
                            // response arrives after the activity has saved its state, where a
                            // plain commit would throw.
                            LongRentCustomerProfileActivity.this.getFragmentManager().beginTransaction()
                                    .add(dialog, OneButtonDialog.class.getSimpleName()).commitAllowingStateLoss();
                        }
                    }
                });




                break;
        }
    }
}
