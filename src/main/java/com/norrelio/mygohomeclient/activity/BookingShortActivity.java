/*
 * Runs a short booking flow as a stack of fragments in one frame, with a numeric step that sets
 * the title bar and the single action button. On creation it loads the listing data and then the
 * user profile, and it adds the license fragment as the home step only after both calls succeed.
 * Public fields hold the request and response state shared across steps. Back navigation pops
 * fragments, cancels any pre-order when the flow is left, and moves the step back by one. A
 * transaction result delivered to onActivityResult either completes the order or reports the
 * outcome.
 */
package com.norrelio.mygohomeclient.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.Utility.Logger;
import com.norrelio.mygohomeclient.Utility.StatusBarUtil;
import com.norrelio.mygohomeclient.api.ApiAdapter.OrderApiAdapter;
import com.norrelio.mygohomeclient.api.ApiAdapter.ShopApiAdapter;
import com.norrelio.mygohomeclient.api.ApiAdapter.UserApiAdapter;
import com.norrelio.mygohomeclient.api.MyGoLiveClientApiCallback;
import com.norrelio.mygohomeclient.api.pojo.request.OrderCompleteRequest;
import com.norrelio.mygohomeclient.api.pojo.request.OrderDateRequest;
import com.norrelio.mygohomeclient.api.pojo.request.OrderDetailCheckRequest;
import com.norrelio.mygohomeclient.api.pojo.request.PreOrderRequest;
import com.norrelio.mygohomeclient.api.pojo.response.BaseResponse;
import com.norrelio.mygohomeclient.api.pojo.response.HouseDataResponse;
import com.norrelio.mygohomeclient.api.pojo.response.OrderDateResponse;
import com.norrelio.mygohomeclient.api.pojo.response.PreOrderShortResponse;
import com.norrelio.mygohomeclient.api.pojo.response.UserProfileResponse;
import com.norrelio.mygohomeclient.base.BaseActivity;
import com.norrelio.mygohomeclient.dialog.NotificationDialog;
import com.norrelio.mygohomeclient.fragment.booking2.DatePickerFragment;
import com.norrelio.mygohomeclient.fragment.booking2.LicenseFragment;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import retrofit2.Call;

public class BookingShortActivity extends BaseActivity {

    // step
    public static final int STEP_HOME = 0;
    /**
     * Step values are 0, 1, 3 and 5, so they are not contiguous. handleBackPress maps each step to
     * its predecessor explicitly, so a new step needs a case both there and in
     * refreshActionButtons.
     */
    public static final int STEP_CHOOSE_DATE = 1;
    public static final int STEP_CONFIRM_CONTACT_INFO = 3;
    public static final int STEP_CONFIRM_BOOKING_INFO = 5;

    // views
    public TextView titleView;
    /**
     * One action button is shared by all steps, and each step that uses it installs its own click
     * listener in refreshActionButtons.
     */
    public TextView actionButton;

    // data members
    private String productUuid;
    public UserProfileResponse userProfileResponse;

    /**
     * Also exposed as the activity's result code through getResultCode and setResultCode.
     */
    public int step; // start from 0;

    private PreOrderRequest preOrderRequest = new PreOrderRequest();
    /**
     * When non-null, its order uuid is cancelled on the server whenever the user leaves the flow
     * by back navigation or by the cancel dialog.
     */
    public PreOrderShortResponse preOrderResponse;

    private OrderDateRequest orderDateRequest = new OrderDateRequest();
    public OrderDateResponse orderDateResponse;
    public Date checkInDate;
    public Date checkOutDate;

    public OrderDetailCheckRequest orderDetailCheckRequest = new OrderDetailCheckRequest();
    /**
     * Given product type 1 in onCreate and a snapshot of the listing once it loads; it is sent to
     * completeOrder when the transaction code is "00".
     */
    public OrderCompleteRequest orderCompleteRequest = new OrderCompleteRequest();

