package com.norrelio.mygohomeclient.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.Utility.DateUtil;
import com.norrelio.mygohomeclient.Utility.FormatUtil;
import com.norrelio.mygohomeclient.Utility.ImageLoader2;
import com.norrelio.mygohomeclient.Utility.StatusBarUtil;
import com.norrelio.mygohomeclient.api.ApiAdapter.OrderApiAdapter;
import com.norrelio.mygohomeclient.api.MyGoLiveClientApiCallback;
import com.norrelio.mygohomeclient.api.pojo.response.BaseResponse;
import com.norrelio.mygohomeclient.api.pojo.response.OrderCancelDetailResponse;
import com.norrelio.mygohomeclient.base.BaseActivity;
import com.norrelio.mygohomeclient.dialog.NotificationDialog;
import com.norrelio.mygohomeclient.view.OrderPriceDetailView;

import java.text.NumberFormat;

/**
 * Shows the cancellation terms and refund for the order passed in the "orderUuid" extra. A
 * confirmed cancellation that succeeds finishes with RESULT_OK.
 */
public class CancelBookingActivity extends BaseActivity {

    TextView
            titleView,
            cancelDateView,
            cancelDescView,
            cancelPercentView,
            refundAmountView,
            propertyPriceView,
            propertyTitleView,
            propertyStatusView,
            propertyDateView;

    OrderPriceDetailView priceDetailView;

    ImageView imageView;
    RelativeLayout noticeLayout;
    LinearLayout cancelBookingLayout;

    /**
     * Uses the default locale's grouping, so 12000 shows as "12,000" in an English locale.
     */
    NumberFormat numberFormat = NumberFormat.getNumberInstance();

    String orderUuid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarUtil.setStatusBarDrawable(this, R.drawable.background_gradient);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cancel_booking);

        Intent intent = getIntent();
        orderUuid = intent.getStringExtra("orderUuid");

        titleView = (TextView) findViewById(R.id.textViewTitle);
        cancelDateView = (TextView) findViewById(R.id.textViewCancelDate);
        cancelDescView = (TextView) findViewById(R.id.textViewCancelDesc);
        cancelPercentView = (TextView) findViewById(R.id.textViewCancelPercent);
        refundAmountView = (TextView) findViewById(R.id.textViewRefundAmount);

        propertyPriceView = (TextView) findViewById(R.id.textViewPropertyPrice);
        propertyTitleView = (TextView) findViewById(R.id.textViewPropertyTitle);
        propertyStatusView = (TextView) findViewById(R.id.textViewPropertyStatus);
        propertyDateView = (TextView) findViewById(R.id.textViewPropertyDate);
        imageView = (ImageView) findViewById(R.id.imageView);

        priceDetailView = (OrderPriceDetailView) findViewById(R.id.orderPriceDetailView);

        cancelBookingLayout = (LinearLayout) findViewById(R.id.linearLayoutCancelBooking);
        noticeLayout = (RelativeLayout) findViewById(R.id.relativeLayoutNotice);

        OrderApiAdapter.getCancelDetail(orderUuid).enqueue(new MyGoLiveClientApiCallback(this) {
            @Override
            protected void onSuccess(BaseResponse response) {
                final OrderCancelDetailResponse detailResponse = (OrderCancelDetailResponse) response;
                // All listeners are attached only after the detail loads. Until then the back
                // button, notice and cancel rows do nothing on tap.
                findViewById(R.id.imageViewBackButton).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });

                noticeLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(CancelBookingActivity.this, TextContentActivity.class);
                        intent.putExtra("textTitle", getString(R.string.cancel_booking_notice_title));
                        intent.putExtra("textContent", getString(R.string.cancel_booking_notice_content_html));
                        startActivity(intent);
                    }
                });

                cancelBookingLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NotificationDialog notificationDialog = NotificationDialog.newInstance();
                        notificationDialog
                                .setTitle(getString(R.string.you_cancel_order))
                                .setMessage(getString(R.string.cancel_dialog_text))
                                .setConfirmButton(getString(R.string.confirm), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Used for an already completed order, unlike the
                                        // pre-completion delete in the booking flow. RESULT_OK is
                                        // set and the screen closed only on success. On failure
                                        // the screen stays open.
                                        OrderApiAdapter.deleteAfterComplete(orderUuid).enqueue(new MyGoLiveClientApiCallback<BaseResponse>(CancelBookingActivity.this) {
                                            @Override
                                            protected void onSuccess(BaseResponse response) {
                                                setResult(RESULT_OK);
                                                finish();
                                            }
                                        });
                                    }
                                });
                        notificationDialog.setCancelButton(getString(R.string.cancel), null).dismissOnClick = true;
                        getFragmentManager().beginTransaction().add(notificationDialog, NotificationDialog.class.getSimpleName()).commitAllowingStateLoss();
                    }
                });

                titleView.setText(getString(R.string.you_order, DateUtil.formatDateSlash(detailResponse.getOrderDate())));
                ImageLoader2.loadImageSize4(CancelBookingActivity.this, imageView, detailResponse.getImageUrl());

                String currency = detailResponse.getCurrency();
                String priceUnit = FormatUtil.getPeriodLabel(CancelBookingActivity.this, detailResponse.getPriceUnit());
                // For example, currency "TWD" and price 12000 give "TWD 12,000 / " followed by the
                // period label.
                propertyPriceView.setText(currency + " " + numberFormat.format(detailResponse.getPrice()) + " / " + priceUnit);
                propertyTitleView.setText(detailResponse.getProductName());
                propertyStatusView.setText(getString(R.string.has_ordered));
                propertyStatusView.setTextColor(android.support.v4.a.a_2.c(CancelBookingActivity.this, R.color.red_ed3c48));
                propertyDateView.setText(DateUtil.formatDateSlash(detailResponse.getCheckInDate()) + getString(R.string.checkin));

                cancelDateView.setText(String.format(getString(R.string.cancel_booking_cancel_date), DateUtil.formatDateSlash(detailResponse.getCancelDate())));

                // The refund rule arrives as a string. A non-numeric value becomes -1.
                int ruleType;
                try {
                    ruleType = Integer.valueOf(detailResponse.getRefundRule());
                } catch (Exception e) {
                    e.printStackTrace();
                    ruleType = -1;
                }
                // Rules 1 to 3 map to policy titles level0 to level2. Any other value leaves
                // cancelDescView as the layout set it.
                switch (ruleType) {
                    case 1:
                        cancelDescView.setText(getString(R.string.cancel_booking_cancel_desc_type, getString(R.string.checkout_policy_level0_title)));
                        break;

                    case 2:
                        cancelDescView.setText(getString(R.string.cancel_booking_cancel_desc_type, getString(R.string.checkout_policy_level1_title)));
                        break;

                    case 3:
                        cancelDescView.setText(getString(R.string.cancel_booking_cancel_desc_type, getString(R.string.checkout_policy_level2_title)));
                        break;
                }
                cancelPercentView.setText(detailResponse.getRuleTypeDescription());

                priceDetailView.showBill(detailResponse.getBill(), detailResponse.getPriceUnit());
                // No space separates currency and amount here: "TWD" and 1500 give "TWD1,500".
                String refundAmount = detailResponse.getCurrency() + numberFormat.format(detailResponse.getRefundMoney());
                refundAmountView.setText(refundAmount);
            }
        });
    }
}
