package com.vlonjatg.progressactivity;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

/**
 * Stand-in for ProgressLinearLayout of the vlonjatg ProgressActivity library (not served at all);
 * only the members this app calls: loading hides the content children behind a spinner, content
 * shows them again.
 */
public class ProgressLinearLayout extends LinearLayout {

    private ProgressBar loadingView;

    public ProgressLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void showLoading() {
        if (loadingView == null) {
            loadingView = new ProgressBar(getContext());
            addView(loadingView);
        }
        setContentVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
    }

    public void showContent() {
        setContentVisibility(View.VISIBLE);
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
    }

    private void setContentVisibility(int visibility) {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) != loadingView) {
                getChildAt(i).setVisibility(visibility);
            }
        }
    }
}
