/*
 * Hosts the cleaning-service flow: its own go link pushes ProductFragment, and each fragment then
 * calls it to add the next step, record a result code, track the screen or pop back. The hardware
 * back key and the system back callback both go to popBackStackOrFinish, while the header back
 * image finishes outright.
 */
package com.norrelio.mygohomeclient.activity.wallet.clean;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.Utility.StatusBarUtil;
import com.norrelio.mygohomeclient.base.BaseActivity;
import com.norrelio.mygohomeclient.data.UserPrefs;

public class WalletCleanActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Status bar styling depends on whether the stored user is a landlord, and it is applied
        // before super.onCreate.
        if (UserPrefs.isLandlord()) {
            StatusBarUtil.setStatusBarGradient(this);
        } else {
            StatusBarUtil.setStatusBarDrawable(this, R.drawable.background_gradient);
        }

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet_clean);

        TextView tv_title = (TextView) findViewById(R.id.textViewTitle);
        tv_title.setText("清潔打掃");

        findViewById(R.id.imageViewBackButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishes directly, skipping any fragments on the back stack.
                finish();
            }
        });

        findViewById(R.id.textViewGo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addFragment(ProductFragment.newInstance());
            }
        });

    }

    @Override
    public void onBackPressed() {
        // Same routing as onKeyDown, so both back paths behave the same.
        popBackStackOrFinish();
    }

    /**
     * Back pops a step or finishes. Returning true stops the default handling of that key.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        popBackStackOrFinish();
        return true;
    }

}
