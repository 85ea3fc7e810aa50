/*
 * Row views are inflated here and their child views looked up through a per-row cache.
 */
package com.telrolia.jsyIM.util;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * The views of one list row, found once and kept on the row's tag.
 */
public class ViewHolder {
    private final SparseArray<View> views = new SparseArray<>();
    private final View convertView;

    private ViewHolder(Context context, ViewGroup parent, int layoutId) {
        convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        // The tag links the row view to this holder, so get() can recover it when the list
        // recycles the row.
        convertView.setTag(this);
    }

    public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId) {
        if (convertView == null) {
            return new ViewHolder(context, parent, layoutId);
        }
        // A recycled row must have been made by this class, otherwise its tag is not a ViewHolder.
        return (ViewHolder) convertView.getTag();
    }

    public View getConvertView() {
        return convertView;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        // The first call for an id searches the row and caches the view; later calls for that id
        // read the cache.
        View view = views.get(viewId);
        if (view == null) {
            view = convertView.findViewById(viewId);
            views.put(viewId, view);
        }
        // The cast is unchecked: asking for the wrong view type throws ClassCastException where
        // the caller assigns the result.
        return (T) view;
    }

    public ViewHolder setText(int viewId, String text) {
        TextView view = getView(viewId);
        view.setText(text);
        return this;
    }

    public ViewHolder setImageHide(int viewId, boolean hide) {
        // GONE also frees the view's space in the layout; false makes the view visible again.
        getView(viewId).setVisibility(hide ? View.GONE : View.VISIBLE);
        return this;
    }
}
