/*
 * Mall screen of the sale flow. It styles the status bar by user role, sets a fixed title,
 * finishes on back, and opens the product screen from a product card. The license screen returns
 * here with CLEAR_TOP and SINGLE_TOP, reusing this instance while it is still in the task.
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

public class WalletSaleMallActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (UserPrefs.isLandlord()) {
            StatusBarUtil.setStatusBarGradient(this);
        } else {
            StatusBarUtil.setStatusBarDrawable(this, R.drawable.background_gradient);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet_sale_mall);
        ((TextView) findViewById(R.id.textViewTitle)).setText("好賣家");
        findViewById(R.id.imageViewBackButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Each tap starts a new WalletSaleProductActivity above this screen.
        findViewById(R.id.cardViewI9Cpu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(WalletSaleMallActivity.this, WalletSaleProductActivity.class);
                startActivity(intent);
            }
        });
    }
}
