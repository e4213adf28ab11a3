/*
 * Shows the profile of the guest on one order, starting only from an order UUID passed in the
 * Intent. It first requests the order and fills the guest-count text. It then hands the buyer,
 * order and product info to CustomerView. From the order's buyer it takes the user UUID and starts
 * two more requests without waiting between them. One request fills the name, title, email,
 * gender, nation and birthday views from the user profile. The other fetches the buyer's IM id and
 * either passes it to CustomerView or turns messaging off if the request fails.
 */
package com.norrelio.mygohomelandlord.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.Utility.Logger;
import com.norrelio.mygohomeclient.Utility.ResourceLoader;
import com.norrelio.mygohomeclient.Utility.StatusBarUtil;
import com.norrelio.mygohomeclient.api.ApiAdapter.ImApiAdapter;
import com.norrelio.mygohomeclient.api.ApiAdapter.OrderApiAdapter;
import com.norrelio.mygohomeclient.api.ApiAdapter.UserApiAdapter;
import com.norrelio.mygohomeclient.api.MyGoLiveClientApiCallback;
import com.norrelio.mygohomeclient.api.pojo.model.InfoImIdResponse;
import com.norrelio.mygohomeclient.api.pojo.response.BaseResponse;
import com.norrelio.mygohomeclient.api.pojo.response.OrderResponse;
import com.norrelio.mygohomeclient.api.pojo.response.UserProfileResponse;
import com.norrelio.mygohomeclient.base.BaseActivity;
import com.norrelio.mygohomeclient.data.GenderNames;
import com.norrelio.mygohomeclient.model.RegionNumberModel;
import com.norrelio.mygohomelandlord.view.CustomerView;

import retrofit2.Call;

public class OrderCustomerProfileActivity extends BaseActivity {

    /**
     * Read from the Intent in onCreate, used for the order request and also passed on to
     * customerView.bindOrder.
     */
    String orderUuid;

    CustomerView customerView;

    TextView titleView;
    TextView nameText;
    TextView emailText;
    TextView sexText;
    TextView nationText;
    TextView birthdayText;
    TextView countText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        StatusBarUtil.setStatusBarGradient(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_customer_profile);

        orderUuid = getIntent().getStringExtra("orderUuid");

        titleView = (TextView) findViewById(R.id.textViewTitle);

        findViewById(R.id.imageViewBackButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        customerView = (CustomerView) findViewById(R.id.customerPreviewView);
        // The activity is set on the view before the order request starts, so it is already in
        // place when bindOrder runs in the callback.
        customerView.setBaseActivity(OrderCustomerProfileActivity.this);

        nameText = (TextView) findViewById(R.id.textViewName_);
        emailText = (TextView) findViewById(R.id.textViewEmail);
        sexText = (TextView) findViewById(R.id.textViewSex);
        nationText = (TextView) findViewById(R.id.textViewNation);
        birthdayText = (TextView) findViewById(R.id.textViewBirthday);
        countText = (TextView) findViewById(R.id.textViewCount);

        // Every other request depends on this one, since the buyer's user UUID is only known once
        // the order has loaded.
        OrderApiAdapter.getOrder(orderUuid).enqueue(new MyGoLiveClientApiCallback(this) {
            @Override
            protected void onSuccess(BaseResponse response) {

                OrderResponse orderResponse = (OrderResponse) response;

                OrderResponse.Result.OrderInfo orderInfo = orderResponse.getResult().getOrderInfo();
                // The buyer info sits nested under the order info, while the product info sits
                // beside the order info under the result.
                OrderResponse.Result.BuyerInfo buyerInfo = orderResponse.getResult().getOrderInfo().getBuyerInfo();
                OrderResponse.Result.ProductInfo productInfo = orderResponse.getResult().getProductInfo();

                // The guest count from the order fills the customer_person string resource through
                // String.format.
                countText.setText(String.format(getString(R.string.customer_person), orderInfo.getPerson()));

                customerView.bindOrder(orderUuid, buyerInfo, orderInfo, productInfo);

                // Started inside the order callback because it needs the buyer's user UUID. The
                // title and the name field both get "first last".
                UserApiAdapter.getOtherUserProfile(buyerInfo.getUserUuid()).enqueue(new MyGoLiveClientApiCallback(OrderCustomerProfileActivity.this) {
                    @Override
                    protected void onSuccess(BaseResponse response) {

                        UserProfileResponse userProfileResponse = (UserProfileResponse) response;
                        UserProfileResponse.User user = userProfileResponse.getResults().getUser();

                        titleView.setText(user.getFirstname() + " " + user.getLastname());
                        nameText.setText(user.getFirstname() + " " + user.getLastname());
                        emailText.setText(user.getEmail());
                        sexText.setText(GenderNames.genderLabels.get(user.getGender()));

                        // The region list is loaded again each time this callback runs. Its codes
                        // are compared with the user's phone country code written as a decimal
                        // string, so a code of 44 matches an entry whose code is "44". The break
                        // keeps the first match, and if nothing matches, nationText is left as the
                        // layout set it.
                        for (RegionNumberModel model : ResourceLoader.loadRegionNumber(OrderCustomerProfileActivity.this).getData()) {

                            if (model.getCode().equals(Integer.toString(user.getCountryPhoneCode()))) {

                                nationText.setText(model.getTitle());
                                break;
                            }
                        }

                        birthdayText.setText(user.getBirthday());
                    }
                });

                Logger.logError();

                // Started right after the profile request without waiting for it, so the two
                // callbacks can finish in either order.
                ImApiAdapter.infoImId(buyerInfo.getUserUuid()).enqueue(new MyGoLiveClientApiCallback(OrderCustomerProfileActivity.this) {
                    @Override
                    protected void onSuccess(BaseResponse response) {

                        InfoImIdResponse infoImIdResponse = (InfoImIdResponse) response;

                        new StringBuilder("buyerUuid: ").append(infoImIdResponse.getVoipAccount());
                        Logger.logError();

                        // On success, the buyer's voip account becomes the tenant IM id the view
                        // uses for messaging.
                        customerView.setTenantImId(infoImIdResponse.getVoipAccount());
                    }

                    @Override
                    protected void onFail(Call call, double code, String message) {

                        Logger.logError();

                        // If the IM lookup fails, messaging is turned off in the view rather than
                        // left without an IM id.
                        customerView.disableMessaging();
                    }
                });
            }
        });
    }
}
