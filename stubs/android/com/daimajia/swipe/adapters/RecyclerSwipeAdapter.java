/*
 * Has none of the library adapter's own open and close item methods; rows are reached only through
 * mItemManger.
 */
package com.daimajia.swipe.adapters;

import android.support.v7.widget.RecyclerView;

import com.daimajia.swipe.implments.SwipeItemRecyclerMangerImpl;

/**
 * Stand-in for RecyclerSwipeAdapter of the daimajia AndroidSwipeLayout library (not served at
 * all); only the members this app calls: the item manager that keeps the rows' swipe layouts, and
 * the swipe layout id each adapter names.
 */
public abstract class RecyclerSwipeAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    public SwipeItemRecyclerMangerImpl mItemManger = new SwipeItemRecyclerMangerImpl();

    public abstract int getSwipeLayoutResourceId(int position);
}
