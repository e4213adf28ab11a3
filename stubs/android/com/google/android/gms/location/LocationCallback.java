package com.google.android.gms.location;

/**
 * Stand-in for Google Play services' location API (a host program on the device, not served at a
 * support-library version); only the members this app calls.
 */
public abstract class LocationCallback {

    public void onLocationResult(LocationResult result) {
    }
}
