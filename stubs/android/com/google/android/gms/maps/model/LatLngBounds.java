package com.google.android.gms.maps.model;

/**
 * Stand-in for Google Play services maps (not served at a support-library version); only the
 * members this app calls.
 */
public final class LatLngBounds {
    public final LatLng southwest;
    public final LatLng northeast;

    public LatLngBounds(LatLng southwest, LatLng northeast) {
        // Unchecked here; the library rejects a southwest north of northeast.
        this.southwest = southwest;
        this.northeast = northeast;
    }
}
