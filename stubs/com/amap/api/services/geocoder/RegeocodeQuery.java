// Stand-in for AMap search's com.amap.api.services.geocoder.RegeocodeQuery (AMap's search needs its servers):
// a point to name, the radius (m) for nearby places, and its coordinate type (GeocodeSearch.AMAP or GPS).
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

public class RegeocodeQuery {
    private final LatLonPoint mPoint;
    private final float mRadius;
    private final String mLatLonType;

    public RegeocodeQuery(LatLonPoint point, float radius, String latLonType) {
        mPoint = point;
        mRadius = radius;
        mLatLonType = latLonType;
    }

    public LatLonPoint getPoint() {
        return mPoint;
    }

    public float getRadius() {
        return mRadius;
    }

    public String getLatLonType() {
        return mLatLonType;
    }
}
