/*
 * Feeds a RecyclerView with one summary row for an inspection, followed by one row per recorded
 * issue, or by a single placeholder row when there are no issues. setRiverInspect and
 * setRiverIssueList replace the backing data, put empty objects in place of null, and trigger a
 * full rebind. getItemCount and getItemViewType together define the row layout, and position 0 is
 * always the header. onBindViewHolder fills the header from the inspection's totals and times and
 * fills each issue row from the issue at position minus one. A click on an issue row goes to the
 * registered listener together with the inspection's upload flag.
 */
package com.telrolia.module_signin.inspectdetail;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.telrolia.module_signin.R;
import com.telrolia.module_signin.db.model.RiverInspect;
import com.telrolia.module_signin.db.model.RiverIssue;
import com.telrolia.module_signin.util.DateUtil;
import com.telrolia.module_signin.widget.view.EllipsizeLayout;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;

/**
 * Extends the raw RecyclerView.Adapter type, so onBindViewHolder casts the generic holder to the
 * concrete holder class that getItemViewType chose for that position.
 */
public class InspectIssueRecAdapter extends RecyclerView.Adapter {

    /**
     * View-type ids returned by getItemViewType and tested in onCreateViewHolder; any value other
     * than the first two gets the placeholder layout.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;
    private static final int TYPE_NOISSUE = 2;

    /**
     * Starts as an empty inspection so the header can bind before setRiverInspect is called, and
     * it never becomes null because the setter replaces null.
     */
    private RiverInspect mRiverInspect = new RiverInspect();

    /**
     * Never null for the same reason; its size decides whether the positions after 0 are issue
     * rows or the one placeholder row.
     */
    private List<RiverIssue> mRiverIssueList = new ArrayList<>();

    /**
     * May stay null; the row click handler checks for null and then does nothing.
     */
    private OnRiverIssueItemClickListener mOnRiverIssueItemClickListener;

    /**
     * Receives the clicked issue, the inspection's isUpload2OtherServer flag, and whether the
     * issue's processType equals the "平安报" literal, the same test that shows the status label.
     */
    interface OnRiverIssueItemClickListener {
        void onRiverIssueItemClick(RiverIssue riverIssue, boolean isUpload, boolean isPA);
    }

    public void setOnRiverIssueItemClickListener(OnRiverIssueItemClickListener onRiverIssueItemClickListener) {
        mOnRiverIssueItemClickListener = onRiverIssueItemClickListener;
    }

    /**
     * Null becomes an empty inspection. notifyDataSetChanged rebinds every row, because the header
     * reads this object and issue clicks pass its upload flag.
     */
    public void setRiverInspect(RiverInspect riverInspect) {
        if (riverInspect == null) {
            riverInspect = new RiverInspect();
        }
        mRiverInspect = riverInspect;
        notifyDataSetChanged();
    }


    /**
     * Stores the caller's list reference itself. Passing null or an empty list gives a count of 2:
     * the header plus the placeholder.
     */
    public void setRiverIssueList(List<RiverIssue> riverIssueList) {
        if (riverIssueList == null) {
            riverIssueList = new ArrayList<>();
        }
        mRiverIssueList = riverIssueList;
        notifyDataSetChanged();
    }

    /**
     * Returns the same list instance the adapter reads, so changing it changes the adapter's data
     * without any notify call.
     */
    public List<RiverIssue> getRiverIssueList() {
        return mRiverIssueList;
    }

