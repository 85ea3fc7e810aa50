// Stand-in for AMap's com.amap.api.maps.CameraUpdate (the AMap SDK cannot run here): a change of the map's camera.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;

public abstract class CameraUpdate {
    /** The camera after this update, given the camera before it and the map view's size in pixels. */
    abstract CameraPosition apply(CameraPosition current, int width, int height);
}
