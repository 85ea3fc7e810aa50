/*
 * Lists AMap POI search results in a RecyclerView with single-choice selection. The row at
 * choicePosition shows its marker. Clicking a row stores its position, rebinds every row so only
 * that row shows the marker, then passes the item to the listener if one is set. getChoicePoiItem
 * reads the same position to return the current choice, or null when the list is empty. Replacing
 * the list through setPoiItemList resets the choice to the first row.
 */
package com.telrolia.module_signin.addradjust;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.telrolia.module_signin.R;
import com.telrolia.module_signin.common.Config;

import java.util.ArrayList;
import java.util.List;

public class PoiRecAdapter extends RecyclerView.Adapter<PoiRecAdapter.PoiItemViewHolder> {


    /**
     * Index of the selected row; it starts at 0, so the first item counts as chosen before any
     * click.
     */
    private int choicePosition = 0;
    private List<PoiItem> poiItemList;
    private IOnChoiceItemClickListener onChoiceItemClickListener;

    /**
     * Prefix read from the locale config, with a built-in default, put before the first row's
     * title when mIsShowPace is set.
     */
    private String mRegeoCodePrefix;
    private boolean mIsShowPace;

    public PoiRecAdapter(List<PoiItem> poiItemList, boolean isShowPace) {
        mIsShowPace = isShowPace;
        // A null list is replaced by an empty one.
        this.poiItemList = poiItemList == null ? new ArrayList<PoiItem>() : poiItemList;
        mRegeoCodePrefix = Config.mAppLocalesConfig.optString("signin_label_regeocode_prefix", "[位置]");
    }

    public void setOnChoiceItemClickListener(IOnChoiceItemClickListener onChoiceItemClickListener) {
        this.onChoiceItemClickListener = onChoiceItemClickListener;
    }

    public void setPoiItemList(List<PoiItem> poiItemList) {
        this.poiItemList = poiItemList;
        // The choice goes back to the first row, since the old index may lie past the end of the
        // new list.
        choicePosition = 0;
        notifyDataSetChanged();
    }

    public PoiItem getChoicePoiItem() {
        if (poiItemList == null || poiItemList.size() == 0) {
            return null;
        } else {
            return poiItemList.get(choicePosition);
        }
    }

    @Override
    public PoiItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.signin_item_poi, parent, false);
        return new PoiItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PoiItemViewHolder holder, final int position) {
        final PoiItem poiItem = poiItemList.get(position);

        if (position == choicePosition) {
            holder.imgChoice.setVisibility(View.VISIBLE);
        } else {
            holder.imgChoice.setVisibility(View.GONE);
        }
        if (mIsShowPace) {
            holder.tvPoiName.setText(position == 0 ? mRegeoCodePrefix + poiItem.getTitle() : poiItem.getTitle());
        } else {
            holder.tvPoiName.setText(poiItem.getTitle());
        }

        holder.tvAddr.setText(poiItem.getSnippet());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position captured at bind time stays valid because notifyDataSetChanged
                // rebinds every row after each change.
                choicePosition = position;
                PoiRecAdapter.this.notifyDataSetChanged();
                if (onChoiceItemClickListener != null) {
                    onChoiceItemClickListener.onChoiceItemClick(poiItem);
                }

            }
        });
    }

    @Override
    public int getItemCount() {
        return poiItemList == null ? 0 : poiItemList.size();
    }

    class PoiItemViewHolder extends RecyclerView.ViewHolder {
        TextView imgChoice;
        TextView tvPoiName;
        TextView tvAddr;

        public PoiItemViewHolder(View itemView) {
            super(itemView);
            imgChoice = (TextView) itemView.findViewById(R.id.imgChoice);
            tvPoiName = (TextView) itemView.findViewById(R.id.tvPoiName);
            tvAddr = (TextView) itemView.findViewById(R.id.tvAddr);
        }
    }

    interface IOnChoiceItemClickListener {
        void onChoiceItemClick(PoiItem poiItem);
    }

}
