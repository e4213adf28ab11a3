/*
 * Terms screen at the end of the sale flow. Agreeing shows a non-cancelable dialog with the reward
 * amounts, and confirming it returns to the mall screen and closes this one.
 */
package com.norrelio.mygohomeclient.activity.wallet.sale;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.Utility.StatusBarUtil;
import com.norrelio.mygohomeclient.base.BaseActivity;
import com.norrelio.mygohomeclient.data.UserPrefs;
import com.norrelio.mygohomeclient.dialog.OneButtonDialog;

public class WalletSaleLicenseActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (UserPrefs.isLandlord()) {
            StatusBarUtil.setStatusBarGradient(this);
        } else {
            StatusBarUtil.setStatusBarDrawable(this, R.drawable.background_gradient);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet_sale_license);
        findViewById(R.id.imageViewBackButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        findViewById(R.id.textViewAgree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OneButtonDialog dialog = OneButtonDialog.newInstance();
                // The amounts are fixed constants formatted with %.01f to one decimal place, so
                // 255.0 shows as 255.0 and 127.5 as 127.5. String.format uses the default locale,
                // so the decimal mark can differ.
                dialog.setTitle("交易完成")
                        .setMessage("獎勵點數：" + String.format("%.01f", 255.0) + " MGP" +
                                "<br><br>獎勵通證數：" + String.format("%.01f", 127.5) + " MGP")
                        .setButton(getString(R.string.confirm), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(WalletSaleLicenseActivity.this, WalletSaleMallActivity.class);
                                // With CLEAR_TOP and SINGLE_TOP, a mall instance already in the
                                // task is reused: the product and license screens above it are
                                // closed and the intent is delivered to it instead of creating a
                                // new one. If no instance exists, a new one starts.
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                startActivity(intent);
                                finish();
                            }
                        })
                        .setCancelable(false);
                getFragmentManager().beginTransaction().add(dialog, OneButtonDialog.class.getSimpleName()).commitAllowingStateLoss();
            }
        });
    }
}
