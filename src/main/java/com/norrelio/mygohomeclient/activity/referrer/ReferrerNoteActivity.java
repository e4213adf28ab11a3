/*
 * Displays the referral notes screen: two text views are filled from HTML string resources through
 * UiUtil.setHtmlText, and the back button closes the activity. The status bar is styled before
 * super.onCreate. Users whom UserPrefs marks as landlord get a gradient, and everyone else gets
 * the gradient drawable.
 */
package com.norrelio.mygohomeclient.activity.referrer;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.Utility.StatusBarUtil;
import com.norrelio.mygohomeclient.Utility.UiUtil;
import com.norrelio.mygohomeclient.data.UserPrefs;

public class ReferrerNoteActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState){
        if (UserPrefs.isLandlord()) {
            StatusBarUtil.setStatusBarGradient(this);
        } else {
            StatusBarUtil.setStatusBarDrawable(this, R.drawable.background_gradient);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_referrer_note);

        findViewById(R.id.imageViewBackButton).setOnClickListener(
                new View.OnClickListener(){
                    @Override
                    public void onClick(View v){
                        finish();
                    }
                }
        );


        TextView textViewMyReferrer = (TextView) findViewById(R.id.textView001);
        TextView textViewMyReferrer2 = (TextView) findViewById(R.id.textView002);
        UiUtil.setHtmlText(textViewMyReferrer, getString(R.string.my_referrer_html_01));
        UiUtil.setHtmlText(textViewMyReferrer2, getString(R.string.my_referrer_html_02));


    }
}
