// Stand-in for AMap's com.amap.api.maps.model.Marker (the AMap SDK cannot run here): a marker kept
// by the map stand-in (position, or a fixed screen point, title, icon, z-index, animation); nothing is drawn.
package com.amap.api.maps.model;

import android.graphics.Point;
import android.view.View;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.animation.Animation;

public final class Marker {
    private final AMap mMap;
    private final MarkerOptions mOptions;
    private Point mPixels;
    private float mZIndex;
    private Animation mAnimation;
    private boolean mAnimationStarted;
    private View mInfoWindow;
    private Object mObject;

    public Marker(AMap map, MarkerOptions options) {
        mMap = map;
        mOptions = options;
    }

    /** The map position; for a marker pinned by pixels, the point under that pixel now. */
    public LatLng getPosition() {
        if (mPixels != null) {
            return mMap.getProjection().fromScreenLocation(mPixels);
        }
        return mOptions.position;
    }

    public void setPosition(LatLng position) {
        mPixels = null;
        mOptions.position = position;
    }

    /** Pins the marker to a point of the screen: it stays there when the camera moves. */
    public void setPositionByPixels(int x, int y) {
        mPixels = new Point(x, y);
    }

    public Point getPixels() {
        return mPixels;
    }

    public String getTitle() {
        return mOptions.title;
    }

    public String getSnippet() {
        return mOptions.snippet;
    }

    public BitmapDescriptor getIcon() {
        return mOptions.icon;
    }

    public MarkerOptions getOptions() {
        return mOptions;
    }

    public void setZIndex(float zIndex) {
        mZIndex = zIndex;
    }

    public float getZIndex() {
        return mZIndex;
    }

    public void setAnimation(Animation animation) {
        mAnimation = animation;
    }

    public Animation getAnimation() {
        return mAnimation;
    }

    public boolean startAnimation() {
        mAnimationStarted = mAnimation != null;
        return mAnimationStarted;
    }

    public boolean isAnimationStarted() {
        return mAnimationStarted;
    }

    public void setObject(Object object) {
        mObject = object;
    }

    public Object getObject() {
        return mObject;
    }

    /** Asks the map's InfoWindowAdapter for the window's view and keeps it. */
    public void showInfoWindow() {
        mInfoWindow = mMap.infoWindowOf(this);
    }

    public void hideInfoWindow() {
        mInfoWindow = null;
    }

    public boolean isInfoWindowShown() {
        return mInfoWindow != null;
    }

    public View getInfoWindowView() {
        return mInfoWindow;
    }

    public void remove() {
        mMap.removeOverlay(this);
    }
}
