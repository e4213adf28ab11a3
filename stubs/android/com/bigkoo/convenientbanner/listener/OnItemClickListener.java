package com.bigkoo.convenientbanner.listener;

/**
 * Stand-in for bigkoo ConvenientBanner's page click listener (not served at all); only the
 * members this app calls.
 */
public interface OnItemClickListener {
    void onItemClick(int position);
}
