package com.bigkoo.convenientbanner.holder;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for bigkoo ConvenientBanner's page holder (not served at all); only the members this
 * app calls: makes a page's view and shows one item in it.
 */
public interface Holder<T> {
    View createView(Context context);

    void UpdateUI(Context context, int position, T data);
}
