/*
 * Sets where the device is for tests. at() grants fine-location permission, stores a GPS
 * last-known fix on the LocationManager shadow, and keeps a matching address. As a Geocoder
 * shadow, getFromLocation returns that address whatever coordinates it is given. at() must
 * therefore run before the code under test reads the location or geocodes it.
 */
package com.taltarel.find;

import android.Manifest;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

import static org.robolectric.Shadows.shadowOf;

/**
 * Where the device is, as the location stand-in reads it: Android's last known GPS fix, and (for
 * tests that name this shadow in @Config) the Geocoder's address of it.
 */
@Implements(Geocoder.class)
public class Places {
    /**
     * Static, so it is shared by every Geocoder and lasts until at() is called again. Before the
     * first call, getFromLocation returns a one-element list holding null.
     */
    private static Address address;

    public static void at(double lat, double lng, String province, String city, String line) {
        // Granting the permission first means permission-checked location reads succeed in the
        // code under test.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        address = new Address(Locale.CHINA);
        address.setAdminArea(province);
        address.setLocality(city);
        address.setAddressLine(0, line);
    }

    @Implementation
    protected List<Address> getFromLocation(double lat, double lng, int max) {
        return Collections.singletonList(address);
    }
}
