/*
 * Displays the quick-strategy guide from a fixed layout and loads no data. Its only behaviour is
 * the back image, which finishes the activity and returns to the screen that started it.
 */
package com.norrelio.mygohomelandlord.activity.signingcontract;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.Utility.StatusBarUtil;

public class QuickStrategyActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarGradient(this);
        setContentView(R.layout.activity_quick_strategy);

        findViewById(R.id.imageViewBackButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        
    }
}
