/*
 * Searches reaches by keyword and returns the tapped one to the calling activity. initComponent
 * wires up the SearchView, the no-result view and a list backed by MyReachRecAdapter. initData
 * sets the toolbar and stores the org and user IDs that every search uses. Each text change
 * cancels the pending search and starts a new one, and clearing the text cancels the search and
 * shows the no-result view. Tapping a row packs its fields into an Intent, sets RESULT_OK and
 * finishes.
 */
package com.telrolia.module_signin.relate.search;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.LinearLayout;

import com.telrolia.module_signin.R;
import com.telrolia.module_signin.base.BaseActivity;
import com.telrolia.module_signin.common.Config;
import com.telrolia.module_signin.db.helper.ReachBaseHelper;
import com.telrolia.module_signin.db.model.ReachBase;
import com.telrolia.module_signin.relate.myreach.MyReachRecAdapter;
import com.telrolia.module_signin.util.SPUtils;
import com.telrolia.module_signin.util.SearchViewUtil;
import com.telrolia.module_signin.widget.divider.DividerItemDecoration;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class RelateSearchActivity extends BaseActivity implements RelateSearchView, MyReachRecAdapter.OnReachItemClickListener {

    SearchView mSearchView;
    private LinearLayout mLlNoResultView;
    private MyReachRecAdapter mMyReachRecAdapter;
    private String mOrgId, mUserId;
    /**
     * Holds only the latest search, so a new query or cleared text can cancel it before its result
     * arrives.
     */
    private Disposable mSearchDisposable;

    public SearchView.OnQueryTextListener mQueryTextListener = new SearchView.OnQueryTextListener() {
        @Override
        public boolean onQueryTextSubmit(String query) {
            // Returning false leaves submit handling to SearchView, since searches already run on
            // every change.
            return false;
        }

        @Override
        public boolean onQueryTextChange(String newText) {
            // Every keystroke searches. For example, typing "ab" queries "a" and then "ab", and
            // the "a" search is disposed if it is still pending.
            if (newText.length() > 0) {
                searchListByKeyword(newText);
            } else {
                // Cancelling here stops a late result from hiding the no-result view again. The
                // adapter's rows are left as they are.
                if (mSearchDisposable != null) {
                    mSearchDisposable.dispose();
                }
                showNoResultView();
            }
            return false;
        }
    };

    @Override
    public void onAfterInit(Bundle savedInstanceState) {

    }

    @Override
    public void initComponent() {
        setContentView(R.layout.signin_activity_relatesearch);
        mSearchView = (SearchView) findViewById(R.id.searchView);
        SearchViewUtil.setNoUnderLine(mSearchView);
        mSearchView.setOnQueryTextListener(mQueryTextListener);

        mLlNoResultView = (LinearLayout) findViewById(R.id.llNoResult);

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.searchRec);
        mMyReachRecAdapter = new MyReachRecAdapter(new ArrayList<ReachBase>());
        mMyReachRecAdapter.setOnReachItemClickListener(this);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, 1, R.drawable.signin_divider_recview));
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(mMyReachRecAdapter);
    }

    @Override
    public void initData() {
        // The title comes from the locale config, with "河段选择" used when the key is missing.
        mToolBar.setTitleText(Config.mAppLocalesConfig.optString("signin_label_relatesearch_title", "河段选择"));
        // parseColor throws on a malformed colour string; catching it leaves the toolbar's
        // existing colour in place.
        try {
            mToolBar.setMoreTextColor(Color.parseColor(Config.mAppThemeConfig.optString("signin_image_refresh_color", "#4ea8ec")));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Appending "" makes the values Strings, and a missing key gives "".
        mOrgId = SPUtils.get(this, "orgid", "") + "";
        mUserId = SPUtils.get(this, "userid", "") + "";
    }

    public void searchListByKeyword(final String keyword) {
        // Guards keystrokes that arrive before initComponent has created the adapter.
        if (mMyReachRecAdapter == null) {
            return;
        }
        // Disposing the previous search means results cannot arrive out of order and overwrite a
        // newer query's list.
        if (mSearchDisposable != null) {
            mSearchDisposable.dispose();
        }
        mSearchDisposable = Flowable.zip(Flowable.just(mOrgId), Flowable.just(mUserId), new BiFunction<String, String, List<ReachBase>>() {
            @Override
            public List<ReachBase> apply(String orgId, String userId) throws Exception {
                List<ReachBase> mReachBaseList = ReachBaseHelper.getReachKeywordList("cp2017009", orgId, userId, keyword);
                // Null becomes an empty list, so accept can safely call size.
                return mReachBaseList == null ? new ArrayList<ReachBase>() : mReachBaseList;
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<ReachBase>>() {
                    @Override
                    public void accept(List<ReachBase> reachBaseList) throws Exception {
                        // The no-result view follows the result count, and the list is replaced
                        // either way.
                        if (reachBaseList.size() > 0) {
                            hideNoResultView();
                        } else {
                            showNoResultView();
                        }
                        mMyReachRecAdapter.setReachBaseList(reachBaseList);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A failure shows the no-result view, while the list keeps its previous
                        // rows.
                        showNoResultView();
                        throwable.printStackTrace();
                    }
                });
    }


    @Override
    public void showNoResultView() {
        mLlNoResultView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideNoResultView() {
        mLlNoResultView.setVisibility(View.GONE);
    }

    @Override
    public void onReachItemClick(ReachBase reachBase) {
        // chief_name carries riverChiefName as raw text, which is the JSON array string the
        // adapter parses, not the joined display text.
        Intent intent = new Intent();
        intent.putExtra("river_name", reachBase.riverName);
        intent.putExtra("river_code", reachBase.riverCode);
        intent.putExtra("reach_name", reachBase.name);
        intent.putExtra("reach_code", reachBase.code);
        intent.putExtra("areacode", reachBase.areaCode);
        intent.putExtra("areaname", reachBase.areaName);
        intent.putExtra("chief_code", reachBase.chiefCode);
        intent.putExtra("chief_name", reachBase.riverChiefName);
        intent.putExtra("type", reachBase.type);
        // The choice goes back to the starting activity, and finish closes the search as soon as a
        // row is tapped.
        setResult(RESULT_OK, intent);
        finish();
    }

}
