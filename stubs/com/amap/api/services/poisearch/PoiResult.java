// Stand-in for AMap search's com.amap.api.services.poisearch.PoiResult (AMap's search needs its servers): one page of places found.
package com.amap.api.services.poisearch;

import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;

/**
 * Holds the values given at construction; getPois returns that same list, not a copy.
 */
public class PoiResult {
    private final PoiSearch.Query mQuery;
    private final ArrayList<PoiItem> mPois;
    private final int mPageCount;
    private final PoiSearch.SearchBound mBound;

    PoiResult(PoiSearch.Query query, ArrayList<PoiItem> pois, int pageCount, PoiSearch.SearchBound bound) {
        mQuery = query;
        mPois = pois;
        mPageCount = pageCount;
        mBound = bound;
    }

    public ArrayList<PoiItem> getPois() {
        return mPois;
    }

    public PoiSearch.Query getQuery() {
        return mQuery;
    }

    public int getPageCount() {
        return mPageCount;
    }

    public PoiSearch.SearchBound getBound() {
        return mBound;
    }
}
