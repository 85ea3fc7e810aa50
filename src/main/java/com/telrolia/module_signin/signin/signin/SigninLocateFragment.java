/*
 * Runs the sign-in screen: a map, today's date, the current address, two tabs for on-site or
 * offsite sign-in, a sign-in button and a row for choosing a related object. The presenter is
 * created in onCreateView, given this fragment as its view, and then drives the screen back
 * through the SigninLocateView callbacks such as setAddr, rvStartRunning, setRelateText and
 * goToInspectActivity. Whether mRvEntra is running is the shared state that marks an inspection as
 * in progress. It decides what a button tap does, whether the relate row responds, whether a tab
 * switch asks to finish the inspection, and whether location is stopped on destroy. Location
 * starts only after the permission request in onCreateView succeeds.
 */
package com.telrolia.module_signin.signin.signin;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.TextureSupportMapFragment;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.flyco.animation.SlideEnter.SlideTopEnter;
import com.flyco.animation.SlideExit.SlideBottomExit;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.NormalDialog;
import com.telrolia.module_signin.R;
import com.telrolia.module_signin.base.BaseAMapFragment;
import com.telrolia.module_signin.common.Config;
import com.telrolia.module_signin.common.MsgEvent;
import com.telrolia.module_signin.inspect.InspectActivity;
import com.telrolia.module_signin.relate.RelateActivity;
import com.telrolia.module_signin.service.LocationService;
import com.telrolia.module_signin.util.DateUtil;
import com.telrolia.module_signin.widget.dialog.LoadingDialog;
import com.telrolia.module_signin.widget.textview.IconFontTextView;
import com.telrolia.module_signin.widget.view.RunningView;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class SigninLocateFragment extends BaseAMapFragment<SigninLocatePresenter> implements View.OnClickListener, TabLayout.OnTabSelectedListener, SigninLocateView {

    /**
     * Request code for RelateActivity; onActivityResult hands a result to the presenter only when
     * it carries this code.
     */
    public static final int REQUEST_CODE_RELATE = 101;

    private View mView;
    /**
     * Set in onAttach and used for the intents and the marker view, so it is valid only while the
     * fragment is attached.
     */
    private Context mContext;
    private TextView mTvAddr;
    private RunningView mRvEntra;
    /**
     * Created lazily on the first tab switch during an inspection and reused after that;
     * onDestroyView dismisses it.
     */
    private NormalDialog mFinishInspectDialog;

    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }


    @Override
    public View getInfoWindow(Marker marker) {
        return null;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        //初始化P层
        mPresenter = new SigninLocatePresenter();
        // The presenter must exist before the map setup and initViews, because both call into it
        // for the default coordinates and the last known location.
        mPresenter.attachView(this);

        mView = inflater.inflate(R.layout.signin_fragment_signin, null, false);

        // Runs after inflation because the map fragment is looked up by its id inside the inflated
        // layout.
        setUpMapIfNeeded();

        initViews();

        //若有未完成得巡查，显示状态
        mPresenter.getMobileInspectTask();
        //是否有未上传的关联数据，初始化定位tab与非定位tab的关联数据
        mPresenter.initLastChoiceData();

        // Request code 12 is the value the permission listener checks before starting the location
        // service or reporting a denial.
        requestPermissions(12, mView.getContext().getString(R.string.signin_common_location_perm_tips),
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_PHONE_STATE);

        return mView;
    }

    private TabLayout mTabLayout;

    private void initViews() {
        // Each label comes from the locale config, with the given text as the fallback when the
        // key is missing.
        String label_locate = Config.mAppLocalesConfig.optString("common_label_locate", "现场签到");
        String label_offsite = Config.mAppLocalesConfig.optString("common_label_offsite", "非现场签到");
        String label_placeadjust = Config.mAppLocalesConfig.optString("signin_label_placeadjust", "地点微调");
        String btn_entra_submit_in = Config.mAppLocalesConfig.optString("signin_button_entrasubmit_ing", "进行中");
        String label_loc_in = Config.mAppLocalesConfig.optString("signin_label_loc_ing", "位置获取中...");
        final String btn_locate_entra = Config.mAppLocalesConfig.optString("signin_button_locate_entra", "签到");
        boolean isInspect = Config.mSystemConfig.optBoolean("signin_is_inspect");
        final boolean showExtra = Config.mAppLocalesConfig.optBoolean("signin_show_extra", true);

        mTabLayout = mView.findViewById(R.id.tab);
        mTabLayout.setOnTabSelectedListener(this);
        // Assumes the layout already defines at least two tabs; tab 0 means on-site and tab 1
        // means offsite everywhere in this class.
        mTabLayout.getTabAt(0).setText(label_locate);
        mTabLayout.getTabAt(1).setText(label_offsite);
        if (!showExtra) {
            // With the tab bar hidden the user cannot switch tabs, so sign-in stays on whichever
            // tab is selected unless the presenter calls tabSelected.
            mTabLayout.setVisibility(View.GONE);
        }
        //时间
        TextView tv_time = mView.findViewById(R.id.tvTime);
        tv_time.setText(mView.getContext().getString(R.string.signin_iconfont_time) + " " + DateUtil.dateToString(new Date(), "yyyy年MM月dd日"));
        //当前地址
        mTvAddr = mView.findViewById(R.id.tvAddr);
        // The address is filled only while the label is empty. With no cached location it shows
        // the "locating" text; otherwise the map jumps to the cached fix and the presenter
        // processes it.
        if (TextUtils.isEmpty(mTvAddr.getText())) {
            if (LocationService.sLastAMapLocation == null) {
                mTvAddr.setText(label_loc_in);
            } else {
                mapMovePoint(LocationService.sLastAMapLocation.getLatitude(), LocationService.sLastAMapLocation.getLongitude(), SCALE);
                mPresenter.dealAMapLocation(LocationService.sLastAMapLocation);
            }
        }

        //签到
        mRvEntra = mView.findViewById(R.id.rvEntra);
        mRvEntra.setText(btn_locate_entra, btn_entra_submit_in);
        // The tag holds the sign-in time to the minute; resetRvEntra refreshes it whenever the
        // button returns to its ready state.
        mRvEntra.setTag(DateUtil.dateToString(new Date(), "yyyy年MM月dd日 HH:mm"));
        mRvEntra.setOnClickListener(this);

        //关联对象是否显示
        boolean isShowRelate = Config.mSystemConfig.optBoolean("signin_is_show_relate", true);
        LinearLayout llRelate = mView.findViewById(R.id.llRelate);
        llRelate.setOnClickListener(this);
        // Hiding the row only affects layout; its click listener is already set.
        if (!isShowRelate) {
            llRelate.setVisibility(View.GONE);
        }

        ((TextView) mView.findViewById(R.id.tvIconRelate)).setText(Config.mAppLocalesConfig.optString("common_label_relateGuideText", "关联："));
        ((TextView) mView.findViewById(R.id.tvRelate)).setHint(Config.mAppLocalesConfig.optString("signin_label_choice_relatehint", "请选择关联对象"));

    }

    @Override
    public void rvStartRunning() {
        mRvEntra.startRunning();
    }

    @Override
    public void rvStopRunning() {
        mRvEntra.stopRunning();
    }

    @Override
    public void setAddr(String addr) {
        mTvAddr.setText(addr);
    }

    @Override
    public void setRelateText(String text) {
        ((TextView) mView.findViewById(R.id.tvRelate)).setText(text);
    }

    /**
     * Only greys the text and hides the indicator. Taps on the row are blocked in onClick by the
     * running check, not here.
     */
    @Override
    public void setRelateUnClickable() {
        ((TextView) mView.findViewById(R.id.tvRelate)).setTextColor(mView.getResources().getColor(R.color.signin_common_gray));
        mView.findViewById(R.id.tvIndicator).setVisibility(View.INVISIBLE);
    }

    @Override
    public void setRelateClickable() {
        ((TextView) mView.findViewById(R.id.tvRelate)).setTextColor(mView.getResources().getColor(R.color.signin_common_blackAA));
        mView.findViewById(R.id.tvIndicator).setVisibility(View.VISIBLE);
    }

    @Override
    public void resetRvEntra() {
        // The ready text follows the selected tab: tab 0 uses the on-site label key and tab 1 the
        // offsite key.
        if (mTabLayout.getSelectedTabPosition() == 0) {
            mRvEntra.setReadyText(Config.mAppLocalesConfig.optString("signin_button_locate_entra", "签到"));
        } else {
            mRvEntra.setReadyText(Config.mAppLocalesConfig.optString("signin_button_offsite_entra", "签到"));
        }
        mRvEntra.setTag(DateUtil.dateToString(DateUtil.getCurDate(), "yyyy年MM月dd日 HH:mm"));
        mRvEntra.stopRunning();
    }

    @Override
    public void goToInspectActivity(long local_river_inspect_id, String signinAreaCode, JSONObject jsReachData) {
        Intent intent = new Intent(mContext, InspectActivity.class);
        // The flag is taken from the tab selected at the moment of the call, not from when the
        // inspection started.
        intent.putExtra("islocate", mTabLayout.getSelectedTabPosition() == 0 ? true : false);
        intent.putExtra("local_river_inspect_id", local_river_inspect_id);
        //签到区域代码
        intent.putExtra("areacode", signinAreaCode);
        //普通关联类型数据
        intent.putExtra("reach_data", jsReachData.toString());
        startActivity(intent);
    }

    private void setUpMapIfNeeded() {
        // The map object is fetched once and kept for later calls.
        if (mAmap == null) {
            mAmap = ((TextureSupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map)).getMap();
        }
        initMap();
        //地图中心点先设置为默认
        mapMovePoint(mPresenter.getConfigLttd(), mPresenter.getConfigLgtd());
        // With all gestures off, the map moves only when the code moves it, which keeps the centre
        // marker meaningful.
        mUiSetting.setAllGesturesEnabled(false);
        mAmap.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
            @Override
            public void onMapLoaded() {
                // Waits for the map to load so the projection can turn the camera target into real
                // screen pixels.
                addMarkerInScreenCenter();
            }
        });
    }

    /**
     * 添加固定Marker在屏幕中心
     */
    private void addMarkerInScreenCenter() {
        LatLng latLng = mAmap.getCameraPosition().target;
        Point screenPosition = mAmap.getProjection().toScreenLocation(latLng);
        IconFontTextView iconFontTextView = new IconFontTextView(mContext);
        iconFontTextView.setText("\ue8fc");
        iconFontTextView.setTextColor(getResources().getColor(R.color.signin_common_yellow));
        iconFontTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 26);
        Marker marker = mAmap.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory.fromView(iconFontTextView)));
        // Pixel positioning pins the marker to that screen point, so it stays at the screen centre
        // while the camera moves beneath it.
        marker.setPositionByPixels(screenPosition.x, screenPosition.y);
        // A z-index of 1 draws it above markers left at a lower z-index.
        marker.setZIndex(1f);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are dropped, so the current relate selection is kept. An OK
        // result is assumed to carry a data intent.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_CODE_RELATE) {
            // Passes the river, reach and area codes and names as returned by RelateActivity; any
            // missing extra arrives as null.
            mPresenter.onReachSelected(data.getStringExtra("river_code"),
                    data.getStringExtra("river_name"),
                    data.getStringExtra("reach_code"),
                    data.getStringExtra("reach_name"),
                    data.getStringExtra("areacode"),
                    data.getStringExtra("areaname"));
        }
    }

    /**
     * AndPermission calls this listener from onRequestPermissionsResult once the system dialog for
     * request 12 closes.
     */
    private PermissionListener mListener = new PermissionListener() {
        @Override
        public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
            if (requestCode == 12) {
                startLocationService();
            }
        }

        @Override
        public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
            if (requestCode == 12) {
                // Only the location permissions are checked for "never ask again". A permanently
                // denied phone-state permission alone still leads to only the toast.
                List<String> deniedList = new ArrayList<>();
                deniedList.add(Manifest.permission.ACCESS_COARSE_LOCATION);
                deniedList.add(Manifest.permission.ACCESS_FINE_LOCATION);
                // 是否选择了不再提醒
                boolean isAlwaysDenied = AndPermission.hasAlwaysDeniedPermission(SigninLocateFragment.this, deniedList);
                if (!isAlwaysDenied) {
                    // For a normal denial a toast is enough, because the next onCreateView asks
                    // again.
                    SigninLocateFragment.this.showToast(mView.getContext().getString(R.string.signin_common_perm_deny));
                } else {
                    //跳转到设置页，提示权限不足
                    showPermDialog(mView.getContext().getString(R.string.signin_common_location_perm_deny_tips));
                }
            }
        }
    };

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Without this forwarding the listener would never run and the location service would
        // never start.
        AndPermission.onRequestPermissionsResult(requestCode, permissions, grantResults, mListener);
    }

    /**
     * 开启高德定位
     */
    private void startLocationService() {
        Intent intent = new Intent(mContext, LocationService.class);
        // ContextCompat uses startForegroundService on API 26 and above and startService below
        // that.
        ContextCompat.startForegroundService(mContext, intent);
    }

    @Override
    public void onMapClick(LatLng latLng) {
        super.onMapClick(latLng);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.rvEntra) {
            // A running button means an inspection is already open, so a tap reopens it instead of
            // starting a new one.
            if (mRvEntra.isRunning()) {
                mPresenter.goToInspectActivity();
            } else {
                // The selected tab sets the sign-in kind, for example tab 1 selected passes false
                // for an offsite inspection.
                mPresenter.startNewInspect(mTabLayout.getSelectedTabPosition() == 0 ? true : false);
            }
        } else if (view.getId() == R.id.llRelate) {
            //巡查中，不可点击
            if (mRvEntra.isRunning()) {
                // The related object cannot change while an inspection is running.
                return;
            }
            Intent intent = new Intent(mContext, RelateActivity.class);
            // Asks RelateActivity to keep the choice, and its result comes back to
            // onActivityResult under REQUEST_CODE_RELATE.
            intent.putExtra("is_save_choice", true);
            startActivityForResult(intent, REQUEST_CODE_RELATE);
        }
    }

    @Override
    public void onDestroyView() {
        if (mFinishInspectDialog != null) {
            // Closes the dialog before the view is destroyed, so it does not stay on screen after
            // the fragment's view is gone.
            mFinishInspectDialog.superDismiss();
        }
        super.onDestroyView();
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // When this runs the tab has already switched, so during an inspection the dialog either
        // finishes the inspection or switches back.
        if (tab.getPosition() == 0) {
            //有正在巡查的非定位签到数据，选择定位签到，显示dialog
            if (mRvEntra.isRunning()) {
                // Choosing tab 0 during an inspection means the running one is offsite, so false
                // is passed as curIsLocate.
                showFinishInspectDialog(false);
                return;
            }
            mRvEntra.setReadyText(Config.mAppLocalesConfig.optString("signin_button_locate_entra", "签到"));
        } else {
            if (mRvEntra.isRunning()) {
                showFinishInspectDialog(true);
                return;
            }
            mRvEntra.setReadyText(Config.mAppLocalesConfig.optString("signin_button_offsite_entra", "签到"));
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    /**
     * 显示结束巡查的dialog
     */
    private void showFinishInspectDialog(boolean curIsLocate) {
        // The dialog is reused, but new button listeners are set on every call so they see the
        // current curIsLocate.
        if (mFinishInspectDialog == null) {
            mFinishInspectDialog = new NormalDialog(getActivity());
        }
        mFinishInspectDialog.isTitleShow(false)
                .content(Config.mAppLocalesConfig.optString("signin_notice_inspect_change_to_offsite", "你有未结束的巡查，是否结束巡查？"))
                .btnNum(2)
                .btnText(Config.mAppLocalesConfig.optString("signin_label_inspect_change_to_offsite_ok", "确定")
                        , Config.mAppLocalesConfig.optString("signin_label_inspect_change_to_offsite_cancel", "取消"))
                .showAnim(new SlideTopEnter())
                .dismissAnim(new SlideBottomExit())
                .show();
        mFinishInspectDialog.setCanceledOnTouchOutside(false);
        // Both settings force the user to pick a button, so the tab and the inspection state
        // cannot drift apart.
        mFinishInspectDialog.setCancelable(false);
        mFinishInspectDialog.setOnBtnClickL(new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                mFinishInspectDialog.cancel();
                // Confirming finishes the inspection in the presenter and resets the button for
                // the newly chosen tab. For example, curIsLocate false means tab 0 was chosen, so
                // the on-site text is set.
                mPresenter.updateInspect2Finish();
                //关联可点击
                setRelateClickable();
                mRvEntra.stopRunning();
                if (curIsLocate) {
                    mRvEntra.setReadyText(Config.mAppLocalesConfig.optString("signin_button_offsite_entra", "签到"));
                } else {
                    mRvEntra.setReadyText(Config.mAppLocalesConfig.optString("signin_button_locate_entra", "签到"));
                }
            }
        }, new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                mFinishInspectDialog.cancel();
                // Cancel goes back to the tab of the running inspection, without the listener, so
                // that this selection does not ask again.
                mTabLayout.setOnTabSelectedListener((TabLayout.OnTabSelectedListener) null);
                mTabLayout.getTabAt(curIsLocate ? 0 : 1).select();
                // Reattaching restores normal tab handling for the next user tap.
                mTabLayout.setOnTabSelectedListener(SigninLocateFragment.this);
            }
        });
    }


    @Override
    public void onDestroy() {
        // A running inspection keeps the location service alive after the fragment is gone; only
        // an idle button posts the stop message.
        if (!mRvEntra.isRunning()) {
            //签到已结束，停止定位服务
            MsgEvent.post(new MsgEvent("MSG_STOP_LOCATION"));
        }
        super.onDestroy();
    }

    @Override
    public void showProgress() {
        // Created on first use and reused for every later progress call.
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(getActivity());
        }
        mLoadingDialog.show();
    }

    @Override
    public void hideProgress() {
        // Safe to call before any showProgress, since a dialog that was never created is skipped.
        if (mLoadingDialog != null) {
            mLoadingDialog.cancel();
        }
    }

    @Override
    public void tabSelected(boolean isLocate) {
        // The tab listener stays attached, so selecting a different tab runs onTabSelected, which
        // sets the button text or asks about finishing a running inspection.
        mTabLayout.getTabAt(isLocate ? 0 : 1).select();
    }

    @Override
    public void onRelateDataChanged() {
        //巡查前，改变数据后，关联对象数据更新
        if (!mRvEntra.isRunning()) {
            // Empty codes and names clear the selected relate object, and only before an
            // inspection starts, so a running inspection keeps its object.
            mPresenter.onReachSelected("", "", "", "", "", "");
        }
    }

}
