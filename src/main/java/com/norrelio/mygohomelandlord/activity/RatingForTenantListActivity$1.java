package com.norrelio.mygohomelandlord.activity;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

final class RatingForTenantListActivity$1 implements android.widget.TextView.OnEditorActionListener {

    final RatingForTenantListActivity this$0;

    @Override
    public final boolean onEditorAction(TextView textview, int i, KeyEvent keyevent) {
        return i == EditorInfo.IME_ACTION_SEARCH;
    }

    RatingForTenantListActivity$1(RatingForTenantListActivity ratingFortenantlistactivity) {
        this$0 = ratingFortenantlistactivity;
    }
}
