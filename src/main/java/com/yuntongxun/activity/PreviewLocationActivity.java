/*
 * Shows one destination on a Google map and lets the user hand it to the navigation app. onCreate
 * reads the destination from the intent and requests the map asynchronously. Once onMapReady
 * stores the map, showDestination draws a marker with an address snippet and centres on it. The
 * locate button re-centres with animation, and tapping the marker's info window starts a
 * navigation intent for the same coordinates.
 */
package com.yuntongxun.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.Utility.StatusBarUtil;
import com.norrelio.mygohomeclient.base.BaseActivity;
import com.norrelio.mygohomeclient.data.AppPaths;
import com.yuntongxun.util.MediaUtils;

public class PreviewLocationActivity extends BaseActivity
        implements View.OnClickListener, GoogleMap.OnInfoWindowClickListener, OnMapReadyCallback {
    private LatLng destination = null;
    private GoogleMap map;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        StatusBarUtil.setStatusBarDrawable(this, R.drawable.background_gradient);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chose_location);
        final SupportMapFragment fragment = (SupportMapFragment) this.getSupportFragmentManager()
                .findFragmentById(R.id.map);
        fragment.getMapAsync(this);
        findViewById(R.id.imageViewBack).setOnClickListener(this);
        findViewById(R.id.myLocationButton).setOnClickListener(this);
        // The extra is read as "latitude,longitude": "22.3,114.1" splits into 22.3 and 114.1.
        // Without the extra the activity finishes instead of showing a map.
        String locationString = getIntent().getStringExtra("KEY_LOCATION");
        if (locationString != null) {
            String[] strings = locationString.split(",");
            double destinationLatitude = Double.parseDouble(strings[0]);
            double destinationLongitude = Double.parseDouble(strings[1]);
            destination = new LatLng(destinationLatitude, destinationLongitude);
        } else {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        trackScreen(getClass().getSimpleName());
    }

    @Override
    public final void onMapReady(GoogleMap googleMap) {
        map = googleMap;
        googleMap.getUiSettings().setMyLocationButtonEnabled(false);
        googleMap.getUiSettings().setMapToolbarEnabled(false);
        // The camera is first placed at the app default, then showDestination(false) jumps it
        // straight to the destination without animation.
        googleMap.moveCamera(CameraUpdateFactory.newLatLng(AppPaths.defaultLocation));
        showDestination(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imageViewBack:
                finish();
                break;

            case R.id.myLocationButton:
                showDestination(true);
                break;
        }
    }

    private void showDestination(boolean showCamera) {
        // Clearing first leaves only one marker when this runs again from the locate button.
        // showInfoWindow opens the bubble at once, so its click target shows without a tap on the
        // marker.
        map.clear();
        map.getUiSettings().setMapToolbarEnabled(true);
        GoogleMap googleMap = map;
        MarkerOptions markerOptions = new MarkerOptions().position(destination);
        markerOptions.icon(BitmapDescriptorFactory.defaultMarker());
        markerOptions.title(getString(R.string.navigate_to_this_location) + " ");
        markerOptions.snippet(MediaUtils.getAddressFromLocation(this, destination));
        googleMap.addMarker(markerOptions).showInfoWindow();
        // Animation is used only for the button press; the first display moves the camera
        // instantly.
        if (showCamera) {
            map.animateCamera(CameraUpdateFactory.newLatLng(destination));
        } else {
            map.moveCamera(CameraUpdateFactory.newLatLng(destination));
        }
        map.setOnInfoWindowClickListener(this);
    }

    @Override
    public final void onInfoWindowClick(Marker marker) {
        // Builds a google.navigation URI from the stored destination, not from the tapped marker
        // (for example q=22.3,114.1), and starts it with ACTION_VIEW.
        Uri gmmIntentUri = Uri.parse("google.navigation:q=" + destination.latitude + "," + destination.longitude);
        Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
        startActivity(mapIntent);
    }

}
