// Stand-in for the map vendor's map SDK (written from the app's calls, not from the SDK).
package com.baidu.mapapi.map;

public class BitmapDescriptorFactory {

    public static BitmapDescriptor fromResource(int resId) {
        return new BitmapDescriptor(resId);
    }
}
