/*
 * Base activity that runs a fixed start-up sequence and offers shared toast, dialog and
 * runtime-permission helpers. onCreate stores the application context, loads icon fonts and fills
 * the static Config JSON objects from preferences when needed. It then calls onBeforeInit,
 * initComponent, initToolBar, initData and onAfterInit in that order. Dialog texts and toolbar
 * colours come from Config with built-in fallbacks. Each dialog is created lazily, reused, and
 * dismissed along with the presenter in onDestroy.
 */
package com.telrolia.module_signin.base;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.flyco.animation.FallEnter.FallEnter;
import com.flyco.animation.SlideExit.SlideBottomExit;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.NormalDialog;
import com.telrolia.module_signin.R;
import com.telrolia.module_signin.base.mvp.presenter.BasePresenter;
import com.telrolia.module_signin.common.Config;
import com.telrolia.module_signin.scheme.SchemeActivity;
import com.telrolia.module_signin.util.AndroidUtil;
import com.telrolia.module_signin.util.SPUtils;
import com.telrolia.module_signin.util.StatusBarUtil;
import com.telrolia.module_signin.widget.button.IconFontRadioButton;
import com.telrolia.module_signin.widget.dialog.LoadingDialog;
import com.telrolia.module_signin.widget.textview.IconFontTextView;
import com.telrolia.module_signin.widget.titlebar.IconFontTitleBar;
import com.umeng.analytics.MobclickAgent;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RationaleListener;

import org.json.JSONObject;

/**
 * .base activity 基类
 */
public abstract class BaseActivity<T extends BasePresenter> extends AppCompatActivity implements BaseInitial {

    /**
     * Assigned by subclasses; this class only calls onDestroy on it when it is non-null.
     */
    protected T mPresenter;
    protected IconFontTitleBar mToolBar = null;//通用标题栏

