// Stand-in for AMap's com.amap.api.location.AMapLocationClientOption (the AMap location SDK cannot run here):
// the client's settings. The stand-in uses onceLocation, interval (ms, the wait before a failure is
// reported in continuous mode), httpTimeOut (ms, the wait for a single fix) and needAddress.
package com.amap.api.location;

/**
 * Settings are only stored here. Location mode, GPS-first, cache, sensor, Wi-Fi scan and
 * once-latest have no getter and so change nothing, whereas AMap's own option passes them to its
 * positioning engine.
 */
public class AMapLocationClientOption {
    public enum AMapLocationMode {Battery_Saving, Device_Sensors, Hight_Accuracy}

    private AMapLocationMode mLocationMode = AMapLocationMode.Hight_Accuracy;
    private boolean mOnceLocation, mOnceLocationLatest, mNeedAddress = true, mGpsFirst, mLocationCacheEnable = true;
    private boolean mSensorEnable, mWifiScan = true;
    private long mInterval = 2000, mHttpTimeOut = 30000;

    public AMapLocationClientOption setLocationMode(AMapLocationMode mode) {
        mLocationMode = mode;
        return this;
    }

    public AMapLocationMode getLocationMode() {
        return mLocationMode;
    }

    public AMapLocationClientOption setOnceLocation(boolean once) {
        mOnceLocation = once;
        return this;
    }

    public boolean isOnceLocation() {
        return mOnceLocation;
    }

    public AMapLocationClientOption setOnceLocationLatest(boolean latest) {
        mOnceLocationLatest = latest;
        return this;
    }

    public AMapLocationClientOption setNeedAddress(boolean needAddress) {
        mNeedAddress = needAddress;
        return this;
    }

    public boolean isNeedAddress() {
        return mNeedAddress;
    }

    public AMapLocationClientOption setGpsFirst(boolean gpsFirst) {
        mGpsFirst = gpsFirst;
        return this;
    }

    public AMapLocationClientOption setLocationCacheEnable(boolean enable) {
        mLocationCacheEnable = enable;
        return this;
    }

    public AMapLocationClientOption setSensorEnable(boolean enable) {
        mSensorEnable = enable;
        return this;
    }

    public AMapLocationClientOption setWifiScan(boolean scan) {
        mWifiScan = scan;
        return this;
    }

    public AMapLocationClientOption setInterval(long interval) {
        mInterval = Math.max(1000, interval);
        return this;
    }

    public long getInterval() {
        return mInterval;
    }

    public AMapLocationClientOption setHttpTimeOut(long timeout) {
        mHttpTimeOut = timeout;
        return this;
    }

    public long getHttpTimeOut() {
        return mHttpTimeOut;
    }
}
