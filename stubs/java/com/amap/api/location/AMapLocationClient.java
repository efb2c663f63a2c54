/* Stand-in for the AMap location SDK (com.amap.api.location.AMapLocationClient). The served SDK
   locates through AMap's own network service (cell and Wi-Fi scans sent to its servers), which
   cannot answer here, so this client hands on what Android's own LocationManager reports: the
   newest last-known fix of its providers if there is one, else the next update, delivered on the
   main thread. With setOnceLocation(true) it stops after one fix. Needs the location permissions.
   Written from this app's calls. */
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {

    private final LocationManager manager;
    private final Handler main = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private boolean started;

    private final LocationListener updates = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            deliver(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    public AMapLocationClient(Context context) {
        manager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void startLocation() {
        stopLocation();
        started = true;
        Location newest = null;
        for (String provider : manager.getProviders(true)) {
            Location last = manager.getLastKnownLocation(provider);
            if (last != null && (newest == null || last.getTime() > newest.getTime())) {
                newest = last;
            }
        }
        if (newest != null) {
            final Location fix = newest;
            main.post(new Runnable() {
                @Override
                public void run() {
                    deliver(fix);
                }
            });
            if (option.isOnceLocation()) {
                return;
            }
        }
        for (String provider : manager.getProviders(true)) {
            manager.requestLocationUpdates(provider, 1000L, 0f, updates, Looper.getMainLooper());
        }
    }

    public void stopLocation() {
        started = false;
        manager.removeUpdates(updates);
    }

    private void deliver(Location location) {
        if (!started) {
            return;
        }
        if (option.isOnceLocation()) {
            stopLocation();
        }
        if (listener != null) {
            listener.onLocationChanged(new AMapLocation(location));
        }
    }
}
