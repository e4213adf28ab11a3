/*
 * Inflates a layout that holds a nested map fragment and, once this fragment's view exists, asks
 * that child for its map asynchronously; destroying the fragment writes a warning through the
 * logger.
 */
package com.norrelio.mygohomeclient.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.Utility.Logger;

public final class InitMapFragment extends Fragment {

    public static InitMapFragment newInstance() {
        return new InitMapFragment();
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is not attached to the container here, because the fragment manager
        // attaches the returned view itself.
        return inflater.inflate(R.layout.fragment_init_map, container, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // gets the SupportMapFragment and be notified when the map is ready
        final SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map);
        mapFragment.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
            }
        });
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        Logger.logWarn();
    }
}
