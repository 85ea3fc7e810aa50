/*
 * Lets the user fine-tune a sign-in position on a map. The camera starts at the LTTD/LGTD point
 * from the intent, and a marker pinned to the screen centre marks the spot. Each time the camera
 * settles, a POI search around the target refills the list. Tapping a list item moves the camera
 * there and sets mIsClick, so the next camera-finish callback skips its search and the list stays.
 * When the radius limit is enabled, a target farther than mAdjustRadius metres from the
 * LOCLTTD/LOCLGTD point empties the list instead. Confirm posts the selected PoiItem as a
 * MSG_SIGNIN_POSITION_UPDATE event and finishes.
 */
package com.telrolia.module_signin.addradjust;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.TextureSupportMapFragment;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.telrolia.module_signin.R;
import com.telrolia.module_signin.base.BaseAMapActivity;
import com.telrolia.module_signin.common.Config;
import com.telrolia.module_signin.common.MsgEvent;
import com.telrolia.module_signin.util.AndroidUtil;
import com.telrolia.module_signin.widget.divider.DividerItemDecoration;
import com.telrolia.module_signin.widget.textview.IconFontTextView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LocaleAddrAdjustActivity extends BaseAMapActivity implements
        PoiRecAdapter.IOnChoiceItemClickListener, PoiSearch.OnPoiSearchListener,
        View.OnClickListener, AMap.OnCameraChangeListener {

    private Intent mIntent;
    private PoiRecAdapter mPoiRecAdapter;
    /**
     * Set by a list tap and cleared at the end of every onCameraChangeFinish, so it only
     * suppresses the search of the next camera-finish callback.
     */
    private boolean mIsClick = false;
    private Marker mLocationMarker;
    /**
     * Reference point from the LOCLTTD/LOCLGTD extras, or 0,0 when they are missing. It is the
     * centre of the optional circle and the origin of the distance check.
     */
    private LatLng mLocLatLng;
    /**
     * Radius in metres, shared by the circle and the distance limit. It comes from
     * signin_map_locate_radius and is 3000 when that setting is absent.
     */
    private int mAdjustRadius;

    @Override
    public void onAfterInit(Bundle savedInstanceState) {
        // Registered here and unregistered in onDestroy, so onEventMainThread only receives posts
        // while the activity is alive.
        MsgEvent.register(this);
    }

    @Override
    public void initComponent() {
        setContentView(R.layout.signin_activity_addradjust_locale);
        mIntent = getIntent();
        // Both mLocLatLng and mAdjustRadius must be set before setUpMapIfNeeded, because that
        // method reads them to draw the circle.
        mLocLatLng = new LatLng(mIntent.getDoubleExtra("LOCLTTD", 0), mIntent.getDoubleExtra("LOCLGTD", 0));
        mAdjustRadius = Config.mSystemConfig.optInt("signin_map_locate_radius", 3000);
        setUpMapIfNeeded();
        initRecView();
        // Turning the camera target into screen pixels needs a working projection, so the centre
        // marker waits until the map has loaded.
        mAmap.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
            @Override
            public void onMapLoaded() {
                addMarkerInScreenCenter();
            }
        });
    }

    @Override
    public void initData() {
        try {
            // Color.parseColor throws on a malformed colour string. The catch keeps the toolbar's
            // current colour instead of aborting setup.
            int color = Color.parseColor(Config.mAppThemeConfig.optString("signin_button_confirm_normal_color", "#4ea8ec"));
            mToolBar.setMoreTextColor(color);
        } catch (Exception e) {
            e.printStackTrace();
        }
        mToolBar.setTitleText(Config.mAppLocalesConfig.optString("signin_label_placeadjust", "地点微调"));
        mToolBar.setMoreText(Config.mAppLocalesConfig.optString("signin_button_placeadjust_confirm", "确定"));
        mToolBar.setOnMoreClickListener(this);
        mToolBar.setMoreTextSize(getResources().getDimension(R.dimen.signin_common_text_size));
        // The initial camera centre is separate from the reference point. It is searched at once,
        // so the list fills without waiting for a camera callback.
        LatLng centerLatlng = new LatLng(mIntent.getDoubleExtra("LTTD", 0), mIntent.getDoubleExtra("LGTD", 0));
        mapMovePoint(centerLatlng, SCALE);
        poiSearch(centerLatlng);
    }

    private void poiSearch(LatLng latLng) {
        //参数依次是：搜索关键字，POI分类，查询城市
        PoiSearch.Query query = new PoiSearch.Query("", "生活服务|体育休闲服务|医疗保健服务|商务住宅|政府机构及社会团体|道路附属设施|地名地址信息|风景名胜|公司企业", "");
        // The keyword and city are empty, so only the category list and the 1000-metre circle
        // below narrow the results. Only the first page of at most 100 items is requested, and the
        // reply arrives in onPoiSearched.
        query.setPageSize(100);// 设置每页最多返回多少条poiitem
        query.setPageNum(1);//设置查询页码
        PoiSearch poiSearch = new PoiSearch(this, query);
        poiSearch.setOnPoiSearchListener(this);
        poiSearch.setBound(new PoiSearch.SearchBound(new LatLonPoint(latLng.latitude, latLng.longitude), 1000));//范围
        poiSearch.searchPOIAsyn();
    }

    private void initRecView() {
        RecyclerView recPoi = findViewById(R.id.recPoi);
        recPoi.setLayoutManager(new LinearLayoutManager(this));
        recPoi.addItemDecoration(new DividerItemDecoration(this, 1, R.drawable.signin_divider_recview));
        recPoi.setHasFixedSize(true);
        // The adapter starts with no items. Only onPoiSearched and the out-of-range branch set its
        // list.
        mPoiRecAdapter = new PoiRecAdapter(null, false);
        mPoiRecAdapter.setOnChoiceItemClickListener(this);
        recPoi.setAdapter(mPoiRecAdapter);
    }

    /**
     * 设置一些amap的属性
     */
    private void setUpMapIfNeeded() {
        // The map is taken from the layout's map fragment only when the base class has not already
        // supplied one.
        if (mAmap == null) {
            mAmap = ((TextureSupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
        }
        initMap();
        mAmap.setOnCameraChangeListener(this);
        // The circle is drawn only when this setting is true. It is centred on mLocLatLng with
        // radius mAdjustRadius and a 1 dp stroke.
        if (Config.mSystemConfig.optBoolean("signin_map_locate_show_radius_overlay", false))
            mAmap.addCircle(new CircleOptions().center(mLocLatLng)
                    .radius(mAdjustRadius).fillColor(Color.parseColor("#7Ffcebd0"))
                    .strokeColor(Color.parseColor("#fcc161"))
                    .strokeWidth(AndroidUtil.dip2px(this, 1)));
    }

    @Override
    public void onChoiceItemClick(PoiItem poiItem) {
        mapMovePoint(poiItem.getLatLonPoint().getLatitude(), poiItem.getLatLonPoint().getLongitude(), SCALE);
        // The flag tells the coming onCameraChangeFinish not to search again, so the list that
        // holds the tapped item is kept.
        mIsClick = true;
    }


    @Override
    public void onPoiSearched(PoiResult poiResult, int i) {
        // A null result or any code other than 1000 is dropped, leaving the previous list on
        // screen.
        if (i != 1000 || poiResult == null) return;
        mPoiRecAdapter.setPoiItemList(poiResult.getPois());
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {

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
    protected void onDestroy() {
        MsgEvent.unregister(this);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == mToolBar.getMoreId()) {
            PoiItem poiItem = mPoiRecAdapter.getChoicePoiItem();
            // With nothing selected, confirm does nothing and the screen stays open.
            if (poiItem == null) return;
            MsgEvent msgEvent = new MsgEvent("MSG_SIGNIN_POSITION_UPDATE");
            msgEvent.put("POIITEM", poiItem);
            MsgEvent.post(msgEvent);
            finish();
        }
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        LatLng latLng = new LatLng(cameraPosition.target.latitude, cameraPosition.target.longitude);
        if (Config.mSystemConfig.optBoolean("signin_map_locate_is_need_radius_limit", false)) {
            // calculateLineDistance returns metres. For example, with a radius of 3000 a target
            // 2500 m away is searched, while one 3200 m away shows the toast and empties the list.
            if (AMapUtils.calculateLineDistance(latLng, mLocLatLng) < mAdjustRadius) {
                if (!mIsClick) poiSearch(latLng);
            } else {
                showToast("您已超出微调范围！");
                mPoiRecAdapter.setPoiItemList(null);
            }
        } else {
            if (!mIsClick) poiSearch(latLng);
        }
        // The flag is cleared on every branch, so a later pan by the user searches normally.
        mIsClick = false;
    }

    /**
     * 在屏幕中心添加一个Marker
     */
    private void addMarkerInScreenCenter() {
        LatLng latLng = mAmap.getCameraPosition().target;
        // The pixel position of the camera target, which the map draws at its view centre, is
        // where the marker gets pinned.
        Point screenPosition = mAmap.getProjection().toScreenLocation(latLng);
        IconFontTextView fontTextView = new IconFontTextView(this);
        fontTextView.setText("\ue8fc");
        fontTextView.setTextColor(getResources().getColor(R.color.signin_common_yellow));
        fontTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 26);
        mLocationMarker = mAmap.addMarker(new MarkerOptions()
                .icon(BitmapDescriptorFactory.fromView(fontTextView)));
        //设置Marker在屏幕上,不跟随地图移动
        mLocationMarker.setPositionByPixels(screenPosition.x, screenPosition.y);
        mLocationMarker.setZIndex(1.0f);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MsgEvent messageEvent) {

    }
}
