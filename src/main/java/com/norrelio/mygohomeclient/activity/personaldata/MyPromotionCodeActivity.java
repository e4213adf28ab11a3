/*
 * Shows the user's recommendation code with a copy button. Tapping the button passes the code's
 * displayed text to copyToClipboard, then shows a confirmation alert whose button closes the
 * screen. The back arrow simply finishes the activity.
 */
package com.norrelio.mygohomeclient.activity.personaldata;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.Utility.StatusBarUtil;
import com.norrelio.mygohomeclient.base.BaseActivity;

public class MyPromotionCodeActivity extends BaseActivity implements View.OnClickListener {
    private TextView copyButton;
    private ImageView backButton;
    private TextView promotionCodeView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarDrawable(this, R.drawable.background_gradient);
        setContentView(R.layout.activity_my_promotion_code);

        TextView titleView = (TextView) findViewById(R.id.textViewTitle);
        titleView.setText(R.string.recommendation_code);
        TextView actionButton = (TextView) findViewById(R.id.textViewActionButton);
        // INVISIBLE, unlike GONE, hides the action button but keeps its space in the title bar.
        actionButton.setVisibility(View.INVISIBLE);

        backButton = (ImageView) findViewById(R.id.imageViewBackButton);
        promotionCodeView = (TextView) findViewById(R.id.textViewPromotionCode);
        copyButton = (TextView) findViewById(R.id.textViewCopyButton);
        copyButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imageViewBackButton:
                finish();
                break;
            case R.id.textViewCopyButton:
                // Copies whatever text the code view shows at the moment of the tap, so an empty
                // view copies an empty string.
                copyToClipboard(promotionCodeView.getText().toString());
                // Confirming the alert also leaves this screen, because the alert's listener calls
                // finish. The user therefore returns to the previous screen right after copying.
                showAlert(getString(R.string.copy_success), getString(R.string.have_copy_to_clipboard), R.color.black, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                }, true);
                break;
        }
    }
}
