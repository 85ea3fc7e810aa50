/*
 * Builds a display address from an AMap POI, treating a null snippet or title as empty.
 */
package com.telrolia.module_signin.util;

import android.text.TextUtils;

import com.amap.api.services.core.PoiItem;

public class AddrUtil {

    /**
     * POI 的显示地址：地址加名称
     */
    public static String poiItem2Addr(PoiItem poiItem) {
        String snippet = poiItem.getSnippet() == null ? "" : poiItem.getSnippet();
        String title = poiItem.getTitle() == null ? "" : poiItem.getTitle();
        // The title is appended without a separator unless empty or already in the snippet.
        if (TextUtils.isEmpty(title) || snippet.contains(title)) {
            return snippet;
        }
        return snippet + title;
    }
}
