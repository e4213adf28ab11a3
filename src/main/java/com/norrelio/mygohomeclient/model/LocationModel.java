/*
 * Wraps the fused location provider to deliver a location fix every 5 seconds to one optional
 * listener. The constructor builds the callback, a balanced-power request and a settings request
 * from it. startLocationUpdates first checks the device's location settings: on success it
 * subscribes if a location permission is held, and on a resolvable failure it opens the system
 * dialog. The activity must pass that dialog's result to handleActivityResult, which retries or
 * gives up. The context must be an Activity, because the listeners and the resolution cast it.
 */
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

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import java.util.List;

public class LocationModel {

    /**
     * Optional; when null, fixes are still stored in location but nobody is notified.
     */
    private LocationUpdateCallBack locationUpdateCallBack;
    //请求码
    private final static int REQUEST_CHECK_SETTINGS = 1;

    private Context mContext;
    /**
     * Static, so every LocationModel shares it. Once any instance has shown the settings dialog,
     * none shows it again until setIsRequest(false) resets it.
     */
    private static boolean isRequest = false;

    /**
     * Latest fix, null before the first result or after a result that held no locations.
     */
    private Location location;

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

    private void init() {
        // createLocationRequest must run before buildLocationSettingsRequest. Otherwise
        // locationRequest is still null and the settings request is built without it.
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(mContext);
        settingsClient = LocationServices.getSettingsClient(mContext);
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
    private FusedLocationProviderClient fusedLocationClient;

    //提供位置定位的回调
    private LocationCallback locationCallback;

    //位置请求参数配置类
    private LocationRequest locationRequest;

    //检查位置设置是否合适
    private SettingsClient settingsClient;
    private LocationSettingsRequest locationSettingsRequest;

    /*
    反馈回调
     */
    private void createLocationCallback() {
        locationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                super.onLocationResult(locationResult);
                // the most recent location is the last one in the result
                List<Location> locations = locationResult.getLocations();
                int size = locations.size();
                // An empty batch sets location to null, and the callback then receives null.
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
        locationRequest = LocationRequest.create();
        // balanced power accuracy
        locationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
        // Interval and fastest interval are both 5000 ms, so fixes come no faster than every 5
        // seconds even when other apps request quicker updates.
        locationRequest.setInterval(5000L);
        locationRequest.setFastestInterval(5000L);
    }

    private void buildLocationSettingsRequest() {
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
        if (locationRequest != null) {
            builder.addLocationRequest(locationRequest);
        }
        locationSettingsRequest = builder.build();
    }

    /**
     * Null until startLocationUpdates first runs. stopLocationUpdates compares it with
     * Boolean.TRUE, so null counts as not requesting.
     */
    private Boolean requestingLocationUpdates;


    @SuppressWarnings("MissingPermission")
    public void startLocationUpdates() {
        // The settings check is asynchronous. Its listeners are bound to the activity, so they are
        // dropped when that activity stops.
        settingsClient.checkLocationSettings(locationSettingsRequest)
                .addOnSuccessListener((Activity) mContext, new OnSuccessListener<LocationSettingsResponse>() {
                    @Override
                    public void onSuccess(LocationSettingsResponse locationSettingsResponse) {
                        // Returns silently when neither fine nor coarse permission is granted.
                        // Nothing here asks for permission, so the caller must obtain one first.
                        if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED&&ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION)!=PackageManager.PERMISSION_GRANTED) {
                            return;
                        }
                        // Location callbacks are bound to the looper of the thread running this
                        // listener.
                        // stopLocationUpdates removes the same locationCallback instance.
                        fusedLocationClient.requestLocationUpdates(locationRequest, locationCallback, Looper.myLooper());
                    }
                })
                .addOnFailureListener((Activity) mContext, new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        // The cast assumes every failure of the settings check is an ApiException.
                        int statusCode = ((ApiException) e).getStatusCode();
                        switch (statusCode) {
                            // resolution required
                            case 6:
                                try {
                                    // If startResolutionForResult throws, isRequest stays false,
                                    // so a later call can try the dialog again. The dialog's
                                    // outcome comes back through the activity's onActivityResult
                                    // with REQUEST_CHECK_SETTINGS.
                                    if (!isRequest) {
                                        ResolvableApiException rae = (ResolvableApiException) e;
                                        rae.startResolutionForResult((Activity) mContext, REQUEST_CHECK_SETTINGS);
                                        isRequest = true;
                                    }
                                } catch (IntentSender.SendIntentException sie) {
                                }
                                break;
                            // settings change unavailable
                            case 8502:
                                String errorMessage = "Location settings are inadequate, and cannot be fixed here. Fix in Settings.";
                                Toast.makeText(mContext, errorMessage, Toast.LENGTH_LONG).show();
                                // Status codes other than the two handled here fall through with
                                // no action and leave the flag true.
                                requestingLocationUpdates = false;
                        }
                    }
                });
        // Set at once, before the settings check answers. A failure with no possible settings
        // change, or a cancelled dialog, later sets it back to false.
        requestingLocationUpdates = true;
    }

    // 去掉位置更新
    public void stopLocationUpdates() {
        if (!Boolean.TRUE.equals(requestingLocationUpdates)) {
            return;
        }
        try {
            // The flag clears only when removal completes. An exception thrown while starting
            // removal is swallowed and leaves the flag true.
            fusedLocationClient.removeLocationUpdates(locationCallback)
                    .addOnCompleteListener((Activity) mContext, new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(Task<Void> task) {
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
        // Must be fed from the activity's onActivityResult. For REQUEST_CHECK_SETTINGS, OK reruns
        // startLocationUpdates, which checks settings again, and cancel marks updates as not
        // requested. Other codes are ignored.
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
     * Receives each fix on the looper passed to requestLocationUpdates; the fix may be null when a
     * result carries no locations.
     */
    public interface LocationUpdateCallBack{
        void LocationUpdate(Location location);
    }
}
