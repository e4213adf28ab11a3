/*
 * Loads one order by the orderUuid argument. On success, bindOrderInfo fills the title, dates,
 * guest count, order number and bill, and bindHouseInfo fills the banner, the landlord and house
 * cards and the status-dependent action row. The status ids 1, 2, 20, 4 and 21 choose the title
 * and decide whether the cancel row, the cancel hint or the score row is shown. Tapping the cancel
 * or score row starts a cancel-booking or rating screen for a result. onActivityResult then
 * changes the comment statuses locally and rebinds both sections without fetching the order again.
 * If the fetch reports an error message, the host activity is finished.
 */
package com.norrelio.mygohomeclient.fragment;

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
import com.norrelio.mygohomeclient.activity.CancelBookingActivity;
import com.norrelio.mygohomeclient.activity.OrderPreviewActivity;
import com.norrelio.mygohomeclient.activity.RatingHouseActivity;
import com.norrelio.mygohomeclient.activity.RatingLandlordActivity;
import com.norrelio.mygohomeclient.activity.comment.LandlordCommentActivity;
import com.norrelio.mygohomeclient.activity.comment.ProductCommentActivity;
import com.norrelio.mygohomeclient.activity.housepreview.OccupierHousePreviewView;
import com.norrelio.mygohomeclient.api.ApiAdapter.ImApiAdapter;
import com.norrelio.mygohomeclient.api.ApiAdapter.OrderApiAdapter;
import com.norrelio.mygohomeclient.api.MyGoLiveClientApiCallback;
import com.norrelio.mygohomeclient.api.pojo.model.InfoImIdResponse;
import com.norrelio.mygohomeclient.api.pojo.response.BaseResponse;
import com.norrelio.mygohomeclient.api.pojo.response.HouseDataResponse;
import com.norrelio.mygohomeclient.api.pojo.response.OrderResponse;
import com.norrelio.mygohomeclient.base.BaseActivity;
import com.norrelio.mygohomeclient.dialog.ChooseCommentDialog;
import com.norrelio.mygohomeclient.view.LandlordPreviewView;
import com.norrelio.mygohomeclient.view.MyGoConvenientBannerView;
import com.norrelio.mygohomeclient.view.OrderPriceDetailView;

import retrofit2.Call;

/**
 * OrderPreviewFragment show detail of order.
 */
public final class OrderPreviewFragment extends Fragment implements View.OnClickListener {
    private MyGoConvenientBannerView banner;
    private TextView titleText;
    private TextView checkInText;
    private TextView checkOutText;
    private TextView checkInCountText;
    private TextView orderNumberText;
    private ImageView backButton;
    LandlordPreviewView landlordPreview;
    private OccupierHousePreviewView housePreview;
    private OrderPriceDetailView priceDetail;
    LinearLayout cancelBookLayout;
    private LinearLayout cancelHintLayout;
    LinearLayout scoreLayout;
    private TextView cancelHintText;
    private TextView scoreText;

    OrderPreviewActivity activity;
    HouseDataResponse.Result houseResult;
    OrderResponse.Result orderResult;
    private String orderUuid;
    String location;

