/*
 * Shows one stored river inspection: its reach name and start date, a list of its reported issues,
 * and its recorded track drawn on an AMap map. It is the view for InspectDetailPresenter, which it
 * creates in initComponent and asks to load data by the "local_river_inspect_id" intent extra. The
 * presenter then calls setRiverInspect, setRiverIssueList and setInspectPath in that order. The
 * delete and submit buttons also go through the presenter, whose upload callbacks open and close
 * the loading, progress and failure dialogs. A MSG_UPDATE_RIVERINSPECT event runs the whole load
 * again.
 */
package com.telrolia.module_signin.inspectdetail;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Dimension;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amap.api.maps.TextureSupportMapFragment;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.maps.model.animation.Animation;
import com.amap.api.maps.model.animation.ScaleAnimation;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.NormalDialog;
import com.telrolia.module_signin.R;
import com.telrolia.module_signin.base.BaseAMapActivity;
import com.telrolia.module_signin.common.Config;
import com.telrolia.module_signin.common.MsgEvent;
import com.telrolia.module_signin.db.model.RiverInspect;
import com.telrolia.module_signin.db.model.RiverIssue;
import com.telrolia.module_signin.issuedetail.IssueDetailActivity;
import com.telrolia.module_signin.util.AndroidUtil;
import com.telrolia.module_signin.util.DateUtil;
import com.telrolia.module_signin.widget.dialog.LoadingDialog;
import com.telrolia.module_signin.widget.dialog.ProgressBarDialog;
import com.telrolia.module_signin.widget.map.MapContainer;
import com.telrolia.module_signin.widget.textview.IconFontTextView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class InspectDetailActivity extends BaseAMapActivity<InspectDetailPresenter> implements InspectDetailView, View.OnClickListener, InspectIssueRecAdapter.OnRiverIssueItemClickListener {

    /**
     * Besides feeding the list, the adapter holds the issue list that drawPath falls back on when
     * the track has no points.
     */
    private InspectIssueRecAdapter mInspectIssueRecAdapter;
    /**
     * These dialogs are created on first use and reused after that; onDestroy dismisses whichever
     * of them exist.
     */
    private NormalDialog mDeleteDialog;
    private NormalDialog mUploadFailedDialog;
    private ProgressBarDialog mProgressBarDialog;

    @Override
    public void onAfterInit(Bundle savedInstanceState) {
        // Pairs with the unregister in onDestroy; without this registration onEventMainThread
        // never receives reload events.
        MsgEvent.register(this);
    }

    @Override
    public void initComponent() {
        mPresenter = new InspectDetailPresenter();
        mPresenter.attachView(this);
        setContentView(R.layout.signin_activity_inspectdetail);
        setUpMapIfNeeded();
        initRecDetailList();
        // Runs after setUpMapIfNeeded and initRecDetailList because the presenter's callbacks fill
        // the adapter and draw on mAmap. A missing extra gives id 0.
        mPresenter.initData(getIntent().getLongExtra("local_river_inspect_id", 0));

        findViewById(R.id.btnDelete).setOnClickListener(this);
        findViewById(R.id.btnSubmit).setOnClickListener(this);
    }


    @Override
    public void initData() {
        mToolBar.setTitleText("巡河记录详情");
    }

    private void initRecDetailList() {
        RecyclerView recyclerView = findViewById(R.id.recIssueList);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mInspectIssueRecAdapter = new InspectIssueRecAdapter();
        mInspectIssueRecAdapter.setOnRiverIssueItemClickListener(this);
        recyclerView.setAdapter(mInspectIssueRecAdapter);
    }

    private void setUpMapIfNeeded() {
        // The map fragment is looked up only once, but initMap and the container setup run again
        // on every call.
        if (mAmap == null) {
            mAmap = ((TextureSupportMapFragment) getSupportFragmentManager()
                    .findFragmentById(R.id.map)).getMap();
        }
        initMap();

        ViewGroup coordinatorLayout = findViewById(R.id.coordinatorLayout);
        MapContainer mapContainer = findViewById(R.id.mapContainer);
        mapContainer.setViewGroup(coordinatorLayout);
    }

    @Override
    public void showProgress() {
        // The loading dialog field is inherited and created on demand; the upload callbacks may
        // show and hide it several times in one upload.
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

    @Override
    public void setRiverInspect(RiverInspect riverInspect) {
        mInspectIssueRecAdapter.setRiverInspect(riverInspect);
        TextView tvTaskName = findViewById(R.id.tvReachName);
        tvTaskName.setText(riverInspect.reachName);
        TextView tvTime = findViewById(R.id.tvTime);
        // startTime is read as epoch milliseconds and shown as a year-month-day date.
        tvTime.setText(DateUtil.dateToString(new Date(riverInspect.startTime), "yyyy年MM月dd日"));
    }

    @Override
    public void setRiverIssueList(List<RiverIssue> riverIssueList) {
        mInspectIssueRecAdapter.setRiverIssueList(riverIssueList);
    }

    @Override
    public void setInspectPath(List<List<LatLng>> inspectPath) {
        drawPath(inspectPath);
    }

    @Override
    public void showProgressDialog() {
        if (mProgressBarDialog == null) {
            mProgressBarDialog = new ProgressBarDialog(this);
        }
        mProgressBarDialog.show();
    }

    @Override
    public void hideProgressDialog() {
        if (mProgressBarDialog != null) {
            mProgressBarDialog.cancel();
        }
    }

    @Override
    public void updateProgressDialog(int percent) {
        // Calls that come while no progress dialog exists are ignored.
        if (mProgressBarDialog != null) {
            mProgressBarDialog.setProgress(percent);
        }
    }

    @Override
    public void finishActivity() {
        finish();
    }

    @Override
    public void showUploadFailedDialog() {
        if (mUploadFailedDialog == null) {
            mUploadFailedDialog = new NormalDialog(this);
        }
        // The listener is set again on every show. Its single button finishes the activity, so a
        // failed upload always leaves this screen.
        mUploadFailedDialog.isTitleShow(false)
                .btnNum(1)
                .content("当前上报失败，请先确定网络再提交")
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
     * Each segment gets its own polyline, so pauses show as gaps. For example, segments [A,B] and
     * [C,D] give two lines with no stroke from B to C. The points gathered here are then passed to
     * buildBounds.
     */
    private void drawPath(List<List<LatLng>> inspectPath) {
        // A reload draws everything anew.
        mAmap.clear();

        List<LatLng> pathPoints = new ArrayList<>();
        for (int i = 0; i < inspectPath.size(); i++) {
            List<LatLng> points = inspectPath.get(i);
            pathPoints.addAll(points);
            // The 3 dp line width is converted to pixels for the current screen density.
            mAmap.addPolyline(new PolylineOptions().addAll(points)
                    .width(AndroidUtil.dip2px(this, 3))
                    .color(getResources().getColor(R.color.signin_common_blue)));

            //第一个点和最后一个点画marker
            if (i == 0 && points.size() > 0) {
                // The start marker goes on the first point of the first segment; if that segment
                // is empty, no start marker is drawn.
                IconFontTextView iconFontTextView = new IconFontTextView(this);
                iconFontTextView.setText("\ue60e");
                iconFontTextView.setTextColor(getResources().getColor(R.color.signin_common_blue));
                iconFontTextView.setTextSize(Dimension.SP, 26);
                drawMarker(points.get(0), BitmapDescriptorFactory.fromView(iconFontTextView));
            }
            // The end marker goes on the last point of the last segment; with a single segment,
            // both markers sit on that one segment.
            if (i == inspectPath.size() - 1 && points.size() > 0) {
                IconFontTextView iconFontTextView = new IconFontTextView(this);
                iconFontTextView.setText("\ue602");
                iconFontTextView.setTextColor(getResources().getColor(R.color.signin_common_red));
                iconFontTextView.setTextSize(Dimension.SP, 26);
                drawMarker(points.get(points.size() - 1), BitmapDescriptorFactory.fromView(iconFontTextView));
            }
        }

        //如果轨迹点为空，则取上报问题的点，再没有则取配置的地图默认中心点
        if (pathPoints.size() == 0) {

            // This depends on setRiverIssueList having run before setInspectPath, and the
            // presenter's chain ensures that order.
            List<RiverIssue> riverIssueList = mInspectIssueRecAdapter.getRiverIssueList();
            for (RiverIssue riverIssue : riverIssueList) {
                // Coordinates are stored as strings; an issue whose latitude or longitude fails to
                // parse is skipped instead of stopping the draw.
                try {
                    LatLng latLng = new LatLng(Double.parseDouble(riverIssue.latitude), Double.parseDouble(riverIssue.longitude));
                    pathPoints.add(latLng);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        if (pathPoints.size() == 0) {
            // Values from the system config are used when those keys are present; the literal
            // coordinates apply only when they are absent.
            pathPoints.add(new LatLng(Config.mSystemConfig.optDouble("common_map_lat", 26.0525017), Config.mSystemConfig.optDouble("common_map_lng", 119.305077)));
        }
        buildBounds(pathPoints);
    }

    /**
     * Adds a marker at position that grows from zero to full size over 1000 ms, with its z-index
     * raised to 1.
     */
    private void drawMarker(LatLng position, BitmapDescriptor bitmapDescriptor) {
        Marker selectPointMarker = mAmap.addMarker(new MarkerOptions().position(position)
                .icon(bitmapDescriptor)
                .snippet(""));
        //创建动画
        Animation scaleAnimation = new ScaleAnimation(0, 1, 0, 1);
        scaleAnimation.setDuration(1000);
        selectPointMarker.setAnimation(scaleAnimation);
        selectPointMarker.startAnimation();
        selectPointMarker.setZIndex(1);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btnDelete) {
            showDeleteDialog();
        } else if (id == R.id.btnSubmit) {
            // Upload progress and its result come back through the presenter's listener callbacks,
            // not through a return value.
            mPresenter.uploadInspect(getIntent().getLongExtra("local_river_inspect_id", 0));
        }
    }


    private void showDeleteDialog() {
        if (mDeleteDialog == null) {
            mDeleteDialog = new NormalDialog(this);
        }
        mDeleteDialog.isTitleShow(false)
                .content("确定要删除该条记录？")
                .btnNum(2)
                .btnText("确定", "取消")
                .setOnBtnClickL(new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        // Both buttons close the dialog, but only the first asks the presenter to
                        // delete; the presenter then finishes the activity once the delete is
                        // done.
                        mDeleteDialog.cancel();
                        mPresenter.deleteRiverInspect(getIntent().getLongExtra("local_river_inspect_id", 0));
                    }
                }, new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        mDeleteDialog.cancel();
                    }
                });
        mDeleteDialog.show();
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
    public void onRiverIssueItemClick(RiverIssue riverIssue, boolean isuploadServer, boolean isSafeUpload) {
        // Passes the issue's id and uuid, plus the two upload flags reported by the adapter, on to
        // the issue detail screen.
        Intent intent = new Intent(this, IssueDetailActivity.class);
        intent.putExtra("issue_id", riverIssue.id);
        intent.putExtra("issue_uuid", riverIssue.uuid);
        intent.putExtra("isupload2otherserver", isuploadServer);
        intent.putExtra("isSafeUpload", isSafeUpload);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        MsgEvent.unregister(this);

        // Dismisses any dialogs still attached before the window goes away.
        if (mDeleteDialog != null) {
            mDeleteDialog.superDismiss();
        }
        if (mUploadFailedDialog != null) {
            mUploadFailedDialog.superDismiss();
        }
        if (mProgressBarDialog != null) {
            mProgressBarDialog.superDismiss();
        }
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MsgEvent event) {
        // Only this op triggers a reload; it runs the full load again with the same intent id,
        // which refreshes the header, the list and the map.
        if (event.getOp().equals("MSG_UPDATE_RIVERINSPECT")) {
            mPresenter.initData(getIntent().getLongExtra("local_river_inspect_id", 0));
        }
    }
}
