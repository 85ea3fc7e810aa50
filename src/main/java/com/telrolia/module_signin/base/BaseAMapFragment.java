/*
 * Fragment counterpart of the map base. A subclass assigns mAmap, and then initMap registers this
 * fragment as the marker-click, info-window and map-click listener. The tapped marker is kept so
 * that a tap on the map hides its info window. Camera helpers move instantly. buildBounds fits a
 * list of points in view, sampling it when it is long.
 */
package com.telrolia.module_signin.base;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.telrolia.module_signin.base.mvp.presenter.BasePresenter;

import java.util.List;

/**
 * .MapFragment 基类
 */

public abstract class BaseAMapFragment<T extends BasePresenter> extends BaseFragment<T> implements AMap.OnMarkerClickListener, AMap.InfoWindowAdapter, AMap.OnMapClickListener {
    /**
     * Its own static zoom value, separate from the activity base; being public and static, a
     * change is seen by every user of the field.
     */
    public static int SCALE = 14;// 地图比例尺
    protected AMap mAmap;
    protected Marker mCurrentMarker;// 当前点击的Marker
    protected UiSettings mUiSetting;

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
    public void mapMovePoint(double lat, double lng, float s) {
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
        // Returning false keeps AMap's default marker-click behaviour; the marker is only
        // remembered so onMapClick can hide its info window.
        return false;
    }

    /**
     * 根据marker绘制bounds
     */
    public void buildBounds(List<LatLng> list) {
        // An empty list returns early and leaves the camera where it is.
        if (list.size() <= 0)
            return;
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        // For more than 10 points, eleven evenly spaced points are sampled at positions
        // i*(size-1)/10 for i = 0..10. For example, 25 points gives positions 0, 2, 4, …, 24,
        // so the first and last points are always used and every position stays inside the list.
        if (list.size() > 10) {
            // 点数较多时按间隔抽样
            int index = (list.size() - 1) / 10;
            // Any list longer than 10 gives at least 1 here (11 points gives 10/10 = 1), so the
            // sampling loop always runs in this branch.
            if (index >= 1) {
                for (int i = 0; i <= 10; i++) {
                    // Only sampled points feed the builder, so a point lying between two samples
                    // can fall outside the fitted bounds.
                    LatLng ll = list.get(i * (list.size() - 1) / 10);
                    builder.include(ll);
                }
            }
        } else {
            for (LatLng ll : list) {
                builder.include(ll);
            }
        }
        LatLngBounds bounds = builder.build();
        // The padding is a fixed 10 passed straight through, not converted from dp as the activity
        // version does.
        mAmap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 10));
    }
}
