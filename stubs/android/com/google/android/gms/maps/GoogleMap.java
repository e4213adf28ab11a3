package com.google.android.gms.maps;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Google Play services maps (not served at a support-library version); only the
 * members this app calls. A map keeps its markers, camera and listeners: a camera move is
 * followed by "camera idle" on the main thread, as on a device once the map settles; a tap on a
 * marker goes to the marker click listener, a tap on its info window to the info-window listener.
 */
public class GoogleMap {
    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<Marker>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private CameraPosition cameraPosition = new CameraPosition(new LatLng(0, 0), 15f);
    private OnCameraIdleListener onCameraIdleListener;
    private OnMarkerClickListener onMarkerClickListener;
    private OnInfoWindowClickListener onInfoWindowClickListener;

    public interface OnCameraIdleListener {
        void onCameraIdle();
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public final UiSettings getUiSettings() {
        return uiSettings;
    }

    public final CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    public final Projection getProjection() {
        return new Projection(cameraPosition);
    }

    public final void moveCamera(CameraUpdate update) {
        cameraPosition = new CameraPosition(update.target, cameraPosition.zoom);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (onCameraIdleListener != null) {
                    onCameraIdleListener.onCameraIdle();
                }
            }
        });
    }

    public final void animateCamera(CameraUpdate update) {
        // Jumps at once as moveCamera does, where the library animates before the camera goes
        // idle.
        moveCamera(update);
    }

    public final Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, markers);
        markers.add(marker);
        return marker;
    }

    public final void clear() {
        markers.clear();
    }

    public final void setOnCameraIdleListener(OnCameraIdleListener listener) {
        onCameraIdleListener = listener;
    }

    public final void setOnMarkerClickListener(OnMarkerClickListener listener) {
        onMarkerClickListener = listener;
    }

    public final void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        onInfoWindowClickListener = listener;
    }

    /** The markers the map shows (what a user sees and can tap). */
    public final List<Marker> getMarkers() {
        return new ArrayList<Marker>(markers);
    }

    /** A user's tap on a marker. */
    public final boolean performMarkerClick(Marker marker) {
        // When no listener takes the tap (none set, or it returns false) nothing more happens
        // here, whereas by default the library then centres the camera on the marker and opens its
        // info window.
        return onMarkerClickListener != null && onMarkerClickListener.onMarkerClick(marker);
    }

    /** A user's tap on the info window a marker shows. */
    public final void performInfoWindowClick(Marker marker) {
        if (marker.isInfoWindowShown() && onInfoWindowClickListener != null) {
            onInfoWindowClickListener.onInfoWindowClick(marker);
        }
    }
}