    /**
     * Inflates with attachToRoot false because RecyclerView attaches the row itself; any viewType
     * other than header or item gets the placeholder layout.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            return new HeaderViewHolder(
                    LayoutInflater.from(parent.getContext()).inflate(R.layout.signin_item_inspectissuelist_header, parent, false));
        }
        if (viewType == TYPE_ITEM) {
            return new IssueViewHolder(
                    LayoutInflater.from(parent.getContext()).inflate(R.layout.signin_item_inspectissuelist_item, parent, false));
        }
        return new NoIssueViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.signin_item_no_issue, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_HEADER) {
            HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
            headerViewHolder.tvInspector.setText(mRiverInspect.inspectorName);
            DecimalFormat df = new DecimalFormat("0.00");
            df.setRoundingMode(RoundingMode.HALF_UP);//四舍五入，保留两位小数

            // duration is divided by 3600, so it is taken as seconds: 5400 shows as 1.50 followed
            // by the hours unit. String.format uses the default locale's decimal separator.
            headerViewHolder.tvInspectDuration.setText(String.format("%.2f", mRiverInspect.duration/3600f) + "小时");
            headerViewHolder.tvAreaName.setText(mRiverInspect.areaName);
            // distance is divided by 1000, so it is taken as metres: 2500 shows as 2.50 followed
            // by the kilometre unit.
            headerViewHolder.tvInspectDistance.setText(String.format("%.2f", mRiverInspect.distance / 1000f) + "公里");
            headerViewHolder.tvRiverName.setText(mRiverInspect.riverName);
            // Concatenating with an empty string turns the numeric total into text for setText.
            headerViewHolder.tvIssueCount.setText(mRiverInspect.issueTotal+"");
            // startTime is wrapped in a Date, so it is epoch milliseconds; only hours and minutes
            // are shown.
            headerViewHolder.tvStartTime.setText(DateUtil.dateToString(new Date(mRiverInspect.startTime), "HH:mm"));

            // For an inspection uploaded to the other server, the processed-count slot shows the
            // end time with a fixed label, and the separate end-time views are hidden.
            if (mRiverInspect.isUpload2OtherServer){
                headerViewHolder.tvProcessedCount.setText(DateUtil.dateToString(new Date(mRiverInspect.endTime), "HH:mm"));
                headerViewHolder.tvProcessedCountInfo.setText("结束时间");
                headerViewHolder.tvEndTime.setVisibility(View.GONE);
                headerViewHolder.tvEndTimeInfo.setVisibility(View.GONE);
            }else {
                // Otherwise the label captured from the layout in HeaderViewHolder is restored,
                // because a recycled header may still carry the label set by the branch above. The
                // end-time views are made visible again for the same reason.
                headerViewHolder.tvProcessedCount.setText(mRiverInspect.issueProcessedTotal+"");
                headerViewHolder.tvProcessedCountInfo.setText(headerViewHolder.processedCountInfoText);
                headerViewHolder.tvEndTime.setVisibility(View.VISIBLE);
                headerViewHolder.tvEndTimeInfo.setVisibility(View.VISIBLE);
                headerViewHolder.tvEndTime.setText(DateUtil.dateToString(new Date(mRiverInspect.endTime), "HH:mm"));
            }
        }else if (getItemViewType(TYPE_ITEM) == TYPE_ITEM) {
            // Position 0 is the header, so issue rows are offset by one: position 3 reads the
            // issue at index 2.
            final RiverIssue riverIssue = mRiverIssueList.get(position - 1);
            IssueViewHolder issueViewHolder = (IssueViewHolder) holder;
            // The address is set first. Both coordinates are then parsed; if either one fails to
            // parse, the address text set above is kept.
            issueViewHolder.tvIssueAddr.setText(riverIssue.address);
            try {
                double dLongitude = Double.parseDouble(riverIssue.longitude);
                double dLatitude = Double.parseDouble(riverIssue.latitude);
                // Both values are formatted to six decimals, longitude first; longitude "120.1"
                // and latitude "30.25" give "120.100000,30.250000".
                String sLongitude = String.format("%.6f", dLongitude);
                String sLatitude = String.format("%.6f", dLatitude);
                String coordinates = sLongitude + "," + sLatitude;
                // The coordinate pair replaces the address only when the address is null or empty.
                issueViewHolder.tvIssueAddr.setText(!TextUtils.isEmpty(riverIssue.address) ? riverIssue.address : coordinates);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // issueTime is epoch milliseconds, formatted with a year-month-day pattern plus hours
            // and minutes.
            issueViewHolder.tvTime.setText(DateUtil.dateToString(new Date(riverIssue.issueTime), "yyyy年MM月dd日 HH:mm"));
            // A null or empty description is shown as "-".
            issueViewHolder.tvInspector.setText(TextUtils.isEmpty(riverIssue.description)?"-":riverIssue.description);
            // Visibility is set in both branches because the holder is recycled; without the else
            // branch, a status label from a previously bound issue would stay visible.
            if (riverIssue.processType.equals("平安报")) {
                issueViewHolder.tvIssueStatus.setVisibility(View.VISIBLE);
                issueViewHolder.tvIssueStatus.setText(riverIssue.processType);
            } else {
                issueViewHolder.tvIssueStatus.setVisibility(View.GONE);
            }

            // Loads riverIssue.files into the first-file image through Glide and shows the
            // placeholder mipmap while loading and on error.
            Glide.with(holder.itemView.getContext()).load(riverIssue.files).fitCenter().error(R.mipmap.signin_photo_placeholder)
                    .placeholder(R.mipmap.signin_photo_placeholder).crossFade().into(issueViewHolder.imgFirstFile);

            // Removes the tag views left by an earlier binding of this recycled row before this
            // issue's tags are added.
            issueViewHolder.ellipsizeLayout.removeAllViewsInLayout();

            try {
                // type holds a JSON array of tag strings, and each element becomes one tag view,
                // so an array of three entries gives three tags. If the text does not parse, the
                // catch leaves the tag area empty, because it was cleared above.
                JSONArray jsonArray = new JSONArray(riverIssue.type);
                for (int i = 0; i < jsonArray.length(); i++) {
                    // The tag view is inflated with a null parent, so explicit wrap-content layout
                    // params are supplied at addView.
                    TextView tvTags = (TextView) LayoutInflater.from(issueViewHolder.itemView.getContext()).inflate(R.layout.signin_item_ellipsizelayout_item, null, false);
                    tvTags.setText(jsonArray.optString(i));
                    ViewGroup.LayoutParams layoutPar = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    issueViewHolder.ellipsizeLayout.addView(tvTags, layoutPar);
                    issueViewHolder.ellipsizeLayout.requestLayout();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // A new listener is set on every bind, so a click refers to the issue bound most
            // recently. The upload flag is read from mRiverInspect at click time, not at bind
            // time.
            issueViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnRiverIssueItemClickListener != null) {
                        mOnRiverIssueItemClickListener.onRiverIssueItemClick(riverIssue, mRiverInspect.isUpload2OtherServer, riverIssue.processType.equals("平安报"));
                    }
                }
            });
        }else if (getItemViewType(position) == TYPE_NOISSUE){

        }
    }

    /**
     * Even with no issues there are two rows, the header and the placeholder; otherwise there is
     * one header plus one row per issue, so 3 issues give 4 rows.
     */
    @Override
    public int getItemCount() {
        if (mRiverIssueList.size() == 0) {
            return 2;
        } else {
            return mRiverIssueList.size() + 1;
        }
    }

