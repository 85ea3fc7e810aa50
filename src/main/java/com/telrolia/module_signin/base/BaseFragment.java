/*
 * Fragment base with toast, message-dialog and permission helpers like the activity base, plus
 * Umeng page tracking by class name. showMsgDialog and showToast return early without a live host
 * activity. The presenter and any dialogs held in fields are released in onDestroyView, so they
 * follow the view's lifetime. Button labels come from string resources or a fixed string rather
 * than Config.
 */
package com.telrolia.module_signin.base;

import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.flyco.animation.FallEnter.FallEnter;
import com.flyco.animation.SlideEnter.SlideTopEnter;
import com.flyco.animation.SlideExit.SlideBottomExit;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.NormalDialog;
import com.telrolia.module_signin.R;
import com.telrolia.module_signin.base.mvp.presenter.BasePresenter;
import com.telrolia.module_signin.util.AndroidUtil;
import com.telrolia.module_signin.widget.dialog.LoadingDialog;
import com.umeng.analytics.MobclickAgent;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RationaleListener;

/**
 * .fragment 基类
 */

public abstract class BaseFragment<T extends BasePresenter> extends Fragment {

    private NormalDialog mMsgDialog = null;
    private NormalDialog mRationaleDialog = null;
    private NormalDialog mPermDialog = null;
    protected T mPresenter;
    protected LoadingDialog mLoadingDialog;


    @Override
    public void onResume() {
        super.onResume();
        // The page name is the runtime class name, so each subclass is tracked as its own page;
        // onPause ends the same name.
        MobclickAgent.onPageStart(this.getClass().getName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getName());
    }

    /**
     * 展示 dialog
     */
    public void showMsgDialog(String msg) {
        // Returns when the fragment has no activity or the activity is finishing, since the dialog
        // needs that activity as its context.
        if (this == null || getActivity() == null || getActivity().isFinishing())
            return;
        // Created once and reused; the click listener is set again on every call.
        if (mMsgDialog == null)
            mMsgDialog = new NormalDialog(getActivity());
        mMsgDialog.isTitleShow(false)
                .content(msg)
                .btnNum(1)
                .btnText("确定")
                .showAnim(new SlideTopEnter())
                .dismissAnim(new SlideBottomExit()).show();
        mMsgDialog.setOnBtnClickL(new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                mMsgDialog.dismiss();
            }
        });
    }

    /**
     * 显示 toast 提示
     *
     * @param msg
     */
    public void showToast(String msg) {
        if (this == null || getActivity() == null || getActivity().isFinishing())
            return;
        Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * @param msg 权限提示限制原因
     *            显示权限提示 dialog
     */
    protected void showPermDialog(String msg) {
        // A new dialog is built on every call and replaces the field, so onDestroyView dismisses
        // only the most recent one.
        mPermDialog = new NormalDialog(getActivity());
        mPermDialog.btnNum(2).isTitleShow(false).content(msg)
                .btnText(getString(R.string.signin_common_cancel), getString(R.string.signin_common_ok))
                .showAnim(new SlideTopEnter())
                .dismissAnim(new SlideBottomExit()).show();
        mPermDialog.setOnBtnClickL(new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                mPermDialog.dismiss();
            }
        }, new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                mPermDialog.cancel();
                // The OK button opens the host app's detail settings screen through the fragment's
                // current activity.
                AndroidUtil.goToAppDetailSettingActivity(getActivity());
            }
        });
    }

    /**
     * 用于请求权限
     *
     * @param requestCode
     * @param msg
     * @param permissions
     * @see com.yanzhenjie.permission.PermissionRequest
     */
    public void requestPermissions(int requestCode, String msg, String... permissions) {
        // The fragment itself is passed to AndPermission; msg is shown only if a rationale is
        // requested.
        AndPermission.with(this)
                .requestCode(requestCode)
                .permission(permissions)
                .rationale(new MyRationaleListener(msg))
                .send();
    }


    /**
     * 权限请求回调
     */
    public class MyRationaleListener implements RationaleListener {

        private String content = "";

        public MyRationaleListener(String msg) {
            this.content = msg;
        }

        @Override
        public void showRequestPermissionRationale(int requestCode, final Rationale rationale) {
            // A new dialog is created on each rationale request. Cancel cancels the request,
            // and OK resumes it.
            mRationaleDialog = new NormalDialog(getActivity());
            mRationaleDialog.content(content)
                    .isTitleShow(false)
                    .btnText(getString(R.string.signin_common_cancel), getString(R.string.signin_common_ok))
                    .showAnim(new FallEnter())
                    .dismissAnim(new SlideBottomExit()).show();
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
    public void onDestroyView() {
        // Releases the presenter and every dialog held in a field once the view is gone. The
        // fields are not cleared afterwards.
        super.onDestroyView();
        if (mPresenter != null)
            mPresenter.onDestroy();
        if (mMsgDialog != null)
            mMsgDialog.superDismiss();
        if (mRationaleDialog != null)
            mRationaleDialog.superDismiss();
        if (mLoadingDialog != null)
            mLoadingDialog.superDismiss();
        if (mPermDialog != null)
            mPermDialog.superDismiss();

    }
}
