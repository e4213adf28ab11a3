/*
 * Shows a title and a body passed in the "textTitle" and "textContent" extras, with the body also
 * passed through UiUtil.setHtmlText. When "ask" is true, a confirm bar is shown, and tapping it
 * returns RESULT_OK and closes the screen. The back button closes the screen without setting a
 * result.
 */
package com.norrelio.mygohomeclient.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.Utility.StatusBarUtil;
import com.norrelio.mygohomeclient.Utility.UiUtil;
import com.norrelio.mygohomeclient.base.BaseActivity;

public class TextContentActivity extends BaseActivity {

    private TextView titleView;
    private TextView contentView;
    private LinearLayout confirmLayout;

    private boolean askConfirm;
    private String title;
    private String content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarUtil.setStatusBarDrawable(this, R.drawable.background_gradient);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text_content);
        // "ask" defaults to false, so callers that leave it out get a screen that only displays
        // text.
        askConfirm = getIntent().getBooleanExtra("ask", false);
        title = getIntent().getStringExtra("textTitle");
        content = getIntent().getStringExtra("textContent");
        this.titleView = findViewById(R.id.textViewTitle);
        findViewById(R.id.imageViewBackButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        this.contentView = findViewById(R.id.textContent);
        this.confirmLayout = findViewById(R.id.linearLayoutConfirm);
        // This is the only place the bar's visibility changes; otherwise it keeps the visibility
        // set in the layout.
        if (askConfirm) {
            confirmLayout.setVisibility(View.VISIBLE);
        }
        this.titleView.setText(title);
        this.contentView.setText(content);
        UiUtil.setHtmlText(this.contentView, content);
        // The listener is attached even when "ask" is false, but it can only be triggered while
        // the bar is visible.
        confirmLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setResult(RESULT_OK);
                finish();
            }
        });
    }
}
