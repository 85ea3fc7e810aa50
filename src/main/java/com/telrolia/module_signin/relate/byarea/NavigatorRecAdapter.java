/*
 * Adapter for the breadcrumb bar, where each Navigator pairs an area code with a display name, the
 * first crumb is the root and the last is the current level. addNavigator appends a crumb. A click
 * trims the list back to the clicked crumb before telling the listener, so the bar already matches
 * the level the listener is about to load.
 */
package com.telrolia.module_signin.relate.byarea;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telrolia.module_signin.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 说明：导航条适配器
 */
public class NavigatorRecAdapter extends RecyclerView.Adapter<NavigatorRecAdapter.NavigatorViewHolder> {
    private OnNavigatorClickListener mOnNavigatorClickListener;
    /**
     * Ordered root first; index 0 holds the crumb that was added while the list was empty.
     */
    private List<Navigator> mNavigatorList = new ArrayList<>();

    public NavigatorRecAdapter() {
    }

    public void setOnNavigatorClickListener(OnNavigatorClickListener onNavigatorClickListener) {
        mOnNavigatorClickListener = onNavigatorClickListener;
    }

    public void clear() {
        // Does not notify the RecyclerView, so the caller must add a crumb next; that addNavigator
        // call triggers notifyDataSetChanged.
        mNavigatorList.clear();
    }

    public void addNavigator(Navigator navigator) {
        if (navigator == null) {
            return;
        }
        // Whatever name is passed in, the first crumb is shown as "所有".
        if (mNavigatorList.size() == 0) {
            navigator.name = "所有";
        }
        mNavigatorList.add(navigator);
        notifyDataSetChanged();
    }

    @Override
    public NavigatorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new NavigatorViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.signin_item_navigator, parent, false));
    }

    @Override
    public void onBindViewHolder(NavigatorViewHolder holder, final int position) {
        final Navigator navigator = mNavigatorList.get(position);
        holder.tvNavName.setText(navigator.name);
        // Every crumb is reset to blue first, because recycled holders may still carry the gray of
        // an earlier last item.
        holder.tvNavName.setTextColor(holder.tvNavName.getResources().getColor(R.color.signin_common_blue));// 注意修改了一次，这个需要改回来
        // Only the last crumb, the current level, is drawn gray.
        if (position == getItemCount() - 1) {
            holder.tvNavName.setTextColor(holder.tvNavName.getResources().getColor(R.color.signin_common_gray));
        }
        // imgNext is hidden on the first crumb and shown on all others, so it appears only between
        // crumbs.
        if (position == 0) {
            holder.imgNext.setVisibility(View.GONE);
        } else {
            holder.imgNext.setVisibility(View.VISIBLE);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Keeps crumbs 0..position: with [所有, A, B], a click on A (position 1) leaves [所有,
                // A]. Clicking the last crumb leaves the list unchanged but still reloads.
                mNavigatorList = mNavigatorList.subList(0, position + 1);
                notifyDataSetChanged();
                if (mOnNavigatorClickListener != null) {
                    mOnNavigatorClickListener.onNavigatorClick(navigator);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mNavigatorList.size();
    }

    class NavigatorViewHolder extends RecyclerView.ViewHolder {
        TextView imgNext, tvNavName;

        public NavigatorViewHolder(View itemView) {
            super(itemView);
            imgNext = itemView.findViewById(R.id.imgNext);
            tvNavName = itemView.findViewById(R.id.tvNavName);
        }
    }

    /**
     * Non-static inner class, so instances are created through an adapter instance, as in
     * mNavigatorRecAdapter.new Navigator(...).
     */
    public class Navigator {
        public String areaCode, name;

        public Navigator(String areaCode, String name) {
            this.areaCode = areaCode;
            this.name = name;
        }
    }

    public interface OnNavigatorClickListener {
        void onNavigatorClick(Navigator navigator);
    }
}
