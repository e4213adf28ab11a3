/*
 * Product screen of the sale flow: it styles the status bar by user role, finishes on back, and
 * opens the license screen from the Go row.
 */
package com.norrelio.mygohomeclient.activity.wallet.sale;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.Utility.StatusBarUtil;
import com.norrelio.mygohomeclient.base.BaseActivity;
import com.norrelio.mygohomeclient.data.UserPrefs;

public class WalletSaleProductActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (UserPrefs.isLandlord()) {
            StatusBarUtil.setStatusBarGradient(this);
        } else {
            StatusBarUtil.setStatusBarDrawable(this, R.drawable.background_gradient);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet_sale_product);
        findViewById(R.id.imageViewBackButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        findViewById(R.id.linearLayoutGo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the license screen above this one. Once the purchase dialog there is
                // confirmed, the jump back to the mall clears this screen from the task if the
                // mall instance is still beneath it.
                Intent intent = new Intent(WalletSaleProductActivity.this, WalletSaleLicenseActivity.class);
                startActivity(intent);
            }
        });
    }
}