    /**
     * Only position 0 is the header. Every other position is the placeholder when the list is
     * empty, and an issue row otherwise.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_HEADER;
        } else {
            if (mRiverIssueList.size() == 0) {
                return TYPE_NOISSUE;
            } else {
                return TYPE_ITEM;
            }
        }
    }

    class HeaderViewHolder extends RecyclerView.ViewHolder {
        TextView tvInspector;
        TextView tvInspectDuration;
        TextView tvAreaName;
        TextView tvInspectDistance;
        TextView tvRiverName;
        TextView tvIssueCount;
        TextView tvStartTime;
        TextView tvEndTime;
        TextView tvProcessedCount;
        TextView tvEndTimeInfo;
        TextView tvProcessedCountInfo;
        /**
         * Holds the label text as inflated from the layout, so onBindViewHolder can restore it
         * after the upload branch has overwritten it.
         */
        CharSequence processedCountInfoText;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            tvInspector = itemView.findViewById(R.id.tvInspector);
            tvInspectDuration = itemView.findViewById(R.id.tvInspectDuration);
            tvAreaName = itemView.findViewById(R.id.tvAreaName);
            tvInspectDistance = itemView.findViewById(R.id.tvInspectDistance);
            tvRiverName = itemView.findViewById(R.id.tvRiverName);
            tvIssueCount = itemView.findViewById(R.id.tvIssueCount);
            tvStartTime = itemView.findViewById(R.id.tvStartTime);
            tvEndTime = itemView.findViewById(R.id.tvEndTime);
            tvProcessedCount = itemView.findViewById(R.id.tvProcessedCount);
            tvEndTimeInfo = itemView.findViewById(R.id.tvEndTimeInfo);
            tvProcessedCountInfo = itemView.findViewById(R.id.tvProcessedCountInfo);
            // Read right after lookup, before any binding, so it holds the layout's own text.
            processedCountInfoText = tvProcessedCountInfo.getText();

        }
    }

    /**
     * Holds the issue row's views; ellipsizeLayout receives the tag views built in
     * onBindViewHolder.
     */
    class IssueViewHolder extends RecyclerView.ViewHolder {
        TextView tvIssueAddr;
        TextView tvIssueStatus;
        ImageView imgFirstFile;
        TextView tvTime;
        TextView tvInspector;
        EllipsizeLayout ellipsizeLayout;
        public IssueViewHolder(View itemView) {
            super(itemView);
            tvIssueAddr = itemView.findViewById(R.id.tvIssueAddr);
            tvIssueStatus = itemView.findViewById(R.id.tvIssueStatus);
            imgFirstFile = itemView.findViewById(R.id.imgFirstFile);
            tvTime = itemView.findViewById(R.id.tvTime);
            tvInspector = itemView.findViewById(R.id.tvInspector);
            ellipsizeLayout = itemView.findViewById(R.id.ellipsizeLayout);
        }
    }

    /**
     * Placeholder row with no bound data; everything it shows comes from the inflated layout.
     */
    class NoIssueViewHolder extends RecyclerView.ViewHolder {
        public NoIssueViewHolder(View itemView) {
            super(itemView);
        }
    }

}
