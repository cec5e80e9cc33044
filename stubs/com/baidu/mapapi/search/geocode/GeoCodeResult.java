// Stand-in for the map vendor's search SDK (written from the app's calls, not from the SDK): a forward geocoding result; the app asks for none.
package com.baidu.mapapi.search.geocode;

public class GeoCodeResult {
}
