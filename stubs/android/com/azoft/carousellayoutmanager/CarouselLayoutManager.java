/*
 * Keeps the zoom listener and item limit unused, so cards are neither scaled nor capped, unlike
 * the library's carousel.
 */
package com.azoft.carousellayoutmanager;

import android.support.v7.widget.LinearLayoutManager;

/**
 * Stand-in for azoft CarouselLayoutManager (not served at all); only the members this app calls:
 * the cards are laid out in a plain list in the given orientation.
 */
public class CarouselLayoutManager extends LinearLayoutManager {
    public static final int HORIZONTAL = LinearLayoutManager.HORIZONTAL;
    public static final int VERTICAL = LinearLayoutManager.VERTICAL;
    private int maxVisibleItems;
    private CarouselZoomPostLayoutListener postLayoutListener;

    public CarouselLayoutManager(int orientation) {
        // LinearLayoutManager keeps no context.
        super(null, orientation, false);
    }

    public void setPostLayoutListener(CarouselZoomPostLayoutListener postLayoutListener) {
        this.postLayoutListener = postLayoutListener;
    }

    public void setMaxVisibleItems(int maxVisibleItems) {
        this.maxVisibleItems = maxVisibleItems;
    }
}