    public static OrderPreviewFragment newInstance() {
        return new OrderPreviewFragment();
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires the host to be OrderPreviewActivity, which also receives the screen
        // name for tracking.
        this.activity = (OrderPreviewActivity) context;
        activity.trackScreen(getClass().getSimpleName());
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_order_preview, container, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        titleText = (TextView) view.findViewById(R.id.textViewBarTitle);
        backButton = (ImageView) view.findViewById(R.id.imageViewBackButton);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
        banner = (MyGoConvenientBannerView) view.findViewById(R.id.convenientBanner);
        checkInText = (TextView) view.findViewById(R.id.textViewCheckIn);
        checkOutText = (TextView) view.findViewById(R.id.textViewCheckOut);
        orderNumberText = (TextView) view.findViewById(R.id.textViewOrderNumber);
        landlordPreview = (LandlordPreviewView) view.findViewById(R.id.landlordPreviewView);
        landlordPreview.init(activity, true);
        housePreview = (OccupierHousePreviewView) view.findViewById(R.id.housePreviewView);
        housePreview.setBaseActivity(activity);
        housePreview.setShowComment(false);
        checkInCountText = (TextView) view.findViewById(R.id.textViewCheckInCount);
        priceDetail = (OrderPriceDetailView) view.findViewById(R.id.orderPriceDetailView);
        cancelBookLayout = (LinearLayout) view.findViewById(R.id.linearLayoutCancelBook);
        cancelHintLayout = (LinearLayout) view.findViewById(R.id.linearLayoutCancelHint);
        scoreLayout = (LinearLayout) view.findViewById(R.id.linearLayoutScore);
        cancelHintText = (TextView) view.findViewById(R.id.textViewCancelHint);
        scoreText = (TextView) view.findViewById(R.id.textViewScore);

        // All three action rows start hidden; bindHouseInfo makes at most one of them visible once
        // the order has loaded.
        cancelBookLayout.setVisibility(View.GONE);
        cancelHintLayout.setVisibility(View.GONE);
        scoreLayout.setVisibility(View.GONE);

        // newInstance sets no arguments, so the caller must call setArguments with an orderUuid
        // string before this runs; otherwise args is null here.
        Bundle args = getArguments();
        orderUuid = args.getString("orderUuid");
        MyGoLiveClientApiCallback callback = new MyGoLiveClientApiCallback(activity) {
            @Override
            protected void onSuccess(BaseResponse response) {
                // The raw callback hands over a BaseResponse, which is cast to OrderResponse
                // because the request was made with getOrder.
                OrderResponse orderResponse = (OrderResponse) response;
                orderResult = orderResponse.getResult();
                houseResult = orderResponse.getResult().getProductInfo().getProduct();

                OrderResponse.Result.ProductInfo productInfo = orderResponse.getResult().getProductInfo();
                // The first source entry whose isDefault equals 1 wins, and index 0 is used when
                // none match; for flags [0, 1, 1] the index is 1. The list must not be empty,
                // because get(defaultIndex) is read even when nothing matched.
                int defaultIndex = 0;

                for (int i = 0; i < productInfo.getProduct().getSource().size(); i++) {
                    if (productInfo.getProduct().getSource().get(i).getIsDefault() == 1) {
                        defaultIndex = i;
                        break;
                    }
                }

                // County and district are joined with no separator, and the result is shown in the
                // landlord card's product info.
                location = productInfo.getProduct().getSource().get(defaultIndex).getContent().getCounty()
                        + productInfo.getProduct().getSource().get(defaultIndex).getContent().getDistrict();

                // Both binds read orderResult, houseResult and location, so they must run after
                // those fields are set above.
                bindOrderInfo();
                bindHouseInfo();
                // Click listeners are attached only now, so taps made while the order is loading
                // do nothing, and onClick never sees a null orderResult.
                cancelBookLayout.setOnClickListener(OrderPreviewFragment.this);
                scoreLayout.setOnClickListener(OrderPreviewFragment.this);
            }

            @Override
            protected void onErrorMessageAccept(Call call, double code, String message) {
                activity.finish();
            }
        };
        Call<OrderResponse> getOrderCall = OrderApiAdapter.getOrder(orderUuid);
        getOrderCall.enqueue(callback.showProgress());
    }

    /**
     * Show 1.order title. 2.order check in/out date. 3.House check in/out time.
     * 4.Accommodation people numbers. 5.Order number. 6.price.
     */
    final void bindOrderInfo() {

        // The title stays empty for any status other than 1, 2, 20, 4 or 21.
        String title = "";
        switch (orderResult.getOrderInfo().getIdStatus()) {
            case 1:
            case 2:
            case 20:
                title = getString(R.string.you_order, DateUtil.convertDateToSlash(orderResult.getOrderInfo().getCdate()));
                break;
            case 4:
                title = getString(R.string.has_canceled);
                // For a cancelled order the hint text is filled here, but its row is made visible
                // only in bindHouseInfo, where status 4 is handled.
                cancelHintText.setText(String.format(getString(R.string.has_canceled_hint), DateUtil.convertDateToSlash(orderResult.getOrderInfo().getTdate())));
                break;
            case 21:
                title = getString(R.string.check_out);
                break;
        }

        titleText.setText(title);

        String checkInString = DateUtil.convertDateToSlash(orderResult.getOrderInfo().getStartDate())
                + "  " + orderResult.getOrderInfo().getCheckInTime().replaceAll(":00$", "");
        checkInText.setText(checkInString);

        String checkOutString = DateUtil.convertDateToSlash(orderResult.getOrderInfo().getEndDate())
                + "  " + orderResult.getOrderInfo().getCheckOutTime().replaceAll(":00$", "");

        checkOutText.setText(checkOutString);
        checkInCountText.setText(String.format(getString(R.string.check_in_person), orderResult.getOrderInfo().getPerson()));
        // The number shown to the user is the order UUID from the arguments.
        orderNumberText.setText(getString(R.string.long_rent_tenant_contract_list_s7, orderUuid));
        priceDetail.showBill(orderResult.getOrderInfo().getBill(), orderResult.getProductInfo().getProduct().getPriceUnit());
    }

