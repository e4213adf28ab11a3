/*
 * Wraps the map view built by SupportMapFragment in a FrameLayout subclass, returns that wrapper
 * as the fragment's view and registers itself as the map-ready callback. getView still reports the
 * inner map view rather than the wrapper. When the map arrives it is stored, its toolbar is turned
 * off and the camera is centred on AppPaths.defaultLocation. moveCamera and onDestroyView act on
 * the map only after that callback has set it.
 */
package com.norrelio.mygohomeclient.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.norrelio.mygohomeclient.data.AppPaths;

/**
 * Custom fragment class for GoogleMap.
 */
public class MySupportMapFragment extends SupportMapFragment implements OnMapReadyCallback {

    private MapTouchListener touchListener;
    public View mapView;
    private GoogleMap map;
    public MapContainerLayout container;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent,
                             Bundle savedInstanceState) {
        // The superclass creates the actual map view, which is kept so getView can hand it out
        // instead of the wrapper.
        mapView = super.onCreateView(inflater, parent, savedInstanceState);

        container = new MapContainerLayout(getActivity());
        container.addView(mapView);

        // Passing this means onMapReady receives the map later; until then the map field stays
        // null.
        getMapAsync(this);

        return container;
    }

    @Override
    public View getView() {
        // Callers get the inner map view, not the MapContainerLayout that onCreateView returned to
        // the framework.
        return mapView;
    }

    @Override
    public final void onMapReady(GoogleMap googleMap) {
        map = googleMap;
        googleMap.getUiSettings().setMapToolbarEnabled(false);
        // Only the centre is set, so the zoom stays at the map's initial level.
        googleMap.moveCamera(CameraUpdateFactory.newLatLng(AppPaths.defaultLocation));
    }

    public final void moveCamera(LatLng latLng) {
        // A call made before onMapReady is dropped, not queued, so the camera stays at the default
        // location.
        if (map != null) {
            map.moveCamera(CameraUpdateFactory.newLatLng(latLng));
        }
    }

    @Override
    public void onDestroyView() {
        // The map may not be ready yet when the view goes away.
        if (map != null) {
            map.clear();
        }
        super.onDestroyView();
    }

    public interface MapTouchListener {
    }

    /**
     * An inner, non-static class, so onTouchEvent can read the enclosing fragment's touchListener;
     * the event itself is always handled by FrameLayout.
     */
    public final class MapContainerLayout extends FrameLayout {
        public MapContainerLayout(Context context) {
            super(context);
        }

        @Override
        public final boolean onTouchEvent(MotionEvent ev) {
            if (touchListener != null) {
                MapTouchListener listener = touchListener;
            }
            return super.onTouchEvent(ev);
        }
    }
}
