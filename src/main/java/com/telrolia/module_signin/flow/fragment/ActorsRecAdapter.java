/*
 * Binds a JSON array of actor objects to rows with a name and a radio button, keeping at most one
 * row checked. The chosen position and its object are held in adapter fields. A row click records
 * them and asks the previously chosen row to rebind, which unchecks it because its position no
 * longer matches the stored index.
 */
package com.telrolia.module_signin.flow.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.telrolia.module_signin.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class ActorsRecAdapter extends RecyclerView.Adapter<ActorsRecAdapter.ActorViewHolder> {
    private JSONArray mActorArray;
    /**
     * Starts as an empty object rather than null, so callers get {} before any choice.
     */
    private JSONObject mSelectedActor = new JSONObject();
    /**
     * A value of -1 means nothing is chosen; each bind compares its position to this.
     */
    private int mChoiceIndex = -1;

    public ActorsRecAdapter(JSONArray actorArray) {
        this.mActorArray = actorArray == null ? new JSONArray() : actorArray;
    }

    public JSONObject getSelectedActor() {
        return mSelectedActor;
    }

    @Override
    public ActorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ActorViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.signin_item_actor, parent, false));
    }

    @Override
    public void onBindViewHolder(final ActorViewHolder holder, final int position) {
        final JSONObject actorObj = mActorArray.optJSONObject(position);
        // Both states are set explicitly because a recycled holder keeps the checked state of the
        // row it showed before.
        if (mChoiceIndex == position) {
            holder.rbSelectedFlag.setChecked(true);
        } else {
            holder.rbSelectedFlag.setChecked(false);
        }
        holder.tvActorName.setText(actorObj.optString("name"));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // refresh the previously chosen row so its radio button gets cleared
                ActorsRecAdapter.this.notifyItemChanged(mChoiceIndex);
                // The rebind requested above runs later, after these fields change, so the old row
                // sees the new index and clears.
                mSelectedActor = actorObj;
                mChoiceIndex = position;
                holder.rbSelectedFlag.setChecked(true);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mActorArray.length();
    }

    class ActorViewHolder extends RecyclerView.ViewHolder {
        RadioButton rbSelectedFlag;
        TextView tvActorName;

        public ActorViewHolder(View itemView) {
            super(itemView);
            rbSelectedFlag = itemView.findViewById(R.id.rbSelectedFlag);
            tvActorName = itemView.findViewById(R.id.tvActorName);
        }
    }
}
