// Stand-in for AMap's com.amap.api.maps.model.Polyline (the AMap SDK cannot run here): a line kept by the map stand-in; nothing is drawn.
package com.amap.api.maps.model;

import com.amap.api.maps.AMap;

import java.util.ArrayList;
import java.util.List;

public final class Polyline {
    private final AMap mMap;
    private final PolylineOptions mOptions;

    public Polyline(AMap map, PolylineOptions options) {
        mMap = map;
        mOptions = options;
    }

    public List<LatLng> getPoints() {
        return new ArrayList<>(mOptions.getPoints());
    }

    public float getWidth() {
        return mOptions.getWidth();
    }

    public int getColor() {
        return mOptions.getColor();
    }

    public void remove() {
        mMap.removeOverlay(this);
    }
}
