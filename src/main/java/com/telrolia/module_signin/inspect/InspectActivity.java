/*
 * Runs the screen for an ongoing river inspection. It shows a map with the patrol path and the
 * river outline, a running timer, an upload count, and pause, continue, finish and upload
 * controls. The activity creates and attaches an InspectPresenter, asks it to load the path, start
 * time, last point and river map, and draws what the presenter hands back through the InspectView
 * callbacks. The presenter calls are keyed by the long extra local_river_inspect_id, which is read
 * from the launching Intent each time and defaults to 0. Location changes arrive as MsgEvent on
 * the main thread and trigger a path reload. The timer reports every second so the presenter can
 * store the elapsed duration.
 */
package com.telrolia.module_signin.inspect;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.maps.TextureSupportMapFragment;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.NormalDialog;
import com.telrolia.module_signin.R;
import com.telrolia.module_signin.base.BaseAMapActivity;
import com.telrolia.module_signin.common.MsgEvent;
import com.telrolia.module_signin.db.model.RiverMap;
import com.telrolia.module_signin.service.LocationService;
import com.telrolia.module_signin.service.TimerUploadService;
import com.telrolia.module_signin.upload.UploadActivity;
import com.telrolia.module_signin.util.GPSUtil;
import com.telrolia.module_signin.widget.dialog.LoadingDialog;
import com.telrolia.module_signin.widget.dialog.ProgressBarDialog;
import com.telrolia.module_signin.widget.framelayout.StatusToggleLayout;
import com.telrolia.module_signin.widget.textview.TimerTextView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static com.telrolia.module_signin.common.Config.mAppLocalesConfig;
import static com.telrolia.module_signin.common.Config.mSystemConfig;

