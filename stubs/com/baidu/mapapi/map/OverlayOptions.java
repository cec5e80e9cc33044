// Stand-in for the map vendor's map SDK (written from the app's calls, not from the SDK): something drawn on the map.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
}
