/*
 * Shows a list of actors parsed from the JSON string passed as the "actor_array" argument and lets
 * the caller read which one the user chose. onCreateView inflates the layout and builds the list,
 * and getSelectedActor forwards to the adapter created there, so it can only be called after the
 * view has been created.
 */
package com.telrolia.module_signin.flow.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telrolia.module_signin.R;
import com.telrolia.module_signin.base.BaseFragment;
import com.telrolia.module_signin.widget.divider.DividerItemDecoration;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActorFragment extends BaseFragment {
    private ActorsRecAdapter mActorsRecAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.signin_fragment_flow, null, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        RecyclerView recyclerView = view.findViewById(R.id.recActors);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
        recyclerView.addItemDecoration(new DividerItemDecoration(view.getContext(),
                1, R.drawable.signin_divider_recview));

        // If parsing fails the array stays null, and the adapter then substitutes an empty array,
        // so the list simply shows no rows.
        JSONArray actorArray = null;
        try {
            actorArray = new JSONArray(getArguments().getString("actor_array"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mActorsRecAdapter = new ActorsRecAdapter(actorArray);
        recyclerView.setAdapter(mActorsRecAdapter);
    }

    /**
     * Returns an empty JSONObject, not null, until a row has been tapped.
     */
    public JSONObject getSelectedActor() {
        return mActorsRecAdapter.getSelectedActor();
    }
}
