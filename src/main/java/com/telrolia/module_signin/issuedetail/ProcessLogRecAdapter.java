/*
 * Shows an issue's processing records as a vertical timeline in a RecyclerView. Each row has top
 * and bottom connector lines and a circle marker. The first row drops its top line and keeps a
 * blue circle, later rows use gray circles, and the last row drops its bottom line. Rows with mode
 * "马上处理" show an enter marker and report the record id to the click listener.
 */
package com.telrolia.module_signin.issuedetail;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telrolia.module_signin.R;
import com.telrolia.module_signin.db.model.RiverIssueProcess;
import com.telrolia.module_signin.util.DateUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ProcessLogRecAdapter extends RecyclerView.Adapter<ProcessLogRecAdapter.ProcessLogViewHolder> {
    /**
     * Starts empty, so getItemCount is 0 before data arrives. The setter replaces this reference
     * directly rather than copying the list.
     */
    private List<RiverIssueProcess> mRiverIssueProcessList = new ArrayList<>();

    private OnIssueDetailItemClickListener mOnIssueDetailItemClickListener;

    public void setOnIssueDetailItemClickListener(OnIssueDetailItemClickListener onIssueDetailItemClickListener) {
        mOnIssueDetailItemClickListener = onIssueDetailItemClickListener;
    }

    public void setRiverIssueProcessList(List<RiverIssueProcess> riverIssueProcessList) {
        this.mRiverIssueProcessList = riverIssueProcessList;
        notifyDataSetChanged();
    }

    @Override
    public ProcessLogViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ProcessLogViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.signin_item_processlog, parent, false));
    }

    @Override
    public void onBindViewHolder(ProcessLogViewHolder holder, int position) {

        // Views are recycled, so every attribute changed below is first reset. Otherwise a reused
        // row could keep a hidden line, a gray circle or an old click listener.
        holder.vTop.setVisibility(View.VISIBLE);
        holder.vBottom.setVisibility(View.VISIBLE);
        holder.tvEnter.setVisibility(View.INVISIBLE);
        holder.vCircle.setBackgroundResource(R.drawable.signin_view_circle_blue);
        holder.itemView.setOnClickListener(null);

        //设置item样式
        if (position == 0) {
            // With three rows, row 0 is blue with no top line, row 1 is gray with both lines, and
            // row 2 is gray with no bottom line.
            holder.vTop.setVisibility(View.INVISIBLE);
        } else if (position == getItemCount() - 1) {
            holder.vBottom.setVisibility(View.INVISIBLE);
            holder.vCircle.setBackgroundResource(R.drawable.signin_view_circle_gray);
        } else {
            holder.vCircle.setBackgroundResource(R.drawable.signin_view_circle_gray);
        }

        //如果只有一个item的情况
        if (getItemCount() == 1) {
            // A single row matched only the position 0 branch, so its bottom line is hidden here
            // as well and blue is set again.
            holder.vCircle.setBackgroundResource(R.drawable.signin_view_circle_blue);
            holder.vBottom.setVisibility(View.INVISIBLE);
        }

        final RiverIssueProcess riverIssueProcess = mRiverIssueProcessList.get(position);
        holder.tvStatus.setText(riverIssueProcess.mode);
        holder.tvOperatorName.setText(riverIssueProcess.operatorName);
        // An empty or null description is shown as "-".
        holder.tvDesc.setText(TextUtils.isEmpty(riverIssueProcess.description) ? "-" : riverIssueProcess.description);
        // processTime holds milliseconds from Date.getTime, as the model sets it, formatted with
        // the given pattern.
        holder.tvTime.setText(DateUtil.dateToString(new Date(riverIssueProcess.processTime), "yyyy年MM月dd日 HH:mm"));

        //监听条目的点击事件
        if (riverIssueProcess.mode.equals("马上处理")) {
            holder.tvEnter.setVisibility(View.VISIBLE);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnIssueDetailItemClickListener != null) {
                        // riverIssueProcess is final, so the listener captures this row's record
                        // and sends only its id.
                        mOnIssueDetailItemClickListener.onIssueDetailItemClick(riverIssueProcess.id);
                    }
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        return mRiverIssueProcessList.size();
    }

    class ProcessLogViewHolder extends RecyclerView.ViewHolder {
        View vTop;
        View vBottom;
        View vCircle;
        TextView tvOperatorName;
        TextView tvDesc;
        TextView tvTime;
        TextView tvStatus;
        TextView tvEnter;

        public ProcessLogViewHolder(View itemView) {
            super(itemView);

            vTop = itemView.findViewById(R.id.vTop);
            vBottom = itemView.findViewById(R.id.vBottom);
            vCircle = itemView.findViewById(R.id.vCircle);
            tvOperatorName = itemView.findViewById(R.id.tvOperatorName);
            tvDesc = itemView.findViewById(R.id.tvDesc);
            tvTime = itemView.findViewById(R.id.tvTime);
            tvStatus = itemView.findViewById(R.id.tvStatus);
            tvEnter = itemView.findViewById(R.id.tvEnter);

        }
    }

    interface OnIssueDetailItemClickListener {
        void onIssueDetailItemClick(long riverIssueProcessId);
    }
}
