/*
 * Shows a notice screen whose layout holds the precautions text by default. When the launching
 * intent carries a "title" extra equal to the statement-and-agreement string, the title and
 * content are replaced with the agreement text. The null check comes first because the precautions
 * link sends no extra. The back image closes the screen.
 */
package com.norrelio.mygohomelandlord.addhouseresource.addservice;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.Utility.StatusBarUtil;

/**
 * 注意事項
 */
public class NotificationThingsActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // 狀態列設定
        StatusBarUtil.setStatusBarColor(this, getResources().getColor(R.color.grey_f8f8f8));

        super.onCreate(savedInstanceState);
        // Only the agreement case overrides the layout's text; any other or missing title leaves
        // the precautions content shown.
        setContentView(R.layout.activity_notification_things);

        // 若為聲明同意 則更換標題與內容
        if (getIntent().getStringExtra("title") != null
                && getIntent().getStringExtra("title").equals(getString(R.string.text_statement_and_agreement))) {

            ((TextView) findViewById(R.id.textViewTitle)).setText(getString(R.string.text_statement_and_agreement));
            ((TextView) findViewById(R.id.textViewContent)).setText(getString(R.string.statement_and_agreement_content));
        }

        // 關閉
        findViewById(R.id.imageViewBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }
}
