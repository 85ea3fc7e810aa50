// Stand-in for AMap search's com.amap.api.services.core.PoiItem (AMap's search needs its servers): one place found.
package com.amap.api.services.core;

public class PoiItem {
    private final String mPoiId;
    private final LatLonPoint mPoint;
    private final String mTitle;
    private final String mSnippet;
    private String mTypeDes = "";
    private int mDistance = -1;

    public PoiItem(String poiId, LatLonPoint point, String title, String snippet) {
        mPoiId = poiId;
        mPoint = point;
        mTitle = title;
        mSnippet = snippet;
    }

    public String getPoiId() {
        return mPoiId;
    }

    public LatLonPoint getLatLonPoint() {
        return mPoint;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getSnippet() {
        return mSnippet;
    }

    public String getTypeDes() {
        return mTypeDes;
    }

    public void setTypeDes(String typeDes) {
        mTypeDes = typeDes;
    }

    /** Metres from the centre of the search that found it, -1 when not found by a bound search. */
    public int getDistance() {
        return mDistance;
    }

    public void setDistance(int distance) {
        mDistance = distance;
    }

    @Override
    public String toString() {
        return mTitle;
    }
}
