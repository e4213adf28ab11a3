/*
 * Shows a fixed long-term booking document screen: the status bar gets the gradient before the
 * base class sets up, the title comes from a string resource, and tapping the back icon closes the
 * screen.
 */
package com.norrelio.mygohomeclient.activity.bookingLong;

import android.os.Bundle;
import android.widget.TextView;

import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.Utility.StatusBarUtil;
import com.norrelio.mygohomeclient.base.BaseActivity;

public class BookingLongDocActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarUtil.setStatusBarDrawable(this, R.drawable.background_gradient);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_booking_long_doc);

        ((TextView) findViewById(R.id.textViewTitle)).setText(R.string.booking_long_s54);
        findViewById(R.id.imageViewBackButton).setOnClickListener(v -> BookingLongDocActivity.this.finish());
    }
}
