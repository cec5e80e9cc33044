// Stand-in for the map vendor's location SDK (written from the app's calls, not from the SDK).
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
