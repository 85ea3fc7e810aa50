/*
 * Hosts the sign-in screen, where a two-button radio group swaps a locate fragment and a cache
 * fragment inside one container. Switching hides a fragment rather than removing it, so both stay
 * alive. initComponent inflates the layout and creates the presenter, whose initInfo starts the
 * user lookup. initData then puts the first fragment in place and wires the tab listener. The
 * presenter calls back through SigninView to raise the GPS, unreported-records and loading
 * dialogs, and onResume asks it to recheck GPS each time the screen returns.
 */
package com.telrolia.module_signin.signin;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.flyco.animation.SlideEnter.SlideTopEnter;
import com.flyco.animation.SlideExit.SlideBottomExit;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.NormalDialog;
import com.telrolia.module_signin.R;
import com.telrolia.module_signin.base.BaseActivity;
import com.telrolia.module_signin.common.Config;
import com.telrolia.module_signin.service.DeleteServerInspectService;
import com.telrolia.module_signin.signin.cache.CacheFragment;
import com.telrolia.module_signin.signin.signin.SigninLocateFragment;
import com.telrolia.module_signin.util.AndroidUtil;
import com.telrolia.module_signin.widget.dialog.LoadingDialog;
import com.telrolia.module_signin.widget.textview.SizeLabelHandler;

public class SigninActivity extends BaseActivity<SigninPresenter> implements SigninView {
    private FragmentManager mFragmentManager;

    private SigninLocateFragment mSigninLocateFragment;
    private CacheFragment mCacheFragment;

    /**
     * switchContent compares this with the target to skip reselecting the tab already shown, so it
     * must always name the fragment that is visible.
     */
    private Fragment mContent; // 当前显示Fragment

