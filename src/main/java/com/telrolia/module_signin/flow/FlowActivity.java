/*
 * Lets the user pick someone to assign the current issue to. Actor groups come from the stored
 * flow configuration: the entry with id 100 supplies a data array whose elements each become one
 * ActorFragment tab, titled by actor_name and given its own nested data array. The confirm button
 * returns the current tab's selected actor as JSON in the flow_result extra with RESULT_OK. flow()
 * instead writes a chosen actor straight into the issue named by the issue_uuid extra and then
 * closes.
 */
package com.telrolia.module_signin.flow;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.telrolia.module_signin.R;
import com.telrolia.module_signin.base.BaseActivity;
import com.telrolia.module_signin.db.helper.RiverIssueHelper;
import com.telrolia.module_signin.db.model.RiverIssue;
import com.telrolia.module_signin.flow.fragment.ActorFragment;
import com.telrolia.module_signin.util.SPUtils;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 指派
 */
public class FlowActivity extends BaseActivity implements View.OnClickListener {
    private ViewPager mVpActor;

    @Override
    public void initComponent() {
        setContentView(R.layout.signin_activity_flow);
        findViewById(R.id.btnSelected).setOnClickListener(this);
        mVpActor = (ViewPager) findViewById(R.id.vpActor);

        JSONArray jsonArray = new JSONArray();
        try {
            // The stored value is turned into a string before parsing; a parse error falls back to
            // an empty array, so the pager simply has no tabs.
            JSONArray json = new JSONArray("" + SPUtils.get(this, "flow_config", ""));
            for (int i = 0; i < json.length(); i++) {
                JSONObject temp = json.optJSONObject(i);
                // Entries without an id read as 0 and are skipped; if several entries have id 100
                // the last one wins, and a missing data array becomes empty.
                if (temp.optInt("id") == 100) {
                    jsonArray = temp.optJSONArray("data");
                    if (jsonArray == null) {
                        jsonArray = new JSONArray();
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            jsonArray = new JSONArray();
        }
        mVpActor.setAdapter(new ActorViewPagerAdapter(getSupportFragmentManager(), getFragmentList(jsonArray), getTitleList(jsonArray)));
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabActors);
        tabLayout.setupWithViewPager(mVpActor);

    }

    private List<Fragment> getFragmentList(JSONArray jsonArray) {
        List<Fragment> fragmentList = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            Fragment fragment = new ActorFragment();
            Bundle bundle = new Bundle();
            // Each fragment receives its actors as a JSON string under actor_array, an empty array
            // when the element has no data.
            JSONArray array = jsonArray.optJSONObject(i).optJSONArray("data");
            if (array == null) {
                array = new JSONArray();
            }
            bundle.putString("actor_array", array.toString());
            fragment.setArguments(bundle);
            fragmentList.add(fragment);
        }
        return fragmentList;
    }

    private List<String> getTitleList(JSONArray jsonArray) {
        List<String> titleList = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            // A missing actor_name gives an empty tab title, which keeps titles and fragments the
            // same length.
            titleList.add(jsonArray.optJSONObject(i).optString("actor_name"));
        }
        return titleList;
    }


    @Override
    public void initData() {
        mToolBar.setTitleText("指派");
    }

    @Override
    public void onAfterInit(Bundle savedInstanceState) {

    }

    /**
     * 将当前问题指派给选定对象
     *
     * @param actorObj 被指派对象
     */
    public void flow(final JSONObject actorObj) {
        Flowable.create(new FlowableOnSubscribe<Object>() {
            @Override
            public void subscribe(FlowableEmitter<Object> emitter) throws Exception {
                // Runs on the io thread; if no issue matches, nothing is written but the screen
                // still closes. The actor object is stored whole, as its JSON text, in assignedTo.
                List<RiverIssue> riverIssueList = RiverIssueHelper.getRiverIssueByUuid(getIntent().getStringExtra("issue_uuid"));
                if (riverIssueList.size() > 0) {
                    RiverIssue riverIssue = riverIssueList.get(0);
                    riverIssue.assignedTo = actorObj.toString();
                    RiverIssueHelper.updateRiverIssue(riverIssue);
                }
                emitter.onNext("");
            }
        }, BackpressureStrategy.DROP)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        finish();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });
    }

    @Override
    public void onClick(View v) {
        ActorViewPagerAdapter adapter = (ActorViewPagerAdapter) mVpActor.getAdapter();
        // With no tabs there is no fragment to ask, so the click is ignored.
        if (adapter.getCount() == 0) {
            return;
        }
        int curItem = mVpActor.getCurrentItem();
        // instantiateItem hands back the fragment the manager already holds for this position, so
        // this reads the selection from the page on screen.
        ActorFragment fragment = (ActorFragment) adapter.instantiateItem(mVpActor, curItem);
        JSONObject obj = fragment.getSelectedActor();
        // With nothing selected the activity stays open and no result is set.
        if (obj == null || obj.length() == 0) {
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("flow_result", obj.toString());
        setResult(RESULT_OK, intent);
        finish();
    }
}
