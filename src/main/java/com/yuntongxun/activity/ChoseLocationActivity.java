package com.yuntongxun.activity;

import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.view.View;

import com.google.android.gms.common.api.f;
import com.google.android.gms.common.internal.s;
import com.google.android.gms.f.h;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.c_2;
import com.google.android.gms.maps.e;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.d;
import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.Utility.Logger;
import com.norrelio.mygohomeclient.Utility.StatusBarUtil;
import com.norrelio.mygohomeclient.base.BaseActivity;
import com.norrelio.mygohomeclient.data.AppConfig;
import com.yuntongxun.util.ChatModels;
import com.yuntongxun.util.MediaUtils;

import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 地理位置选择
 */

public class ChoseLocationActivity extends BaseActivity implements View.OnClickListener, e {

    private c_2 map;
    private f apiClient = null;
    private LatLng lastLatLng = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        StatusBarUtil.setStatusBarDrawable(this, R.drawable.background_gradient);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chose_location);

        if (apiClient != null) {
            apiClient.b();
        }
        // This activity is passed as the callback, and a(c_2) receives the map there.
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().a(R.id.map);
        mapFragment.a(this);
        findViewById(R.id.imageViewBack).setOnClickListener(this);
        findViewById(R.id.myLocationButton).setOnClickListener(this);

        // The client is built only while the field is null. onDestroy may clear it again.
        if (apiClient == null) {
            f.a_2 builder = new f.a_2(this);
            f.b_2 connectionCallbacks = new f.b_2() {

                @Override
                public final void a(Bundle bundle) {


                    // Once connected, the current location is shown once with needMove false. The
                    // button passes true.
                    moveToCurrentLocation(false);

                }

                @Override
                public final void a(int i) {
                }
            };

            // Each listener is checked for null before it goes into the builder's lists.
            s.a(connectionCallbacks, "Listener must not be null");
            builder.d.add(connectionCallbacks);

            f.c_2 failedListener = new f.c_2() {
                @Override
                public final void a(com.google.android.gms.common.b_2 connectionResult) {
                }
            };

            s.a(failedListener, "Listener must not be null");
            builder.e_3.add(failedListener);
            com.google.android.gms.common.api.a_2<Object> api = com.google.android.gms.location.e.a;
            s.a(api, "Api must not be null");
            builder.c.put(api, null);
            List list = Collections.emptyList();
            builder.b.addAll(list);
            builder.a.addAll(list);

            apiClient = builder.a();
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
        // The client is released and the field cleared only when one of these two checks passes.
        // Otherwise the field keeps its reference.
        if (apiClient != null && (apiClient.d() || apiClient.e())) {
            apiClient.c();
            apiClient = null;
        }
    }

    @Override
    public final void a(c_2 googleMap) {
        map = googleMap;
        map.c().a();
        map.c().a(false);

        // The camera starts at AppConfig.DEFAULT_LAT_LNG until a device location is found.
        googleMap.a(com.google.android.gms.maps.b_2.a(AppConfig.DEFAULT_LAT_LNG));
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
     * needMove chooses between map.b and map.a for the camera update. The connect callback passes
     * false, and the location button passes true.
     */
    private void moveToCurrentLocation(boolean needMove) {

        map.b();

        // Either fine or coarse permission is enough. With neither, this returns silently and does
        // not ask for permission.
        if ((android.support.v4.app.a_2.a((Context) this, "android.permission.ACCESS_FINE_LOCATION")
                != PackageManager.PERMISSION_GRANTED) && (android.support.v4.app.a_2.a((Context) this, "android.permission.ACCESS_COARSE_LOCATION")
                != PackageManager.PERMISSION_GRANTED)) {
            return;
        }


        com.google.android.gms.location.e.a(this).a().a(new com.google.android.gms.f.c_2<Location>() {

            @Override
            public final void onComplete(h<Location> task) {
                // On failure only a log is written, and the map keeps its previous state.
                if (task.b()) {
                    Location myLocation = task.d();
                    // Kept in a field so the marker click below posts the latest fix.
                    lastLatLng = new LatLng(myLocation.getLatitude(), myLocation.getLongitude());


                    new StringBuilder("location is lat: ").append(lastLatLng.a).append(",long: ").append(lastLatLng.b);
                    Logger.logInfo();

                    map.c().a(true);
                    d options = new d().a(lastLatLng);
                    options.c = com.google.android.gms.maps.model.b_2.a();
                    // The share_location text plus a trailing space and the address from
                    // MediaUtils go into the marker options.
                    options.a = getString(R.string.share_location) + " ";
                    options.b = MediaUtils.getAddressFromLocation(ChoseLocationActivity.this, lastLatLng);
                    map.a(options).d();
                    if (needMove) {
                        map.b(com.google.android.gms.maps.b_2.a(lastLatLng));
                    } else {
                        map.a(com.google.android.gms.maps.b_2.a(lastLatLng));
                    }
                    // Tapping the marker posts a LocationHolder with lastLatLng to EventBus
                    // subscribers and closes the screen.
                    map.a(new c_2.b_2() {
                        @Override
                        public final void a(com.google.android.gms.maps.model.c_2 marker) {
                            String.valueOf(lastLatLng);
                            Logger.logWarn();
                            EventBus.getDefault().post(new ChatModels.LocationHolder(lastLatLng));
                            finish();
                        }
                    });
                } else {
                    Logger.logInfo();
                    new StringBuilder("Exception: ").append(task.e());
                    Logger.logWarn();
                }
            }
        });

    }
}
