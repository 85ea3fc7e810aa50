/*
 * Shows the signed-in user's reaches as a single-choice list. onCreateView builds the RecyclerView
 * around a MyReachRecAdapter, then initData reads the org and user IDs through SPUtils. It queries
 * the reach list on an IO thread and hands the result to the adapter on the main thread. Each
 * query subscription goes into mDisposables, which onDestroyView clears. A host reads the user's
 * pick back through getSeletedReach, because the adapter, not this fragment, keeps the selection.
 */
package com.telrolia.module_signin.relate.myreach;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telrolia.module_signin.R;
import com.telrolia.module_signin.base.BaseFragment;
import com.telrolia.module_signin.db.helper.ReachBaseHelper;
import com.telrolia.module_signin.db.helper.UserHelper;
import com.telrolia.module_signin.db.model.ReachBase;
import com.telrolia.module_signin.util.SPUtils;
import com.telrolia.module_signin.widget.divider.DividerItemDecoration;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class MyReachFragment extends BaseFragment implements MyReachRecAdapter.OnReachItemClickListener {

    private MyReachRecAdapter mMyReachRecAdapter;
    private Context mContext;
    private final CompositeDisposable mDisposables = new CompositeDisposable();

    /**
     * Returns the adapter's current selection, which is an empty ReachBase until a row is tapped.
     * Before onCreateView has made the adapter it also returns a fresh empty ReachBase, so callers
     * never receive null.
     */
    public ReachBase getSeletedReach() {
        if (mMyReachRecAdapter != null) {
            return mMyReachRecAdapter.getCurrentSelectedReachBase();
        }
        return new ReachBase();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Stored for the SPUtils lookups, the divider and the layout manager, all of which run
        // after attachment.
        this.mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.signin_fragment_myreach, null, false);

        RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.riverRec);
        // The adapter starts empty, and rows appear only when initData's query delivers.
        mMyReachRecAdapter = new MyReachRecAdapter(new ArrayList<ReachBase>());
        mMyReachRecAdapter.setOnReachItemClickListener(this);
        recyclerView.addItemDecoration(new DividerItemDecoration(mContext, 1, R.drawable.signin_divider_recview));
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(mMyReachRecAdapter);

        // Called only after the adapter exists, since initData returns early without one.
        initData();
        return rootView;
    }

    public void initData() {
        // Guards calls made before onCreateView, when there is no adapter to fill.
        if (mMyReachRecAdapter == null) {
            return;
        }
        // Appending "" turns whatever SPUtils returns into a String, and a missing key yields "".
        String orgId = SPUtils.get(mContext, "orgid", "") + "";
        String userId = SPUtils.get(mContext, "userid", "") + "";

        // Zipping two single-item Flowables emits exactly one pair, so apply runs once per call.
        // It runs on the IO thread, and the result is observed on the main thread.
        mDisposables.add(Flowable.zip(Flowable.just(orgId), Flowable.just(userId), new BiFunction<String, String, List<ReachBase>>() {
            @Override
            public List<ReachBase> apply(String orgId, String userId) throws Exception {
                //查询用户的河长编码
                String chiefCode = UserHelper.getUser("cp2017009", orgId, userId).riverChiefCode;

                // This needs arguments to have been set on the fragment; getBoolean returns false
                // when the key is absent. With the flag set, an empty chief code goes to the
                // query. Otherwise an empty code is replaced by "--".
                if (getArguments().getBoolean("isupload2otherserver")){
                    chiefCode = "";
                }else if (TextUtils.isEmpty(chiefCode)) {
                    chiefCode = "--";
                }

                List<ReachBase> mReachBaseList = ReachBaseHelper.getReachBaseList("cp2017009", orgId, userId, chiefCode);
                // A null result from the helper becomes an empty list, so the adapter never
                // receives null.
                return mReachBaseList == null ? new ArrayList<ReachBase>() : mReachBaseList;
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<ReachBase>>() {
                    @Override
                    public void accept(List<ReachBase> reachBaseList) throws Exception {
                        mMyReachRecAdapter.setReachBaseList(reachBaseList);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Errors are only logged, and the list keeps its previous contents, which
                        // are empty on the first load.
                        Log.e("TAG", "=====" + throwable.getMessage());
                        throwable.printStackTrace();
                    }
                }));
    }

    @Override
    public void onDestroyView() {
        // Clearing disposes any pending query, so a late result cannot reach the adapter after the
        // view is gone. clear keeps the container usable if the view is created again.
        mDisposables.clear();
        super.onDestroyView();
    }


    /**
     * No handling is needed here, because the adapter records the tapped row itself.
     */
    @Override
    public void onReachItemClick(ReachBase reachBase) {


    }
}
