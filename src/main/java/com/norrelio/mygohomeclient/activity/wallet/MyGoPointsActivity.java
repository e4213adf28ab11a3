/*
 * Shows the point balance passed in the MYGO_MGP extra and opens MyGoPointsTransactionActivity to
 * redeem points. When that screen returns a new balance, onActivityResult updates the display and
 * sets balanceChanged. Leaving by the back button or the back key then hands the new balance back
 * to the caller with RESULT_OK; otherwise no result is set.
 */
package com.norrelio.mygohomeclient.activity.wallet;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.Utility.StatusBarUtil;
import com.norrelio.mygohomeclient.base.BaseActivity;
import com.norrelio.mygohomeclient.data.UserPrefs;

public class MyGoPointsActivity extends BaseActivity {

    /**
     * True once the redeem screen has returned a balance; it decides whether leaving sends points
     * back to the caller.
     */
    boolean balanceChanged;
    float points;
    private TextView pointAmountView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (UserPrefs.isLandlord()) {
            StatusBarUtil.setStatusBarGradient(this);
        } else {
            StatusBarUtil.setStatusBarDrawable(this, R.drawable.background_gradient);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mygo_points);

        // Falls back to 0 when the caller passed no MYGO_MGP extra.
        points = getIntent().getFloatExtra("MYGO_MGP", 0);
        ((TextView) findViewById(R.id.textViewTitle)).setText("Acme Points點數");
        pointAmountView = ((TextView) findViewById(R.id.textViewPointAmount));
        ((ImageView) findViewById(R.id.imageViewPointIcon)).setImageResource(R.drawable.ic_mgp);
        TextView redeemButton = ((TextView) findViewById(R.id.textViewRedeemMyGoTokensButton));
        ((TextView) findViewById(R.id.textViewPointType)).setText("MGP");

        findViewById(R.id.imageViewBackButton).setOnClickListener((v) -> {
            if (balanceChanged) {
                Intent data = new Intent();
                data.putExtra("MYGO_MGP", points);
                setResult(Activity.RESULT_OK, data);
            }
            finish();
        });

        // On this layout only the redeem button stays visible; the cash and token buttons are
        // hidden.
        findViewById(R.id.textViewMyGoTokensCashButton).setVisibility(View.GONE);
        findViewById(R.id.frameLayoutMGTButton).setVisibility(View.GONE);
        redeemButton.setVisibility(View.VISIBLE);
        redeemButton.setOnClickListener(view -> {
            Intent intent = new Intent(MyGoPointsActivity.this, MyGoPointsTransactionActivity.class);
            intent.putExtra("MYGO_MGP", points);
            // Request code 32 must match the check in onActivityResult, or the returned balance is
            // ignored.
            startActivityForResult(intent, 32);
        });

        pointAmountView.setText(String.valueOf(points));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (balanceChanged) {
                Intent data = new Intent();
                data.putExtra("MYGO_MGP", points);
                setResult(Activity.RESULT_OK, data);
            }
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == 32) {
            // The transaction screen sets RESULT_OK only after a successful exchange, so data
            // carries its new balance here.
            points = data.getFloatExtra("MYGO_MGP", 0);
            balanceChanged = true;
            pointAmountView.setText(String.valueOf(points));
        }
    }
}
