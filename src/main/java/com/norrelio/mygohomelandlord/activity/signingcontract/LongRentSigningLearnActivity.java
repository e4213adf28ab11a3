/*
 * Introduces long-rent signing and leads on to the contract management screen. Tapping through to
 * SigningContractSetActivity sets the "first_signing_learn" preference. On later creations that
 * flag replaces the intro text with a card that opens QuickStrategyActivity.
 */
package com.norrelio.mygohomelandlord.activity.signingcontract;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.Utility.StatusBarUtil;
import com.norrelio.mygohomeclient.data.UserPrefs;

public class LongRentSigningLearnActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarGradient(this);
        setContentView(R.layout.activity_long_rent_signing_learn);

        // The flag defaults to false, so the first visit shows the intro block; once it is set,
        // the intro text and layout are hidden and view1 and the card appear.
        if (UserPrefs.prefs.getBoolean("first_signing_learn",false)){
            findViewById(R.id.textView01).setVisibility(View.GONE);
            findViewById(R.id.layout01).setVisibility(View.GONE);
            findViewById(R.id.view1).setVisibility(View.VISIBLE);
            findViewById(R.id.cardView01).setVisibility(View.VISIBLE);
        }


        findViewById(R.id.imageViewBackButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        findViewById(R.id.cardView01).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(LongRentSigningLearnActivity.this,QuickStrategyActivity.class);
                startActivity(intent);
            }
        });

        findViewById(R.id.frameLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saved before the next screen starts, so the next time this screen is created it
                // shows the card layout instead of the intro.
                UserPrefs.setFirstSigningLearn(true);
                Intent intent = new Intent();
                intent.setClass(LongRentSigningLearnActivity.this,SigningContractSetActivity.class);
                startActivity(intent);
            }
        });

    }
}
