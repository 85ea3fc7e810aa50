// Stand-in for AMap search's com.amap.api.services.geocoder.GeocodeSearch (AMap's search needs its servers):
// reverse geocoding answered from the POI data file (PoiData). The region (province, city, district,
// township) is that of the nearest place within 20 km; the building and neighbourhood, and the place
// named at the end of the formatted address, are those of the nearest place within the query's radius.
// No place within 20 km gives an empty address. Results come with code 1000, as AMap's do.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.CoordinateConverter;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.PoiData;

public class GeocodeSearch {
    public static final String AMAP = "autonavi";
    public static final String GPS = "gps";
    private static final double REGION_METRES = 20000;

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    private OnGeocodeSearchListener mListener;

    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        mListener = listener;
    }

    public RegeocodeAddress getFromLocation(RegeocodeQuery query) {
        double lat = query.getPoint().getLatitude(), lng = query.getPoint().getLongitude();
        if (GPS.equals(query.getLatLonType())) {
            LatLng gcj = CoordinateConverter.wgs84ToGcj02(lat, lng);
            lat = gcj.latitude;
            lng = gcj.longitude;
        }
        RegeocodeAddress address = new RegeocodeAddress();
        PoiData.Place region = PoiData.nearest(lat, lng, REGION_METRES);
        if (region == null) return address;
        address.province = region.province;
        address.city = region.city;
        address.district = region.district;
        address.township = region.township;
        StringBuilder text = new StringBuilder().append(region.province)
                .append(region.province.equals(region.city) ? "" : region.city).append(region.district).append(region.township);
        PoiData.Place near = PoiData.nearest(lat, lng, query.getRadius());
        if (near != null) {
            address.neighborhood = near.neighborhood;
            address.building = near.building;
            text.append(near.title);
        }
        address.formatAddress = text.toString();
        return address;
    }

    /** Answers on the main thread, as AMap does. */
    public void getFromLocationAsyn(final RegeocodeQuery query) {
        final RegeocodeAddress address = getFromLocation(query);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) mListener.onRegeocodeSearched(new RegeocodeResult(query, address), 1000);
            }
        });
    }
}
