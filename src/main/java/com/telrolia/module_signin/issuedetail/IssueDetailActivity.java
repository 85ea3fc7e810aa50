/*
 * Shows one river issue: a marker on a map with gestures switched off, the address, reach, time,
 * description and tag chips, photo and audio grids for the issue and for its on-site handling, and
 * a list of process records. initComponent sets the layout, creates and attaches
 * IssueDetailPresenter, and builds the map and lists. initData hands the issue_id extra to the
 * presenter, and the IssueDetailView methods implemented here fill each section. The bottom
 * buttons built by initBotLayout go through mBotButtonClickListener, either to DealNowActivity or
 * to the presenter's delete. A successful return from DealNowActivity runs initData again, so the
 * screen reloads.
 */
package com.telrolia.module_signin.issuedetail;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.maps.TextureSupportMapFragment;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.animation.Animation;
import com.amap.api.maps.model.animation.ScaleAnimation;
import com.google.android.flexbox.FlexboxLayout;
import com.telrolia.module_signin.R;
import com.telrolia.module_signin.audio.AudioPlayManager;
import com.telrolia.module_signin.base.BaseAMapActivity;
import com.telrolia.module_signin.common.MsgEvent;
import com.telrolia.module_signin.db.model.RiverIssue;
import com.telrolia.module_signin.db.model.RiverIssueProcess;
import com.telrolia.module_signin.dealnow.DealNowActivity;
import com.telrolia.module_signin.showimage.ShowImageActivity;
import com.telrolia.module_signin.upload.AudioBean;
import com.telrolia.module_signin.upload.AudioRecAdapter;
import com.telrolia.module_signin.upload.PhotoRecAdapter;
import com.telrolia.module_signin.util.DateUtil;
import com.telrolia.module_signin.widget.textview.IconFontTextView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;

