// Stand-in for the map vendor's map SDK (written from the app's calls, not from the SDK): the map's state. A move (animateMapStatus, or a drag
// on the MapView) tells the status listener start, change and finish, as a map does.
package com.baidu.mapapi.map;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
    public static final int MAP_TYPE_NORMAL = 1;

    private final MapView view;
    private MapStatus status = new MapStatus(new LatLng(39.915, 116.404), 12f);
    private float minZoom = 3f;
    private float maxZoom = 20f;
    private OnMapStatusChangeListener listener;
    final List<MarkerOptions> markers = new ArrayList<>();

    BaiduMap(MapView view) {
        this.view = view;
    }

    public void setMaxAndMinZoomLevel(float max, float min) {
        maxZoom = Math.max(max, min);
        minZoom = Math.min(max, min);
    }

    /**
     * Does nothing here, unlike the real map, which switches between its map types, such as normal
     * and satellite.
     */
    public void setMapType(int type) {
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        this.listener = listener;
    }

    public MapStatus getMapStatus() {
        return status;
    }

    /**
     * The real map animates the move over time; here the map jumps to the target in one step on
     * the next turn of the main loop.
     */
    public void animateMapStatus(final MapStatusUpdate update) {
        new Handler(Looper.getMainLooper()).post(() -> {
            changeStart();
            moveTo(update.target, update.zoom);
            changeFinish();
        });
    }

    /**
     * Returns nothing here, while the real map returns the Overlay it has just added.
     */
    public void addOverlay(OverlayOptions options) {
        if (options instanceof MarkerOptions) markers.add((MarkerOptions) options);
        view.invalidate();
    }

    public void clear() {
        markers.clear();
        view.invalidate();
    }

    void changeStart() {
        if (listener != null) listener.onMapStatusChangeStart(status);
    }

    void moveTo(LatLng target, float zoom) {
        status = new MapStatus(target, Math.max(minZoom, Math.min(maxZoom, zoom)));
        view.invalidate();
        if (listener != null) listener.onMapStatusChange(status);
    }

    void changeFinish() {
        if (listener != null) listener.onMapStatusChangeFinish(status);
    }

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }
}
