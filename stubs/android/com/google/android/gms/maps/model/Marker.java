package com.google.android.gms.maps.model;

import java.util.List;

/**
 * Stand-in for Google Play services maps (not served at a support-library version); only the
 * members this app calls. A marker on a map: position, icon, title and snippet, rotation,
 * flatness, info window.
 */
public final class Marker {
    private final List<Marker> map;
    private final LatLng position;
    private final String title;
    private final String snippet;
    private BitmapDescriptor icon;
    private float rotation;
    private boolean infoWindowShown;
    private boolean flat;

    public Marker(MarkerOptions options, List<Marker> map) {
        this.map = map;
        this.position = options.position;
        this.icon = options.icon;
        this.title = options.title;
        this.snippet = options.snippet;
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    /** Whether the marker's info window (its title and snippet) shows. */
    public boolean isInfoWindowShown() {
        return infoWindowShown;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
    }

    public void setFlat(boolean flat) {
        this.flat = flat;
    }

    public void showInfoWindow() {
        // Stays true here once set; the library shows one info window at a time, so opening
        // another marker's window or tapping the map hides this one.
        infoWindowShown = true;
    }

    public void remove() {
        map.remove(this);
    }
}
