// Stand-in for AMap's com.amap.api.location.AMapLocation (the AMap location SDK cannot run here):
// an android.location.Location with AMap's error code and info, location type, address and POI name.
package com.amap.api.location;

import android.location.Location;

/**
 * Carries only the error code and info, location type, address and POI name, unlike AMap's
 * AMapLocation, which also gives city, province, district and more.
 */
public class AMapLocation extends Location {
    public static final int LOCATION_SUCCESS = 0;
    public static final int ERROR_CODE_FAILURE_LOCATION_PERMISSION = 12;
    public static final int ERROR_CODE_FAILURE_NOENOUGHSATELLITES = 14;
    public static final int LOCATION_TYPE_GPS = 1;

    private int mErrorCode = LOCATION_SUCCESS;
    private String mErrorInfo = "success";
    private int mLocationType;
    private String mAddress = "";
    private String mPoiName = "";

    public AMapLocation(String provider) {
        super(provider);
    }

    public AMapLocation(Location location) {
        super(location);
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    public void setErrorCode(int errorCode) {
        mErrorCode = errorCode;
    }

    public String getErrorInfo() {
        return mErrorInfo;
    }

    public void setErrorInfo(String errorInfo) {
        mErrorInfo = errorInfo;
    }

    public int getLocationType() {
        return mLocationType;
    }

    public void setLocationType(int locationType) {
        mLocationType = locationType;
    }

    public String getAddress() {
        return mAddress;
    }

    public void setAddress(String address) {
        mAddress = address;
    }

    public String getPoiName() {
        return mPoiName;
    }

    public void setPoiName(String poiName) {
        mPoiName = poiName;
    }
}
