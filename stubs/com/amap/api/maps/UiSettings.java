// Stand-in for AMap's com.amap.api.maps.UiSettings (the AMap SDK cannot run here): keeps the map's control settings.
package com.amap.api.maps;

/**
 * Flags are only stored and change nothing here, whereas AMap's own settings show or hide the
 * map's controls and turn its gestures on or off.
 */
public final class UiSettings {
    private boolean mZoomControls = true, mScaleControls, mRotateGestures = true, mTiltGestures = true;
    private boolean mScrollGestures = true, mZoomGestures = true;
    private int mZoomPosition;

    public void setZoomControlsEnabled(boolean enabled) {
        mZoomControls = enabled;
    }

    public boolean isZoomControlsEnabled() {
        return mZoomControls;
    }

    public void setScaleControlsEnabled(boolean enabled) {
        mScaleControls = enabled;
    }

    public boolean isScaleControlsEnabled() {
        return mScaleControls;
    }

    public void setZoomPosition(int position) {
        mZoomPosition = position;
    }

    public int getZoomPosition() {
        return mZoomPosition;
    }

    public void setRotateGesturesEnabled(boolean enabled) {
        mRotateGestures = enabled;
    }

    public void setTiltGesturesEnabled(boolean enabled) {
        mTiltGestures = enabled;
    }

    public void setAllGesturesEnabled(boolean enabled) {
        mRotateGestures = mTiltGestures = mScrollGestures = mZoomGestures = enabled;
    }

    public boolean isScrollGesturesEnabled() {
        return mScrollGestures;
    }

    public boolean isRotateGesturesEnabled() {
        return mRotateGestures;
    }

    public boolean isTiltGesturesEnabled() {
        return mTiltGestures;
    }
}
