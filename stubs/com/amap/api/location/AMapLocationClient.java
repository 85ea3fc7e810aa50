// Stand-in for AMap's com.amap.api.location.AMapLocationClient (the AMap location SDK cannot run here):
// fed from Android's own LocationManager (GPS provider), so a run or a Robolectric test sets positions
// with ShadowLocationManager (simulateLocation). Each GPS fix (WGS-84) is handed on, on the main thread,
// as an AMapLocation in GCJ-02 like AMap's, of type GPS, with the address and POI name of the nearest
// place of the POI data (within 200 m) when the option needs an address.
// Once mode hands on the last known GPS fix, else the next one, else after httpTimeOut an error (14);
// continuous mode hands on every fix. Without the location permission the client reports error 12
// after the interval (once mode: httpTimeOut).
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.CoordinateConverter;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.PoiData;

public class AMapLocationClient {
    private static final double ADDRESS_METRES = 200;
    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private AMapLocationClientOption mOption = new AMapLocationClientOption();
    private AMapLocationListener mListener;
    private boolean mStarted;

    private final LocationListener mGpsListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            deliver(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    private final Runnable mTimeout = new Runnable() {
        @Override
        public void run() {
            fail(AMapLocation.ERROR_CODE_FAILURE_NOENOUGHSATELLITES, "GPS定位失败，可用卫星数不足");
        }
    };

    public AMapLocationClient(Context context) {
        mContext = context.getApplicationContext() == null ? context : context.getApplicationContext();
    }

    public void setLocationOption(AMapLocationClientOption option) {
        mOption = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        mListener = listener;
    }

    public boolean isStarted() {
        return mStarted;
    }

    public void startLocation() {
        if (mStarted) return;
        mStarted = true;
        LocationManager manager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        try {
            if (mOption.isOnceLocation()) {
                final Location last = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                if (last != null) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            deliver(last);
                        }
                    });
                    return;
                }
                mHandler.postDelayed(mTimeout, mOption.getHttpTimeOut());
            }
            manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, mGpsListener, Looper.getMainLooper());
        } catch (SecurityException | IllegalArgumentException e) {
            mHandler.removeCallbacks(mTimeout);
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    fail(AMapLocation.ERROR_CODE_FAILURE_LOCATION_PERMISSION, "缺少定位权限");
                }
            }, mOption.isOnceLocation() ? mOption.getHttpTimeOut() : mOption.getInterval());
        }
    }

    public void stopLocation() {
        mStarted = false;
        mHandler.removeCallbacksAndMessages(null);
        try {
            ((LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE)).removeUpdates(mGpsListener);
        } catch (SecurityException e) {
            // nothing was registered
        }
    }

    public void onDestroy() {
        stopLocation();
        mListener = null;
    }

    private void deliver(Location gps) {
        if (!mStarted) return;
        if (mOption.isOnceLocation()) stopLocation();
        AMapLocation location = new AMapLocation(gps);
        LatLng gcj = CoordinateConverter.wgs84ToGcj02(gps.getLatitude(), gps.getLongitude());
        location.setLatitude(gcj.latitude);
        location.setLongitude(gcj.longitude);
        location.setLocationType(AMapLocation.LOCATION_TYPE_GPS);
        if (mOption.isNeedAddress()) {
            PoiData.Place place = PoiData.nearest(gcj.latitude, gcj.longitude, ADDRESS_METRES);
            if (place != null) {
                location.setAddress(place.snippet);
                location.setPoiName(place.title);
            }
        }
        if (mListener != null) mListener.onLocationChanged(location);
    }

    private void fail(int code, String info) {
        if (!mStarted) return;
        if (mOption.isOnceLocation()) stopLocation();
        AMapLocation location = new AMapLocation(LocationManager.GPS_PROVIDER);
        location.setErrorCode(code);
        location.setErrorInfo(info);
        if (mListener != null) mListener.onLocationChanged(location);
    }
}
