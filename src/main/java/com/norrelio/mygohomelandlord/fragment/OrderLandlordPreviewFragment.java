/*
 * Shows one order to the landlord: the stay dates, the tenant's name and profile, the house images
 * and details, and, for orders in one status, a row that leads either to rating the tenant or to
 * reading existing ratings. The host must be an OrderPreviewActivity, which onAttach stores and
 * which the views and API callbacks then use. onViewCreated binds every view first and only then
 * calls loadOrder, because the order callback writes into those views. loadOrder fills orderResult
 * and productResult, which onClick reads, and chains a second request for the tenant's messaging
 * id. A rating that returns RESULT_OK triggers loadOrder again.
 */
package com.norrelio.mygohomelandlord.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.Utility.DateUtil;
import com.norrelio.mygohomeclient.Utility.Logger;
import com.norrelio.mygohomeclient.activity.housepreview.OccupierHousePreviewView;
import com.norrelio.mygohomeclient.api.ApiAdapter.ImApiAdapter;
import com.norrelio.mygohomeclient.api.ApiAdapter.OrderApiAdapter;
import com.norrelio.mygohomeclient.api.MyGoLiveClientApiCallback;
import com.norrelio.mygohomeclient.api.pojo.model.InfoImIdResponse;
import com.norrelio.mygohomeclient.api.pojo.response.BaseResponse;
import com.norrelio.mygohomeclient.api.pojo.response.HouseDataResponse;
import com.norrelio.mygohomeclient.api.pojo.response.OrderResponse;
import com.norrelio.mygohomeclient.view.MyGoConvenientBannerView;
import com.norrelio.mygohomelandlord.activity.OrderPreviewActivity;
import com.norrelio.mygohomelandlord.activity.RatingForTenantListActivity;
import com.norrelio.mygohomelandlord.activity.RatingTenantActivity;
import com.norrelio.mygohomelandlord.view.CustomerView;

import retrofit2.Call;

public final class OrderLandlordPreviewFragment extends Fragment implements View.OnClickListener {
    private MyGoConvenientBannerView bannerView;
    OrderPreviewActivity activity;
    private TextView titleText;
    private TextView checkInText;
    private TextView checkOutText;
    CustomerView customerView;
    private TextView scoreText;
    private OccupierHousePreviewView housePreviewView;
    private LinearLayout scoreLayout;
    private ImageView backButton;
    private String orderUuid;
    /**
     * Replaced by each successful loadOrder and read by onClick, so it stays null until the first
     * order response arrives.
     */
    private OrderResponse.Result orderResult;
    /**
     * Product part of the same response, taken from the order's product info; it supplies the
     * images, country, area and product uuid passed to both rating screens.
     */
    private HouseDataResponse.Result productResult;

    /**
     * Sets no arguments, so the caller must add a Bundle with an "orderUuid" string before the
     * fragment reaches onViewCreated, which reads it through getArguments().
     */
    public static OrderLandlordPreviewFragment newInstance() {
        return new OrderLandlordPreviewFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast ties this fragment to OrderPreviewActivity; any other host throws
        // ClassCastException here.
        activity = (OrderPreviewActivity) context;
        activity.trackScreen(getClass().getSimpleName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle state) {
        View view = inflater.inflate(R.layout.fragment_order_landlord_preview, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle state) {
        super.onViewCreated(view, state);
        titleText = (TextView) view.findViewById(R.id.textViewBarTitle);
        backButton = (ImageView) view.findViewById(R.id.imageViewBackButton);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishes the whole host activity rather than just removing this fragment.
                activity.finish();
            }
        });

        bannerView = (MyGoConvenientBannerView) view.findViewById(R.id.convenientBanner);

        checkInText = (TextView) view.findViewById(R.id.textViewCheckIn);
        checkOutText = (TextView) view.findViewById(R.id.textViewCheckOut);
        customerView = (CustomerView) view.findViewById(R.id.customerPreviewView);
        customerView.setBaseActivity(activity);

        housePreviewView = (OccupierHousePreviewView) view.findViewById(R.id.housePreviewView);
        housePreviewView.setBaseActivity(activity);
        housePreviewView.setShowComment(false);

        scoreLayout = (LinearLayout) view.findViewById(R.id.linearLayoutScore);
        scoreText = (TextView) view.findViewById(R.id.textViewScore);
        // The fragment itself handles this row's clicks; onClick switches on the view id, and this
        // row is its only case.
        scoreLayout.setOnClickListener(this);