    // 主页Tab控制
    private RadioGroup mMainTabGroup;
    private RadioGroup.OnCheckedChangeListener mOnMainTabCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup radioGroup, int index) {
            // The second argument is the checked RadioButton's view id, not a position, and it
            // maps to one of the two cached fragments.
            Fragment frgShow = getInstanceByIndex(index);
            switchContent(mContent, frgShow);

        }
    };

    /**
     * Created on the first prompt and reused for every later one; onDestroy dismisses it only if
     * it exists.
     */
    private NormalDialog mOpenGpsDialog;

    private NormalDialog mGoCacheDialog;

    @Override
    public void onAfterInit(Bundle savedInstanceState) {
        // 开启清理服务
        try {
            startService(new Intent(this, DeleteServerInspectService.class));
        } catch (Exception e) {
        }
    }

    @Override
    public void initComponent() {
        setContentView(R.layout.signin_activity_main);
        mMainTabGroup = (RadioGroup) findViewById(R.id.rg_tab);
        mPresenter = new SigninPresenter();
        // The view is attached before initInfo, because initInfo calls showProgress on it straight
        // away.
        mPresenter.attachView(this);
        mPresenter.initInfo();
    }

    @Override
    public void initData() {
        mFragmentManager = getSupportFragmentManager();
        // 主页Tab监听
        mContent = getInstanceByIndex(R.id.rbSignin);
        FragmentTransaction firstTransaction = mFragmentManager.beginTransaction();
        // Tab fragments restored after the activity was recreated give way to the new one.
        for (Fragment restored : mFragmentManager.getFragments()) {
            // Only fragments sitting in the tab container are dropped. Without this, a restored
            // copy and the new instance would both sit in the container, while the fields point
            // only at the new one.
            if (restored.getId() == R.id.fl_content) {
                firstTransaction.remove(restored);
            }
        }
        firstTransaction.add(R.id.fl_content, mContent).commit();
        // mMainTabGroup is assigned in initComponent, so that method must have run before this
        // one.
        mMainTabGroup.setOnCheckedChangeListener(mOnMainTabCheckedChangeListener);
        // The title comes from the locale config, with a built-in fallback when the key is absent.
        mToolBar.setTitleText(Config.mAppLocalesConfig.optString("signin_label_title", "签到"));
        initTabs();
    }


    /**
     * 根据RadioButton获取对应Fragment
     */
    public Fragment getInstanceByIndex(int index) {
        Fragment fragment = null;
        // Each tab's fragment is built once and then reused, so returning to a tab brings back the
        // same instance with its state. Any id other than the two tab ids yields null.
        if (index == R.id.rbSignin) {
            if (mSigninLocateFragment == null) {
                mSigninLocateFragment = new SigninLocateFragment();
            }
            fragment = mSigninLocateFragment;
        } else if (index == R.id.rbCache) {
            if (mCacheFragment == null) {
                mCacheFragment = new CacheFragment();
            }
            fragment = mCacheFragment;
        }
        return fragment;
    }

    /**
     * Fragment切换
     *
     * @param from 上一个Fragment
     * @param to   下一个Fragment
     */
    public void switchContent(Fragment from, Fragment to) {
        // Example: the first move to the cache tab hides the locate fragment and adds the cache
        // one. Moving back finds the locate fragment already added, so it only hides cache and
        // shows locate.
        if (mContent != to) {
            mContent = to;
            FragmentTransaction transaction = mFragmentManager.beginTransaction()
                    .setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
            if (!to.isAdded()) {
                // commitAllowingStateLoss lets the switch go through even after the activity state
                // has been saved, though the change may then be missing from that saved state.
                transaction.hide(from).add(R.id.fl_content, to).commitAllowingStateLoss();
            } else {
                transaction.hide(from).show(to).commitAllowingStateLoss();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to the screen, so the GPS prompt comes back if the user leaves the
        // settings with GPS still off.
        mPresenter.checkGps();
    }

    @Override
    protected void onDestroy() {
        // Closes the dialogs, if they were ever created, before the activity goes away.
        if (mOpenGpsDialog != null) {
            mOpenGpsDialog.superDismiss();
        }
        if (mGoCacheDialog != null) {
            mGoCacheDialog.superDismiss();
        }
        super.onDestroy();
    }

    /**
     * 初始化Tab
     */
    private void initTabs() {
        RadioButton rbSignin = (RadioButton) findViewById(R.id.rbSignin);
        // The string resource is a format pattern that takes the localized label. The result is
        // parsed as HTML, with SizeLabelHandler(24) passed as the handler for tags the parser does
        // not know.
        rbSignin.setText(
                Html.fromHtml(
                        String.format(getString(R.string.signin_iconfont_signin),
                                Config.mAppLocalesConfig.optString("signin_tab_label_signin", "签到")),
                        null,
                        new SizeLabelHandler(24)
                ));
        RadioButton rbCache = (RadioButton) findViewById(R.id.rbCache);
        rbCache.setText(
                Html.fromHtml(
                        String.format(getString(R.string.signin_iconfont_cache),
                                Config.mAppLocalesConfig.optString("signin_tab_label_cache", "缓存")),
                        null,
                        new SizeLabelHandler(24)
                ));
    }


    @Override
    public void showOpenGpsSettingDialog() {
        if (mOpenGpsDialog == null) {
            mOpenGpsDialog = new NormalDialog(this);
        }
        // The builder settings are applied again on each call, so a reused dialog shows the
        // current locale text.
        mOpenGpsDialog.isTitleShow(false)
                .content(Config.mAppLocalesConfig.optString("common_label_open_gps_tips", "当前需要开启Gps，请前往设置打开Gps"))
                .btnNum(1)
                .btnText(Config.mAppLocalesConfig.optString("common_label_ok", "确定"))
                .showAnim(new SlideTopEnter())
                .dismissAnim(new SlideBottomExit())
                .show();
        mOpenGpsDialog.setCanceledOnTouchOutside(false);
        // Neither an outside touch nor the back key closes it. The button is the only way out, and
        // it also opens the GPS settings.
        mOpenGpsDialog.setCancelable(false);
        mOpenGpsDialog.setOnBtnClickL(new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                mOpenGpsDialog.dismiss();
                AndroidUtil.openGPSSetting(SigninActivity.this);
            }
        });
    }

    @Override
    public void showGoCacheDialog() {
        if (mGoCacheDialog == null) {
            mGoCacheDialog = new NormalDialog(this);
        }
        mGoCacheDialog.isTitleShow(false)
                .content("您有未上报的巡河记录，请及时上报。")
                .btnNum(2)
                .btnText(Config.mAppLocalesConfig.optString("common_label_cancel", "取消"))
                .show();
        // The first listener only closes the dialog. The second one also checks the cache tab,
        // which fires the tab listener and switches to the cache fragment.
        mGoCacheDialog.setOnBtnClickL(new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                mGoCacheDialog.dismiss();
            }
        }, new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                mGoCacheDialog.dismiss();
                mMainTabGroup.check(R.id.rbCache);
            }
        });
    }

    @Override
    public void showProgress() {
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(this);
        }
        mLoadingDialog.show();
    }

    @Override
    public void hideProgress() {
        if (mLoadingDialog != null) {
            // Nothing happens when no loading dialog was ever created.
            mLoadingDialog.cancel();
        }
    }
}
