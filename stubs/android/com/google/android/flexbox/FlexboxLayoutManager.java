package com.google.android.flexbox;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * Stand-in for FlexboxLayoutManager of Google's flexbox-layout (not served at a support-library
 * version); only the members this app calls. It keeps the direction and wrap it is given and lays
 * the items out one under another.
 */
public class FlexboxLayoutManager extends LinearLayoutManager {

    private int flexDirection;
    private int flexWrap;

    public FlexboxLayoutManager(Context context) {
        super(context);
    }

    public void setFlexDirection(int flexDirection) {
        this.flexDirection = flexDirection;
    }

    public void setFlexWrap(int flexWrap) {
        this.flexWrap = flexWrap;
    }
}
