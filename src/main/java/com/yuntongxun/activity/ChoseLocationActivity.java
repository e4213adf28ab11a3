/*
 * Lets the user share their current location from a map. The map fragment hands over the GoogleMap
 * through onMapReady, and a GoogleApiClient with the location API calls moveToCurrentLocation once
 * it connects. Both arrival orders end in one lookup, because the method returns while map is null
 * and onMapReady runs it if the client is already connected. Tapping the marker's info window
 * posts a LocationHolder event with the last fix and finishes; the my-location button repeats the
 * lookup with an animated camera move.
 */
package com.yuntongxun.activity;

import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.view.View;

import android.support.v4.content.ContextCompat;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.Utility.Logger;
import com.norrelio.mygohomeclient.Utility.StatusBarUtil;
import com.norrelio.mygohomeclient.base.BaseActivity;
import com.norrelio.mygohomeclient.data.AppPaths;
import com.yuntongxun.util.ChatModels;
import com.yuntongxun.util.MediaUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * 地理位置选择
 */

public class ChoseLocationActivity extends BaseActivity implements View.OnClickListener, OnMapReadyCallback {

    /**
     * Null until onMapReady; moveToCurrentLocation does nothing while it is null.
     */
    private GoogleMap map;
    private GoogleApiClient apiClient = null;
    /**
     * Latest fix from the fused provider; the info-window click posts it.
     */
    private LatLng lastLatLng = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        StatusBarUtil.setStatusBarDrawable(this, R.drawable.background_gradient);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chose_location);

        // This activity is passed as the callback, and onMapReady receives the map there.
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);
        findViewById(R.id.imageViewBack).setOnClickListener(this);
        findViewById(R.id.myLocationButton).setOnClickListener(this);

        // Always null on a new instance, so the client is built on every creation.
        if (apiClient == null) {
            GoogleApiClient.ConnectionCallbacks connectionCallbacks = new GoogleApiClient.ConnectionCallbacks() {

                @Override
                public final void onConnected(Bundle bundle) {


                    // If the map is not ready yet this returns at once, and onMapReady runs the
                    // lookup later.
                    moveToCurrentLocation(false);

                }

                @Override
                public final void onConnectionSuspended(int i) {
                }
            };

            // A failed connection is ignored, which leaves the camera at the default location.
            GoogleApiClient.OnConnectionFailedListener failedListener = new GoogleApiClient.OnConnectionFailedListener() {
                @Override
                public final void onConnectionFailed(ConnectionResult connectionResult) {
                }
            };

            apiClient = new GoogleApiClient.Builder(this)
                    .addConnectionCallbacks(connectionCallbacks)
                    .addOnConnectionFailedListener(failedListener)
                    .addApi(LocationServices.API)
                    .build();
        }
        // Connected once built, so onConnected shows the current location.
        if (apiClient != null) {
            apiClient.connect();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        trackScreen(getClass().getSimpleName());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disconnects and clears the client only while it is connected or connecting.
        if (apiClient != null && (apiClient.isConnected() || apiClient.isConnecting())) {
            apiClient.disconnect();
            apiClient = null;
        }
    }

    @Override
    public final void onMapReady(GoogleMap googleMap) {
        map = googleMap;
        // The map's own location button is turned off; the layout's myLocationButton does that job
        // through onClick.
        map.getUiSettings().setMyLocationButtonEnabled(false);
        map.getUiSettings().setMapToolbarEnabled(false);

        // The camera starts at AppPaths.defaultLocation until a device location is found.
        googleMap.moveCamera(CameraUpdateFactory.newLatLng(AppPaths.defaultLocation));
        // Covers a client that connected before the map was ready, since that onConnected call
        // found map null.
        if (apiClient != null && apiClient.isConnected()) {
            moveToCurrentLocation(false);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imageViewBack:
                finish();
                break;
            case R.id.myLocationButton:
                moveToCurrentLocation(true);
                break;
            default:
                break;
        }
    }

    /**
     * needMove true animates the camera to the fix; false jumps there with no animation.
     */
    private void moveToCurrentLocation(boolean needMove) {

        if (map == null) {
            return;
        }
        // Old markers are cleared first, even when the permission check below then returns.
        map.clear();

        // Needs fine or coarse location. With neither granted it returns without asking, leaving
        // the map empty at its current camera.
        if ((ContextCompat.checkSelfPermission((Context) this, "android.permission.ACCESS_FINE_LOCATION")
                != PackageManager.PERMISSION_GRANTED) && (ContextCompat.checkSelfPermission((Context) this, "android.permission.ACCESS_COARSE_LOCATION")
                != PackageManager.PERMISSION_GRANTED)) {
            return;
        }


        // A null last location, as when the device has no recent fix, goes to the else branch like
        // a failed task.
        LocationServices.getFusedLocationProviderClient(this).getLastLocation().addOnCompleteListener(new OnCompleteListener<Location>() {

            @Override
            public final void onComplete(Task<Location> task) {
                if (task.isSuccessful() && task.getResult() != null) {
                    Location myLocation = task.getResult();
                    lastLatLng = new LatLng(myLocation.getLatitude(), myLocation.getLongitude());


                    new StringBuilder("location is lat: ").append(lastLatLng.latitude).append(",long: ").append(lastLatLng.longitude);
                    Logger.logInfo();

                    // The map toolbar is turned on only once a marker exists.
                    map.getUiSettings().setMapToolbarEnabled(true);
                    MarkerOptions options = new MarkerOptions().position(lastLatLng);
                    options.icon(BitmapDescriptorFactory.defaultMarker());
                    options.title(getString(R.string.share_location) + " ");
                    // The snippet is the address MediaUtils resolves for the fix, shown in the
                    // info window opened below.
                    options.snippet(MediaUtils.getAddressFromLocation(ChoseLocationActivity.this, lastLatLng));
                    map.addMarker(options).showInfoWindow();
                    if (needMove) {
                        map.animateCamera(CameraUpdateFactory.newLatLng(lastLatLng));
                    } else {
                        map.moveCamera(CameraUpdateFactory.newLatLng(lastLatLng));
                    }
                    // Set again on each successful lookup; it reads lastLatLng at click time, so
                    // the newest fix is the one posted.
                    map.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
                        @Override
                        public final void onInfoWindowClick(Marker marker) {
                            String.valueOf(lastLatLng);
                            Logger.logWarn();
                            EventBus.getDefault().post(new ChatModels.LocationHolder(lastLatLng));
                            finish();
                        }
                    });
                } else {
                    // A failed or empty lookup only logs, so the map stays cleared with no marker.
                    Logger.logInfo();
                    new StringBuilder("Exception: ").append(task.getException());
                    Logger.logWarn();
                }
            }
        });

    }
}
