package com.google.android.gms.maps.model;

/**
 * Stand-in for Google Play services maps (not served at a support-library version); only the
 * members this app calls.
 */
public final class CameraPosition {
    public final LatLng target;
    public final float zoom;

    public CameraPosition(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
