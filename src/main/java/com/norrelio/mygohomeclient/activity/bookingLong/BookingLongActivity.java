/*
 * Runs the whole-house rental booking screen as a five-step wizard. The step field picks the
 * fragment that showStepFragment pushes; tick moves forward and goBack moves back while popping
 * the fragment back stack. A new booking starts at step 1, or at step 2 for fast booking with the
 * document page skipped, and creates the order through preOrder when leaving the license or policy
 * step. A resumed order, given by an orderUUID extra, first loads house data and remaining time,
 * then opens the people step, the info step or payment. A countdown limits the reservation, and
 * payment results arriving in onActivityResult complete the order or report waiting or failure.
 */
package com.norrelio.mygohomeclient.activity.bookingLong;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.Utility.Logger;
import com.norrelio.mygohomeclient.Utility.StatusBarUtil;
import com.norrelio.mygohomeclient.Utility.UiUtil;
import com.norrelio.mygohomeclient.activity.MainActivity;
import com.norrelio.mygohomeclient.api.ApiAdapter.LongRentApiAdapter;
import com.norrelio.mygohomeclient.api.ApiAdapter.OrderApiAdapter;
import com.norrelio.mygohomeclient.api.ApiAdapter.ShopApiAdapter;
import com.norrelio.mygohomeclient.api.MyGoLiveClientApiCallback;
import com.norrelio.mygohomeclient.api.pojo.request.OrderAddContactRequest;
import com.norrelio.mygohomeclient.api.pojo.request.OrderCompleteRequest;
import com.norrelio.mygohomeclient.api.pojo.request.OrderDetailCheckRequest;
import com.norrelio.mygohomeclient.api.pojo.request.PreOrderRequest;
import com.norrelio.mygohomeclient.api.pojo.response.BaseResponse;
import com.norrelio.mygohomeclient.api.pojo.response.HouseDataResponse;
import com.norrelio.mygohomeclient.api.pojo.response.PreOrderLongResponse;
import com.norrelio.mygohomeclient.api.pojo.response.RemainTimeResponse;
import com.norrelio.mygohomeclient.base.BaseActivity;
import com.norrelio.mygohomeclient.data.UserPrefs;
import com.norrelio.mygohomeclient.dialog.NotificationDialog;
import com.norrelio.mygohomeclient.dialog.OneButtonDialog;
import com.norrelio.mygohomeclient.fragment.booking.BookingLongDocFragment;
import com.norrelio.mygohomeclient.fragment.booking.BookingLongFastDocFragment;
import com.norrelio.mygohomeclient.fragment.booking.BookingLongInfoFragment;
import com.norrelio.mygohomeclient.fragment.booking.BookingLongLicenseFragment;
import com.norrelio.mygohomeclient.fragment.booking.BookingLongPeopleFragment;
import com.norrelio.mygohomeclient.fragment.booking.BookingLongPolicyFragment;
import com.norrelio.mygohomeclient.view.BookingLongProgressView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;

/**
 * 整租預約
 */
public class BookingLongActivity extends BaseActivity {

    // current booking step, 1 to 5
    int step;

    private TextView titleView;
    private TextView actionButton;
    private TextView timerText;
    private BookingLongProgressView progressView;
    CardView timerCard;
    /**
     * Kept so that a payment result arriving after the countdown has expired can dismiss the
     * expiry dialog.
     */
    private OneButtonDialog timerDialog;
    /**
     * Always created through createCountDown before use. Both onCreate paths create it, and later
     * code calls cancel and start on it without a null check.
     */
    CountDownTimer  countDownTimer;

    private PreOrderRequest preOrderRequest = new PreOrderRequest();
    /**
     * Stays null until an order exists. tick and the cancel dialogs test it to decide whether
     * preOrder still has to run and whether a reservation must be cancelled on the server.
     */
    public PreOrderLongResponse preOrderResponse;
    /**
     * Filled from the shop call on a resumed order. preOrder and payment completion read getResult
     * from it, so it must be set before either runs.
     */
    public HouseDataResponse houseData;

