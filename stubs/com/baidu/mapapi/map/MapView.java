// Stand-in for the map vendor's map SDK (written from the app's calls, not from the SDK): a plain view in place of the map (no tiles): a
// background with the markers at their place around the centre. Dragging moves the centre.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.baidu.mapapi.model.LatLng;

public class MapView extends View {
    private final BaiduMap map = new BaiduMap(this);
    private float lastX;
    private float lastY;

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.rgb(0xE8, 0xF0, 0xD8));
    }

    public BaiduMap getMap() {
        return map;
    }

    /**
     * Does nothing here; the real MapView shows or hides its zoom buttons.
     */
    public void showZoomControls(boolean show) {
    }

    /**
     * These lifecycle calls do nothing here, unlike the real MapView, which uses them to pause,
     * resume and free its map rendering.
     */
    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    /** Degrees of longitude (and, near enough, latitude) per pixel at the current zoom. */
    private double degreesPerPixel() {
        return 360.0 / (256 * Math.pow(2, map.getMapStatus().zoom));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        LatLng centre = map.getMapStatus().target;
        for (MarkerOptions m : map.markers) {
            if (m.position == null || m.icon == null) continue;
            Drawable icon = getContext().getResources().getDrawable(m.icon.resId, null);
            int x = (int) (getWidth() / 2 + (m.position.longitude - centre.longitude) / degreesPerPixel());
            int y = (int) (getHeight() / 2 - (m.position.latitude - centre.latitude) / degreesPerPixel());
            int w = icon.getIntrinsicWidth() > 0 ? icon.getIntrinsicWidth() : 48;
            int h = icon.getIntrinsicHeight() > 0 ? icon.getIntrinsicHeight() : 48;
            icon.setBounds(x - w / 2, y - h, x + w / 2, y);
            icon.draw(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only a one-finger drag moves the map here; the real map also zooms on a pinch and keeps
        // moving after a fling.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                map.changeStart();
                return true;
            case MotionEvent.ACTION_MOVE:
                LatLng c = map.getMapStatus().target;
                map.moveTo(new LatLng(c.latitude + (event.getY() - lastY) * degreesPerPixel(),
                        c.longitude - (event.getX() - lastX) * degreesPerPixel()), map.getMapStatus().zoom);
                lastX = event.getX();
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                map.changeFinish();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
