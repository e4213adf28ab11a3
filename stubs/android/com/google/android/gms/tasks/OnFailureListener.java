package com.google.android.gms.tasks;

/**
 * Stand-in for Google Play services' tasks API (not served at a support-library version); only
 * the members this app calls.
 */
public interface OnFailureListener {
    void onFailure(Exception e);
}
