/*
 * Shows the user's MGT amount from the "MYGO_MGT" extra and routes to the transfer, receive-by-QR
 * and cash-out screens. Only the transfer screen is watched for its outcome (request code 33).
 * When it returns RESULT_OK, its "MYGO_MGT" value replaces the amount and sets transferred.
 * Leaving by the back button or back key then returns the new amount to the caller with RESULT_OK;
 * without a completed transfer no result is set.
 */
package com.norrelio.mygohomeclient.activity.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.TextView;

import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.Utility.StatusBarUtil;
import com.norrelio.mygohomeclient.base.BaseActivity;
import com.norrelio.mygohomeclient.data.UserPrefs;

public class MyGoTokensPointsActivity extends BaseActivity {

    float mgtAmount;
    /**
     * Set only after a successful transfer result; it decides whether leaving reports the amount
     * back.
     */
    boolean transferred;
    TextView pointAmountView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (UserPrefs.isLandlord()) {
            StatusBarUtil.setStatusBarGradient(this);
        } else {
            StatusBarUtil.setStatusBarDrawable(this, R.drawable.background_gradient);
        }

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_mygo_points);

        mgtAmount =  getIntent().getFloatExtra("MYGO_MGT", 0);

        TextView title = (TextView) findViewById(R.id.textViewTitle);
        title.setText("MyGo Tokens通證數量");

        pointAmountView = (TextView) findViewById(R.id.textViewPointAmount);

        findViewById(R.id.imageViewBackButton).setOnClickListener(v -> {
            if (transferred) {
                Intent intent = new Intent();
                intent.putExtra("MYGO_MGT", mgtAmount);
                setResult(RESULT_OK, intent);
            }

            finish();
        });

        // Passes the current amount, so a later transfer starts from the value the previous one
        // returned.
        findViewById(R.id.textViewTransferButton).setOnClickListener(v -> {
            Intent intent = new Intent(MyGoTokensPointsActivity.this, MyGoTokensTransactionActivity.class);
            intent.putExtra("MYGO_MGT", mgtAmount);
            startActivityForResult(intent, 33);
        });

        findViewById(R.id.textViewReceiptButton).setOnClickListener(v -> {
            // Request code 0 is not handled in onActivityResult, so this screen's result changes
            // nothing here.
            startActivityForResult(new Intent(this, MyGoTokensPointsQRCodeActivity.class), 0);
        });

        findViewById(R.id.textViewMyGoTokensCashButton).setOnClickListener(v -> {
            Intent intent = new Intent(MyGoTokensPointsActivity.this, MyGoTokensCashActivity.class);
            intent.putExtra("MYGO_MGT", mgtAmount);
            // Started without a result, so cashing out never updates mgtAmount.
            startActivity(intent);
        });

        pointAmountView.setText(String.valueOf(mgtAmount));
    }

    @Override
    public boolean onKeyDown(int keyCode , KeyEvent event)
    {
        switch (keyCode)
        {
            case KeyEvent.KEYCODE_BACK:
            {
                if (transferred) {
                    Intent intent = new Intent();
                    intent.putExtra("MYGO_MGT", mgtAmount);

                    setResult(RESULT_OK, intent);
                }

                finish();

                break;
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int request, int result, Intent data) {
        super.onActivityResult(request, result, data);

        if (result == RESULT_OK) {
            switch (request) {
                case 33:
                    // Falls back to 0 if the returned intent lacks the extra.
                    mgtAmount = data.getFloatExtra("MYGO_MGT", 0);
                    transferred = true;
                    pointAmountView.setText(String.valueOf(mgtAmount));
                    break;
            }
        }
    }
}