    // Store houseData
    public HouseDataResponse houseDataResponse = new HouseDataResponse();
    /**
     * The empty list covers reads made before loading finishes. It is replaced by the listing's
     * exception list once the data arrives.
     */
    public List<HouseDataResponse.Exception> exceptions = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarUtil.setStatusBarDrawable(this, R.drawable.background_gradient);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_booking_short);

        Intent intent = getIntent();
        // The product uuid is null if the extra is missing, and it is passed unchanged to the
        // listing request.
        productUuid = intent.getStringExtra("PRODUCT_UUID");

        orderCompleteRequest.setProductType(1);

        titleView = (TextView) findViewById(R.id.textViewTitle);
        actionButton = (TextView) findViewById(R.id.textViewActionButton);

        findViewById(R.id.imageViewBackButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleBackPress();
            }
        });

        // Loading is dismissed only in the innermost success callback, after the home fragment has
        // been added.
        showLoading();

        // The calls are chained (listing first, then profile), so the home fragment appears only
        // when both results are stored.
        ShopApiAdapter.shop_Part2(productUuid).enqueue(new MyGoLiveClientApiCallback(BookingShortActivity.this) {
            @Override
            protected void onSuccess(BaseResponse response) {
                // 已取得 houseData

                HouseDataResponse houseDataResponse = (HouseDataResponse) response;
                // The local variable shadows the field, so the field is assigned through the outer
                // instance qualifier.
                BookingShortActivity.this.houseDataResponse = houseDataResponse;
                BookingShortActivity.this.exceptions = houseDataResponse.getResult().getException();
                BookingShortActivity.this.orderCompleteRequest.setSnapshot(new OrderCompleteRequest.Snapshot(houseDataResponse.getResult()));

                UserApiAdapter.getUserFrofile().enqueue(new MyGoLiveClientApiCallback(BookingShortActivity.this) {
                    @Override
                    protected void onSuccess(BaseResponse response) {
                        userProfileResponse = (UserProfileResponse) response;
                        showHomeFragment();
                        dismissLoading();
                    }
                });
            }
        });
    }

    public final void refreshActionButtons() {
        switch (step) {
            case STEP_HOME:
                actionButton.setText("");
                titleView.setText(R.string.mygo_license);
                break;
            // The reset listener looks up the date picker by its simple class name, which is the
            // tag addFragment gives every fragment.
            case STEP_CHOOSE_DATE: {
                actionButton.setText(R.string.re_choose);
                titleView.setText(R.string.choose_date_title);
                actionButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((DatePickerFragment) getSupportFragmentManager().findFragmentByTag(DatePickerFragment.class.getSimpleName())).resetCalendar();
                    }
                });
            }
            break;
            case STEP_CONFIRM_CONTACT_INFO:
                actionButton.setText(getString(R.string.cancel));
                titleView.setText(R.string.confirm_contact_info);
                actionButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showCancelDialog();
                    }
                });
                break;
            // This case sets no button text, so the button keeps its previous text, for example
            // Cancel when arriving from the contact-info step.
            case STEP_CONFIRM_BOOKING_INFO:
                titleView.setText(R.string.confirm_booking_information);
                actionButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showCancelDialog();
                    }
                });
                break;
        }
    }

    /**
     * Branches on back-stack depth. Zero or one entry leaves the activity and cancels any
     * pre-order; deeper stacks pop one fragment. The step is then moved back in every case.
     */
    final void handleBackPress() {
        int backStackCount = getSupportFragmentManager().getBackStackEntryCount();
        String.valueOf(backStackCount);
        Logger.logWarn();

        // Zero entries means nothing has been stacked yet, for example while the initial loading
        // is still running.
        if (backStackCount == 0) {
            if (preOrderResponse != null) {
                String orderUuid = preOrderResponse.getResult().getOrderUuid();
                if (orderUuid != null)
                    cancelOrder(orderUuid);
            }

            super.onBackPressed();
        } else if (backStackCount == 1) {
            if (preOrderResponse != null) {
                String orderUuid = preOrderResponse.getResult().getOrderUuid();
                if (orderUuid != null)
                    cancelOrder(orderUuid);
            }

            finish();
        } else {
            getSupportFragmentManager().popBackStack();
        }

        // Walks back one step: 5 becomes 3, 3 becomes 1, 1 becomes 0, and 0 stays 0. This runs
        // even when the branch above finished the activity.
        if (step == STEP_CHOOSE_DATE) {
            step = STEP_HOME;
        } else if (step == STEP_CONFIRM_CONTACT_INFO) {
            step = STEP_CHOOSE_DATE;
        } else if (step == STEP_CONFIRM_BOOKING_INFO) {
            step = STEP_CONFIRM_CONTACT_INFO;
        }

        refreshActionButtons();
    }

    @Override
    public final void addFragment(Fragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // The license fragment appears without animation; every later fragment slides in from the
        // right and slides back out on pop.
        if (!(fragment instanceof LicenseFragment)) {
            transaction.setCustomAnimations(R.anim.slide_right_in, R.anim.slide_left_out, R.anim.slide_left_in, R.anim.slide_right_out);
        }
        // The tag and the back-stack name are both the simple class name, and the lookups in
        // refreshActionButtons depend on that.
        transaction.add(R.id.frameLayout, fragment, fragment.getClass().getSimpleName());
        transaction.addToBackStack(fragment.getClass().getSimpleName());
        transaction.commit();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed here, so the default back handling runs only through the
        // zero-entry branch of handleBackPress.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBackPress();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * The step is set after the add is committed. refreshActionButtons is not called here.
     */
    public final void showHomeFragment() {
        addFragment(LicenseFragment.newInstance());
        step = STEP_HOME;
    }

    /**
     * Sums the adult and child maximums from the loaded listing; for example, 4 adults and 2
     * children give 6.
     */
    public final int getMaxGuests() {
        return Integer.valueOf(houseDataResponse.getResult().getAttributes().getMaxPerson())
                + Integer.valueOf(houseDataResponse.getResult().getAttributes().getMaxChildren());
    }

    @Override
    public final int getResultCode() {
        return step;
    }

    @Override
    public final void setResultCode(int resultCode) {
        this.step = resultCode;
    }

    public final int getBedLimit2() {
        return houseDataResponse.getResult().getBedLimit();
    }

    /**
     * Confirm cancels the pre-order and finishes the activity; Cancel only dismisses the dialog.
     * commitAllowingStateLoss lets the dialog be added even after the activity state has been
     * saved.
     */
    public final void showCancelDialog() {
        NotificationDialog notificationDialog = NotificationDialog.newInstance();
        notificationDialog.setTitle(getString(R.string.sure_cancel_object));
        notificationDialog.setMessage(getString(R.string.sure_cancel_content));
        notificationDialog.setConfirmButton(getString(R.string.confirm), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The uuid comes from the stored pre-order response, without the null check on the
                // response that handleBackPress performs.
                String orderUuid = preOrderResponse.getResult().getOrderUuid();
                if (orderUuid != null)
                    cancelOrder(orderUuid);

                finish();
            }
        }).dismissOnClick = true;
        notificationDialog.setCancelButton(getString(R.string.cancel), null).dismissOnClick = true;
        getFragmentManager().beginTransaction().add(notificationDialog, NotificationDialog.class.getSimpleName()).commitAllowingStateLoss();
    }

    /**
     * The request is fire-and-forget: the success body is empty, and callers finish the activity
     * without waiting for it.
     */
    private void cancelOrder(String orderUuid) {
        OrderApiAdapter.deleteBeforeComplete(orderUuid).enqueue(new MyGoLiveClientApiCallback<BaseResponse>(this) {
            @Override
            protected void onSuccess(BaseResponse response) {
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        new StringBuilder("requestCode: ").append(requestCode).append(", resultCode: ").append(resultCode).append(", data: ").append(data);
        Logger.logError();

        // Only request 101 returning result code 10 is handled; any other result goes no further
        // than the superclass.
        if (requestCode == 101 && resultCode == 10) {
            String respCode = "";

            // respCode stays "" when there are no extras, and "" falls into the default failure
            // branch.
            if (data.getExtras() != null) {
                respCode = data.getExtras().getString("RespCode", "");
            }

            final String orderUuid = preOrderResponse.getResult().getOrderUuid();

            switch (respCode) {
                // The order is completed on the server with a progress indicator. Success and
                // failure both show the same completion message with the order uuid.
                case "00":
                    // 交易成功
                    OrderApiAdapter.completeOrder(orderCompleteRequest).enqueue(new MyGoLiveClientApiCallback(this) {
                        @Override
                        protected void onSuccess(BaseResponse response) {
                            showTradeResult(getString(R.string.trade_complete_title), String.format(getString(R.string.trade_complete_message), orderUuid));
                        }

                        @Override
                        protected void onFail(Call call, double errorCode, String errorMsg) {
                            showTradeResult(getString(R.string.trade_complete_title), String.format(getString(R.string.trade_complete_message), orderUuid));
                        }
                    }.showProgress());
                    break;

                // This pending state shows its own message and does not call completeOrder.
                case "XY":
                    // 待交易
                    showTradeResult(getString(R.string.trade_wait_title), String.format(getString(R.string.trade_wait_message), orderUuid));
                    break;

                // Any other code shows the failure alert with no click action, so the user stays
                // in this activity.
                default:
                    // 交易失敗
                    showAlert(getString(R.string.trade_fail_title), getString(R.string.trade_fail_message), R.color.red_2f0c0e, null, false);
                    break;
            }
        }
    }

    private void showTradeResult(String title, String message) {
        // Tapping the alert goes to MainActivity with clear-top and single-top flags, so an
        // existing instance is reused and receives the ORDER target, and then this activity
        // finishes.
        showAlert(title, message, R.color.red_2f0c0e, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BookingShortActivity.this, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtra("NewIntentTo", MainActivity.NewIntentTarget.ORDER);
                startActivity(intent);
                finish();
            }
        }, false);
    }
}