    public OrderDetailCheckRequest orderDetailRequest = new OrderDetailCheckRequest();
    public OrderCompleteRequest orderCompleteRequest = new OrderCompleteRequest();
    private OrderAddContactRequest contactRequest = new OrderAddContactRequest();

    private List<HouseDataResponse.Exception> exceptions = new ArrayList<>();
    public String productUuid;
    /**
     * When true, the wizard skips the policy step (3) in both directions and uses the fast
     * document fragment at step 1.
     */
    private boolean fastBooking = false;

    /**
     * Static, so the one-second tick throttle is shared by every instance of this activity in the
     * process.
     */
    private static long lastTickTime;
    /**
     * Both times are HH:mm strings computed once, when startTime is still null. endTime is now
     * plus the remaining time, and startTime is 30 minutes earlier.
     */
    public String endTime;
    String startTime;

    /**
     * Default reservation window of 30 minutes, which is 1,800,000 ms. onTick overwrites it with
     * the time still left, and a resumed order overwrites it with the server's remaining seconds
     * times 1000.
     */
    long remainingMillis = 30 * 60 * 1000;

    String orderUuid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarUtil.setStatusBarDrawable(this, R.drawable.background_gradient);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_booking_long);

        // Extras are read only here. onNewIntent stores a later intent but does not re-read these
        // values.
        productUuid = getIntent().getStringExtra("PRODUCT_UUID");
        fastBooking = getIntent().getBooleanExtra("isFastBooking", false);
        orderUuid = getIntent().getStringExtra("orderUUID");

        // A product UUID is required: without one, the activity closes before any view or request
        // is set up.
        if (productUuid == null) {
            finish();
            return;
        }

        // Both requests use product type 2, the same value preOrder sends.
        orderDetailRequest.setProductType(2);
        orderDetailRequest.setPaymentProcess(1);
        orderCompleteRequest.setProductType(2);

        titleView = (TextView) findViewById(R.id.textViewTitle);
		actionButton = (TextView) findViewById(R.id.textViewActionButton);
        findViewById(R.id.imageViewBackButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });
        progressView = (BookingLongProgressView) findViewById(R.id.bookingLoneProgressView);
        timerCard = (CardView) findViewById(R.id.cardViewTimer);
        timerCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OneButtonDialog dialog = OneButtonDialog.newInstance();
                OneButtonDialog styledDialog = dialog.setTitle(getString(R.string.booking_long_s35))
                        .setMessage(getString(R.string.booking_long_s36, startTime, 30, endTime));
                styledDialog.textColor = UiUtil.getColorCompat(BookingLongActivity.this, R.color.grey_6c6965);
                styledDialog.setButton(getString(R.string.confirm), null).setCancelable(false);
                // The dialog shows startTime, the 30-minute window and endTime. It has one plain
                // confirm button and cannot be cancelled by touching outside it.
                getFragmentManager().beginTransaction().add(dialog, OneButtonDialog.class.getSimpleName()).commitAllowingStateLoss();
            }
        });
        timerText = (TextView) findViewById(R.id.textViewTimer);

        // A missing orderUUID means a new booking. A present one means an existing reservation is
        // being resumed.
        if (orderUuid == null) {
            // The skip_fast_book_doc preference lets a fast booking start directly on the license
            // step.
            if (fastBooking && UserPrefs.prefs.getBoolean("skip_fast_book_doc", false)) {
                step = 2;
            } else {
                step = 1;
            }
            // Creates the timer now so preOrder can start it later, then cancels it right away.
            // The extra 500 ms makes the first tick show 30:00: 1,800,500 ms gives 30 minutes and
            // 0 seconds, while an exact 1,800,000 could already read 29:59.
            createCountDown(remainingMillis + 500);
            countDownTimer.cancel();
            timerCard.setVisibility(View.GONE);
            showStepFragment();
        } else {
            // Builds a response locally around the known order UUID. Code that reads
            // preOrderResponse then treats the order as already created, so tick skips preOrder,
            // and cancelling or payment can use the UUID.
            preOrderResponse = new PreOrderLongResponse();
            preOrderResponse.setResult(new PreOrderLongResponse.Result());
            preOrderResponse.getResult().setOrderUuid(orderUuid);
            preOrderResponse.getResult().setUserInfo(new PreOrderLongResponse.UserInfo());

            showLoading();
            // The calls are nested so that houseData is set before the remaining-time request. A
            // failure in either call closes the activity.
            ShopApiAdapter.shop_Part2(productUuid).enqueue(new MyGoLiveClientApiCallback<HouseDataResponse>(this) {
                @Override
                protected void onSuccess(HouseDataResponse response) {
                    houseData = response;
                    LongRentApiAdapter.getRemainingTime(orderUuid).enqueue(new MyGoLiveClientApiCallback<RemainTimeResponse>(BookingLongActivity.this) {
                        @Override
                        protected void onSuccess(RemainTimeResponse response) {
                            RemainTimeResponse.ContactInfo contactInfo = response.getResult().getContactInfo();
                            // The server reports seconds. Multiplying by 1000 turns them into the
                            // milliseconds used by the timer and by the end-time calculation.
                            remainingMillis =  response.getResult().getRemainTime() * 1000;

                            createCountDown(response.getResult().getRemainTime() * 1000);
                            preOrderResponse.getResult().setDownPayment(contactInfo.getDownPayment().intValue());
                            preOrderResponse.getResult().setMinLease(response.getResult().getMinLease());
                            orderDetailRequest.setOrderUuid(response.getResult().getOrderUuid());

                            // Zero tenants means the contact details are not yet complete. The
                            // wizard reopens at the people step (4), prefilled with the stored
                            // name, phone and email, with the whole name in firstName.
                            if (contactInfo.getNumOfTenant().intValue() == 0) {
                                step = 4;
                                preOrderResponse.getResult().getUserInfo().setFirstName(contactInfo.getName());
                                preOrderResponse.getResult().getUserInfo().setLastName("");
                                preOrderResponse.getResult().getUserInfo().setMobilePhone(contactInfo.getMobilePhone());
                                preOrderResponse.getResult().getUserInfo().setCountryPhoneCode(contactInfo.getCountryPhoneCode());
                                preOrderResponse.getResult().getUserInfo().setEmail(contactInfo.getEmail());
                            } else {
                                // Tenants are already recorded, so the stored contact, head count
                                // and dates are copied into the detail request used by payment and
                                // later steps.
                                orderDetailRequest.setCountryPhoneCode(contactInfo.getCountryPhoneCode());
                                orderDetailRequest.setConsumerName(contactInfo.getName());
                                orderDetailRequest.setMobilePhone(contactInfo.getMobilePhone());
                                orderDetailRequest.setEmail(contactInfo.getEmail());
                                orderDetailRequest.setPerson(contactInfo.getNumOfTenant());
                                orderDetailRequest.setStartDate(contactInfo.getStartDate());
                                orderDetailRequest.setEndDate(contactInfo.getEndDate());

                                // A stored eSafe UUID means payment was already prepared, so
                                // payment is started again directly. Otherwise the wizard reopens
                                // at the info step (5).
                                if (!TextUtils.isEmpty(response.getResult().getEsafeUuid())) {
                                    orderCompleteRequest.setEsafeUUID(response.getResult().getEsafeUuid());
                                    showPaymentDialog(response.getResult().getEsafeUuid());
                                } else {
                                    step = 5;
                                }
                            }

                            dismissLoading();

                            // Example: at 10:00 with 12 minutes left, endTime is 10:12 and
                            // startTime is 9:42, 30 minutes before the end.
                            if (startTime == null) {
                                Calendar now = Calendar.getInstance();
                                SimpleDateFormat  sdf = new SimpleDateFormat("HH:mm", Locale.getDefault());

                                now.add(Calendar.MILLISECOND, (int) remainingMillis);
                                endTime = sdf.format(now.getTime());

                                now.add(Calendar.MILLISECOND, -30 * 60 * 1000);
                                startTime = sdf.format(now.getTime());
                            }

                            timerCard.setVisibility(View.VISIBLE);
                            // Cancelling first lets start run the freshly created timer from its
                            // full remaining time.
                            countDownTimer.cancel();
                            countDownTimer.start();

                            timerCard.setVisibility(View.VISIBLE);
                            showStepFragment();
                        }

                        @Override
                        protected void onErrorMessageAccept(Call call, double errCode, String msg) {
                            dismissLoading();
                            finish();
                        }
                    });
                }

                @Override
                protected void onErrorMessageAccept(Call call, double errCode, String msg) {
                    dismissLoading();
                    finish();
                }
            });
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so getIntent returns the newest one. The booking state built
        // in onCreate is kept.
        setIntent(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops a pending onFinish from adding the expiry dialog after the activity is
        // destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key and onBackPressed both go through goBack, so back steps through
        // the wizard instead of closing it at once.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        goBack();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.logError();

        // Only request 101 with result 10 carries a RespCode extra. A missing extras bundle is
        // treated as an empty code, which falls to the failure branch.
        if (requestCode == 101) {
            if (resultCode == 10) {
                final String respCode = data.getExtras() != null ? data.getExtras().getString("RespCode", "") : "";
                final String orderUuid = preOrderResponse.getResult().getOrderUuid();
                switch (respCode) {
                    // The order is paid: the countdown and any expiry dialog are stopped, and the
                    // order is completed with a snapshot of the house data. A failed completion
                    // shows the waiting message instead of an error.
                    case "00": // complete the order and show the complete page
                        if (countDownTimer != null) {
                            countDownTimer.cancel();
                            if (timerDialog != null) {
                                timerDialog.dismiss();
                            }
                        }
                        orderCompleteRequest.setSnapshot(new OrderCompleteRequest.Snapshot(houseData.getResult()));
                        OrderApiAdapter.completeOrder(orderCompleteRequest).enqueue(new MyGoLiveClientApiCallback(this) {
                            @Override
                            protected void onSuccess(BaseResponse response) {
                                showTradeDialog(getString(R.string.trade_complete_title), String.format(getString(R.string.booking_long_s92), orderUuid));
                            }

                            @Override
                            protected void onFail(Call call, double errCode, String msg) {
                                showTradeDialog(getString(R.string.trade_wait_title), String.format(getString(R.string.trade_wait_message), orderUuid));
                            }
                        }.showProgress());
                        break;
                    // The waiting code stops the timer like a success but does not call
                    // completeOrder.
                    case "XY": // show the waiting message
                        if (countDownTimer != null) {
                            countDownTimer.cancel();
                            if (timerDialog != null) {
                                timerDialog.dismiss();
                            }
                        }
                        showTradeDialog(getString(R.string.trade_wait_title), String.format(getString(R.string.trade_wait_message), orderUuid));
                        break;
                    // XT is ignored: no dialog is shown, and the timer keeps running.
                    case "XT":
                        break;
                    default: // payment failed
                        showAlert(getString(R.string.trade_fail_title), getString(R.string.trade_fail_message), R.color.red_2f0c0e, null, false);
                        break;
                }
            } else if (getSupportFragmentManager().getBackStackEntryCount() == 0){
                finish();
            }
        }
    }

    /**
     * The dialog's button opens the tenant contract list for this order, clearing activities above
     * it if it is already in the task, and then closes the booking screen.
     */
    private void showTradeDialog(final String title, final String message) {
        showAlert(title, message, R.color.red_2f0c0e, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(BookingLongActivity.this, TenantContractListActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("orderUUID", preOrderResponse.getResult().getOrderUuid());
                startActivity(intent);
                finish();
            }
        }, false);
    }

    /**
     * Advances the wizard one step, ignoring calls less than 1000 ms after the last accepted one.
     * Example: calls at 0 ms and 600 ms run only the first; a call at 1200 ms runs, because the
     * gap is measured from the accepted call at 0 ms.
     */
    public final void tick() {
        boolean blocked;

        long current = System.currentTimeMillis();
        blocked = false;
        if (current - lastTickTime < 1000) {
            blocked = true;
        } else {
            lastTickTime = current;
        }
        if (blocked) return;

        switch(step) {
            case 1:
                step = 2;
                showStepFragment();
                break;
            case 2:
                // Fast booking leaves the license step straight for people (4). It creates the
                // order first when none exists, and preOrder itself moves to step 4 on success.
                if (fastBooking) {
                    if (preOrderResponse == null) {
                        preOrder();
                    } else {
                        step = 4;
                        showStepFragment();
                    }
                    break;
                }
                step = 3;
                showStepFragment();
                break;
            case 3:
                // Leaving the policy step creates the order once. When the user has gone back and
                // forward again, the existing order is reused and step 4 opens directly.
                if (preOrderResponse == null) {
                    preOrder();
                } else {
                    step = 4;
                    showStepFragment();
                }
                break;
            // Step 5 has no forward transition here, so tick does nothing there.
            case 4:
                step = 5;
                showStepFragment();
                break;
        }
    }

    /**
     * Fragments are added, not replaced, and each is pushed on the back stack under its class
     * name, so popBackStack in goBack shows the previous step again. The progress bar and title
     * are updated before the transaction commits.
     */
    public final void showStepFragment() {
        Fragment fragment;

        switch(step) {
            case 1:
                if (fastBooking) {
                    fragment = BookingLongFastDocFragment.newInstance();
                } else {
                    fragment = BookingLongDocFragment.newInstance();
                }
                break;
            case 2:
                fragment = BookingLongLicenseFragment.newInstance();
                break;
            case 3:
                fragment = BookingLongPolicyFragment.newInstance();
                break;
            case 4:
                fragment = BookingLongPeopleFragment.newInstance();
                break;
            case 5:
                fragment = BookingLongInfoFragment.newInstance();
                break;
            default:
                return;
        }

        updateProgress();
        updateButtons();

        FragmentTransaction transition = getSupportFragmentManager().beginTransaction();
        // The four animations cover enter and exit, plus the reverse pair used when the back stack
        // pops.
        transition.setCustomAnimations(R.anim.slide_right_in, R.anim.slide_left_out, R.anim.slide_left_in, R.anim.slide_right_out);
        transition.add(R.id.frameLayout, fragment, fragment.getClass().getSimpleName());
        transition.addToBackStack(fragment.getClass().getSimpleName());
        transition.commit();
    }

    public final void goBack() {
        // With only the first step's fragment on the stack, or none, going back closes the
        // activity instead of popping.
        if (getSupportFragmentManager().getBackStackEntryCount() <= 1) {
            finish();
            return;
        }

        switch (step) {
            case 2:
                step = 1;
                break;
            case 3:
                step = 2;
                break;
            case 4:
                // Mirrors tick: fast booking never visits step 3, so going back from people
                // returns to the license step.
                if (fastBooking) {
                    step = 2;
                } else {
                    step = 3;
                }
                break;
            case 5:
                step = 4;
                break;
        }

        getSupportFragmentManager().popBackStack();
        updateProgress();
        updateButtons();
    }

    /**
     * The progress bar is hidden on the document and license steps. Steps 3 to 5 show it, all at
     * the first progress stage.
     */
    private void updateProgress() {
        switch (step) {
            case 1:
                progressView.setVisibility(View.GONE);
                break;
            case 2:
                progressView.setVisibility(View.GONE);
                break;
            case 3:
                progressView.setVisibility(View.VISIBLE);
                progressView.setStep(BookingLongProgressView.ProgressStep.STEP_1);
                break;
            case 4:
                progressView.setVisibility(View.VISIBLE);
                progressView.setStep(BookingLongProgressView.ProgressStep.STEP_1);
                break;
            case 5:
                progressView.setVisibility(View.VISIBLE);
                progressView.setStep(BookingLongProgressView.ProgressStep.STEP_1);
                break;
        }
    }

    /**
     * buttonId also works as a visibility flag. On steps 1 and 2 it is View.GONE, which hides the
     * action button and removes its listener. Every other step shows the button with the cancel
     * text.
     */
    private void updateButtons() {
        int titleId;
        int buttonId;
        switch (step) {
            case 1:
            case 2:
                titleId = fastBooking ? R.string.booking_long_s86 : R.string.text_plan;
                buttonId = View.GONE;
                break;
            case 3:
                titleId = R.string.booking_long_s14;
                // On the policy step no order exists yet, so cancelling just closes the screen
                // without a server call.
                actionButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                buttonId = R.string.cancel;
                break;
            case 4:
                titleId = R.string.booking_long_s6;
                // From the people step on, an order may exist, so cancel goes through the
                // confirmation dialog that can cancel the reservation.
                actionButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showCancelDialog();
                    }
                });
                buttonId = R.string.cancel;
                break;
            case 5:
                titleId = R.string.booking_long_s13;
                actionButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showCancelDialog();
                    }
                });
                buttonId = R.string.cancel;
                break;
            default:
                return;
        }

        titleView.setText(titleId);
        if (buttonId == View.GONE) {
            actionButton.setVisibility(View.GONE);
            actionButton.setOnClickListener(null);
        } else {
            actionButton.setVisibility(View.VISIBLE);
            actionButton.setText(R.string.cancel);
        }
    }

    /**
     * Replaces the timer field with a new one ticking once per second. onTick keeps
     * remainingMillis current for payment and the end-time calculation. Example: 125,000 ms shows
     * 2 minutes and 5 seconds as 2:05.
     */
    private void createCountDown(long millisInFuture) {
        countDownTimer = new CountDownTimer(millisInFuture, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                long minutes = millisUntilFinished / 1000 / 60;
                long seconds = millisUntilFinished % (1000 * 60) / 1000;

                timerText.setText(minutes + ":" + String.format(Locale.getDefault(), "%02d", seconds));
                remainingMillis = millisUntilFinished;
            }

            @Override
            public void onFinish() {
                // The expiry dialog is skipped when the activity is already closing. Otherwise it
                // is kept in timerDialog, cannot be cancelled, and its button closes the activity
                // through BookingLongFinishListener.
                if (!isFinishing()) {
                    timerDialog = OneButtonDialog.newInstance();
                    OneButtonDialog dialog = timerDialog.setTitle(getString(R.string.booking_long_s33))
                            .setMessage(getString(R.string.booking_long_s34, 30));
                    dialog.textColor = UiUtil.getColorCompat(BookingLongActivity.this, R.color.grey_6c6965);
                    dialog.setButton(getString(R.string.confirm), new BookingLongFinishListener(BookingLongActivity.this)).setCancelable(false);
                    getFragmentManager().beginTransaction().add(timerDialog, OneButtonDialog.class.getSimpleName()).commitAllowingStateLoss();
                }
            }
        };
    }

    public final void showCancelDialog() {
        NotificationDialog dialog = NotificationDialog.newInstance();
        dialog.setTitle(getString(R.string.booking_long_s11));
        dialog.setMessage(getString(R.string.booking_long_s12));
        dialog.setConfirmButton(getString(R.string.confirm), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The cancel request is fire-and-forget: the activity finishes at once
                        // without waiting for the response, and with no request at all when no
                        // order exists.
                        if (preOrderResponse != null) {
                            LongRentApiAdapter.tenantCancelReservation(preOrderResponse.getResult().getOrderUuid())
                                    .enqueue(new MyGoLiveClientApiCallback<BaseResponse>(BookingLongActivity.this) {
                                        @Override
                                        protected void onSuccess(BaseResponse response) {
                                        }
                                    });
                        }

                        finish();
                    }
                }).dismissOnClick = true;
        dialog.setCancelButton(getString(R.string.cancel), null).dismissOnClick = true;
        getFragmentManager().beginTransaction().add(dialog, NotificationDialog.class.getSimpleName()).commitAllowingStateLoss();
    }

    /**
     * Passes the down payment, the eSafe UUID, the contact from orderDetailRequest, product type 2
     * and the remaining time in whole seconds. Example: 754,300 ms becomes 754.
     */
    public final void showPaymentDialog(String eSafeUuid) {
        startPaymentWithTimeout(this, (int) preOrderResponse.getResult().getDownPayment(), eSafeUuid,
                orderDetailRequest.getConsumerName(), orderDetailRequest.getMobilePhone(), orderDetailRequest.getEmail(),
                2, (int) (remainingMillis / 1000));
    }

    /**
     * Creates the long-rent order from houseData, which must already hold the house result. On
     * success the wizard moves to the people step, the countdown starts, and a notice with the
     * time window is shown.
     */
    private void preOrder() {
        PreOrderRequest requestBody = new PreOrderRequest();

        requestBody.setProductUUID(houseData.getResult().getProductUuid());
        requestBody.setProductType(2);
        // A house kept in no plan has no group; the request then sends 0.
        Integer groupId = houseData.getResult().getIsKeep().getGroupID();
        requestBody.setGroupID(groupId == null ? 0 : groupId);

        OrderApiAdapter.preOrderLong(requestBody).enqueue(new MyGoLiveClientApiCallback<PreOrderLongResponse>(this) {
            @Override
            protected void onSuccess(PreOrderLongResponse response) {
                preOrderResponse = response;

                orderDetailRequest.setTotalCharge(response.getResult().getDownPayment());
                orderDetailRequest.setOrderUuid(response.getResult().getOrderUuid());

                step = 4;
                showStepFragment();

                // startTime is computed only once, so a later preOrder keeps the window first
                // shown to the user.
                if (startTime == null) {
                    Calendar now = Calendar.getInstance();
                    SimpleDateFormat  sdf = new SimpleDateFormat("HH:mm", Locale.getDefault());

                    now.add(Calendar.MILLISECOND, (int) remainingMillis);
                    endTime = sdf.format(now.getTime());

                    now.add(Calendar.MILLISECOND, -30 * 60 * 1000);
                    startTime = sdf.format(now.getTime());
                }

                timerCard.setVisibility(View.VISIBLE);
                countDownTimer.cancel();
                countDownTimer.start();

                timerCard.setVisibility(View.VISIBLE);

                final BookingLongActivity activity = BookingLongActivity.this;
                NotificationDialog dialog = NotificationDialog.newInstance();
                dialog.setTitle(getString(R.string.booking_long_s15));
                dialog.setMessage(getString(R.string.booking_long_s16, startTime, 30, endTime, endTime));
                dialog.setConfirmButton(getString(R.string.i_know), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        }).dismissOnClick = false;
                // Cancelling payment here cancels the new reservation on the server, without
                // waiting for the reply, and closes the booking screen.
                dialog.setCancelButton(getString(R.string.cancel_payment), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (preOrderResponse != null) {
                                    LongRentApiAdapter.tenantCancelReservation(preOrderResponse.getResult().getOrderUuid())
                                            .enqueue(new MyGoLiveClientApiCallback<BaseResponse>(activity) {
                                                @Override
                                                protected void onSuccess(BaseResponse response) {
                                                }
                                            });
                                }

                                finish();
                            }
                        }).dismissOnClick = true;
                getFragmentManager().beginTransaction().add(dialog, NotificationDialog.class.getSimpleName()).commitAllowingStateLoss();
            }

            @Override
            protected void onFail(Call call, double errCode, String msg) {
                // Error code 418.18 gets its own dialog, whose button returns to the main
                // activity's home page. Every other error goes to the callback's default handling.
                if (errCode == 418.18) {
                    OneButtonDialog dialog = OneButtonDialog.newInstance();
                    dialog.setTitle(getString(R.string.booking_long_s45))
                            .setMessage(getString(R.string.booking_long_s46))
                            .setButton(getString(R.string.booking_long_s47), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(BookingLongActivity.this, MainActivity.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    intent.putExtra("NewIntentTo", MainActivity.NewIntentTarget.HOME_PAGE);
                                    startActivity(intent);
                                }
                            }).setCancelable(true);
                    getFragmentManager().beginTransaction().add(dialog, OneButtonDialog.class.getSimpleName()).commitAllowingStateLoss();
                } else {
                    super.onFail(call, errCode, msg);
                }
            }
        }.showProgress());
    }
}
