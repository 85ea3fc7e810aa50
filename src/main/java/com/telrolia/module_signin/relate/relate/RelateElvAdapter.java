/*
 * Shows reaches in an ExpandableListView, with group headings from mGroupList and each group's
 * reaches from the list at the same index in mChildList. Selection is the single field
 * mSelectedReachBase shared by all groups: tapping a child stores that reach and redraws, and each
 * child row is checked only when its reach is that same object.
 */
package com.telrolia.module_signin.relate.relate;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.telrolia.module_signin.db.model.ReachBase;

import java.util.ArrayList;
import java.util.List;

/**
 * 河段按类型分组的可展开列表；全部分组中只能选中一个河段。
 */
public class RelateElvAdapter extends BaseExpandableListAdapter {

    private List<String> mGroupList = new ArrayList<>();
    private List<List<ReachBase>> mChildList = new ArrayList<>();
    private ReachBase mSelectedReachBase;

    /**
     * The lists are stored as given, not copied, and must be parallel: childList needs an entry
     * for every group index or getChildrenCount fails.
     */
    public void setReachBaseList(List<String> groupList, List<List<ReachBase>> childList) {
        mGroupList = groupList;
        mChildList = childList;
        mSelectedReachBase = null;
        notifyDataSetChanged();
    }

    /**
     * 当前选中的河段；没有选中时返回空的 ReachBase
     */
    public ReachBase getCurrentSelectedReachBase() {
        // A new empty ReachBase is returned on each call without a selection, so callers never get
        // null.
        return mSelectedReachBase == null ? new ReachBase() : mSelectedReachBase;
    }

    @Override
    public int getGroupCount() {
        return mGroupList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return mChildList.get(groupPosition).size();
    }

    @Override
    public String getGroup(int groupPosition) {
        return mGroupList.get(groupPosition);
    }

    @Override
    public ReachBase getChild(int groupPosition, int childPosition) {
        return mChildList.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids repeat across groups because they are only the position within the group, and
        // hasStableIds reports false.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // Group rows show the name plus the child count in full-width parentheses, e.g. a group
        // "A" with 3 reaches reads A（3）.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_expandable_list_item_1, parent, false);
        }
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(
                getGroup(groupPosition) + "（" + getChildrenCount(groupPosition) + "）");
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_single_choice, parent, false);
        }
        final ReachBase reachBase = getChild(groupPosition, childPosition);
        final CheckedTextView checkedTextView = (CheckedTextView) convertView.findViewById(android.R.id.text1);
        checkedTextView.setText(reachBase.name);
        // Identity comparison: only the exact instance stored on click is checked, so an equal
        // reach from another list never matches.
        checkedTextView.setChecked(reachBase == mSelectedReachBase);
        // The listener is set again on each bind because a recycled row may now show a different
        // reach; notifyDataSetChanged then unchecks the previous row in any group.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSelectedReachBase = reachBase;
                notifyDataSetChanged();
            }
        });
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
