/*
 * Shows reaches grouped by type in an ExpandableListView. initData first fetches the list of type
 * names on an IO thread, then the reaches for each type. It packs both into a Relate object and
 * gives them to the adapter on the main thread. It then expands the first group that has children.
 * A host reads the selected reach back through getSeletedReach, which returns a fresh empty
 * ReachBase before the view exists.
 */
package com.telrolia.module_signin.relate.relate;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.telrolia.module_signin.R;
import com.telrolia.module_signin.base.BaseFragment;
import com.telrolia.module_signin.db.helper.ReachBaseHelper;
import com.telrolia.module_signin.db.model.ReachBase;
import com.telrolia.module_signin.util.SPUtils;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class RelateFragment extends BaseFragment {

    private RelateElvAdapter mRelateElvAdapter;
    private ExpandableListView mExpandableListView;
    private Context mContext;

    public ReachBase getSeletedReach() {
        if (mRelateElvAdapter != null) {
            return mRelateElvAdapter.getCurrentSelectedReachBase();
        }
        return new ReachBase();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.signin_fragment_relate, null, false);
        // initViews must run first, because initData's result is delivered to the adapter and list
        // view that initViews creates.
        initViews(rootView);
        initData();
        return rootView;
    }

    private void initViews(View rootView) {
        mExpandableListView = (ExpandableListView) rootView.findViewById(R.id.elvRelate);
        mRelateElvAdapter = new RelateElvAdapter();
        mExpandableListView.setAdapter(mRelateElvAdapter);
    }

    public void initData() {
        // Appending "" makes the values Strings, and a missing key gives "".
        String orgId = SPUtils.get(mContext, "orgid", "") + "";
        String userId = SPUtils.get(mContext, "userid", "") + "";

        // The zip emits once, so apply runs once on the IO thread. It makes one type query plus
        // one query per type group.
        Flowable.zip(Flowable.just(orgId), Flowable.just(userId), new BiFunction<String, String, Relate>() {
            @Override
            public Relate apply(String orgId, String userId) throws Exception {
                Relate relate = new Relate();
                List<String> groupList = ReachBaseHelper.getReachBaseTypeGroup("cp2017009", orgId, userId);
                relate.groupList = groupList;
                relate.childList = new ArrayList<List<ReachBase>>();
                // childList index i lines up with groupList index i, and both the adapter and
                // controlExpandBehavior depend on that alignment.
                for (String typeStr : groupList) {
                    List<ReachBase> childList = ReachBaseHelper.getReachBaseByType("cp2017009", orgId, userId, typeStr);
                    relate.childList.add(childList);
                }
                return relate;
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Relate>() {
                    @Override
                    public void accept(Relate relate) throws Exception {
                        mRelateElvAdapter.setReachBaseList(relate.groupList, relate.childList);
                        // Runs after the adapter has the data, so the group index being expanded
                        // exists.
                        controlExpandBehavior(relate);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Failures are only printed, and the list stays as it was.
                        throwable.printStackTrace();
                    }
                });
    }

    //展开第一个有数据的分组
    private void controlExpandBehavior(Relate relate) {
        // For example, child sizes [0, 3, 2] expand only group 1. If every group is empty, nothing
        // is expanded.
        for (int i = 0; i < relate.childList.size(); i++) {
            if (relate.childList.get(i).size() > 0) {
                mExpandableListView.expandGroup(i);
                break;
            }
        }
    }

    /**
     * Carries the two parallel lists from the IO thread to the main thread as a single emission.
     */
    class Relate {
        public List<String> groupList;
        public List<List<ReachBase>> childList;
    }
}
