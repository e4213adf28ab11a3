package com.google.android.gms.maps.model;

/**
 * Stand-in for Google Play services maps (not served at a support-library version); only the
 * members this app calls.
 */
public final class VisibleRegion {
    public final LatLngBounds latLngBounds;

    public VisibleRegion(LatLngBounds latLngBounds) {
        this.latLngBounds = latLngBounds;
    }
}
