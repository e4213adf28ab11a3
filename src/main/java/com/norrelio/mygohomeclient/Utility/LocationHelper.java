/*
 * Fetches the device's last known location through the Google Play services fused location
 * provider and passes it to a LocationListener, but only when fine or coarse location permission
 * is already granted.
 */
package com.norrelio.mygohomeclient.Utility;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.location.Location;
import android.support.v4.app.ActivityCompat;

import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnSuccessListener;

public final class LocationHelper {

    public interface LocationListener {
        void onLocation(Location location);
    }

    public static void getLastLocation(final Activity context, final LocationListener listener) {
        int permissionCheck = ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION);
        // Fine permission is checked first and coarse is the fallback; with neither granted, the
        // method returns without calling the listener or asking for permission.
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            permissionCheck = ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION);
            if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                return;
            }
        }

        LocationServices.getFusedLocationProviderClient(context)
                .getLastLocation()
                .addOnSuccessListener(context, new OnSuccessListener<Location>() {
                    @Override
                    public void onSuccess(Location location) {
                        if(listener != null) {
                            listener.onLocation(location);
                        }
                    }
                });

    }
}
