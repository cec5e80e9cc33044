// Stand-in for the map vendor's search SDK (written from the app's calls, not from the SDK): reverse geocoding through Android's Geocoder
// on a worker thread (the point is handed over as it is); the result comes on the main thread.
package com.baidu.mapapi.search.geocode;

import android.app.Application;
import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.Locale;

public class GeoCoder {
    private OnGetGeoCoderResultListener listener;

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public boolean reverseGeoCode(final ReverseGeoCodeOption option) {
        new Thread(() -> {
            String address = null;
            try {
                Application app = (Application) Class.forName("android.app.ActivityThread")
                        .getMethod("currentApplication").invoke(null);
                List<Address> found = new Geocoder(app, Locale.CHINA)
                        .getFromLocation(option.location.latitude, option.location.longitude, 1);
                if (found != null && !found.isEmpty()) address = found.get(0).getAddressLine(0);
            } catch (Exception e) {
                // no address for this point
            }
            final ReverseGeoCodeResult result = new ReverseGeoCodeResult(address);
            new Handler(Looper.getMainLooper()).post(() -> {
                if (listener != null) listener.onGetReverseGeoCodeResult(result);
            });
        }, "geocoder").start();
        return true;
    }

    /** Releases the search: its listener gets no more results. */
    public void destroy() {
        listener = null;
    }
}
