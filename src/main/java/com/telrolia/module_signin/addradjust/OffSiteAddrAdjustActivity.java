/*
 * Lets the user choose a sign-in position anywhere, with no distance limit. The camera starts at
 * the LTTD/LGTD extras or fallback coordinates, under a marker pinned to the screen centre. Each
 * time the camera settles without a list tap, a reverse geocode and a POI search run for the
 * target. The geocode answer becomes mLocalePoiItem, which is put at the top of the POI list when
 * its point matches that search's centre. The toolbar's other button opens AddrChoiceDialog to
 * jump to a configured area and search there. Confirm posts the selected PoiItem as a
 * MSG_SIGNIN_POSITION_UPDATE event and finishes.
 */
package com.telrolia.module_signin.addradjust;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;

import com.amap.api.maps.AMap;
import com.amap.api.maps.TextureSupportMapFragment;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.telrolia.module_signin.R;
import com.telrolia.module_signin.base.BaseAMapActivity;
import com.telrolia.module_signin.common.Config;
import com.telrolia.module_signin.common.MsgEvent;
import com.telrolia.module_signin.widget.dialog.addrchoice.AddrChoiceDialog;
import com.telrolia.module_signin.widget.divider.DividerItemDecoration;
import com.telrolia.module_signin.widget.textview.IconFontTextView;

import java.util.ArrayList;

import org.json.JSONObject;

