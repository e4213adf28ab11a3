/*
 * Collects a recommendation code in one of two modes, chosen by a boolean intent extra. During
 * registration it shows a skip action, and leaving the screen sends the user on to the main
 * screen. Otherwise it hides the skip action and relabels the submit button. A text watcher keeps
 * the codeValid flag and the submit button's background in step with the input, and it treats only
 * an entry of exactly six characters as valid.
 */
package com.norrelio.mygohomeclient.activity.entrance.register;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.Utility.StatusBarUtil;
import com.norrelio.mygohomeclient.activity.MainActivity;
import com.norrelio.mygohomeclient.base.BaseActivity;

public class RecommendationCodeActivity extends BaseActivity implements View.OnClickListener {
    private ImageView backButton;
    private TextView actionButton;
    private TextView loginButton;
    private TextView hintView;
    private EditText recommendationCodeInput;

    /**
     * Set only by the text watcher; it is true exactly while the input holds six characters.
     */
    boolean codeValid = false;

    /**
     * Defaults to true and stays true when the intent lacks the INTENT_KEY_IS_REGISTER extra, so
     * such a launch behaves as the registration flow.
     */
    private Boolean isRegister = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarUtil.setStatusBarDrawable(this, R.drawable.background_gradient);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommendation_code);

        if (getIntent()!=null) {
            isRegister = getIntent().getBooleanExtra("INTENT_KEY_IS_REGISTER",true);
        }

        TextView title = (TextView) findViewById(R.id.textViewTitle);
        title.setText(R.string.recommendation_code);

        backButton = (ImageView) findViewById(R.id.imageViewBackButton);
        actionButton = (TextView) findViewById(R.id.textViewActionButton);

        // Registration mode shows a skip action. INVISIBLE in the other mode hides the view but
        // keeps its layout space instead of collapsing it.
        if (isRegister) {
            actionButton.setVisibility(View.VISIBLE);
            actionButton.setText(R.string.skip);
        } else {
            actionButton.setVisibility(View.INVISIBLE);
        }

        hintView = (TextView) findViewById(R.id.textViewHint);
        recommendationCodeInput = (EditText) findViewById(R.id.editTextRecommendationCode);
        loginButton = (TextView) findViewById(R.id.textViewLoginButton);

        if (!isRegister) {
            loginButton.setText(R.string.confirm_send);
        }

        loginButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        actionButton.setOnClickListener(this);

        recommendationCodeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Length decides validity, not content: "12345" turns the button grey, "123456"
                // turns it red, and a seventh character turns it grey again.
                if (editable.length() == 6) {
                    codeValid = true;
                    loginButton.setBackground(ContextCompat.getDrawable(RecommendationCodeActivity.this, R.drawable.btn_red_shape_press));
                } else {
                    codeValid = false;
                    loginButton.setBackground(ContextCompat.getDrawable(RecommendationCodeActivity.this, R.drawable.btn_grey_shape_disable));
                }
            }
        });
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.imageViewBackButton:
            // Back and skip share one branch. In registration, both open MainActivity before
            // finishing, so either one moves the user on to the main screen; outside registration
            // they only close this screen.
            case R.id.textViewActionButton:
            {
                if (isRegister) {
                    startActivity(new Intent(this, MainActivity.class));
                }
                finish();
                break;
            }
            case R.id.textViewLoginButton:
            {
                if (codeValid) {
                    return;
                }
                break;
            }
        }

    }
}
