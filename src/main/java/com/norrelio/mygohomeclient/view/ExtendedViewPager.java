/*
 * Lets a zoomable TouchImageView inside the pager pan before the pager turns the page; other
 * children keep ViewPager's default scroll check.
 */
package com.norrelio.mygohomeclient.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

public class ExtendedViewPager extends ViewPager {
    public ExtendedViewPager(Context context) {
        super(context);
    }

    public ExtendedViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 让不同的view处理滑动事件
     */
    @Override
    protected boolean canScroll(View view, boolean checkV, int dx, int x, int y) {
        // Returning true makes ViewPager leave the drag to the child; dx is negated to match
        // canScrollHorizontally's direction convention.
        if (view instanceof TouchImageView) {
            //当图片自身还能沿该方向滑动时，将事件交给图片处理。
            return ((TouchImageView) view).canScrollHorizontally(-dx);
        } else {
            return super.canScroll(view, checkV, dx, x, y);
        }
    }
}
