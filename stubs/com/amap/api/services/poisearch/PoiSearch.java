// Stand-in for AMap search's com.amap.api.services.poisearch.PoiSearch (AMap's search needs its servers):
// searches the POI data file (PoiData): places whose title holds the keyword, whose type begins with one
// of the '|'-separated types (empty: any), inside the bound's circle, nearest first, one page of them.
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiData;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PoiSearch {
    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }

    public static class Query {
        private final String mKeyword, mTypes, mCity;
        private int mPageSize = 20;
        private int mPageNum = 1;

        public Query(String keyword, String types, String city) {
            mKeyword = keyword == null ? "" : keyword;
            mTypes = types == null ? "" : types;
            mCity = city;
        }

        public void setPageSize(int pageSize) {
            mPageSize = pageSize;
        }

        /** Pages are counted from 1. */
        public void setPageNum(int pageNum) {
            mPageNum = pageNum;
        }

        public String getQueryString() {
            return mKeyword;
        }

        public String getCategory() {
            return mTypes;
        }

        public String getCity() {
            return mCity;
        }
    }

    public static class SearchBound {
        private final LatLonPoint mCenter;
        private final int mRadius;

        public SearchBound(LatLonPoint center, int radiusInMeters) {
            mCenter = center;
            mRadius = radiusInMeters;
        }

        public LatLonPoint getCenter() {
            return mCenter;
        }

        public int getRange() {
            return mRadius;
        }
    }

    private final Query mQuery;
    private SearchBound mBound;
    private OnPoiSearchListener mListener;

    public PoiSearch(Context context, Query query) {
        mQuery = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        mListener = listener;
    }

    public void setBound(SearchBound bound) {
        mBound = bound;
    }

    public PoiResult searchPOI() {
        List<PoiItem> found = new ArrayList<>();
        for (PoiData.Place p : PoiData.places()) {
            if (!p.title.contains(mQuery.mKeyword) || !typeMatches(p.type)) continue;
            PoiItem item = p.toPoiItem();
            if (mBound != null) {
                double d = PoiData.distance(mBound.mCenter.getLatitude(), mBound.mCenter.getLongitude(), p.lat, p.lng);
                if (d > mBound.mRadius) continue;
                item.setDistance((int) Math.round(d));
            }
            found.add(item);
        }
        Collections.sort(found, new Comparator<PoiItem>() {
            @Override
            public int compare(PoiItem a, PoiItem b) {
                return a.getDistance() - b.getDistance();
            }
        });
        int size = Math.max(1, mQuery.mPageSize);
        int from = Math.max(0, mQuery.mPageNum - 1) * size;
        ArrayList<PoiItem> page = new ArrayList<>(found.subList(Math.min(from, found.size()), Math.min(from + size, found.size())));
        return new PoiResult(mQuery, page, (found.size() + size - 1) / size, mBound);
    }

    private boolean typeMatches(String type) {
        if (mQuery.mTypes.isEmpty()) return true;
        for (String t : mQuery.mTypes.split("\\|")) {
            if (!t.isEmpty() && type.startsWith(t)) return true;
        }
        return false;
    }

    /** Answers on the main thread, as AMap does. */
    public void searchPOIAsyn() {
        // The search runs here, on the caller's thread, before anything is posted, unlike AMap's
        // searchPOIAsyn(), which returns at once and searches off the caller's thread; only the
        // listener call is posted to the main thread.
        final PoiResult result = searchPOI();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) mListener.onPoiSearched(result, 1000);
            }
        });
    }
}
