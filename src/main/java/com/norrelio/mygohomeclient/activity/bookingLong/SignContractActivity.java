/*
 * Runs the two-step long-rent contract flow: step 1 shows the fill-form fragment and step 2 the
 * contract detail fragment. Each fragment is added on top of the previous one and pushed onto the
 * fragment back stack. The current step, request objects and ids are kept in public fields.
 * showFragment reads step, so step must be set before it is called, and goBack undoes one step by
 * popping the back stack. The back key, the back press and the toolbar button all go through
 * goBack. A payment result returned to onActivityResult decides, from its response code, whether
 * to complete the order, report a pending trade or report a failure.
 */
package com.norrelio.mygohomeclient.activity.bookingLong;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.Utility.Logger;
import com.norrelio.mygohomeclient.Utility.StatusBarUtil;
import com.norrelio.mygohomeclient.activity.MainActivity;
import com.norrelio.mygohomeclient.api.ApiAdapter.OrderApiAdapter;
import com.norrelio.mygohomeclient.api.MyGoLiveClientApiCallback;
import com.norrelio.mygohomeclient.api.pojo.request.LongRentContactInfoRequest;
import com.norrelio.mygohomeclient.api.pojo.request.OrderCompleteRequest;
import com.norrelio.mygohomeclient.api.pojo.response.BaseResponse;
import com.norrelio.mygohomeclient.api.pojo.response.LongRentContactInfoResponse;
import com.norrelio.mygohomeclient.base.BaseActivity;
import com.norrelio.mygohomeclient.fragment.booking.SignContractDetailFragment;
import com.norrelio.mygohomeclient.fragment.booking.SignContractFillFormFragment;
import com.norrelio.mygohomeclient.view.BookingLongProgressView;

import retrofit2.Call;

