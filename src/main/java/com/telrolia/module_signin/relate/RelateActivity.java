/*
 * Screen where the user picks a river reach, either on a RelateFragment tab page or through a
 * search screen, and hands it back to the caller as eight intent extras. Setup binds the
 * presenter, wires the confirm button and the search field and builds the pager; initData then
 * asks the presenter to download reach data, and the presenter calls notifyFragments once it is
 * stored. Both the confirm path and a returned search result go through goBack, which sets
 * RESULT_OK, saves the choice for the user when the launching intent asks for it, and finishes.
 */
package com.telrolia.module_signin.relate;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;

import com.telrolia.module_signin.R;
import com.telrolia.module_signin.base.BaseActivity;
import com.telrolia.module_signin.common.Config;
import com.telrolia.module_signin.db.model.ReachBase;
import com.telrolia.module_signin.flow.ActorViewPagerAdapter;
import com.telrolia.module_signin.relate.relate.RelateFragment;
import com.telrolia.module_signin.relate.search.RelateSearchActivity;
import com.telrolia.module_signin.widget.dialog.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

public class RelateActivity extends BaseActivity<RelatePresenter> implements RelateView, View.OnClickListener {

    /**
     * Matches the search screen's answer in onActivityResult.
     */
    public static final int REQUEST_CODE_RELATESEARCH = 101;

    private ViewPager mViewPager;

    private ActorViewPagerAdapter mRiverPagerFragmentAdapter;


    @Override
    public void initComponent() {
        setContentView(R.layout.signin_activity_relate);
        mPresenter = new RelatePresenter();
        // Gives the presenter this activity as its view; the presenter calls showMsgDialog,
        // hideProgress and notifyFragments on it.
        mPresenter.attachView(this);
        findViewById(R.id.btnSelected).setOnClickListener(this);
        findViewById(R.id.searchView).setOnClickListener(this);
        initTabLayout();
    }

    @Override
    public void initData() {
        // Starts the remote reach download; if no URL is configured the presenter shows a message
        // instead.
        mPresenter.getOtherServerReachData();
        //初始化标题样式
        mToolBar.setTitleText(Config.mAppLocalesConfig.optString("signin_label_relate_title", "关联"));
        try {
            // Color.parseColor throws on a malformed colour string; the catch keeps the toolbar's
            // existing colour.
            mToolBar.setMoreTextColor(Color.parseColor(Config.mAppThemeConfig.optString("signin_image_refresh_color", "#4ea8ec")));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAfterInit(Bundle savedInstanceState) {

    }

    private void initTabLayout() {
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        mViewPager = (ViewPager) findViewById(R.id.viewPager);
        // This list is used only for the size check; the adapter gets a second list built by
        // another getFragmentList call.
        List<Fragment> lstFragments = getFragmentList();
        mRiverPagerFragmentAdapter = new ActorViewPagerAdapter(getSupportFragmentManager(), getFragmentList(), getTitleList());
        mViewPager.setAdapter(mRiverPagerFragmentAdapter);
        tabLayout.setupWithViewPager(mViewPager);
        // With a single page, as getFragmentList builds now, the tab bar is hidden.
        if(lstFragments.size() < 2){
            tabLayout.setVisibility(View.GONE);
        }
    }

    private List<String> getTitleList() {
        List<String> lstTitle = new ArrayList<>();
        lstTitle.add("我的河段");
        lstTitle.add("按区划选");
        return lstTitle;
    }

    private List<Fragment> getFragmentList() {
        List<Fragment> lstFragments = new ArrayList<>();

        RelateFragment relateFragment = new RelateFragment();
        lstFragments.add(relateFragment);

        return lstFragments;
    }

    @Override
    public void showProgress() {
        // Created once on first use and reused afterwards.
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(this);
        }
        mLoadingDialog.show();
    }

    @Override
    public void hideProgress() {
        // The null check lets hideProgress run even when showProgress was never called, as on the
        // remote download path.
        if (mLoadingDialog != null) {
            mLoadingDialog.cancel();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnSelected) {
            returnReachData();
        }
        if (v.getId() == R.id.searchView) {
            Intent intent = new Intent(RelateActivity.this, RelateSearchActivity.class);
            // The result comes back through onActivityResult with REQUEST_CODE_RELATESEARCH.
            startActivityForResult(intent, REQUEST_CODE_RELATESEARCH);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled search leaves this screen open with nothing changed.
        if (resultCode != RESULT_OK) return;
        if (requestCode == REQUEST_CODE_RELATESEARCH) {
            // The search screen's extras are passed on unchanged; "type" only decides in goBack
            // whether the choice is saved.
            goBack(data.getStringExtra("river_name"),
                    data.getStringExtra("river_code"),
                    data.getStringExtra("reach_name"),
                    data.getStringExtra("reach_code"),
                    data.getStringExtra("areacode"),
                    data.getStringExtra("areaname"),
                    data.getStringExtra("chief_code"),
                    data.getStringExtra("chief_name"),
                    data.getStringExtra("type"));
        }


    }

    private void returnReachData() {
        // Every page that getFragmentList builds is a RelateFragment, so the cast holds for the
        // current tab.
        RelateFragment relateFragment = (RelateFragment) mRiverPagerFragmentAdapter.getItem(mViewPager.getCurrentItem());
        ReachBase seletedReach = relateFragment.getSeletedReach();
        // Nothing chosen: close without a result, so the caller keeps its current reach.
        if (TextUtils.isEmpty(seletedReach.code)) {
            finish();
            return;
        }
        goBack(seletedReach.riverName, seletedReach.riverCode, seletedReach.name, seletedReach.code, seletedReach.areaCode, seletedReach.areaName, seletedReach.chiefCode, seletedReach.riverChiefName, seletedReach.type);

    }

    /**
     * Returns the chosen reach to the caller; type is not put into the result, it only controls
     * saving.
     */
    public void goBack(String riverName, String riverCode, String reachName, String reachCode, String areaCode
            , String areaName, String chiefCode, String chiefName, String type) {
        Intent intent = new Intent();
        intent.putExtra("river_name", riverName);
        intent.putExtra("river_code", riverCode);
        intent.putExtra("reach_name", reachName);
        intent.putExtra("reach_code", reachCode);
        intent.putExtra("areacode", areaCode);
        intent.putExtra("areaname", areaName);
        intent.putExtra("chief_code", chiefCode);
        intent.putExtra("chief_name", chiefName);
        // The result is set before any finish call so the caller always receives it.
        setResult(RESULT_OK, intent);
        // Without the "is_save_choice" flag (default false) the choice is only returned, not
        // stored.
        if (!getIntent().getBooleanExtra("is_save_choice", false)) {
            finish();
        } else {
            // An empty type or the type "附近" skips saving; otherwise the presenter writes the
            // choice on a background thread and finish does not wait for it.
            if (!TextUtils.isEmpty(type) && !type.equals("附近")) {
                mPresenter.saveSelectedReach(riverName, riverCode,
                         reachName, reachCode, areaCode,  areaName, chiefCode,  chiefName);
            }
            finish();
        }
    }

    @Override
    public void notifyFragments() {
        // Only page 0 is refreshed. A page that is not attached yet loads the stored data itself
        // when its view is created.
        RelateFragment relateFragment =
                (RelateFragment) mRiverPagerFragmentAdapter.getItem(0);
        if (relateFragment.isAdded()) relateFragment.initData();
    }

}
