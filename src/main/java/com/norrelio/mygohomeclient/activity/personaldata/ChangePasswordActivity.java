/*
 * Sets up the change-password screen's title bar: it sets the title, hides the action button and
 * closes the screen when the back arrow is tapped.
 */
package com.norrelio.mygohomeclient.activity.personaldata;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.Utility.StatusBarUtil;
import com.norrelio.mygohomeclient.base.BaseActivity;

/**
 * Acts as its own click listener, so a single onClick can dispatch on the id of the tapped view.
 */
public class ChangePasswordActivity extends BaseActivity implements View.OnClickListener {

    private ImageView backButton;
    private TextView titleView, actionButton;

    private LinearLayout firstLayout, secondLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarDrawable(this, R.drawable.background_gradient);
        setContentView(R.layout.activity_change_password);

        titleView = (TextView) findViewById(R.id.textViewTitle);
        titleView.setText(R.string.change_password);
        actionButton = (TextView) findViewById(R.id.textViewActionButton);
        // GONE takes the action button out of the layout entirely, so the title bar reserves no
        // space for it.
        actionButton.setVisibility(View.GONE);
        backButton = (ImageView) findViewById(R.id.imageViewBackButton);
        backButton.setOnClickListener(this);

        if (firstLayout != null) firstLayout.setOnClickListener(this);
        if (secondLayout != null) secondLayout.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.imageViewBackButton:
                finish();
                break;

        }
    }
}
