/*
 * Tracks the device position for the session. The constructor checks for fine or coarse location
 * permission, seeds the position from the newest last known location among the enabled providers,
 * and registers one shared listener with each of those providers for later readings. Both the seed
 * and every later reading go through update, which writes the coordinates, the reading time and
 * the availability flag together. Updates are delivered on the main looper, so the listener writes
 * these fields on the main thread.
 */
package com.rennonex.android.session;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

/**
 * The device's location for this run of the app. It starts with the last known fix and follows
 * the location providers from then on, where the user has granted location access.
 */
public class AppSession {

    /**
     * The minimum interval of one minute and the minimum distance of 50 metres passed to every
     * requestLocationUpdates call.
     */
    private static final long MIN_TIME_MS = 60 * 1000;
    private static final float MIN_DISTANCE_M = 50;

    /** A fix has been obtained. */
    public boolean locationAvailable;
    /** A location provider is switched on, so that a search by distance can be offered. */
    public boolean geoSearchEnabled;

    private double latitude;
    private double longitude;
    /**
     * Time of the current reading, compared in the constructor so that an older last known
     * location from a later provider does not replace a newer one.
     */
    private long fixTime;

    private final LocationListener listener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            update(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
            geoSearchEnabled = true;
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    public AppSession(Context context) {
        Context appContext = context.getApplicationContext();
        LocationManager manager = (LocationManager) appContext.getSystemService(Context.LOCATION_SERVICE);
        boolean permitted = appContext.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED
                || appContext.checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED;
        // Without a LocationManager or either permission, both flags stay false and the
        // coordinates stay 0.
        if (manager == null || !permitted)
            return;
        // getProviders(true) lists only enabled providers, so any entry at all means a distance
        // search can be offered.
        for (String provider : manager.getProviders(true)) {
            geoSearchEnabled = true;
            try {
                Location last = manager.getLastKnownLocation(provider);
                // The first location found is always taken because locationAvailable is still
                // false; after that only a newer one is. For example, readings at times 1000 and
                // then 900 keep the one at 1000.
                if (last != null && (!locationAvailable || last.getTime() > fixTime))
                    update(last);
                manager.requestLocationUpdates(provider, MIN_TIME_MS, MIN_DISTANCE_M, listener, Looper.getMainLooper());
            } catch (SecurityException | IllegalArgumentException e) {
                // the provider went away or access was withdrawn meanwhile: keep what we have
            }
        }
    }

    private void update(Location location) {
        latitude = location.getLatitude();
        longitude = location.getLongitude();
        fixTime = location.getTime();
        locationAvailable = true;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
