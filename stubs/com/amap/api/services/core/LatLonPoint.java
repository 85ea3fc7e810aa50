// Stand-in for AMap search's com.amap.api.services.core.LatLonPoint (AMap's search needs its servers): a point of a search.
package com.amap.api.services.core;

public class LatLonPoint {
    private double mLatitude;
    private double mLongitude;

    public LatLonPoint(double latitude, double longitude) {
        mLatitude = latitude;
        mLongitude = longitude;
    }

    public double getLatitude() {
        return mLatitude;
    }

    public double getLongitude() {
        return mLongitude;
    }

    @Override
    public String toString() {
        return mLatitude + "," + mLongitude;
    }
}
