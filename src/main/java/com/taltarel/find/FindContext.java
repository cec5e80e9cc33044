/*
 * Creates one instance eagerly, so getInstance never returns null. The stored callback is shared
 * by whoever sets and reads it, and it stays until it is replaced.
 */
package com.taltarel.find;

import io.rong.imkit.RongIM.LocationProvider.LocationCallback;

/**
 * Holds the chat location plugin's callback while MapActivity picks the place.
 */
public class FindContext {

    private static FindContext mInstance = new FindContext();

    private LocationCallback mLocationCallback;

    public static FindContext getInstance() {
        return mInstance;
    }

    public LocationCallback getLocationCallback() {
        return mLocationCallback;
    }

    public void setLocationCallback(LocationCallback locationCallback) {
        mLocationCallback = locationCallback;
    }
}
