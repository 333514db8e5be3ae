// Stand-in for the Baidu location SDK (com.baidu.location, served by no Maven registry):
// LocationClient. The SDK's own location service is not here: a started client answers a
// request with the device's last known location (LocationManager's GPS, then network provider)
// to its listeners, as the SDK's single fix; with no location known, or without the location
// permission, the listeners hear nothing. Requests closer than 1000 ms to the previous one are
// dropped, as in the SDK.
package com.baidu.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final Context context;
    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;
    private long lastRequest;

    public LocationClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public LocationClientOption getLocOption() {
        return option;
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDAbstractLocationListener listener) {
        listeners.remove(listener);
    }

    public void start() {
        started = true;
    }

    public void stop() {
        started = false;
    }

    public boolean isStarted() {
        return started;
    }

    /**
     * Asks for one fix: 0 when asked, 1 when not started, 2 with no listener, 6 when too soon.
     */
    public int requestLocation() {
        if (!started) {
            return 1;
        }
        if (listeners.isEmpty()) {
            return 2;
        }
        long now = System.currentTimeMillis();
        if (now - lastRequest < 1000L) {
            return 6;
        }
        lastRequest = now;
        BDLocation location = lastKnownLocation();
        if (location != null) {
            for (BDAbstractLocationListener listener : new ArrayList<>(listeners)) {
                listener.onReceiveLocation(location);
            }
        }
        return 0;
    }

    private BDLocation lastKnownLocation() {
        if (context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return null;
        }
        String[] providers = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};
        int[] types = {BDLocation.TypeGpsLocation, BDLocation.TypeNetWorkLocation};
        for (int i = 0; i < providers.length; i++) {
            try {
                Location location = manager.getLastKnownLocation(providers[i]);
                if (location != null) {
                    return new BDLocation(location.getLatitude(), location.getLongitude(), types[i], location.getTime());
                }
            } catch (SecurityException | IllegalArgumentException e) {
                // this provider is not available
            }
        }
        return null;
    }
}
