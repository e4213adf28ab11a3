/*
 * A SwipeRefreshLayout whose spinner color follows the account role: orange for landlord accounts,
 * red otherwise.
 */
package com.norrelio.mygohomeclient.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.Utility.UiUtil;
import com.norrelio.mygohomeclient.data.UserPrefs;

public class MyGoRefreshLayout extends SwipeRefreshLayout {
    public MyGoRefreshLayout(Context context) {
        this(context, null);
    }

    public MyGoRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The role is read once here, so a layout built before a role change keeps the old color.
        if (UserPrefs.isLandlord()) {
            setColorSchemeColors(UiUtil.getColorCompat(context, R.color.orange_f88008));
        } else {
            setColorSchemeColors(UiUtil.getColorCompat(context, R.color.red_db4437));
        }
    }
}
