package com.azoft.carousellayoutmanager;

import android.support.v7.widget.RecyclerView;

/**
 * Stand-in for azoft CarouselLayoutManager's centering scroll listener (not served at all); only
 * the members this app calls.
 */
public class CenterScrollListener extends RecyclerView.OnScrollListener {
}
