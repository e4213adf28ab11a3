package com.norrelio.mygohomeclient.model;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Looper;
import android.support.v4.app.ActivityCompat;
import android.widget.Toast;

import com.google.android.gms.c.f.v;
import com.google.android.gms.common.api.i;
import com.google.android.gms.common.api.internal.bo;
import com.google.android.gms.common.api.internal.h;
import com.google.android.gms.common.internal.r;
import com.google.android.gms.common.internal.s;
import com.google.android.gms.f.c_2;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.aa;
import com.google.android.gms.location.b_2;
import com.google.android.gms.location.d;
import com.google.android.gms.location.e;
import com.google.android.gms.location.f;
import com.google.android.gms.location.g;
import com.google.android.gms.location.k;
import com.google.android.gms.location.z;

import java.util.List;

/**
 * Requests fused location updates after checking the device's location settings. It may ask the
 * user once to fix those settings and hands every new fix to the callback.
 */
public class LocationModel {

    private LocationUpdateCallBack locationUpdateCallBack;
    //请求码
    private final static int REQUEST_CHECK_SETTINGS = 1;

    private Context mContext;
    /**
     * Static, so the asked-once state is shared by every instance until setIsRequest(false) clears
     * it.
     */
    private static boolean isRequest = false;

    private Location location;

    /**
     * The context must be an Activity, because the start and stop methods cast it.
     */
    public LocationModel(Context context) {
        this.mContext = context;
        init();
    }

    public void setIsRequest(boolean isRequest) {
        LocationModel.isRequest = isRequest;
    }

    public void setLocationUpdateCallBack(LocationUpdateCallBack locationUpdateCallBack) {
        this.locationUpdateCallBack = locationUpdateCallBack;
    }

    /**
     * The request must exist before the settings request is built; in the other order the settings
     * request would carry no location request.
     */
    private void init() {
        fusedLocationClient = e.b(mContext);
        settingsClient = e.a(mContext);
        createLocationCallback();
        createLocationRequest();
        buildLocationSettingsRequest();
    }

    public Location getLocation() {
        return location;
    }

    /*******
     *
     * 位置由FusedLocationProviderApi提供
     *
     ********/
    private b_2 fusedLocationClient;

    //提供位置定位的回调
    private d locationCallback;

    //位置请求参数配置类
    private LocationRequest locationRequest;

    //检查位置设置是否合适
    private k settingsClient;
    private f locationSettingsRequest;

