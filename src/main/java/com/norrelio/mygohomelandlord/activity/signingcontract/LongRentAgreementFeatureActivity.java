/*
 * Shows a static feature introduction for online long-rent agreements, with a back button that
 * finishes the activity. The boolean "gone" extra chooses between two variants of the same layout.
 */
package com.norrelio.mygohomelandlord.activity.signingcontract;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.Utility.StatusBarUtil;

public class LongRentAgreementFeatureActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarGradient(this);
        setContentView(R.layout.activity_long_rent_agreement_feature);

        // When true, it replaces the heading and body text and hides the second line; when false
        // or absent, it keeps the layout text and swaps the top image.
        if (getIntent().getBooleanExtra("gone",false)){
            ((TextView)findViewById(R.id.textView0)).setText("善用線上租賃議定書功能");
            findViewById(R.id.textView1).setVisibility(View.GONE);
            ((TextView)findViewById(R.id.textView01)).setText("載明雙方權益\n增加房客選屋安心度");
        } else {

            ((ImageView)findViewById(R.id.imageView01)).setImageResource(R.drawable.icon_function_1);

        }

        findViewById(R.id.imageViewBackButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }
}
