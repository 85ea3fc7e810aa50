// Stand-in for AMap's com.amap.api.location.AMapLocationListener (the AMap location SDK cannot run here): receives each fix or error.
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
