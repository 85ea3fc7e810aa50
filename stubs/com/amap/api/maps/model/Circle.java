// Stand-in for AMap's com.amap.api.maps.model.Circle (the AMap SDK cannot run here): a circle kept by the map stand-in; nothing is drawn.
package com.amap.api.maps.model;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;

public final class Circle {
    private final AMap mMap;
    private final CircleOptions mOptions;

    public Circle(AMap map, CircleOptions options) {
        mMap = map;
        mOptions = options;
    }

    public LatLng getCenter() {
        return mOptions.center;
    }

    public double getRadius() {
        return mOptions.radius;
    }

    public int getFillColor() {
        return mOptions.fillColor;
    }

    public int getStrokeColor() {
        return mOptions.strokeColor;
    }

    public boolean contains(LatLng p) {
        return AMapUtils.calculateLineDistance(mOptions.center, p) <= mOptions.radius;
    }

    public void remove() {
        mMap.removeOverlay(this);
    }
}
