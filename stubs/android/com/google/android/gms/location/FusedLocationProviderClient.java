package com.google.android.gms.location;

import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Map;

/**
 * Stand-in for Google Play services' location API (a host program on the device, not served at a
 * support-library version); only the members this app calls.
 * The device position is fixed by the system properties "mygo.location.lat" and
 * "mygo.location.lng" (default: Taipei Main Station). Updates repeat that fix at the requested
 * interval until removed.
 */
public class FusedLocationProviderClient {
    private static final Map<LocationCallback, Runnable> UPDATES =
            Collections.synchronizedMap(new IdentityHashMap<LocationCallback, Runnable>());

    static Location currentLocation() {
        Location location = new Location("fused");
        location.setLatitude(Double.parseDouble(System.getProperty("mygo.location.lat", "25.04765")));
        location.setLongitude(Double.parseDouble(System.getProperty("mygo.location.lng", "121.517472")));
        location.setTime(System.currentTimeMillis());
        return location;
    }

    public Task<Location> getLastLocation() {
        // Never null here, unlike the library, which gives null when no location is known.
        return new Task<>(currentLocation());
    }

    public Task<Void> requestLocationUpdates(final LocationRequest request, final LocationCallback callback, Looper looper) {
        final Handler handler = new Handler(looper != null ? looper : Looper.getMainLooper());
        Runnable update = new Runnable() {
            @Override
            public void run() {
                if (UPDATES.get(callback) != this) {
                    return;
                }
                callback.onLocationResult(LocationResult.create(Collections.singletonList(currentLocation())));
                // At least a second apart, with priority and fastest interval ignored; the library
                // may deliver fixes sooner.
                handler.postDelayed(this, Math.max(request.getInterval(), 1000L));
            }
        };
        UPDATES.put(callback, update);
        handler.post(update);
        return new Task<>(null);
    }

    public Task<Void> removeLocationUpdates(LocationCallback callback) {
        UPDATES.remove(callback);
        return new Task<>(null);
    }
}
