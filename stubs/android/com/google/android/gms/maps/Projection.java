package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.VisibleRegion;

/**
 * Stand-in for Google Play services maps (not served at a support-library version); only the
 * members this app calls. The visible region is a portrait screen around the camera target:
 * 0.05 degrees of longitude across at zoom 15, twice that for each zoom level out.
 */
public final class Projection {
    private final CameraPosition camera;

    Projection(CameraPosition camera) {
        this.camera = camera;
    }

    public VisibleRegion getVisibleRegion() {
        double halfWidth = 0.025 * Math.pow(2, 15 - camera.zoom);
        double halfHeight = halfWidth * 1.6;
        LatLng target = camera.target;
        LatLng southwest = new LatLng(target.latitude - halfHeight, target.longitude - halfWidth);
        LatLng northeast = new LatLng(target.latitude + halfHeight, target.longitude + halfWidth);
        return new VisibleRegion(new LatLngBounds(southwest, northeast));
    }
}
