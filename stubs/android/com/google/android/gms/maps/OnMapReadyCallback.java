package com.google.android.gms.maps;

/**
 * Stand-in for Google Play services maps (not served at a support-library version); only the
 * members this app calls.
 */
public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
