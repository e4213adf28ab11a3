/*
 * Maps each of five rows, by position, to a type string. One shared click handler finds the
 * clicked row's index, sets the matching type as the result, and every click, the back button
 * included, closes the screen.
 */
package com.norrelio.mygohomelandlord.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.Utility.StatusBarUtil;
import com.norrelio.mygohomeclient.base.BaseActivity;

/**
 * Picks which houses the portfolio lists: returns "type" = All, Long, Short, SoFo or CIC with
 * RESULT_OK. Started by HouseResourceFragment for a result.
 */
public class HouseListMore extends BaseActivity implements View.OnClickListener {

    /**
     * ROWS and TYPES are parallel arrays: index i of one matches index i of the other, so a new
     * row must go into both at the same position.
     */
    private static final int[] ROWS = {R.id.textViewAll, R.id.textViewLong, R.id.textViewShort,
            R.id.textViewSoFo, R.id.textViewCIC};
    private static final String[] TYPES = {"All", "Long", "Short", "SoFo", "CIC"};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        StatusBarUtil.setStatusBarGradient(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_house_list_more);
        findViewById(R.id.imageViewBackButton).setOnClickListener(this);
        for (int row : ROWS) {
            findViewById(row).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < ROWS.length; i++) {
            if (v.getId() == ROWS[i]) {
                setResult(RESULT_OK, new Intent().putExtra("type", TYPES[i]));
            }
        }
        // The back button matches no row, so it closes with no result set, which the caller
        // receives as RESULT_CANCELED.
        finish();
    }
}
