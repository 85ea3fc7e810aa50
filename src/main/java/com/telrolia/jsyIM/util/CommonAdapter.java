/*
 * Subclasses implement only convert(); getView() gets a reused or new row from ViewHolder and
 * hands it the item.
 */
package com.telrolia.jsyIM.util;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * A list adapter over a list of items, each shown in a row of one layout; subclasses fill the row.
 */
public abstract class CommonAdapter<T> extends BaseAdapter {
    protected final Context mContext;
    protected final List<T> mDatas;
    private final int mItemLayoutId;

    public CommonAdapter(Context context, List<T> mDatas, int itemLayoutId) {
        this.mContext = context;
        this.mDatas = mDatas;
        this.mItemLayoutId = itemLayoutId;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public T getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is the id, so ids change whenever items move.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row brings back its holder; a null row makes a new one from the layout.
        ViewHolder holder = ViewHolder.get(mContext, convertView, parent, mItemLayoutId);
        // Runs for every row shown, recycled ones too, so convert() must set each view it uses or
        // old values stay.
        convert(position, holder, getItem(position));
        return holder.getConvertView();
    }

    public abstract void convert(int position, ViewHolder holder, T item);
}
