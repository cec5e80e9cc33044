// Stand-in for the map vendor's map SDK (written from the app's calls, not from the SDK): a marker image (a drawable resource).
package com.baidu.mapapi.map;

public class BitmapDescriptor {
    /**
     * Only a resource id is held here, while the real descriptor wraps a bitmap.
     */
    final int resId;

    BitmapDescriptor(int resId) {
        this.resId = resId;
    }
}