public class IssueDetailActivity extends BaseAMapActivity<IssueDetailPresenter>
        implements IssueDetailView,
        PhotoRecAdapter.OnPhotoItemClickListener, View.OnClickListener, ProcessLogRecAdapter.OnIssueDetailItemClickListener {

    //底部按钮点击事件TAG
    public static final int TAG_DEAL = 0x001;
    /**
     * Tags stored on the bottom buttons and compared in mBotButtonClickListener, so the two values
     * must differ.
     */
    public static final int TAG_DELETE = 0x002;
    /**
     * Request codes tested in onActivityResult.
     */
    private static final int REQUEST_CODE_DEALNOW = 100;
    private static final int REQUEST_CODE_FLOW = 104;

    /**
     * Two photo adapters and two audio adapters: in each pair, one serves the issue itself and one
     * the handling section (the recProcess lists).
     */
    private PhotoRecAdapter mPhotoRecAdapter;
    private PhotoRecAdapter mDealNowPhotoAdapter;
    private AudioRecAdapter mAudioRecAdapter;
    private AudioRecAdapter mDealNowAudioAdapter;

    private ProcessLogRecAdapter mProcessLogRecAdapter;
    /**
     * The issue last passed to setRiverIssue; goDealActivity reads it, so it is null until that
     * call.
     */
    private RiverIssue mRiverIssue;

    /**
     * These base-class hooks are left empty on this screen.
     */
    @Override
    public void onAfterInit(Bundle savedInstanceState) {

    }

    @Override
    public void showProgress() {

    }

    @Override
    public void onAddClick() {

    }

    @Override
    public void hideProgress() {

    }

    /**
     * setContentView comes first because the map setup and each list setup look up views in that
     * layout.
     */
    @Override
    public void initComponent() {
        setContentView(R.layout.signin_activity_issuedetail);
        mPresenter = new IssueDetailPresenter();
        mPresenter.attachView(this);
        setUpMapIfNeeded();

        initRecPhoto();
        initRecAudio();

        initProcessLogList();
    }

    /**
     * Also called from onActivityResult after a handling round, so the presenter reloads the same
     * issue; a missing issue_id extra passes 0.
     */
    @Override
    public void initData() {
        mToolBar.setTitleText("问题详情");

        mPresenter.initData(getIntent().getLongExtra("issue_id", 0));
    }

    /**
     * Both photo grids use four columns and start with no paths, and taps on either grid come back
     * to onPhotoClick.
     */
    private void initRecPhoto() {
        RecyclerView recPhoto = (RecyclerView) findViewById(R.id.recPhoto);
        recPhoto.setLayoutManager(new GridLayoutManager(this, 4));
        recPhoto.setHasFixedSize(true);
        recPhoto.setNestedScrollingEnabled(false);
        mPhotoRecAdapter = new PhotoRecAdapter(null, false, false);
        mPhotoRecAdapter.setOnClickListener(this);
        recPhoto.setAdapter(mPhotoRecAdapter);

        RecyclerView recProcessPhoto = findViewById(R.id.recProcessPhoto);
        recProcessPhoto.setHasFixedSize(true);
        recProcessPhoto.setLayoutManager(new GridLayoutManager(this, 4));
        mDealNowPhotoAdapter = new PhotoRecAdapter(null, false, false);
        mDealNowPhotoAdapter.setOnClickListener(this);
        recProcessPhoto.setAdapter(mDealNowPhotoAdapter);
    }

    /**
     * The audio grids mirror the photo grids, with four columns and no initial list, but no click
     * listener is set here.
     */
    private void initRecAudio() {
        RecyclerView recAudio = findViewById(R.id.recAudio);
        recAudio.setLayoutManager(new GridLayoutManager(this, 4));
        recAudio.setHasFixedSize(true);
        recAudio.setNestedScrollingEnabled(false);
        mAudioRecAdapter = new AudioRecAdapter(this, null, false, false);
        recAudio.setAdapter(mAudioRecAdapter);

        RecyclerView recProcessAudio = findViewById(R.id.recProcessAudio);
        recProcessAudio.setHasFixedSize(true);
        recProcessAudio.setLayoutManager(new GridLayoutManager(this, 4));
        mDealNowAudioAdapter = new AudioRecAdapter(this, null, false, false);
        recProcessAudio.setAdapter(mDealNowAudioAdapter);
    }

    /**
     * Process records in a vertical list; item clicks reach onIssueDetailItemClick.
     */
    private void initProcessLogList() {
        RecyclerView recProcessList = findViewById(R.id.recProcessList);
        recProcessList.setLayoutManager(new LinearLayoutManager(this));
        recProcessList.setHasFixedSize(true);
        mProcessLogRecAdapter = new ProcessLogRecAdapter();
        mProcessLogRecAdapter.setOnIssueDetailItemClickListener(this);
        recProcessList.setNestedScrollingEnabled(false);
        recProcessList.setAdapter(mProcessLogRecAdapter);
    }

    /**
     * Each of these four setters hands the list straight to its own adapter.
     */
    @Override
    public void setIssueFiles(List<String> fileList) {
        mPhotoRecAdapter.setPhotoPathList(fileList);
    }


    @Override
    public void setDealNowFiles(List<String> fileList) {
        mDealNowPhotoAdapter.setPhotoPathList(fileList);
    }

    @Override
    public void setIssueAudio(List<AudioBean> audioBeanList) {
        mAudioRecAdapter.setAudioList(audioBeanList);
    }


    @Override
    public void setDealNowAudio(List<AudioBean> audioBeanList) {
        mDealNowAudioAdapter.setAudioList(audioBeanList);
    }

    /**
     * The issue is stored before anything else, so the deal button can use it even if a later step
     * throws.
     */
    @Override
    public void setRiverIssue(RiverIssue riverIssue) {
        mRiverIssue = riverIssue;
        // drawMarker catches its own parse errors, and the parsing below does the same. If either
        // coordinate is not a numeric string, the coordinate text stays empty.
        drawMarker(riverIssue);

        //下面的地址
        String coordinates = "";
        // Six decimals, longitude first; longitude "120.1" and latitude "30.25" give
        // "120.100000,30.250000", which is shown only when the address is null or empty.
        try {
            String sLongitude = String.format("%.6f", Double.parseDouble(riverIssue.longitude));
            String sLatitude = String.format("%.6f", Double.parseDouble(riverIssue.latitude));
            coordinates = sLongitude + "," + sLatitude;
        } catch (Exception e) {
            e.printStackTrace();
        }

        TextView tvAddr = (TextView) findViewById(R.id.tvAddr);
        tvAddr.setText(!TextUtils.isEmpty(riverIssue.address) ? riverIssue.address : coordinates);
        ((TextView) findViewById(R.id.tvReachName)).setText(riverIssue.reachName);
        ((TextView) findViewById(R.id.tvIssueTime)).setText(DateUtil.dateToString(new Date(riverIssue.issueTime), "yyyy年MM月dd日 HH:mm"));
        ((TextView) findViewById(R.id.tvDesc)).setText(TextUtils.isEmpty(riverIssue.description)?"-":riverIssue.description);
        FlexboxLayout flexboxLayout = (FlexboxLayout) findViewById(R.id.fblType);
        // Removes the chips from an earlier call. Each element of the type JSON array then becomes
        // one chip, and a type that does not parse leaves the area empty.
        flexboxLayout.removeAllViewsInLayout();
        try {
            JSONArray jsonArray = new JSONArray(riverIssue.type);
            for (int i = 0; i < jsonArray.length(); i++) {
                // Inflated with a null parent; the tvTags child inside is filled, and the whole
                // inflated view is added to the flexbox.
                View view = LayoutInflater.from(this).inflate(R.layout.signin_item_tags, null, false);
                TextView tvTags = (TextView) view.findViewById(R.id.tvTags);
                tvTags.setText(jsonArray.optString(i));
                flexboxLayout.addView(view);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses latitude, then longitude, passes the point and SCALE to mapMovePoint, and adds a
     * marker whose icon is rendered from a 26sp icon-font TextView. The marker then scales from 0
     * to full size over 1000 ms. A parse failure skips the camera move and the marker together.
     */
    private void drawMarker(RiverIssue riverIssue) {
        try {
            double dLatitude = Double.parseDouble(riverIssue.latitude);
            double dLongitude = Double.parseDouble(riverIssue.longitude);
            LatLng latLng = new LatLng(dLatitude, dLongitude);
            mapMovePoint(latLng, SCALE);

            IconFontTextView markerIconfont = new IconFontTextView(this);
            markerIconfont.setText("\ue8fc");
            markerIconfont.setTextColor(getResources().getColor(R.color.signin_common_blue));
            markerIconfont.setTextSize(TypedValue.COMPLEX_UNIT_SP, 26);
            markerIconfont.setTextColor(getResources().getColor(R.color.signin_common_blue));
            Marker marker = mAmap.addMarker(new MarkerOptions().snippet("").title("")
                    .position(latLng).icon(BitmapDescriptorFactory.fromView(markerIconfont)));
            Animation animation = new ScaleAnimation(0, 1, 0, 1);
            animation.setDuration(1000);
            marker.setAnimation(animation);
            marker.startAnimation();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds the bottom bar from scratch on each call. If not uploaded, the weight sum is 2 and
     * a deal button and a delete button, each with weight 1, split the width. If uploaded, only
     * the delete button is added.
     */
    @Override
    public void initBotLayout(boolean isUploaded) {
        LinearLayout llBot = (LinearLayout) findViewById(R.id.llBot);
        llBot.removeAllViewsInLayout();

        LayoutInflater inflater = LayoutInflater.from(this);
        LinearLayout llFlowLayout;

        Button btnFlowAction;
        if (!isUploaded) {
            llBot.setWeightSum(2);
            llFlowLayout = (LinearLayout) inflater.inflate(R.layout.signin_item_flow, null, false);
            btnFlowAction = (Button) llFlowLayout.findViewById(R.id.btnFlowAction);
            btnFlowAction.setText("处理");
            btnFlowAction.setTag(TAG_DEAL);
            btnFlowAction.setOnClickListener(mBotButtonClickListener);
            llBot.addView(llFlowLayout, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }

        llFlowLayout = (LinearLayout) inflater.inflate(R.layout.signin_item_flow, null, false);
        btnFlowAction = (Button) llFlowLayout.findViewById(R.id.btnFlowAction);
        btnFlowAction.setText("删除");
        btnFlowAction.setTag(TAG_DELETE);
        btnFlowAction.setOnClickListener(mBotButtonClickListener);
        // The separator is hidden on the delete item, which is always the last one added.
        llFlowLayout.findViewById(R.id.vSep).setVisibility(View.GONE);
        llBot.addView(llFlowLayout, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
    }

    /**
     * 显示处置或处置历史
     */
    @Override
    public void showDealLayout(int visibility) {
        findViewById(R.id.llDealnow).setVisibility(visibility);
    }

    /**
     * The process list is always filled. The rest runs only when the isupload2otherserver extra is
     * true, and that extra defaults to false.
     */
    @Override
    public void setProcessLog(List<RiverIssueProcess> riverIssueProcessList) {
        mProcessLogRecAdapter.setRiverIssueProcessList(riverIssueProcessList);

        boolean isUpload = getIntent().getBooleanExtra("isupload2otherserver", false);
        if (!isUpload) {
            //没有上报到第三方服务器
            return;
        }
        // Both handling sections are hidden; showDealNowData is the method here that makes
        // llDealnow visible again.
        findViewById(R.id.llDealnow).setVisibility(View.GONE);
        findViewById(R.id.llDealLog).setVisibility(View.GONE);
        for (int i = 0; i < riverIssueProcessList.size(); i++) {
            if (riverIssueProcessList.get(i).mode.equals("马上处理")){
                mPresenter.getRiverIssueProcess(riverIssueProcessList.get(i).id);
                // break limits the request to the first match: if records at indexes 1 and 3 both
                // match, only the id at index 1 is requested.
                break;
            }
        }
    }

    @Override
    public void gotoDealNowActivity(RiverIssue riverIssue) {
        // Started for a result, so a RESULT_OK return makes onActivityResult call initData.
        Intent intent = new Intent(this, DealNowActivity.class);
        intent.putExtra("issue_uuid", riverIssue.uuid);
        intent.putExtra("local_river_inspect_id", riverIssue.localRiverInspectId);
        startActivityForResult(intent, REQUEST_CODE_DEALNOW);
    }

    @Override
    public void finishActivity() {
        // Posts MSG_UPDATE_RIVERINSPECT before finishing, so MsgEvent subscribers receive it.
        MsgEvent.post(new MsgEvent("MSG_UPDATE_RIVERINSPECT"));
        finish();
    }

    @Override
    public void showDealNowData(RiverIssueProcess riverIssueProcess) {
        // Shows the handling section even after setProcessLog hid it; processTime is epoch
        // milliseconds.
        findViewById(R.id.llDealnow).setVisibility(View.VISIBLE);
        setProcessTime(new Date(riverIssueProcess.processTime));
        TextView tvProcessResult = (TextView) findViewById(R.id.tvProcessResult);
        tvProcessResult.setText(riverIssueProcess.description);
    }

    private void setUpMapIfNeeded() {
        // Reuses an existing map; otherwise it takes the map from the fragment with id map.
        if (mAmap == null) {
            // Try to obtain the map from the SupportMapFragment.
            mAmap = (((TextureSupportMapFragment) getSupportFragmentManager()
                    .findFragmentById(R.id.map)).getMap());
        }
        initMap();
        // Gestures are switched off after initMap, so the user cannot pan or zoom away from the
        // issue.
        mUiSetting.setAllGesturesEnabled(false);
    }

    public void setProcessTime(Date processTime) {
        TextView tvProcessTime = (TextView) findViewById(R.id.tvProcessTime);
        // Keeps the Date itself as the view's tag, next to its formatted text.
        tvProcessTime.setTag(processTime);
        tvProcessTime.setText(DateUtil.dateToString(processTime, "yyyy年MM月dd日 HH:mm"));
    }

    @Override
    public void onPhotoClick(int position, List<String> photoPathList) {
        // Opens the image viewer at the tapped index over the full path list of the tapped grid.
        Intent intent = new Intent(this, ShowImageActivity.class);
        intent.putStringArrayListExtra("FILELIST", (ArrayList<String>) photoPathList);
        intent.putExtra("POSITION", position);
        startActivity(intent);
    }

    @Override
    public void onPhotoDelete(int position, String photoPath, List<String> photoPathList) {
    }

    @Override
    public void onClick(View v) {
    }

    private View.OnClickListener mBotButtonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Unboxes the tag set in initBotLayout; the two bottom buttons are the only views
            // given this listener.
            int tag = (int) v.getTag();
            if (tag == TAG_DEAL) {
                goDealActivity();
            } else if (tag == TAG_DELETE) {
                // Delete passes the issue_id extra (default 0) and the isComeFromUpload flag
                // (default false).
                mPresenter.delete(getIntent().getLongExtra("issue_id", 0), getIntent().getBooleanExtra("isComeFromUpload", false));
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK are ignored, and in that case super is not called either.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_CODE_DEALNOW:
                initData();
                break;
            case REQUEST_CODE_FLOW:
                // The flow result string from the returned intent is passed to the presenter.
                String result = data.getStringExtra("flow_result");
                mPresenter.flow(result);
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 点击处理记录,跳转到处置现场界面
     */
    @Override
    public void onIssueDetailItemClick(long processid) {
        // Opens the handling screen for an existing record by process_id without asking for a
        // result, so no reload follows.
        Intent intent = new Intent(this, DealNowActivity.class);
        intent.putExtra("process_id", processid);
        startActivity(intent);
    }

    /**
     * The uuid and inspect id come from the issue shown, as in gotoDealNowActivity.
     */
    private void goDealActivity() {
        gotoDealNowActivity(mRiverIssue);
    }


    @Override
    protected void onDestroy() {
        // Stops playback on the shared AudioPlayManager instance before teardown, so audio does
        // not continue after the screen closes.
        AudioPlayManager.getInstance().stopPlay();
        super.onDestroy();
    }

    @Override
    public View getInfoWindow(Marker marker) {
        return null;
    }

    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }
}