public class OffSiteAddrAdjustActivity extends BaseAMapActivity implements AMap.OnCameraChangeListener,
        PoiRecAdapter.IOnChoiceItemClickListener, PoiSearch.OnPoiSearchListener,
        GeocodeSearch.OnGeocodeSearchListener, View.OnClickListener {

    private Intent mIntent;
    private PoiRecAdapter mPoiRecAdapter;
    /**
     * Set by a list tap and cleared at the end of every onCameraChangeFinish, so that callback's
     * reverse geocode and search are skipped once.
     */
    private boolean mIsClick = false;
    private Marker mLocationMarker;
    /**
     * Replaced on every poiSearch call; getAddress uses whichever instance the latest poiSearch
     * created.
     */
    private GeocodeSearch mGeocoderSearch;
    /**
     * Latest reverse-geocode result that had an address. A failed or empty reply leaves the
     * previous value in place, and onPoiSearched reads it.
     */
    private PoiItem mLocalePoiItem;
    /**
     * Kept so that reopening cancels the old dialog, its tvSure and tvCancel clicks can reach it,
     * and onDestroy can release it.
     */
    private AddrChoiceDialog mAddrChoiceDialog;

    @Override
    public void initComponent() {
        setContentView(R.layout.signin_activity_addradjust_offsite);
        mIntent = getIntent();
        setUpMapIfNeeded();
        // Placing the centre marker needs the map's projection, so it waits until the map has
        // loaded.
        mAmap.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
            @Override
            public void onMapLoaded() {
                addMarkerInScreenCenter();
            }
        });
    }

    @Override
    public void initData() {
        updateViews();
        // The literal coordinates are fallbacks used only when the LTTD or LGTD extra is missing.
        LatLng centerLatLng = new LatLng(
                mIntent.getDoubleExtra("LTTD", 26.0525017),
                mIntent.getDoubleExtra("LGTD", 119.305077));
        mapMovePoint(centerLatLng, SCALE);
        // Clears every overlay on the map before the first search is sent.
        showMarker(centerLatLng);
        poiSearch(centerLatLng);
    }

    private void updateViews() {
        initToolbar();
        initRecView();
    }


    private void initToolbar() {
        try {
            int color = Color.parseColor(Config.mAppThemeConfig.optString("signin_button_search_normal_color", "#4ea8ec"));
            int colorMore = Color.parseColor(Config.mAppThemeConfig.optString("signin_button_confirm_normal_color", "#4ea8ec"));
            mToolBar.setOtherTextColor(color);
            mToolBar.setMoreTextColor(colorMore);
        } catch (Exception e) {
            e.printStackTrace();
        }
        mToolBar.setTitleText(Config.mAppLocalesConfig.optString("signin_label_placeadjust", "地点微调"));
        mToolBar.setMoreText(Config.mAppLocalesConfig.optString("signin_button_placeadjust_confirm", "确定"));
        mToolBar.setMoreTextSize(getResources().getDimension(R.dimen.signin_common_text_size));
        mToolBar.setOnOtherClickListener(this);
        mToolBar.setOnMoreClickListener(this);
    }

    private void poiSearch(LatLng latLng) {
        /**
         * 构造 GeocodeSearch 对象，并设置监听。
         * 获取逆地理编码结果
         */
        mGeocoderSearch = new GeocodeSearch(this);
        // Reverse-geocode replies for requests made through this instance arrive in
        // onRegeocodeSearched.
        mGeocoderSearch.setOnGeocodeSearchListener(this);

        //参数依次是：搜索关键字，POI分类，查询城市
        PoiSearch.Query query = new PoiSearch.Query("", "生活服务|体育休闲服务|医疗保健服务|商务住宅|政府机构及社会团体|道路附属设施|地名地址信息|风景名胜|公司企业", "");
        query.setPageSize(100);// 设置每页最多返回多少条poiitem
        query.setPageNum(1);//设置查询页码
        // Same fixed categories, 100-item first page and 1000-metre circle as the initial search.
        // The circle's centre comes back through poiResult.getBound() and is compared in
        // onPoiSearched.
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
        mPoiRecAdapter = new PoiRecAdapter(null, true);
        mPoiRecAdapter.setOnChoiceItemClickListener(this);
        recPoi.setAdapter(mPoiRecAdapter);
    }

    /**
     * 设置一些amap的属性
     */
    private void setUpMapIfNeeded() {
        if (mAmap == null) {
            mAmap = ((TextureSupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
        }
        initMap();
        mAmap.setOnCameraChangeListener(this);
    }

    /**
     * 清除地图上的覆盖物
     */
    private void showMarker(LatLng latLng) {
        mAmap.clear();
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
    public void onChoiceItemClick(PoiItem poiItem) {
        mapMovePoint(poiItem.getLatLonPoint().getLatitude(), poiItem.getLatLonPoint().getLongitude(), SCALE);
        mIsClick = true;
    }

    @Override
    public void onPoiSearched(PoiResult poiResult, int i) {
        // A null POI list is rejected here as well, since addAll would throw a
        // NullPointerException on it.
        if (i != 1000 || poiResult == null || poiResult.getPois() == null) return;
        ArrayList<PoiItem> poiItemList = new ArrayList<>();
        PoiSearch.SearchBound bound = poiResult.getBound();
        // Exact double comparison works because the geocode query point and this bound's centre
        // are both built from the same camera target in onCameraChangeFinish. A search started
        // from the area dialog sends no geocode, so an older entry does not match.
        if (mLocalePoiItem != null && bound != null && bound.getCenter() != null
                && mLocalePoiItem.getLatLonPoint().getLatitude() == bound.getCenter().getLatitude()
                && mLocalePoiItem.getLatLonPoint().getLongitude() == bound.getCenter().getLongitude()) {
            poiItemList.add(mLocalePoiItem);
        }
        // The reverse-geocoded entry goes first only when it was made for this search's centre.
        // The geocode and POI requests complete independently, so if no matching geocode has
        // arrived yet, the list holds POIs only.
        poiItemList.addAll(poiResult.getPois());
        mPoiRecAdapter.setPoiItemList(poiItemList);
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {

    }

    private void showDialog() {
        // Cancelling the previous dialog keeps at most one open at a time.
        if (mAddrChoiceDialog != null)
            mAddrChoiceDialog.cancel();
        mAddrChoiceDialog = new AddrChoiceDialog(this);
        mAddrChoiceDialog.setRootAreaCode(Config.mSystemConfig.optString("common_dialog_placeadjust_rootareacode", "350000"));
        // The setting is split on commas, so "a,b" gives two codes. An empty setting gives one
        // empty string.
        String[] areaCodes = Config.mSystemConfig.optString("common_dialog_placeadjust_showareacodes").split(",");
        mAddrChoiceDialog.setAreaCodes(areaCodes);
        mAddrChoiceDialog.setOnClickListener(this);
        mAddrChoiceDialog.show();
    }


    @Override
    protected void onDestroy() {
        // The dialog only exists if the user opened it at least once.
        if (mAddrChoiceDialog != null)
            mAddrChoiceDialog.superDismiss();
        super.onDestroy();
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int errorCode) {
        // A code other than 1000 is ignored silently, with no toast and no change to
        // mLocalePoiItem.
        if (errorCode == 1000) {
            if (regeocodeResult != null && regeocodeResult.getRegeocodeAddress() != null && regeocodeResult.getRegeocodeAddress().getFormatAddress() != null) {
                String placeName = "";
                // The name is the first non-empty one of building, neighbourhood and township,
                // falling back to district. For example, with no building and neighbourhood "X",
                // the name is "X".
                if (!TextUtils.isEmpty(regeocodeResult.getRegeocodeAddress().getBuilding())) {
                    placeName += regeocodeResult.getRegeocodeAddress().getBuilding();
                } else if (!TextUtils.isEmpty(regeocodeResult.getRegeocodeAddress().getNeighborhood())) {
                    placeName += regeocodeResult.getRegeocodeAddress().getNeighborhood();
                } else if (!TextUtils.isEmpty(regeocodeResult.getRegeocodeAddress().getTownship())) {
                    placeName += regeocodeResult.getRegeocodeAddress().getTownship();
                } else {
                    placeName += regeocodeResult.getRegeocodeAddress().getDistrict();
                }
                String unknownPlace = Config.mAppLocalesConfig.optString("signin_label_regeocode_unknown_place", "无名位置");
                // When even the district is empty, the localised unknown-place label is used.
                if (TextUtils.isEmpty(placeName)) placeName = unknownPlace;
                // The point is copied from the query rather than the address, so it equals the POI
                // search's bound centre exactly.
                mLocalePoiItem = new PoiItem("222",
                        new LatLonPoint(regeocodeResult.getRegeocodeQuery().getPoint().getLatitude(), regeocodeResult.getRegeocodeQuery().getPoint().getLongitude()),
                        placeName, regeocodeResult.getRegeocodeAddress().getFormatAddress());
            } else {
                // Shown when the call succeeded but the result carried no address.
                showToast(Config.mAppLocalesConfig.optString("signin_notice_placeadjust_poisearch_nodata", "对不起，没有搜索到相关数据！"));
            }
        }
    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

    }

    /**
     * 逆地理编码
     */
    private void getAddress(LatLonPoint latLonPoint) {
        // 第一个参数表示一个Latlng，第二参数表示范围多少米，第三个参数表示是火星坐标系还是GPS原生坐标系
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200, GeocodeSearch.AMAP);
        // This needs mGeocoderSearch from an earlier poiSearch. In onCameraChangeFinish it runs
        // first, so it uses the instance made by the previous call.
        mGeocoderSearch.getFromLocationAsyn(query);// 设置异步逆地理编码请求
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {

    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        LatLonPoint latLonPoint = new LatLonPoint(cameraPosition.target.latitude, cameraPosition.target.longitude);
        LatLng latLng = new LatLng(cameraPosition.target.latitude, cameraPosition.target.longitude);
        // Moves caused by a list tap skip both requests, so the list and its selection stay as
        // they are.
        if (!mIsClick) {
            getAddress(latLonPoint);
            poiSearch(latLng);
        }
        mIsClick = false;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tvSure) {
            // Only the dialog's buttons report tvSure and tvCancel, and showDialog sets their
            // listener, so mAddrChoiceDialog is set in these branches.
            JSONObject addrJSONObj = mAddrChoiceDialog.getCurAddrObj();
            if (addrJSONObj == null) {
                showMsgDialog(Config.mAppLocalesConfig.optString("common_notice_nochoiceplace", "请至少选择一个范围"));
                return;
            }
            // The chosen area's lat and lng go through coordinateConverter before the camera moves
            // there.
            LatLng latLng = coordinateConverter(new LatLng(addrJSONObj.optDouble("lat"), addrJSONObj.optDouble("lng")));
            mapMovePoint(latLng, SCALE);
            // No reverse geocode is sent on this path, so the list shows POIs only.
            poiSearch(latLng);
            mAddrChoiceDialog.cancel();
        } else if (id == R.id.tvCancel) {
            mAddrChoiceDialog.cancel();
        } else if (id == mToolBar.getMoreId()) {
            PoiItem poiItem = mPoiRecAdapter.getChoicePoiItem();
            // With nothing selected, confirm does nothing and the screen stays open.
            if (poiItem == null) return;
            MsgEvent msgEvent = new MsgEvent("MSG_SIGNIN_POSITION_UPDATE");
            msgEvent.put("POIITEM", poiItem);
            MsgEvent.post(msgEvent);
            finish();
        } else if (id == mToolBar.getOtherId()) {
            // The toolbar's other button opens the area-choice dialog.
            showDialog();
        }
    }

    /**
     * 在屏幕中心添加一个Marker
     */
    private void addMarkerInScreenCenter() {
        LatLng latLng = mAmap.getCameraPosition().target;
        // The marker is pinned at the camera target's pixel position, which stays at the screen
        // centre while the map pans under it.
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

    @Override
    public void onAfterInit(Bundle savedInstanceState) {

    }
}
