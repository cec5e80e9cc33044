// Stand-in for the map vendor's location SDK (written from the app's calls, not from the SDK): each start()
// takes one fix from Android's own LocationManager (the last known one, else the next update of an
// enabled provider), looks its address up with Android's Geocoder on a worker thread, and hands it to
// the registered listeners on the main thread. Coordinates are Android's, as they are.
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

public class LocationClient {
    private final Context context;
    private final List<BDLocationListener> listeners = new CopyOnWriteArrayList<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private boolean started;
    private final LocationListener updates = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            manager().removeUpdates(this);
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

    public LocationClient(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void start() {
        started = true;
        LocationManager manager = manager();
        try {
            for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                Location last = manager.getLastKnownLocation(provider);
                if (last != null) {
                    deliver(last);
                    return;
                }
            }
            for (String provider : manager.getProviders(true)) {
                manager.requestLocationUpdates(provider, 0, 0, updates, Looper.getMainLooper());
            }
        } catch (SecurityException e) {
            main.post(() -> send(new BDLocation(BDLocation.TypeNone, 0, 0, null, null, null, null)));
        }
    }

    public void stop() {
        started = false;
        manager().removeUpdates(updates);
    }

    private LocationManager manager() {
        return (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    private void deliver(final Location location) {
        new Thread(() -> {
            Address address = null;
            try {
                List<Address> found = new Geocoder(context, Locale.CHINA).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                if (found != null && !found.isEmpty()) address = found.get(0);
            } catch (Exception e) {
                // no address for this fix
            }
            int type = LocationManager.GPS_PROVIDER.equals(location.getProvider()) ? BDLocation.TypeGpsLocation
                    : LocationManager.NETWORK_PROVIDER.equals(location.getProvider()) ? BDLocation.TypeNetWorkLocation
                    : BDLocation.TypeOffLineLocation;
            final BDLocation fix = new BDLocation(type, location.getLatitude(), location.getLongitude(),
                    address == null ? null : address.getAddressLine(0), address == null ? null : address.getAdminArea(),
                    address == null ? null : address.getLocality(), address == null ? null : address.getFeatureName());
            main.post(() -> send(fix));
        }, "location").start();
    }

    private void send(BDLocation fix) {
        if (!started) return;
        for (BDLocationListener l : listeners) l.onReceiveLocation(fix);
    }
}