    /**
     * Show banner, landlord data, house data and score button.
     */
    final void bindHouseInfo() {
        banner.setBannerUrlResources(houseResult.getImageUrl());

        // The display name is the surname followed by the given name, with no space between them.
        landlordPreview.setName(orderResult.getOrderInfo().getProviderInfo().getLastname() + orderResult.getOrderInfo().getProviderInfo().getFirstname(),
                orderResult.getOrderInfo().getProviderInfo().getUserUuid());
        landlordPreview.setLandlordPhoto(orderResult.getOrderInfo().getProviderInfo().getAvatar());

        String url = "";
        // If the product has no images, an empty string is passed as the image URL.
        if (!orderResult.getProductInfo().getProduct().getImageUrl().isEmpty()) {
            url = orderResult.getProductInfo().getProduct().getImageUrl().get(0);
        }

        landlordPreview.setProductInfo(orderResult.getProductInfo().getProduct().getProductUuid(), url, location);
        // Each badge shows only when its flag equals exactly 1.
        landlordPreview.setVerifyBadges(orderResult.getOrderInfo().getProviderInfo().getRealNameBadge() == 1,
                orderResult.getOrderInfo().getProviderInfo().getProCertBadge() == 1);

        // The rank comes from the first source entry, not from the default entry used to build
        // location.
        if (houseResult.getSource().get(0).getContent().getLandloardComments() != null) {
            landlordPreview.setRank(houseResult.getSource().get(0).getContent().getLandloardComments().getRank());
        }

        // The user's own avatar is set only when a profile is loaded and it has at least one
        // image.
        if (BaseActivity.getUserProfile() != null) {
            if (BaseActivity.getUserProfile().getResults().getImageUrl().size() > 0) {
                landlordPreview.setMyAvatarUrl(BaseActivity.getUserProfile().getResults().getImageUrl().get(0));
            }
        }

        String userUuid = orderResult.getOrderInfo().getProviderInfo().getUserUuid();
        Logger.logError();

        // This second request runs every time bindHouseInfo runs, including the rebinds after a
        // rating. Success gives the landlord card the messaging account; failure turns off its
        // send-message action.
        ImApiAdapter.infoImId(userUuid).enqueue(new MyGoLiveClientApiCallback(activity) {
            @Override
            protected void onSuccess(BaseResponse response) {
                InfoImIdResponse infoImIdResponse = (InfoImIdResponse) response;
                new StringBuilder("landlordImid: ").append(infoImIdResponse.getVoipAccount());
                Logger.logError();
                landlordPreview.setLandlordImId(infoImIdResponse.getVoipAccount());
            }

            @Override
            protected void onFail(Call call, double code, String message) {
                Logger.logError();
                landlordPreview.disableSendMessage();
            }
        });

        housePreview.setData(houseResult);

        // Statuses 1 and 2 show the cancel row, 21 shows the score row and 4 shows the cancel
        // hint; 20 shows none. Nothing here hides a row again, so a rebind never removes a row
        // that is already shown.
        switch (orderResult.getOrderInfo().getIdStatus()) {
            case 1:
            case 2:
                cancelBookLayout.setVisibility(View.VISIBLE);
                break;
            case 21:
                scoreLayout.setVisibility(View.VISIBLE);
                // If either comment status is 5, the row asks for a score in red; otherwise it
                // offers to view comments in grey. Once onActivityResult has set both statuses to
                // 6, a rebind shows the grey label.
                if (orderResult.getOrderInfo().getLandlordCommentStatus() == 5
                        || orderResult.getOrderInfo().getPropertyCommentStatus() == 5) {
                    scoreText.setText(R.string.score_order);
                    scoreText.setTextColor(getResources().getColor(R.color.red_ed3c48));
                } else {
                    scoreText.setText(R.string.lets_go_look_comment);
                    scoreText.setTextColor(getResources().getColor(R.color.grey_b4b1ad));
                }
                break;
            case 4:
                cancelHintLayout.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.linearLayoutCancelBook:
                // Request code 1 is handled in onActivityResult by finishing the host, whatever
                // the result code.
                Intent intent = new Intent(activity, CancelBookingActivity.class);
                intent.putExtra("orderUuid", orderUuid);
                startActivityForResult(intent, 1);
                getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.animo_no);

                break;
            case R.id.linearLayoutScore:
                // The house rating takes priority (request code 0), then the landlord rating (code
                // 2). When neither status is 5, a dialog offers the product and landlord comment
                // lists instead.
                if (orderResult.getOrderInfo().getPropertyCommentStatus() == 5) {
                    Intent i = new Intent();
                    i.setClass(activity, RatingHouseActivity.class);
                    i.putExtra("productUUID", houseResult.getProductUuid());
                    i.putExtra("orderUUID", orderUuid);
                    String url = "";
                    if (houseResult.getImageUrl() != null && !houseResult.getImageUrl().isEmpty()) {
                        url = houseResult.getImageUrl().get(0);
                    }

                    i.putExtra("houseImgUrl", url);
                    startActivityForResult(i, 0);
                } else if (orderResult.getOrderInfo().getLandlordCommentStatus() == 5) {
                    openLandlordRating();
                } else {
                    ChooseCommentDialog chooseCommentDialog = ChooseCommentDialog.newInstance();
                    chooseCommentDialog.productCommentClickListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(activity, ProductCommentActivity.class);
                            intent.putExtra("PRODUCT_UUID", houseResult.getProductUuid());
                            activity.startActivity(intent);
                        }
                    };
                    chooseCommentDialog.landlordCommentClickListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(activity, LandlordCommentActivity.class);
                            intent.putExtra("LANDLORD_UUID",
                                    orderResult.getOrderInfo().getProviderInfo().getUserUuid());
                            activity.startActivity(intent);
                        }
                    };
                    // The dialog is added through the activity's framework fragment manager.
                    // commitAllowingStateLoss avoids an exception if the activity's state has
                    // already been saved.
                    activity.getFragmentManager().beginTransaction().add(
                            chooseCommentDialog, ChooseCommentDialog.class.getSimpleName())
                            .commitAllowingStateLoss();
                }
                break;
        }
    }

    private void openLandlordRating() {
        Intent i = new Intent();
        i.setClass(activity, RatingLandlordActivity.class);
        i.putExtra("productUUID", houseResult.getProductUuid());
        i.putExtra("orderUUID", orderUuid);
        // Unlike the card in bindHouseInfo, this name puts the given name before the surname.
        i.putExtra("landlordName", orderResult.getOrderInfo().getProviderInfo().getFirstname() + orderResult.getOrderInfo().getProviderInfo().getLastname());
        String url = "";
        if (houseResult.getImageUrl() != null && !houseResult.getImageUrl().isEmpty()) {
            url = houseResult.getImageUrl().get(0);
        }

        i.putExtra("houseImgUrl", url);
        i.putExtra("landlordImgUrl", houseResult.getLandlordImageUrl());
        startActivityForResult(i, 2);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The request codes are 0 for the house rating, 1 for cancel booking and 2 for the
        // landlord rating; a cancelled or failed rating changes nothing.
        switch (requestCode) {
            case 0:
                if (resultCode == Activity.RESULT_OK) {
                    // Example: with both statuses at 5, a successful house rating sets the
                    // property status to 6. The rebind keeps the red label because the landlord
                    // status is still 5, and the landlord rating then opens at once; when that
                    // returns OK, its status becomes 6 and the label turns grey.
                    orderResult.getOrderInfo().setPropertyCommentStatus(6);
                    bindOrderInfo();
                    bindHouseInfo();

                    // After house click rate, open landlord rates view immediately.
                    if (orderResult.getOrderInfo().getLandlordCommentStatus() == 5) {
                        openLandlordRating();
                    }
                }
                break;
            case 1://cancel booking
                // The preview is closed after the cancel screen returns, whether or not the
                // booking was cancelled.
                activity.finish();
                break;
            case 2://rating landlord
                if (resultCode == Activity.RESULT_OK) {
                    orderResult.getOrderInfo().setLandlordCommentStatus(6);
                    bindOrderInfo();
                    bindHouseInfo();
                }
                break;
        }
    }

}
