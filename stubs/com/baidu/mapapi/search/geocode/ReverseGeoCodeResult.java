// Stand-in for the map vendor's search SDK (written from the app's calls, not from the SDK): the address found for a point (null when none).
package com.baidu.mapapi.search.geocode;

public class ReverseGeoCodeResult {
    /**
     * Only the address is carried here, unlike the real result, which also has an error code,
     * address details and nearby places.
     */
    private final String address;

    ReverseGeoCodeResult(String address) {
        this.address = address;
    }

    public String getAddress() {
        return address;
    }
}
