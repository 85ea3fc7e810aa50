/*
 * Supplies Spinner rows from a JSONArray of status objects, one row per element, each showing its
 * "statusName". The chosen status object can be read through getItem or the row view's tag, and
 * ids are just positions. BaseAdapter's default dropdown view calls getView, so the same layout
 * serves both the closed spinner and its dropdown.
 */
package com.telrolia.module_signin.upload;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telrolia.module_signin.R;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 状态Spinner的Adapter
 */
public class StatusSpinnerAdapter extends BaseAdapter {

    private JSONArray mStatusArray;

    public StatusSpinnerAdapter(JSONArray statusArray) {
        // Null becomes an empty array, which leaves the spinner with no rows.
        mStatusArray = statusArray == null ? new JSONArray() : statusArray;
    }

    @Override
    public int getCount() {
        return mStatusArray.length();
    }

    @Override
    public Object getItem(int position) {
        return mStatusArray.optJSONObject(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.signin_spinner_item_status, null, false);
        TextView tvStatus = view.findViewById(R.id.tvStatus);
        JSONObject statusItemObj = mStatusArray.optJSONObject(position);
        tvStatus.setText(statusItemObj.optString("statusName"));
        view.setTag(statusItemObj);
        return view;
    }
}