    /**
     * Each dialog field is created on first use and reused afterwards, so there is at most one
     * instance of each kind per activity.
     */
    private NormalDialog mMsgDialog = null;
    private NormalDialog mRationaleDialog = null;
    private NormalDialog mPermDialog = null;
    protected LoadingDialog mLoadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Config.mAppContext = getApplicationContext();
        IconFontTitleBar.initIconFont(this, "fonts/signin_iconfont.ttf");
        IconFontRadioButton.initIconFont(this, "fonts/signin_iconfont.ttf");
        IconFontTextView.initIconFont(this, "fonts/signin_iconfont.ttf");
        // Config fields are static, so this load happens only while mSystemConfig is still empty
        // and never from SchemeActivity. Once a non-empty config is loaded, later activities skip
        // it. For example, a stored orgid of 7 reads the keys OrgConfig_7, locales_config_7 and
        // theme_config_7.
        if (Config.mSystemConfig.length() == 0 && !(this instanceof SchemeActivity)) {
            String orgid = "" + SPUtils.get(this, "orgid", "");
            Config.mSystemConfig = getConfig("OrgConfig_" + orgid);
            Config.mAppLocalesConfig = getConfig("locales_config_" + orgid);
            Config.mAppThemeConfig = getConfig("theme_config_" + orgid);
        }
        // Because of this order, initToolBar finds R.id.toolbar only if a subclass set its content
        // view in onBeforeInit or initComponent.
        onBeforeInit(savedInstanceState);
        initComponent();
        initToolBar();
        initData();
        onAfterInit(savedInstanceState);
    }

    /**
     * Returns the config.signin_config object from the stored string. An empty or unparsable
     * string, or a missing config object (whose null result throws inside the try), ends in the
     * catch, so callers always get a JSONObject and never null.
     */
    protected JSONObject getConfig(String key) {
        String configStr = "" + SPUtils.getByFileName(this, getPackageName() + "_preferences", key, "");
        try {
            JSONObject configObj = new JSONObject(configStr);
            JSONObject result = configObj.optJSONObject("config").optJSONObject("signin_config");
            if (result == null)
                result = new JSONObject();
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new JSONObject();
    }

    /**
     * 为一些页面提供的自己的额外的初始化行为
     *
     * @param savedInstanceState
     */
    @Override
    public void onBeforeInit(Bundle savedInstanceState) {
    }

    protected void initToolBar() {
        mToolBar = (IconFontTitleBar) findViewById(R.id.toolbar);
        try {
            // Without a toolbar view, neither the status bar nor the title bar is styled.
            if (mToolBar != null) {
                //设置状态栏颜色
                StatusBarUtil.setColor(this, Color.parseColor(Config.mAppThemeConfig.optString("common_statusbar_color", "#bbbbbb")), 0);
                //修改标题颜色
                mToolBar.setTitleColor(Color.parseColor(Config.mAppThemeConfig.optString("common_topbar_label_title_color", "#AA000000")));
                //修改返回按钮颜色
                mToolBar.setBackTextColor(Color.parseColor(Config.mAppThemeConfig.optString("common_image_back_color", "#4ea8ec")));
                //修改背景色
                mToolBar.setBackgroundColor(Color.parseColor(Config.mAppThemeConfig.optString("common_topbar_bgcolor", "#ffffff")));

            }
        } catch (Exception e) {
            // Color.parseColor throws on a malformed colour string; the catch skips the remaining
            // styling steps instead of crashing the activity.
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Umeng session tracking is paired with the onPause call below, so the two must stay
        // matched.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    public void showToast(String msg) {
        if (this == null || this.isFinishing())
            return;
        // The application context is used, so the toast does not hold on to this activity.
        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * 展示 dialog
     */
    public void showMsgDialog(String msg) {
        if (mMsgDialog == null)
            mMsgDialog = new NormalDialog(this);
        mMsgDialog.btnNum(1).isTitleShow(false).content(msg)
                .btnText(Config.mAppLocalesConfig.optString("common_label_ok", "确定"))
                .showAnim(new FallEnter())
                .dismissAnim(new SlideBottomExit()).show();
        // The listener is set again on every call; its single button only dismisses.
        mMsgDialog.setOnBtnClickL(new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                mMsgDialog.dismiss();
            }
        });
    }


    /**
     * @param msg 权限提示限制原因
     *            显示权限提示 dialog
     */
    protected void showPermDialog(String msg) {
        if (mPermDialog == null)
            mPermDialog = new NormalDialog(this);
        mPermDialog.btnNum(2).isTitleShow(false).content(msg)
                .btnText(Config.mAppLocalesConfig.optString("common_label_cancel", "取消"), Config.mAppLocalesConfig.optString("common_label_ok", "确定"))
                .showAnim(new FallEnter())
                .dismissAnim(new SlideBottomExit()).show();
        // The first listener goes with the cancel label and only dismisses. The second closes the
        // dialog and opens this app's detail settings page.
        mPermDialog.setOnBtnClickL(new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                mPermDialog.dismiss();
            }
        }, new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                mPermDialog.cancel();
                AndroidUtil.goToAppDetailSettingActivity(BaseActivity.this);
            }
        });
    }

    /**
     * @param requestCode
     * @param msg
     * @param permissions
     * @see com.yanzhenjie.permission.PermissionRequest
     */
    public void requestPermissions(int requestCode, String msg, String... permissions) {
        // msg reaches the user only through MyRationaleListener, when AndPermission asks for a
        // rationale.
        AndPermission.with(this)
                .requestCode(requestCode)
                .permission(permissions)
                .rationale(new MyRationaleListener(msg))
                .send();
    }

    /**
     * Non-static inner class, so it shares the activity's mRationaleDialog and uses
     * BaseActivity.this as the dialog context.
     */
    public class MyRationaleListener implements RationaleListener {

        private String content = "";

        public MyRationaleListener(String msg) {
            this.content = msg;
        }

        @Override
        public void showRequestPermissionRationale(int requestCode, final Rationale rationale) {
            if (mRationaleDialog == null)
                mRationaleDialog = new NormalDialog(BaseActivity.this);
            mRationaleDialog.content(content)
                    .isTitleShow(false)
                    .btnText(Config.mAppLocalesConfig.optString("common_label_cancel", "取消"), Config.mAppLocalesConfig.optString("common_label_ok", "确定"))
                    .showAnim(new FallEnter())
                    .dismissAnim(new SlideBottomExit()).show();
            // Cancel calls rationale.cancel to abort the pending request; OK calls
            // rationale.resume to continue it.
            mRationaleDialog.setOnBtnClickL(new OnBtnClickL() {
                @Override
                public void onBtnClick() {
                    mRationaleDialog.dismiss();
                    rationale.cancel();
                }
            }, new OnBtnClickL() {
                @Override
                public void onBtnClick() {
                    mRationaleDialog.cancel();
                    rationale.resume();
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        // superDismiss runs on every dialog that was created, and the presenter is released, all
        // before super.onDestroy.
        if (mPermDialog != null)
            mPermDialog.superDismiss();
        if (mMsgDialog != null)
            mMsgDialog.superDismiss();
        if (mRationaleDialog != null)
            mRationaleDialog.superDismiss();
        if (mPresenter != null)
            mPresenter.onDestroy();
        if (mLoadingDialog != null)
            mLoadingDialog.superDismiss();
        super.onDestroy();
    }
}
