/*
 * Mixed list adapter that shows reaches and administrative divisions in one RecyclerView. Each
 * row's type is decided by the item's class: ReachBase rows get a radio button and division rows
 * get a plain label. The adapter itself keeps the single selected reach, so tapping a reach stores
 * it and redraws the list. Tapping a division is only forwarded to the listener, which loads that
 * division's contents back in through setData.
 */
package com.telrolia.module_signin.relate.byarea;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.telrolia.module_signin.R;
import com.telrolia.module_signin.db.model.AdministrativeDivisions;
import com.telrolia.module_signin.db.model.ReachBase;
import com.telrolia.module_signin.relate.myreach.MyReachRecAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 说明：reach和区划
 */
public class ReachAndAreaRecAdapter extends RecyclerView.Adapter {
    /**
     * Returned by getItemViewType and checked in onCreateViewHolder, where any viewType other than
     * TYPE_REACH builds an area row.
     */
    public static int TYPE_REACH = 0, TYPE_AREA = 1;
    /**
     * Raw list holding ReachBase and AdministrativeDivisions objects; any element that is not a
     * ReachBase is cast to AdministrativeDivisions when bound.
     */
    private List mDataList = new ArrayList();
    private OnItemClickListener mOnItemClickListener;

    /**
     * Starts as an empty ReachBase so getSelectedReachBase never returns null; setData does not
     * reset it, so the choice survives moving between areas.
     */
    private ReachBase mSelectedReachBase = new ReachBase();

    /**
     * 获取当前被选中的reachBase
     */
    public ReachBase getSelectedReachBase() {
        return mSelectedReachBase;
    }

    public void setData(List dataList) {
        if (dataList == null) {
            dataList = new ArrayList();
        }
        // The caller's list is stored as is, without a copy, so later changes to it show up after
        // the next notify.
        mDataList = dataList;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        if (viewType == TYPE_REACH) {
            viewHolder = new ReachViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.signin_item_reach, parent, false));
        } else {
            viewHolder = new AreaViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.signin_item_area, parent, false));
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // getItemViewType and this cast rest on the same instanceof test, so each holder type
        // matches its item.
        if (getItemViewType(position) == TYPE_REACH) {
            bindReachItem((ReachViewHolder) holder, (ReachBase) mDataList.get(position));
        } else {
            bindAreaItem((AreaViewHolder) holder, (AdministrativeDivisions) mDataList.get(position));
        }
    }

    @Override
    public int getItemViewType(int position) {
        int type = TYPE_AREA;
        if (mDataList.get(position) instanceof ReachBase) {
            type = TYPE_REACH;
        }
        return type;
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    /**
     * 绑定Reach item
     */
    private void bindReachItem(ReachViewHolder holder, final ReachBase reachBase) {
        // The checked state is set explicitly both ways, because a recycled holder may still be
        // checked from another row; rows are matched to the selection by id.
        if (mSelectedReachBase.id == reachBase.id) {
            holder.rbSelectedFlag.setChecked(true);
        } else {
            holder.rbSelectedFlag.setChecked(false);
        }
        holder.tvReach.setText(reachBase.name);
        // The chief line is "河长-" followed by the text that MyReachRecAdapter.getAllChiefStr
        // builds from the reach.
        holder.tvChief.setText("河长-" + MyReachRecAdapter.getAllChiefStr(reachBase));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Single selection: storing the new reach and redrawing all rows unchecks the one
                // selected before.
                mSelectedReachBase = reachBase;
                notifyDataSetChanged();
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onReachItemClick(reachBase);
                }
            }
        });
    }

    /**
     * 绑定区划item
     */
    private void bindAreaItem(AreaViewHolder holder, final AdministrativeDivisions administrativeDivisions) {
        holder.tvArea.setText(administrativeDivisions.name);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A division tap changes nothing in the adapter; the listener decides what to load
                // next.
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onAreaItemClick(administrativeDivisions);
                }
            }
        });
    }

    /**
     * 河道ViewHolder
     */
    class ReachViewHolder extends RecyclerView.ViewHolder {
        RadioButton rbSelectedFlag;
        TextView tvReach, tvChief;

        public ReachViewHolder(View itemView) {
            super(itemView);
            rbSelectedFlag = itemView.findViewById(R.id.rbSelectedFlag);
            tvReach = itemView.findViewById(R.id.tvReach);
            tvChief = itemView.findViewById(R.id.tvChief);
        }
    }

    /**
     * 区划ViewHolder
     */
    class AreaViewHolder extends RecyclerView.ViewHolder {
        TextView tvArea;

        public AreaViewHolder(View itemView) {
            super(itemView);
            tvArea = itemView.findViewById(R.id.tvArea);
        }
    }

    public interface OnItemClickListener {
        void onReachItemClick(ReachBase reachBase);

        void onAreaItemClick(AdministrativeDivisions administrativeDivisions);
    }
}
