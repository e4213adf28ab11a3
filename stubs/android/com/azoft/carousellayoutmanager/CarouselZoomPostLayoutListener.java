package com.azoft.carousellayoutmanager;

/**
 * Stand-in for azoft CarouselLayoutManager's zoom effect (not served at all); only the members
 * this app calls.
 */
public class CarouselZoomPostLayoutListener {
}
