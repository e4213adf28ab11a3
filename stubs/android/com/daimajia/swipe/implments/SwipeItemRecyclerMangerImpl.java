/*
 * Unlike the library's manager, it takes no adapter, tracks no open positions or single-open mode,
 * and finds a row's swipe layout by searching the view tree, not by id.
 */
package com.daimajia.swipe.implments;

import android.view.View;
import android.view.ViewGroup;

import com.daimajia.swipe.SwipeLayout;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the item manager of the daimajia AndroidSwipeLayout library (not served at all);
 * only the members this app calls: it keeps the swipe layouts of the bound rows.
 */
public class SwipeItemRecyclerMangerImpl {

    private final Set<SwipeLayout> shownLayouts = new HashSet<>();

    public void bindView(View view, int position) {
        SwipeLayout layout = find(view);
        if (layout != null) {
            shownLayouts.add(layout);
        }
    }

    public void removeShownLayouts(SwipeLayout layout) {
        shownLayouts.remove(layout);
    }

    public void closeAllItems() {
        for (SwipeLayout layout : new ArrayList<>(shownLayouts)) {
            layout.close();
        }
    }

    private static SwipeLayout find(View view) {
        if (view instanceof SwipeLayout) {
            return (SwipeLayout) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                SwipeLayout found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