    /*
    反馈回调
     */
    private void createLocationCallback() {
        locationCallback = new d() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                super.onLocationResult(locationResult);
                // the most recent location is the last one in the result
                List<Location> locations = locationResult.b;
                int size = locations.size();
                // The newest fix is the last one in the list. An empty result sets location to
                // null, and the callback still gets that null.
                location = size == 0 ? null : locations.get(size - 1);
                if(locationUpdateCallBack!=null){
                    locationUpdateCallBack.LocationUpdate(location);
                }
            }
        };
    }

    /*
    5秒更新一次
     */
    private void createLocationRequest() {
        locationRequest = LocationRequest.a();
        // balanced power accuracy
        locationRequest.a = 102;
        LocationRequest.b();
        locationRequest.b = 5000L;
        if (!locationRequest.d) {
            locationRequest.c = (long) (locationRequest.b / 6.0);
        }
        LocationRequest.b();
        locationRequest.d = true;
        locationRequest.c = 5000L;
    }

    private void buildLocationSettingsRequest() {
        f.a_2 builder = new f.a_2();
        if (locationRequest != null) {
            builder.a.add(locationRequest);
        }
        locationSettingsRequest = new f(builder.a, builder.b, builder.c, null);
    }

    private Boolean requestingLocationUpdates;


    /**
     * The lint warning is suppressed here; the permission is checked at run time inside onSuccess.
     */
    @SuppressWarnings("MissingPermission")
    public void startLocationUpdates() {
        r.a(e.d.a(settingsClient.e_3, locationSettingsRequest), new g())
                .a((Activity) mContext, new com.google.android.gms.f.e<g>() {
                    @Override
                    public void onSuccess(g locationSettingsResponse) {
                        // Without fine or coarse permission this returns quietly. No updates are
                        // requested and the callback is never called.
                        if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED&&ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION)!=PackageManager.PERMISSION_GRANTED) {
                            return;
                        }
                        // Location callbacks are bound to the looper of the thread running this
                        // listener.
                        Looper looper = Looper.myLooper();
                        v internalRequest = v.a(locationRequest);
                        if (looper == null) {
                            s.a(Looper.myLooper() != null,
                                    "Can't create handler inside thread that has not called Looper.prepare()");
                            looper = Looper.myLooper();
                        }
                        // stopLocationUpdates builds its key from this same type string and
                        // locationCallback instance; keep the two in step.
                        String listenerType = d.class.getSimpleName();
                        s.a(locationCallback, "Listener must not be null");
                        s.a(looper, "Looper must not be null");
                        s.a((Object) listenerType, "Listener type must not be null");
                        h listenerHolder = new h<>(looper, locationCallback, listenerType);
                        fusedLocationClient.a(new z(listenerHolder, internalRequest, listenerHolder),
                                new aa(fusedLocationClient, listenerHolder.b));
                    }
                })
                .a((Activity) mContext, new com.google.android.gms.f.d() {
                    @Override
                    public void onFailure(Exception e) {
                        // The cast assumes every failure carries a status code; any other
                        // exception type throws here.
                        int statusCode = ((com.google.android.gms.common.api.b_2) e).a();
                        switch (statusCode) {
                            // resolution required
                            case 6:
                                try {
                                    // The resolution dialog is shown at most once while isRequest
                                    // stays true. If sending the intent throws, isRequest stays
                                    // false and the next failure tries again.
                                    if (!isRequest) {
                                        i rae = (i) e;
                                        rae.a((Activity) mContext);
                                        isRequest = true;
                                    }
                                } catch (IntentSender.SendIntentException sie) {
                                }
                                break;
                            // settings change unavailable
                            case 8502:
                                String errorMessage = "Location settings are inadequate, and cannot be fixed here. Fix in Settings.";
                                Toast.makeText(mContext, errorMessage, Toast.LENGTH_LONG).show();
                                requestingLocationUpdates = false;
                        }
                    }
                });
        // Set as soon as the request is issued, before the settings check answers, so a later stop
        // still tries to remove the listener.
        requestingLocationUpdates = true;
    }

    // 去掉位置更新
    public void stopLocationUpdates() {
        // A null or false flag means nothing was started, so there is nothing to remove.
        if (!Boolean.TRUE.equals(requestingLocationUpdates)) {
            return;
        }
        // Any exception here is swallowed, and requestingLocationUpdates keeps its value.
        try {
            String listenerType = d.class.getSimpleName();
            s.a(locationCallback, "Listener must not be null");
            s.a((Object) listenerType, "Listener type must not be null");
            s.a(listenerType, "Listener type must not be empty");
            fusedLocationClient.a(new h.a_2(locationCallback, listenerType))
                    .a(new bo())
                    .a((Activity) mContext, new c_2<Void>() {
                        @Override
                        public void onComplete(com.google.android.gms.f.h<Void> task) {
                            // Cleared only after the removal task completes, whatever its outcome.
                            requestingLocationUpdates = false;
                        }
                    });
        }catch (Exception e){
            e.toString();
        }
    }

    /*
    回调函数
     */
    public void handleActivityResult(int requestCode, int resultCode) {
        // Forward the activity's result here. OK reruns the whole settings check and start; cancel
        // clears the flag; other codes are ignored.
        switch (requestCode) {
            case REQUEST_CHECK_SETTINGS:
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        startLocationUpdates();
                        break;
                    case Activity.RESULT_CANCELED:
                        requestingLocationUpdates = false;
                        break;
                }
                break;
        }
    }

    /**
     * Called on every location result, with null when the result held no fixes.
     */
    public interface LocationUpdateCallBack{
        void LocationUpdate(Location location);
    }
}
