/*
 * Shows one of two fixed HTML texts with a back button. A true PROVIDER_POLICY extra selects the
 * provider policy; a false or missing extra selects the service license under a fixed title. The
 * user role from UserPrefs chooses the status-bar style and, for landlords, a provider gradient on
 * the toolbar. The back image finishes the activity.
 */
package com.norrelio.mygohomeclient.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.Utility.StatusBarUtil;
import com.norrelio.mygohomeclient.Utility.UiUtil;
import com.norrelio.mygohomeclient.base.BaseActivity;
import com.norrelio.mygohomeclient.data.UserPrefs;

public class PolicyActivity extends BaseActivity implements View.OnClickListener {
    private ImageView backImage;
    private TextView contentView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (UserPrefs.isLandlord()) {
            StatusBarUtil.setStatusBarGradient(this);
        } else {
            StatusBarUtil.setStatusBarDrawable(this, R.drawable.background_gradient);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_policy);
        // The role is checked again after setContentView because the toolbar view only exists once
        // the layout is inflated.
        if (UserPrefs.isLandlord()) {
            findViewById(R.id.toolbar).setBackground(getResources().getDrawable(R.drawable.background_gradient_provider));
        }
        backImage = findViewById(R.id.imageViewBack);
        contentView = findViewById(R.id.textViewContent);

        backImage.setOnClickListener(this);

        if (getIntent().getBooleanExtra("PROVIDER_POLICY", false)) {
            UiUtil.setHtmlText((TextView) findViewById(R.id.textViewContent), getString(R.string.text_provider_policy_html));
        } else {
            // Only this branch overwrites the title; the provider branch keeps the title text from
            // the layout.
            TextView title = findViewById(R.id.textView);
            title.setText("服務條款");
            UiUtil.setHtmlText((TextView) findViewById(R.id.textViewContent), getString(R.string.text_mygo_license_html));
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imageViewBack:
                finish();
                break;
        }

    }
}
