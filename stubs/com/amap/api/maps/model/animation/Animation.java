// Stand-in for AMap's com.amap.api.maps.model.animation.Animation (the AMap SDK cannot run here):
// a marker animation's settings; nothing is drawn.
package com.amap.api.maps.model.animation;

public abstract class Animation {
    private long mDuration = 250;

    public void setDuration(long duration) {
        mDuration = duration;
    }

    public long getDuration() {
        return mDuration;
    }
}
