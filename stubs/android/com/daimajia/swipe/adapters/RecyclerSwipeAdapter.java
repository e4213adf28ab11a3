package com.daimajia.swipe.adapters;

import android.support.v7.widget.RecyclerView;

/**
 * Stand-in for RecyclerSwipeAdapter of the daimajia AndroidSwipeLayout library (not served at
 * all); only the members this app calls: it is the base of the rows' adapters.
 */
public abstract class RecyclerSwipeAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
}