public class InspectActivity extends BaseAMapActivity<InspectPresenter>
        implements StatusToggleLayout.OnStatusViewsClickListener
        , View.OnClickListener, TimerTextView.On1SSpendListener
        , InspectView {

    /**
     * Bubble tip shown above the finish button. It is created on first use in showTipToast, reused
     * afterwards, and dismissed in onFinishEnd and onDestroy.
     */
    private PopupWindow mPopupWindow;
    private StatusToggleLayout mStatusToggleLayout;
    private TextView mTvUploadCount;

    /**
     * Bottom panel holding the timer and mileage; a map click slides it down by mMoveDistance and
     * a later click or tap brings it back.
     */
    private LinearLayout mBotView;
    private TextureSupportMapFragment mTextureSupportMapFragment;
    /**
     * True after hideBotView has run and false after showBotView; onMapClick reads it to pick
     * which of the two to call.
     */
    private boolean mBotViewIsHide;
    private TimerTextView mTvTimeCount;

    private NormalDialog mUploadConfirmDialog;
    /**
     * Built anew by each hideBotView and reversed by showBotView, so it stays null until the panel
     * has been hidden once and showBotView does nothing before that.
     */
    private ObjectAnimator mMoveYObjectAnimator;
    private ProgressBarDialog mProgressBarDialog;
    private NormalDialog mUploadFailedDialog;
    private NormalDialog mSafeUploadDialog;
    /**
     * Milliseconds; used both as the slide animation length and as the delay before showBotView
     * shrinks the map again.
     */
    public static final long DEFAULT_TRANSLATE_DURATION = 500;
    /**
     * Pixels the panel slides down, set after layout in initData; it stays 0 until that posted
     * runnable has run.
     */
    private int mMoveDistance;

    @Override
    public void initComponent() {
        // The layout must be inflated before setUpMapIfNeeded, which looks up the map fragment by
        // id.
        setContentView(R.layout.signin_activity_inspect);
        mPresenter = new InspectPresenter();
        mPresenter.attachView(this);
        // 地图底图
        setUpMapIfNeeded();
        mStatusToggleLayout = (StatusToggleLayout) findViewById(R.id.statusToggleLayout);

        mStatusToggleLayout.setOnStatusViewsClickListener(this);

        mTvUploadCount = (TextView) findViewById(R.id.tvUploadCount);
        mBotView = (LinearLayout) findViewById(R.id.llBot);
        mBotView.setOnClickListener(this);
        mTvTimeCount = (TimerTextView) findViewById(R.id.tvTimeCount);

    }

    /**
     * Relies on the views found in initComponent. Every label comes from mAppLocalesConfig, with a
     * built-in Chinese text used when the key is missing.
     */
    @Override
    public void initData() {
        mToolBar.setTitleText(mAppLocalesConfig.optString("signin_label_title_inspect_ing", "巡查中"));
        mStatusToggleLayout.setStatusTexts(mAppLocalesConfig.optString("singin_button_finish", "结束"), mAppLocalesConfig.optString("signin_button_continue", "继续")
                , mAppLocalesConfig.optString("signin_button_pause", "暂停"), mAppLocalesConfig.optString("signin_label_inspect_upload", "上报"));
        ((TextView) findViewById(R.id.tvTimeInfo)).setText(mAppLocalesConfig.optString("signin_label_inspect_time", "时间"));
        mTvUploadCount.setPadding((int) getResources().getDimension(R.dimen.signin_common_padding)
                , (int) getResources().getDimension(R.dimen.common_text_padding)
                , (int) getResources().getDimension(R.dimen.signin_common_padding)
                , (int) getResources().getDimension(R.dimen.common_text_padding));
        // The %s placeholder inside the font tag receives the count, and Html.fromHtml renders it
        // in colour; the count starts at 0 until showUploadCount updates it.
        mTvUploadCount.setText(Html.fromHtml(String.format(
                mAppLocalesConfig.optString("signin_label_inspect_upload_count", "已记录巡河上报数："
                        + "<font color=\"#4ea8ec\">%s</font>"),
                0)));
        mTvTimeCount.setOn1SSpendListener(this);

        // Posted so it runs after layout, when getHeight returns real sizes rather than 0.
        mBotView.post(new Runnable() {
            @Override
            public void run() {
                // Keeps the timer row visible when the panel is hidden: with a 300 px panel, 20 px
                // top padding and a 60 px timer, the panel slides 300 - 20 - 60 - 10 = 210 px.
                mMoveDistance = mBotView.getHeight() - mBotView.getPaddingTop() - mTvTimeCount.getHeight() - 10;
                // Sizes the map to end where the panel starts: a 1600 px container with a 300 px
                // panel gives a 1300 px tall map.
                int distance = findViewById(R.id.rlContainer).getHeight()
                        - mBotView.getHeight();
                mTextureSupportMapFragment.getView().setLayoutParams(new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT, distance));
            }
        });

    }

    @Override
    public void onAfterInit(Bundle savedInstanceState) {
        // Registered before the presenter starts loading, so location events posted from then on
        // reach onEventMainThread.
        MsgEvent.register(this);
        mPresenter.showLastPoint();
        // The map's current visible region is passed along with the inspection id when the
        // presenter loads the stored path.
        mPresenter.initPath(getIntent().getLongExtra("local_river_inspect_id", 0), mAmap.getProjection().getVisibleRegion());
        mPresenter.initStartTime(getIntent().getLongExtra("local_river_inspect_id", 0));
        mPresenter.setSafeUploadVisible(getIntent().getLongExtra("local_river_inspect_id", 0));
        // reach_data is the raw river-reach string from the Intent; islocate says whether location
        // tracking is on for this inspection.
        mPresenter.getRiverMap(getIntent().getStringExtra("reach_data"), getIntent().getBooleanExtra("islocate", false));

        dealLocationService();
        startTimerUploadService();
    }

    /**
     * Asks for the upload count again whenever the screen comes back to the front, for example
     * after returning from UploadActivity.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mPresenter.setRiverIssuesCount(getIntent().getLongExtra("local_river_inspect_id", 0), false);
    }

    // 开启或停止定位服务
    private void dealLocationService() {
        if (getIntent().getBooleanExtra("islocate", false)) {
            ContextCompat.startForegroundService(this, new Intent(this, LocationService.class));

        } else {
            MsgEvent.post(new MsgEvent("MSG_STOP_LOCATION"));
        }
    }

    // 开启定时上报
    private void startTimerUploadService() {
        // Any exception from startService is swallowed, so the inspection screen still opens when
        // the timed-upload service cannot start.
        try {
            startService(new Intent(this, TimerUploadService.class));
        } catch (Exception e) {

        }
    }

    /**
     * The fragment lookup only happens while mAmap is null; initMap and the tilt and rotate
     * settings are applied on every call.
     */
    private void setUpMapIfNeeded() {
        // Do a null check to confirm that we have not already instantiated the map.
        if (mAmap == null) {
            // Try to obtain the map from the TextureSupportMapFragment.
            mTextureSupportMapFragment = ((TextureSupportMapFragment) getSupportFragmentManager()
                    .findFragmentById(R.id.map));
            mAmap = mTextureSupportMapFragment.getMap();
        }
        initMap();
        mUiSetting.setTiltGesturesEnabled(false);
        mUiSetting.setRotateGesturesEnabled(false);

        // Centres the camera on the last fix LocationService holds, if there is one yet.
        if (LocationService.sLastAMapLocation != null) {
            mapMovePoint(new LatLng(LocationService.sLastAMapLocation.getLatitude()
                    , LocationService.sLastAMapLocation.getLongitude()));
        }

    }


    @Override
    public void onMapClick(LatLng latLng) {
        super.onMapClick(latLng);
        // A map click toggles the bottom panel between shown and hidden.
        if (mBotViewIsHide) {
            showBotView();
        } else {
            hideBotView();
        }

    }

    /**
     * Stops the timer and location updates, has the presenter store the paused state, and hides
     * both upload buttons, since reports cannot be made while paused.
     */
    @Override
    public void onPauseClick() {
        mTvTimeCount.stopTimer();
        MsgEvent.post(new MsgEvent("MSG_STOP_LOCATION"));
        mPresenter.updateInspect2Pause(getIntent().getLongExtra("local_river_inspect_id", 0));

        mToolBar.setTitleText(mAppLocalesConfig.optString("signin_label_title_inspect_pause", "暂停中"));
        mStatusToggleLayout.setUploadViewVisiable(View.GONE);
        mStatusToggleLayout.setSafeUploadVisible(View.GONE);
    }

    /**
     * Restarts the timer, tracking and the presenter state. Unlike pause, the safe-upload button
     * is not simply shown: the presenter decides its visibility again.
     */
    @Override
    public void onContinueClick() {
        mTvTimeCount.startTimer();
        dealLocationService();
        mPresenter.updateInspect2Continue(getIntent().getLongExtra("local_river_inspect_id", 0));
        mToolBar.setTitleText(mAppLocalesConfig.optString("signin_label_title_inspect_ing", "巡查中"));
        mStatusToggleLayout.setUploadViewVisiable(View.VISIBLE);
        mPresenter.setSafeUploadVisible(getIntent().getLongExtra("local_river_inspect_id", 0));
    }

    @Override
    public void onFinishStart() {

    }

    /**
     * Runs when the finish gesture completes. The inspection is marked finished before the
     * store-or-upload question appears, so both dialog choices act on a finished record.
     */
    @Override
    public void onFinishEnd() {
        if (mPopupWindow != null)
            mPopupWindow.dismiss();

        mPresenter.updateInspect2Finish(getIntent().getLongExtra("local_river_inspect_id", 0));

        showUploadConfirmDialog();
    }

    /**
     * The dialog object is reused. The left button closes the screen and leaves the data on the
     * phone; the right button has the presenter finish and upload the inspection. Back and outside
     * touches are disabled, so one button must be chosen.
     */
    @Override
    public void showUploadConfirmDialog() {
        if (mUploadConfirmDialog == null)
            mUploadConfirmDialog = new NormalDialog(this);
        mUploadConfirmDialog.isTitleShow(false).btnNum(2)
                .content("结束巡查，选择数据上报（需耗费流量）还是暂存（先暂存到本手机）？")
                .btnText("暂存", "上报")
                .setOnBtnClickL(new OnBtnClickL() {
                                    @Override
                                    public void onBtnClick() {
                                        mUploadConfirmDialog.cancel();
                                        finish();
                                    }
                                },
                        new OnBtnClickL() {
                            @Override
                            public void onBtnClick() {
                                mUploadConfirmDialog.cancel();
                                mPresenter.finishInspect(getIntent().getLongExtra("local_river_inspect_id", 0));
                            }
                        });
        mUploadConfirmDialog.setCancelable(false);
        mUploadConfirmDialog.setCanceledOnTouchOutside(false);
        mUploadConfirmDialog.show();
    }

    @Override
    public void setSafeUploadVisible(int visiable) {
        // Shown when the presenter found it visible and the config flag signin_show_safe_need,
        // which defaults to true, allows it.
        if (visiable == View.VISIBLE && mSystemConfig.optBoolean("signin_show_safe_need", true)) {
            mStatusToggleLayout.setSafeUploadVisible(View.VISIBLE);
        } else {
            mStatusToggleLayout.setSafeUploadVisible(View.GONE);
        }
    }

    /**
     * Draws only the first line of the river map, which is parsed as a JSON array of arrays of
     * {lat, lng} objects. An empty array or an empty first line draws nothing, and a parse error
     * is logged and ignored.
     */
    @Override
    public void drawRiverMap(RiverMap riverMap) {
        if (riverMap == null) {
            return;
        }
        try {
            JSONArray river = new JSONArray(riverMap.map);
            if (river == null || river.length() == 0) {
                return;
            }
            JSONArray line = river.optJSONArray(0);
            if (line == null || line.length() == 0) {
                return;
            }
            List<LatLng> riverLatlngList = new ArrayList<>();
            for (int i = 0; i < line.length(); i++) {
                JSONObject j = line.optJSONObject(i);
                // A point missing lat or lng falls back to 0. Coordinates are converted from
                // WGS-84 to GCJ-02, the system the map uses, and the result is read as [latitude,
                // longitude].
                double[] latlng = GPSUtil.gps84_To_Gcj02(j.optDouble("lat", 0), j.optDouble("lng", 0));
                riverLatlngList.add(new LatLng(latlng[0], latlng[1]));
            }

            PolylineOptions polylineOptions = new PolylineOptions();
            polylineOptions.width(5).color(Color.GREEN);
            polylineOptions.addAll(riverLatlngList);
            mAmap.addPolyline(polylineOptions);
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }


    /**
     * Shown when the finish button is released too soon, telling the user to long-press it.
     */
    @Override
    public void onFinishCancel() {
        showTipToast(mAppLocalesConfig.optString("signin_label_long_press_to_finish", "长按结束"));
    }

    /**
     * An upload needs a location fix, because goToUploadActivity copies the address and
     * coordinates from it. Without one only a message is shown.
     */
    @Override
    public void onUploadClick() {
        if (LocationService.sLastAMapLocation == null) {
            showMsgDialog(getString(R.string.signin_inspect_no_loc_point));
            return;
        }

        goToUploadActivity(false);
    }

    @Override
    public void onSafeUploadClick() {
        if (LocationService.sLastAMapLocation == null) {
            showMsgDialog(getString(R.string.signin_inspect_no_loc_point));
            return;
        }

        goToUploadActivity(true);
    }

    /**
     * Centres a bubble over the finish button and removes it after 1000 ms.
     */
    private void showTipToast(String tip) {
        //获取控件位置信息
        int[] location = new int[2];
        mStatusToggleLayout.getFinishView().getLocationInWindow(location);

        TextView textView = (TextView) LayoutInflater.from(this).inflate(R.layout.signin_view_bubble_tip, null, false);
        textView.setText(tip);
        int textWidth = (int) textView.getPaint().measureText(tip);
        Rect bounds = new Rect();
        textView.getPaint().getTextBounds(tip, 0, tip.length(), bounds);

        if (mPopupWindow == null)
            mPopupWindow = new PopupWindow(textView,
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                    false);

        // Horizontal position: the button's left edge plus half its width, minus half the text
        // width and the button's left padding. A button at x=100, 200 px wide with 10 px padding
        // and 80 px of text gives 100 + 100 - 40 - 10 = 150. Vertically it sits twice the text
        // height above the button.
        mPopupWindow.showAtLocation(mStatusToggleLayout.getFinishView(), Gravity.LEFT | Gravity.TOP,
                location[0] + mStatusToggleLayout.getFinishView().getWidth() / 2
                        - textWidth / 2 - mStatusToggleLayout.getFinishView().getPaddingLeft(), location[1] - bounds.height() * 2);

        mStatusToggleLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPopupWindow.dismiss();
            }
        }, 1000);
    }

    @Override
    public void onClick(View v) {
        // Tapping the panel only brings it back; hiding happens through map clicks.
        if (v.getId() == R.id.llBot) {
            showBotView();
        }
    }

    /**
     * The map is shrunk only after DEFAULT_TRANSLATE_DURATION, when the panel has slid back up, so
     * no empty strip shows behind the moving panel.
     */
    private void showBotView() {
        if (mMoveYObjectAnimator != null && mBotViewIsHide) {
            mBotView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    int distance = mTextureSupportMapFragment.getView().getHeight() - mMoveDistance;
                    mTextureSupportMapFragment.getView().setLayoutParams(new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.MATCH_PARENT, distance));
                }
            }, DEFAULT_TRANSLATE_DURATION);

            mMoveYObjectAnimator.reverse();
            mBotViewIsHide = false;
        }
    }

    /**
     * Unlike showBotView, the map grows right away, so it already fills the space the panel leaves
     * while sliding from its current translation down to mMoveDistance.
     */
    private void hideBotView() {
        int distance = mTextureSupportMapFragment.getView().getHeight() + mMoveDistance;
        mTextureSupportMapFragment.getView().setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, distance));

        mMoveYObjectAnimator = ObjectAnimator.ofFloat(mBotView, "translationY", mBotView.getTranslationY(), mMoveDistance);
        mMoveYObjectAnimator.setDuration(DEFAULT_TRANSLATE_DURATION);
        mMoveYObjectAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        mMoveYObjectAnimator.start();

        mBotViewIsHide = true;
    }

    /**
     * The caller must have checked that LocationService.sLastAMapLocation is not null. Latitude
     * and longitude are passed as strings, and the inspection id, islocate and reach_data are
     * forwarded so the upload screen works on the same inspection.
     */
    private void goToUploadActivity(boolean isSafeUpload) {
        Intent intent = new Intent(this, UploadActivity.class);
        intent.putExtra("addr", LocationService.sLastAMapLocation.getAddress());
        intent.putExtra("lttd", "" + LocationService.sLastAMapLocation.getLatitude());
        intent.putExtra("lgtd", "" + LocationService.sLastAMapLocation.getLongitude());
        intent.putExtra("poiname", LocationService.sLastAMapLocation.getPoiName());
        intent.putExtra("local_river_inspect_id", getIntent().getLongExtra("local_river_inspect_id", 0));
        intent.putExtra("islocate", getIntent().getBooleanExtra("islocate", false));
        intent.putExtra("isSafeUpload", isSafeUpload);
        intent.putExtra("reach_data", getIntent().getStringExtra("reach_data"));
        startActivity(intent);
    }

    /**
     * Each MSG_ONLOCCHANGED reloads the path with the current visible region; any other op is
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MsgEvent msgEvent) {
        switch (msgEvent.getOp()) {
            case "MSG_ONLOCCHANGED":
                mPresenter.initPath(getIntent().getLongExtra("local_river_inspect_id", 0), mAmap.getProjection().getVisibleRegion());
                break;
        }
    }

    @Override
    public void drawMarker(LatLng latLng) {
        // The anchor 0.5, 0.5 centres the locate icon on the point rather than putting its bottom
        // edge there.
        mAmap.addMarker(new MarkerOptions().position(latLng).
                icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(),
                        R.mipmap.signin_marker_locate))).title("").snippet("").anchor(0.5f, 0.5f));
    }

    @Override
    public void setStartTime(int startTime) {
        mTvTimeCount.setStartTime(startTime);
    }

    @Override
    public void startTimer() {
        mTvTimeCount.startTimer();
    }

    @Override
    public void stopTimer() {
        mTvTimeCount.stopTimer();
    }

    @Override
    public void pause() {
        // Simulates a tap on the pause button instead of stopping the timer directly.
        mStatusToggleLayout.getPauseView().performClick();
    }

    @Override
    public void showMileage(String mileage) {
        ((TextView) findViewById(R.id.tvMileage)).setText(mileage);
    }

    @Override
    public void showProgressDialog() {
        // Created on first use. hideProgressDialog and updateProgressDialog do nothing until this
        // has run.
        if (mProgressBarDialog == null) {
            mProgressBarDialog = new ProgressBarDialog(this);
        }
        mProgressBarDialog.show();
    }

    @Override
    public void hideProgressDialog() {
        if (mProgressBarDialog != null)
            mProgressBarDialog.cancel();
    }

    @Override
    public void updateProgressDialog(int value) {
        if (mProgressBarDialog != null)
            mProgressBarDialog.setProgress(value);
    }

    @Override
    public void finishActivity() {
        finish();
    }

    /**
     * The single button closes the screen; the message points the user to the cached records for a
     * later retry.
     */
    @Override
    public void showUploadFailedDialog() {
        if (mUploadFailedDialog == null)
            mUploadFailedDialog = new NormalDialog(this);
        mUploadFailedDialog.isTitleShow(false).btnNum(1)
                .content("当前上报失败，您可从缓存记录中重新进行上报")
                .btnText("确定")
                .setOnBtnClickL(new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        finish();
                    }
                });
        mUploadFailedDialog.show();
    }

    /**
     * Offered when nothing has been reported yet. The left button skips the safe report, marks the
     * inspection finished and asks store-or-upload. The right button goes through
     * onSafeUploadClick, which still needs a location fix.
     */
    @Override
    public void showSafeUploadDialog() {
        if (mSafeUploadDialog == null)
            mSafeUploadDialog = new NormalDialog(this);
        mSafeUploadDialog.isTitleShow(false).btnNum(2)
                .content("当前尚未进行任何上报，是否进行平安报？")
                .btnText("取消", "确定")
                .setOnBtnClickL(new OnBtnClickL() {
                                    @Override
                                    public void onBtnClick() {
                                        mSafeUploadDialog.cancel();
                                        mPresenter.updateInspect2Finish(getIntent().getLongExtra("local_river_inspect_id", 0));
                                        showUploadConfirmDialog();
                                    }
                                },
                        new OnBtnClickL() {
                            @Override
                            public void onBtnClick() {
                                mSafeUploadDialog.cancel();
                                onSafeUploadClick();
                            }
                        });
        mSafeUploadDialog.show();
    }

    /**
     * Unregisters from MsgEvent so no events reach a destroyed activity, and closes every dialog
     * and the bubble that may have been created, so no window outlives the activity.
     */
    @Override
    protected void onDestroy() {
        MsgEvent.unregister(this);
        if (mPopupWindow != null)
            mPopupWindow.dismiss();
        if (mUploadFailedDialog != null)
            mUploadFailedDialog.superDismiss();
        if (mProgressBarDialog != null)
            mProgressBarDialog.superDismiss();
        if (mSafeUploadDialog != null)
            mSafeUploadDialog.superDismiss();
        if (mUploadConfirmDialog != null)
            mUploadConfirmDialog.superDismiss();
        super.onDestroy();
    }

    /**
     * Each timer tick passes the total elapsed seconds to the presenter, which stores it against
     * the inspection id.
     */
    @Override
    public void onSpend1S(int second) {
        mPresenter.updateInspectDuration(second, getIntent().getLongExtra("local_river_inspect_id", 0));
    }

    @Override
    public View getInfoWindow(Marker marker) {
        return null;
    }

    @Override
    public View getInfoContents(Marker marker) {
        return null;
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
            mLoadingDialog.cancel();
        }
    }

    /**
     * Same format as the initial label in initData, with the presenter's count filled in.
     */
    @Override
    public void showUploadCount(int count) {
        mTvUploadCount.setText(Html.fromHtml(String.format(
                mAppLocalesConfig.optString("signin_label_inspect_upload_count", "已记录巡河上报数："
                        + "<font color=\"#4ea8ec\">%s</font>"), count)));
    }

    @Override
    public void mapClear() {
        // Removes every overlay, including the river line and markers, so the presenter must
        // redraw anything it still wants shown.
        mAmap.clear();
    }

    @Override
    public void mapAddPolyLine(PolylineOptions polylineOptions) {
        mAmap.addPolyline(polylineOptions);
    }

    @Override
    public void mapMove2Point(LatLng latLng, float zoom) {
        mapMovePoint(latLng, zoom);
    }
}
