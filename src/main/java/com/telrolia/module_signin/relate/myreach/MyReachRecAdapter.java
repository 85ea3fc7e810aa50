/*
 * Binds reach records to rows that show a name line, an optional chief line and a radio button. At
 * most one row is checked at a time. The adapter tracks the chosen row both by position
 * (mChoiceIndex) and by object (mSelectedReachBase). A tap rebinds the previously chosen row,
 * records the new choice and notifies the listener. getAllChiefStr turns a reach's JSON array of
 * chief names into the joined text for the chief line.
 */
package com.telrolia.module_signin.relate.myreach;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.telrolia.module_signin.R;
import com.telrolia.module_signin.db.model.ReachBase;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class MyReachRecAdapter extends RecyclerView.Adapter<MyReachRecAdapter.ReachViewHolder> {
    private List<ReachBase> mReachBaseList;
    private OnReachItemClickListener mOnReachItemClickListener;
    /**
     * Starts as an empty object rather than null, so getCurrentSelectedReachBase always returns
     * something.
     */
    private ReachBase mSelectedReachBase = new ReachBase();
    /**
     * -1 means no row is chosen; it matches no position, so every row binds unchecked.
     */
    private int mChoiceIndex = -1;

    public MyReachRecAdapter(List<ReachBase> mReachBaseList) {
        // A null argument becomes an empty list, so getItemCount can call size.
        this.mReachBaseList = mReachBaseList == null ? new ArrayList<ReachBase>() : mReachBaseList;
    }

    public void setReachBaseList(List<ReachBase> reachBaseList) {
        mReachBaseList = reachBaseList;
        notifyDataSetChanged();
    }

    public void setOnReachItemClickListener(OnReachItemClickListener mOnReachItemClickListener) {
        this.mOnReachItemClickListener = mOnReachItemClickListener;
    }

    public ReachBase getCurrentSelectedReachBase() {
        return mSelectedReachBase;
    }

    @Override
    public ReachViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.signin_item_reach, parent, false);
        return new ReachViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final ReachViewHolder holder, final int position) {
        // The checked state is set on every bind because holders are recycled. Without the else
        // branch, a reused holder would keep an old check.
        if (mChoiceIndex == position) {
            holder.rbSelectedFlag.setChecked(true);
        } else {
            holder.rbSelectedFlag.setChecked(false);
        }
        final ReachBase reachBase = mReachBaseList.get(position);
        // For example, name "A" with areaName "B" shows "A - B", and an empty areaName shows just
        // "A".
        holder.tvReach.setText(reachBase.name + (TextUtils.isEmpty(reachBase.areaName) ? "" : " - " + reachBase.areaName));

        String chiefNameStr = getAllChiefStr(reachBase);
        // The chief line is hidden when no names could be read from the JSON.
        if (TextUtils.isEmpty(chiefNameStr)){
            holder.tvChief.setVisibility(View.GONE);
        }else{
            holder.tvChief.setVisibility(View.VISIBLE);
            holder.tvChief.setText("河长-"+chiefNameStr);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rebinds the previously chosen row, which now fails the mChoiceIndex test and is
                // unchecked.
                notifyItemChanged(mChoiceIndex);
                mSelectedReachBase = mReachBaseList.get(position);
                mChoiceIndex = position;
                // The tapped row is checked directly instead of waiting for a rebind.
                holder.rbSelectedFlag.setChecked(true);
                if (mOnReachItemClickListener != null) {
                    mOnReachItemClickListener.onReachItemClick(reachBase);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mReachBaseList.size();
    }

    public interface OnReachItemClickListener {
        void onReachItemClick(ReachBase reachBase);
    }

    /**
     * For example, riverChiefName `["A","B"]` gives "A、B". If the text does not parse as a JSON
     * array, the exception is caught and "" is returned. It is static so it can be called without
     * an adapter instance.
     */
    public static String getAllChiefStr(ReachBase reachBase){
        String names = "";
        try {
            JSONArray jsonArray = new JSONArray(reachBase.riverChiefName);
            for (int i=0;i<jsonArray.length();i++){
                // The first name gets no separator, and each later one is prefixed with "、".
                if (TextUtils.isEmpty(names)){
                    names += jsonArray.optString(i);
                }else{
                    names += "、"+jsonArray.optString(i);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return names;
    }



    /**
     * Looks up the three child views once per holder, so binding does not search the view tree
     * again.
     */
    class ReachViewHolder extends RecyclerView.ViewHolder {
        RadioButton rbSelectedFlag;
        TextView tvReach;
        TextView tvChief;

        public ReachViewHolder(View itemView) {
            super(itemView);
            rbSelectedFlag = (RadioButton) itemView.findViewById(R.id.rbSelectedFlag);
            tvReach = (TextView) itemView.findViewById(R.id.tvReach);
            tvChief = (TextView) itemView.findViewById(R.id.tvChief);
        }
    }
}
