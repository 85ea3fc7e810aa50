/*
 * Makes the underline backgrounds of an AppCompat SearchView's query plate and submit area
 * transparent, finding both views by their appcompat ids.
 */
package com.telrolia.module_signin.util;

import android.graphics.Color;
import android.support.v7.widget.SearchView;
import android.view.View;

public class SearchViewUtil {

    /**
     * 去掉 SearchView 输入框的下划线
     */
    public static void setNoUnderLine(SearchView searchView) {
        View plate = searchView.findViewById(android.support.v7.appcompat.R.id.search_plate);
        // Each lookup may return null when the layout lacks that view, and only that part is
        // skipped.
        if (plate != null) {
            plate.setBackgroundColor(Color.TRANSPARENT);
        }
        View submitArea = searchView.findViewById(android.support.v7.appcompat.R.id.submit_area);
        if (submitArea != null) {
            submitArea.setBackgroundColor(Color.TRANSPARENT);
        }
    }
}
