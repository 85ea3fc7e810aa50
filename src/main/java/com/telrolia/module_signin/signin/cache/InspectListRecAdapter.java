/*
 * Adapter that shows the river inspection records as rows giving the reach name, the issue and
 * processed counts, and the start date. The owner supplies the list through setRiverInspectList
 * and a listener through setOnInspectItemClickListener. Each bound row forwards taps and long
 * presses to that listener, together with the record and its current position.
 */
package com.telrolia.module_signin.signin.cache;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telrolia.module_signin.R;
import com.telrolia.module_signin.db.model.RiverInspect;
import com.telrolia.module_signin.util.DateUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class InspectListRecAdapter extends RecyclerView.Adapter<InspectListRecAdapter.InspectItemViewHolder> {

    /**
     * May be null. Clicks and long presses are then ignored, and long presses are still consumed.
     */
    private OnInspectItemClickListener mOnInspectItemClickListener;

    interface OnInspectItemClickListener {
        // 普通点击监听
        void onInspectItemClick(RiverInspect riverInspect, int position);

        // 长按
        void OnInspectItemLongClick(RiverInspect riverInspect, int position);
    }

    /**
     * Never null: it starts empty, and setRiverInspectList turns null into an empty list, so
     * getItemCount can always call size().
     */
    private List<RiverInspect> mRiverInspectList = new ArrayList<>();

    public void setRiverInspectList(List<RiverInspect> riverInspectList) {
        // The caller's list is kept by reference, not copied, so later changes to it affect what
        // the adapter shows.
        mRiverInspectList = riverInspectList == null ? new ArrayList<RiverInspect>() : riverInspectList;
        notifyDataSetChanged();
    }

    public void setOnInspectItemClickListener(OnInspectItemClickListener onInspectItemClickListener) {
        mOnInspectItemClickListener = onInspectItemClickListener;
    }

    /**
     * The list must be mutable and position must be in range (0 to size - 1). Only that one row is
     * animated out.
     */
    public void remove(int position) {
        mRiverInspectList.remove(position);
        notifyItemRemoved(position);
    }

    @Override
    public InspectItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.signin_item_inspectlist, parent, false);

        return new InspectItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final InspectItemViewHolder holder, int position) {
        final RiverInspect riverInspect = mRiverInspectList.get(position);

        holder.tvReachName.setText(riverInspect.reachName);
        // Appending "" passes a String, so a numeric count is shown as text rather than taken as a
        // string resource id.
        holder.tvIssueCount.setText(riverInspect.issueTotal + "");
        holder.tvProcessedCount.setText(riverInspect.issueProcessedTotal + "");
        // startTime is read as epoch milliseconds and formatted as year, month and day with
        // Chinese date characters.
        holder.tvInspectTime.setText(DateUtil.dateToString(new Date(riverInspect.startTime), "yyyy年MM月dd日"));

        // Listeners are set again on every bind because holders are recycled for other records.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnInspectItemClickListener != null) {
                    // Uses the holder's layout position at click time, not the position captured
                    // at bind time, which may be stale after items move.
                    mOnInspectItemClickListener.onInspectItemClick(riverInspect, holder.getLayoutPosition());
                }
            }
        });

        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mOnInspectItemClickListener != null) {
                    mOnInspectItemClickListener.OnInspectItemLongClick(riverInspect, holder.getLayoutPosition());
                }

                // The long press is consumed, so lifting the finger does not also open the detail.
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return mRiverInspectList.size();
    }

    /**
     * Looks up the four text views once per holder, so binding does no view lookups.
     */
    class InspectItemViewHolder extends RecyclerView.ViewHolder {
        TextView tvReachName;
        TextView tvIssueCount;
        TextView tvProcessedCount;
        TextView tvInspectTime;

        public InspectItemViewHolder(View itemView) {
            super(itemView);

            tvReachName = (TextView) itemView.findViewById(R.id.tvReachName);
            tvIssueCount = (TextView) itemView.findViewById(R.id.tvIssueCount);
            tvProcessedCount = (TextView) itemView.findViewById(R.id.tvProcessedCount);
            tvInspectTime = (TextView) itemView.findViewById(R.id.tvInspectTime);
        }
    }
}
