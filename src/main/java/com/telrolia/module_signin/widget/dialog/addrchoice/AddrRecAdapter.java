/*
 * Shows one area level from a JSONArray, with each item's name and a check mark on the last tapped
 * row. A tap moves the mark and passes that item's JSON object to the listener, and setAddrAarray
 * swaps the whole list and clears the mark.
 */
package com.telrolia.module_signin.widget.dialog.addrchoice;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telrolia.module_signin.R;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 地址选择适配器 <br>
 */
public class AddrRecAdapter extends RecyclerView.Adapter<AddrRecAdapter.AddrViewHolder> {
    private JSONArray mAddrAarray;
    /**
     * -1 means no row is marked; setAddrAarray resets it to this.
     */
    private int mClickPosition = -1;
    private boolean hasSelected = false;
    private OnAddrItemClickListener mOnAddrItemClickListener;

    interface OnAddrItemClickListener {
        void onAddrItemClick(JSONObject addrObj);
    }

    public AddrRecAdapter(JSONArray addrArray) {
        // A null array is replaced with an empty one, so rows can be counted before data arrives.
        if (addrArray == null) {
            addrArray = new JSONArray();
        }
        this.mAddrAarray = addrArray;
    }

    public void setOnAddrItemClickListener(OnAddrItemClickListener onAddrItemClickListener) {
        mOnAddrItemClickListener = onAddrItemClickListener;
    }

    public void setAddrAarray(JSONArray addrAarray) {
        this.mAddrAarray = addrAarray;
        mClickPosition = -1;
        // The whole array is replaced, so every row is rebound.
        notifyDataSetChanged();
    }

    @Override
    public AddrViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AddrViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.signin_item_addr, parent, false));
    }

    @Override
    public void onBindViewHolder(AddrViewHolder holder, final int position) {
        final JSONObject addrObj = mAddrAarray.optJSONObject(position);
        holder.tvAddr.setText(addrObj.optString("name"));
        if (mClickPosition == position) {
            holder.imgCheckMask.setVisibility(View.VISIBLE);
        } else {
            holder.imgCheckMask.setVisibility(View.GONE);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Refreshes the old row to clear its mark and the new row to show it; position is
                // the value captured when this row was bound.
                notifyItemChanged(mClickPosition);
                mClickPosition = position;
                notifyItemChanged(mClickPosition);
                if (mOnAddrItemClickListener != null) {
                    mOnAddrItemClickListener.onAddrItemClick(addrObj);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Checked for null because setAddrAarray stores whatever array it is given.
        return mAddrAarray == null ? 0 : mAddrAarray.length();
    }

    class AddrViewHolder extends RecyclerView.ViewHolder {
        TextView tvAddr;
        /**
         * The check mark, shown only on the row at mClickPosition.
         */
        TextView imgCheckMask;

        public AddrViewHolder(View itemView) {
            super(itemView);
            tvAddr = itemView.findViewById(R.id.tvAddr);
            imgCheckMask = itemView.findViewById(R.id.imgCheckMark);
        }
    }
}
