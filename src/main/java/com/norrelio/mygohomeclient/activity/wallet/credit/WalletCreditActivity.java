/*
 * Hosts the credit flow. It styles the status bar from the landlord flag and shows an intro layout
 * whose Go button pushes the real-name fragment. Both back paths go to popBackStackOrFinish, so
 * the fragments pushed by Go and by each later step are unwound before the screen closes.
 */
package com.norrelio.mygohomeclient.activity.wallet.credit;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.Utility.StatusBarUtil;
import com.norrelio.mygohomeclient.base.BaseActivity;
import com.norrelio.mygohomeclient.data.UserPrefs;

public class WalletCreditActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The status bar style is picked by user role before super.onCreate, the same order every
        // wallet activity here uses.
        if (UserPrefs.isLandlord()) {
            StatusBarUtil.setStatusBarGradient(this);
        } else {
            StatusBarUtil.setStatusBarDrawable(this, R.drawable.background_gradient);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet_credit);
        ((TextView) findViewById(R.id.textViewTitle)).setText("金融借貸");
        findViewById(R.id.imageViewBackButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        findViewById(R.id.textViewGo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addFragment(WalletCreditRealNameFragment.newInstance());
            }
        });
    }

    @Override
    public void onBackPressed() {
        popBackStackOrFinish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true marks the back key as handled, so popBackStackOrFinish is the only back
        // handling that runs for it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            popBackStackOrFinish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
