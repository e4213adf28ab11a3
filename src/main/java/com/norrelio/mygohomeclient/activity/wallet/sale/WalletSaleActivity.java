/*
 * Intro screen of the sale flow: it styles the status bar by user role and sets a fixed title.
 * Back finishes it, and Go opens the mall screen.
 */
package com.norrelio.mygohomeclient.activity.wallet.sale;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.Utility.StatusBarUtil;
import com.norrelio.mygohomeclient.base.BaseActivity;
import com.norrelio.mygohomeclient.data.UserPrefs;

public class WalletSaleActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (UserPrefs.isLandlord()) {
            StatusBarUtil.setStatusBarGradient(this);
        } else {
            StatusBarUtil.setStatusBarDrawable(this, R.drawable.background_gradient);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet_sale);
        ((TextView) findViewById(R.id.textViewTitle)).setText("購物商城");
        findViewById(R.id.imageViewBackButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Go starts WalletSaleMallActivity for a result with request code 0. The license screen
        // later brings that mall instance back with CLEAR_TOP, so this screen stays beneath it in
        // the task while the mall is still there.
        findViewById(R.id.textViewGo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(WalletSaleActivity.this, WalletSaleMallActivity.class);
                startActivityForResult(intent, 0);
            }
        });
    }
}