public class SignContractActivity extends BaseActivity {
    /**
     * Current page of the flow, 1 or 2. showFragment, updateProgress and updateTitle switch on it
     * and do nothing for other values.
     */
    public int step;
    /**
     * Request sent to completeOrder after a successful payment; its product type is set to 3 in
     * onCreate.
     */
    public OrderCompleteRequest orderCompleteRequest = new OrderCompleteRequest();
    public LongRentContactInfoRequest contactInfoRequest = new LongRentContactInfoRequest();
    public LongRentContactInfoResponse contactInfoResponse;
    public String orderUuid;
    public String landlordUuid;
    public int productId;
    private TextView titleText;
    private int landlordId;
    private BookingLongProgressView progressView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarUtil.setStatusBarDrawable(this, R.drawable.background_gradient);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_contract);

        orderUuid = getIntent().getStringExtra("orderUUID");
        // -1 is the default for a missing int extra. Any missing or empty identifier closes the
        // screen before any view is wired up.
        productId = getIntent().getIntExtra("productID", -1);
        landlordId = getIntent().getIntExtra("landlordID", -1);
        landlordUuid = getIntent().getStringExtra("landlordUUID");
        if (TextUtils.isEmpty(orderUuid) || productId == -1 || landlordId == -1 || TextUtils.isEmpty(landlordUuid)) {
            finish();
            return;
        }

        orderCompleteRequest.setProductType(3);

        titleText = (TextView) findViewById(R.id.textViewTitle);
        View btnBack = findViewById(R.id.imageViewBackButton);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });

        progressView = (BookingLongProgressView) findViewById(R.id.bookingLoneProgressView);

        // Starting at step 1 makes the form fragment the first back-stack entry, which goBack
        // treats as the root.
        step = 1;
        showFragment();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed and sent to goBack, so it moves back one page instead of
        // leaving the activity directly.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the fragment back stack is popped only through goBack.
        goBack();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        new StringBuilder("requestCode: ").append(requestCode).append(", resultCode: ").append(resultCode)
                .append(", data: ").append(data);
        Logger.logDebug();
        // Only request code 101 with result code 10 is handled. The response code comes from the
        // RespCode extra; when the extras are absent it is an empty string, which falls to the
        // failure branch.
        if (requestCode == 101 && resultCode == 10) {
            // Copied into a final local so the anonymous callback can put it in its message.
            final String orderUuid = this.orderUuid;
            String authStatus = data.getExtras() != null ? data.getExtras().getString("RespCode", "") : "";
            switch (authStatus) {
                // 交易完成
                case "00":
                    // For code 00 the order is completed on the server, and the same completion
                    // message is shown whether that call succeeds or fails.
                    OrderApiAdapter.completeOrder(orderCompleteRequest).enqueue(new MyGoLiveClientApiCallback(this) {
                        @Override
                        protected void onSuccess(BaseResponse response) {
                            showResult(getString(R.string.trade_complete_title), String.format(getString(R.string.trade_complete_message), orderUuid));
                        }

                        @Override
                        protected void onFail(Call call, double tokenStatus, String tokenMessage) {
                            showResult(getString(R.string.trade_complete_title), String.format(getString(R.string.trade_complete_message), orderUuid));
                        }
                    });
                    break;
                // 等待交易
                case "XY":
                    showResult(getString(R.string.trade_wait_title), String.format(getString(R.string.trade_wait_message), orderUuid));
                    break;
                // 交易失敗
                default:
                    showAlert(getString(R.string.trade_fail_title), getString(R.string.trade_fail_message), R.color.red_2f0c0e, null, false);
                    break;
            }
        }
    }

    /**
     * Shows an alert whose button opens MainActivity on its order target and then finishes this
     * activity. CLEAR_TOP together with SINGLE_TOP reuses an existing MainActivity and removes the
     * activities above it.
     */
    private void showResult(String title, String message) {
        showAlert(title, message, R.color.red_2f0c0e, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SignContractActivity.this, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP |
                        Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("NewIntentTo", MainActivity.NewIntentTarget.ORDER);
                startActivity(intent);
                finish();
            }
        }, false);
    }

    /**
     * 使用fragment來switch不同頁面
     */
    public final void showFragment() {
        Fragment fragment;
        switch (step) {
            // 申請
            case 1:
                // 填寫表單頁面
                fragment = SignContractFillFormFragment.newInstance();
                break;
            // 租貸契約
            case 2:
                fragment = SignContractDetailFragment.newInstance();
                break;
            default:
                return;
        }

        updateProgress();
        updateTitle();

        FragmentTransaction fragmentTransaction = this.getSupportFragmentManager().beginTransaction();
        fragmentTransaction.setCustomAnimations(R.anim.slide_right_in,
                R.anim.slide_left_out,
                R.anim.slide_left_in,
                R.anim.slide_right_out
        );
        // Using add rather than replace keeps the previous fragment underneath, so popping the
        // back stack shows it again. The class name serves as both the tag and the back-stack
        // name.
        fragmentTransaction.add(R.id.frameLayout, fragment, fragment.getClass().getSimpleName());
        fragmentTransaction.addToBackStack(fragment.getClass().getSimpleName());

        fragmentTransaction.commit();
    }

    /**
     * With one or no back-stack entries the activity closes. Otherwise step is decremented before
     * the pop, so the progress view and title match the page that is revealed.
     */
    public final void goBack() {
        if (getSupportFragmentManager().getBackStackEntryCount() <= 1) {
            finish();
            return;
        }
        step--;
        // 回上一頁switch顯示正確的暫存fragment與title
        getSupportFragmentManager().popBackStack();
        updateProgress();
        updateTitle();
    }

    /**
     * Both steps put the progress view at the same stage; any other step value leaves it
     * unchanged.
     */
    private void updateProgress() {
        switch (step) {
            case 1:
                progressView.setVisibility(View.VISIBLE);
                progressView.setStep(BookingLongProgressView.ProgressStep.STEP_4);
                break;
            case 2:
                progressView.setVisibility(View.VISIBLE);
                progressView.setStep(BookingLongProgressView.ProgressStep.STEP_4);
                break;
        }
    }

    /**
     * Picks the title resource from step; any other value leaves the current title in place.
     */
    private void updateTitle() {
        int titleRes;
        switch (step) {
            case 1:
                titleRes = R.string.long_rent_sign_contract_s1;
                break;
            case 2:
                titleRes = R.string.long_rent_sign_contract_s2;
                break;
            default:
                return;
        }
        titleText.setText(titleRes);
    }
}
