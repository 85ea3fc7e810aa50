/*
 * Base for map screens built on an AMap held in mAmap, which a subclass must assign before calling
 * initMap. initMap makes this activity the marker-click, info-window and map-click listener.
 * onMarkerClick then records the tapped marker, and onMapClick hides that marker's info window.
 * Every camera helper uses the instant moveCamera and assumes mAmap is already set.
 */
package com.telrolia.module_signin.base;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.CoordinateConverter;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.telrolia.module_signin.base.mvp.presenter.BasePresenter;
import com.telrolia.module_signin.util.AndroidUtil;

import java.util.List;

/**
 * .MapActivity 基类
 */

public abstract class BaseAMapActivity<T extends BasePresenter> extends BaseActivity<T> implements AMap.OnMarkerClickListener, AMap.InfoWindowAdapter, AMap.OnMapClickListener {

    protected AMap mAmap;
    protected Marker mCurrentMarker;
    protected UiSettings mUiSetting;
    /**
     * Zoom level used by moveMapCenter; it is public and static, so a change is seen by every
     * caller in the process.
     */
    public static int SCALE = 17;// 地图比例尺

    /**
     * Does nothing while mAmap is null, so calling this before the map is assigned registers no
     * listeners and leaves mUiSetting null.
     */
    protected void initMap() {
        if (mAmap != null) {
            mAmap.setOnMarkerClickListener(this); // 设置点击marker事件
            mAmap.setInfoWindowAdapter(this);// 设置自定义InfoWindow样式
            mAmap.setOnMapClickListener(this);
            mUiSetting = mAmap.getUiSettings();
            mUiSetting.setZoomPosition(1);
            mUiSetting.setScaleControlsEnabled(true);
            mUiSetting.setZoomControlsEnabled(false);
        }
    }

    /**
     * 地图移动到指定位置 带缩放级别
     */
    protected void mapMovePoint(double lat, double lng, float s) {
        mapMovePoint(new LatLng(lat, lng), s);
    }

    /**
     * 地图移动到指定位置 带缩放级别
     */
    protected void mapMovePoint(LatLng latLng, float s) {
        CameraUpdate update = CameraUpdateFactory.newLatLngZoom(latLng, s);
        mAmap.moveCamera(update);
    }

    /**
     * 地图移动到指定位置
     */
    protected void mapMovePoint(double lat, double lng) {
        mapMovePoint(new LatLng(lat, lng));
    }

    /**
     * 地图移动到指定位置
     */
    protected void mapMovePoint(LatLng latLng) {
        // Only recentres and keeps the current zoom, unlike the overloads above that also set the
        // zoom level.
        CameraUpdate update = CameraUpdateFactory.newLatLng(latLng);
        mAmap.moveCamera(update);
    }

    @Override
    public void onMapClick(LatLng latLng) {
        //判断是否有marker信息框打开，有，则关闭
        if (mCurrentMarker != null) {
            mCurrentMarker.hideInfoWindow();
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        mCurrentMarker = marker;
        // Returning false leaves AMap's default marker-click handling in place; this only
        // remembers the marker so onMapClick can close its info window.
        return false;
    }

    /**
     * 移动到用户中心
     */
    protected void moveMapCenter() {
        mapMovePoint(29.189524, 120.049506, SCALE);
    }


    /**
     * 根据marker绘制bounds
     */
    public void buildBounds(List<LatLng> list) {
        // An empty list returns without moving the camera.
        if (list.size() <= 0)
            return;
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (LatLng ll : list) {
            builder.include(ll);
        }
        LatLngBounds bounds = builder.build();
        // Fits every listed point in view, with a 20 dp margin that dip2px converts to pixels.
        mAmap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, AndroidUtil.dip2px(this, 20)));
    }

    protected void changeCamera(CameraUpdate update, AMap.CancelableCallback callback) {
        mAmap.moveCamera(update);
        if (callback != null) {
            // moveCamera is not animated, so onFinish runs right away on the calling thread, and
            // onCancel is never called here.
            callback.onFinish();
        }
    }

    /**
     * 坐标转换
     */
    public LatLng coordinateConverter(LatLng latLng) {
        // A new converter is built on each call; the input is read as a GPS coordinate and
        // converted to the map's coordinate system.
        CoordinateConverter converter = new CoordinateConverter(this);
// CoordType.GPS 待转换坐标类型
        converter.from(CoordinateConverter.CoordType.GPS);
// latLng待转换坐标点
        converter.coord(latLng);
// 执行转换操作
        return converter.convert();
    }

}
