// Stand-in for AMap's com.amap.api.maps.Projection (the AMap SDK cannot run here): converts between map points
// and the map view's pixels with the Web Mercator projection (256 px tiles) of the current camera.
package com.amap.api.maps;

import android.graphics.Point;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.VisibleRegion;

/**
 * Pixels come from flat 256 px Web Mercator maths that ignores the camera's tilt and bearing, so
 * they agree with AMap's own projection only for a level, north-up map; the view's size is 0
 * before layout.
 */
public class Projection {
    static final float MIN_ZOOM = 3, MAX_ZOOM = 20;
    private final CameraPosition mCamera;
    private final int mWidth, mHeight;

    Projection(CameraPosition camera, int width, int height) {
        mCamera = camera;
        mWidth = width;
        mHeight = height;
    }

    static float clampZoom(float zoom) {
        return Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
    }

    static double worldX(double lng, float zoom) {
        return (lng + 180) / 360 * 256 * Math.pow(2, zoom);
    }

    static double worldY(double lat, float zoom) {
        double s = Math.sin(Math.toRadians(Math.max(-85.05, Math.min(85.05, lat))));
        return (0.5 - Math.log((1 + s) / (1 - s)) / (4 * Math.PI)) * 256 * Math.pow(2, zoom);
    }

    static LatLng fromWorld(double x, double y, float zoom) {
        double size = 256 * Math.pow(2, zoom);
        double lng = x / size * 360 - 180;
        double n = Math.PI - 2 * Math.PI * y / size;
        double lat = Math.toDegrees(Math.atan(Math.sinh(n)));
        return new LatLng(lat, lng);
    }

    public Point toScreenLocation(LatLng latLng) {
        float z = mCamera.zoom;
        double x = worldX(latLng.longitude, z) - worldX(mCamera.target.longitude, z) + mWidth / 2.0;
        double y = worldY(latLng.latitude, z) - worldY(mCamera.target.latitude, z) + mHeight / 2.0;
        return new Point((int) Math.round(x), (int) Math.round(y));
    }

    public LatLng fromScreenLocation(Point point) {
        float z = mCamera.zoom;
        double x = worldX(mCamera.target.longitude, z) + point.x - mWidth / 2.0;
        double y = worldY(mCamera.target.latitude, z) + point.y - mHeight / 2.0;
        return fromWorld(x, y, z);
    }

    public VisibleRegion getVisibleRegion() {
        LatLng nearLeft = fromScreenLocation(new Point(0, mHeight));
        LatLng nearRight = fromScreenLocation(new Point(mWidth, mHeight));
        LatLng farLeft = fromScreenLocation(new Point(0, 0));
        LatLng farRight = fromScreenLocation(new Point(mWidth, 0));
        return new VisibleRegion(nearLeft, nearRight, farLeft, farRight, new LatLngBounds(nearLeft, farRight));
    }
}
