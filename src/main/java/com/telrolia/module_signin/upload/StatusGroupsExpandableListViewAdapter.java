/*
 * Shows status groups from a JSONArray as expandable rows, each with exactly one child that lays
 * out all of the group's tags in a FlexboxLayout. setStatusGroups must be called before the list
 * queries the adapter, since mTagGroupsArray starts out null. Group objects supply "groupName" and
 * "tagList", and tag objects supply "tagName" and "isSelected". Tapping a tag flips "isSelected"
 * inside that tag object itself, so the selection is written into the array that was passed in,
 * and the caller can read it back there.
 */
package com.telrolia.module_signin.upload;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;
import com.telrolia.module_signin.R;
import com.telrolia.module_signin.widget.textview.BottomRightSelectedView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用来显示状态分组及其内部Tag的ExpandableListView的Adapter
 */
public class StatusGroupsExpandableListViewAdapter extends BaseExpandableListAdapter {

    /**
     * Held by reference, and tag clicks write into its nested objects.
     */
    private JSONArray mTagGroupsArray;

    /**
     * 给整个ExpandableListView设置状态分组信息
     *
     * @param statusArray
     */
    public void setStatusGroups(JSONArray statusArray) {
        // Null becomes an empty array, which means zero groups.
        mTagGroupsArray = statusArray == null ? new JSONArray() : statusArray;
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return mTagGroupsArray.length();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // There is always one child: the whole tag flexbox, which is empty when the group has no
        // tags.
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mTagGroupsArray.optJSONObject(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        JSONObject statusGroupObject = (JSONObject) getGroup(groupPosition);
        // childPosition is ignored. The result is null when the group has no "tagList" array.
        return statusGroupObject.optJSONArray("tagList");
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    /**
     * Ids are plain positions, so they are reported as not stable.
     */
    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // A new view is inflated on every call, and convertView is not reused.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.signin_item_status_groups, null, false);
        JSONObject statusGroupObj = (JSONObject) getGroup(groupPosition);
        TextView tvStatusGroupName = view.findViewById(R.id.tvStatusGroupName);
        tvStatusGroupName.setText(statusGroupObj.optString("groupName"));
        TextView tvIndicator = view.findViewById(R.id.tvIndicator);
        // The up string is shown when the group is expanded and the down string when it is
        // collapsed.
        if (isExpanded) {
            tvIndicator.setText(view.getResources().getString(R.string.signin_iconfont_up));
        } else {
            tvIndicator.setText(view.getResources().getString(R.string.signin_iconfont_down));
        }
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        JSONArray tagsArray = (JSONArray) getChild(groupPosition, childPosition);
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.signin_item_status_tags, null, false);
        // The layout's root is itself the FlexboxLayout, so the cast depends on that layout.
        FlexboxLayout flxLayout = (FlexboxLayout) view;
        // A missing "tagList" yields an empty flexbox.
        if (tagsArray == null) {
            return flxLayout;
        }
        for (int i = 0; i < tagsArray.length(); i++) {
            JSONObject tagObj = tagsArray.optJSONObject(i);
            View flxChildView = LayoutInflater.from(parent.getContext()).inflate(R.layout.signin_item_tags, null, false);
            setTagText(tagObj, flxChildView);
            // The tag object is stored as the view's tag so the shared click listener can find
            // which object to toggle.
            flxChildView.setTag(tagObj);
            flxChildView.setOnClickListener(mTagClickListener);
            flxLayout.addView(flxChildView);
        }
        return flxLayout;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Child rows are not selectable, because taps are handled by each tag view's own listener.
        return false;
    }

    private void setTagText(JSONObject tagObj, View view) {
        BottomRightSelectedView textView = view.findViewById(R.id.tvTags);
        textView.setText(tagObj.optString("tagName"));
        // A missing "isSelected" counts as unselected.
        if (tagObj.optBoolean("isSelected", false)) {
            textView.setSelected();
        } else {
            textView.setUnSelected();
        }
        // Padding is set again on every call, including after each toggle from the click listener.
        textView.setPadding(
                textView.getResources().getDimensionPixelOffset(R.dimen.signin_common_btn_padding),
                textView.getResources().getDimensionPixelOffset(R.dimen.signin_common_padding_small),
                textView.getResources().getDimensionPixelOffset(R.dimen.signin_common_btn_padding),
                textView.getResources().getDimensionPixelOffset(R.dimen.signin_common_padding_small));
    }

    private View.OnClickListener mTagClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The stored flag is flipped and only the tapped view is restyled. The list is not
            // rebuilt, and the next getChildView reads the updated flag from the JSON.
            JSONObject tagObj = (JSONObject) v.getTag();
            try {
                tagObj.put("isSelected", !tagObj.optBoolean("isSelected", false));
            } catch (JSONException e) {
                // If put fails, the error is only logged and the view is restyled with the
                // unchanged flag.
                e.printStackTrace();
            }
            setTagText(tagObj, v);
        }
    };
}