        // Read after every view is bound and just before loadOrder, which sends this id to the
        // server.
        orderUuid = getArguments().getString("orderUuid");
        loadOrder();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.linearLayoutScore:
                // Picks a screen by the tenant comment status of the last loaded order: status 5
                // opens the rating form for a result, and any other value opens the list of
                // ratings for this product.
                if (orderResult.getOrderInfo().getTenantCommentStatus() == 5) {
                    // 5 not comment
                    Intent intent = new Intent();
                    intent.setClass(activity, RatingTenantActivity.class);
                    intent.putExtra("productUUID", productResult.getProductUuid());
                    intent.putExtra("orderUUID", orderUuid);
                    // First product image, or an empty string when the list is null or empty.
                    intent.putExtra("houseImgUrl", (productResult.getImageUrl() != null && !productResult.getImageUrl().isEmpty()) ? productResult.getImageUrl().get(0) : "");
                    intent.putExtra("tenantUUID", orderResult.getOrderInfo().getBuyerInfo().getUserUuid());
                    // Joined as last name then first name with no separator, unlike the title,
                    // which uses first name, a space, then last name; first "X" and last "Y" give
                    // "YX" here and "X Y" in the title.
                    intent.putExtra("tenantName", orderResult.getOrderInfo().getBuyerInfo().getLastname()+orderResult.getOrderInfo().getBuyerInfo().getFirstname());
                    intent.putExtra("tenantImgUrl", orderResult.getOrderInfo().getBuyerInfo().getAvatar());
                    // Request code 0 is the value onActivityResult checks before reloading the
                    // order.
                    startActivityForResult(intent, 0);
                } else {
                    Intent intent = new Intent();
                    intent.setClass(activity, RatingForTenantListActivity.class);
                    intent.putExtra("productImageUrl", (productResult.getImageUrl() != null && !productResult.getImageUrl().isEmpty()) ? productResult.getImageUrl().get(0) : "");
                    intent.putExtra("productCountry", productResult.getCountry());
                    intent.putExtra("productArea", productResult.getSource().get(0).getContent().getCounty());
                    intent.putExtra("productUUID", productResult.getProductUuid());
                    startActivity(intent);
                }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the rating form reloads, so the score row can switch to
        // its rated text; a cancel or any other request code does nothing.
        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            loadOrder();
        }
    }

    private void loadOrder() {
        // Fetches the order by orderUuid; all UI binding happens in onSuccess, so until then the
        // views show only their layout contents.
        OrderApiAdapter.getOrder(orderUuid).enqueue(new MyGoLiveClientApiCallback(activity) {
            @Override
            protected void onSuccess(BaseResponse response) {
                final OrderResponse orderResponse = (OrderResponse) response;
                orderResult = orderResponse.getResult();
                productResult = orderResponse.getResult().getProductInfo().getProduct();

                final OrderResponse.Result.OrderInfo orderInfo = orderResult.getOrderInfo();
                final OrderResponse.Result.BuyerInfo buyerInfo = orderResult.getOrderInfo().getBuyerInfo();

                checkInText.setText(DateUtil.convertDateToSlash(orderInfo.getStartDate()));
                checkOutText.setText(DateUtil.convertDateToSlash(orderInfo.getEndDate()));
                titleText.setText(buyerInfo.getFirstname() + " " + buyerInfo.getLastname());
                customerView.bindOrder(orderUuid, orderResult.getOrderInfo().getBuyerInfo(), orderResult.getOrderInfo(), orderResult.getProductInfo());
                // The score row is made visible only for idStatus 21; for any other status this
                // code never touches its visibility, not even after a reload.
                if (orderResult.getOrderInfo().getIdStatus() == 21) {
                    scoreLayout.setVisibility(View.VISIBLE);
                    // Status 5 shows the rating prompt in orange, and any other value shows the
                    // see-comments text in grey, matching the two branches of onClick.
                    if (orderResult.getOrderInfo().getTenantCommentStatus() == 5) {
                        // 5 not comment
                        scoreText.setText(R.string.appraise);
                        scoreText.setTextColor(getResources().getColor(R.color.orange_f88008));
                    } else {
                        scoreText.setText(R.string.lets_go_look_comment);
                        scoreText.setTextColor(getResources().getColor(R.color.grey_b4b1ad));
                    }
                }
                bannerView.setBannerUrlResources(productResult.getImageUrl());
                housePreviewView.setData(productResult);
                Logger.logError();
                // Sent only once the order has arrived, because it needs the buyer's user uuid;
                // success hands the returned messaging account to customerView, and failure turns
                // messaging off there.
                ImApiAdapter.infoImId(orderResult.getOrderInfo().getBuyerInfo().getUserUuid()).enqueue(new MyGoLiveClientApiCallback(activity) {
                    @Override
                    protected void onSuccess(BaseResponse response) {
                        InfoImIdResponse resp = (InfoImIdResponse) response;
                        new StringBuilder("buyerUuid: ").append(resp.getVoipAccount());
                        Logger.logError();
                        customerView.setTenantImId(resp.getVoipAccount());
                    }

                    @Override
                    protected void onFail(Call call, double code, String message) {
                        Logger.logError();
                        customerView.disableMessaging();
                    }
                });
            }
        });
    }

}
