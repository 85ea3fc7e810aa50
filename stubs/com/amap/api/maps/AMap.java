// Stand-in for AMap's com.amap.api.maps.AMap (the AMap SDK needs native libraries that cannot run here):
// it draws nothing of a map. It keeps the camera, the overlays (markers, polylines, circles, readable by
// tests through getMapScreenMarkers/getPolylines/getCircles) and the listeners; a tap on the placeholder
// view of TextureSupportMapFragment becomes a marker click or a map click at the tapped point.
package com.amap.api.maps;

import android.graphics.Point;
import android.view.View;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public class AMap {
    public interface OnMapLoadedListener {
        void onMapLoaded();
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition cameraPosition);

        void onCameraChangeFinish(CameraPosition cameraPosition);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    private final android.os.Handler mHandler = new android.os.Handler(android.os.Looper.getMainLooper());
    private final UiSettings mUiSettings = new UiSettings();
    private final List<Object> mOverlays = new ArrayList<>();
    // AMap's own default centre (Beijing) until the code moves the camera.
    private CameraPosition mCamera = new CameraPosition(new LatLng(39.90923, 116.397428), 10, 0, 0);
    private View mView;
    private boolean mLoaded;
    private OnMapLoadedListener mOnMapLoadedListener;
    private OnCameraChangeListener mOnCameraChangeListener;
    private OnMapClickListener mOnMapClickListener;
    private OnMarkerClickListener mOnMarkerClickListener;
    private InfoWindowAdapter mInfoWindowAdapter;

    void attachView(View view) {
        mView = view;
    }

    /** Called by the fragment after its view's first layout. */
    void onLoaded() {
        if (mLoaded) return;
        mLoaded = true;
        if (mOnMapLoadedListener != null) mOnMapLoadedListener.onMapLoaded();
    }

    public UiSettings getUiSettings() {
        return mUiSettings;
    }

    public CameraPosition getCameraPosition() {
        return mCamera;
    }

    public Projection getProjection() {
        return new Projection(mCamera, mView == null ? 0 : mView.getWidth(), mView == null ? 0 : mView.getHeight());
    }

    public void moveCamera(CameraUpdate update) {
        mCamera = update.apply(mCamera, mView == null ? 0 : mView.getWidth(), mView == null ? 0 : mView.getHeight());
        final OnCameraChangeListener listener = mOnCameraChangeListener;
        final CameraPosition camera = mCamera;
        if (listener != null) {
            // As the SDK does, the change is reported on the main thread's next turn, not within
            // the call.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onCameraChange(camera);
                    listener.onCameraChangeFinish(camera);
                }
            });
        }
    }

    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public void animateCamera(CameraUpdate update, CancelableCallback callback) {
        moveCamera(update);
        if (callback != null) callback.onFinish();
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(this, options);
        mOverlays.add(marker);
        return marker;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(this, options);
        mOverlays.add(polyline);
        return polyline;
    }

    public Circle addCircle(CircleOptions options) {
        Circle circle = new Circle(this, options);
        mOverlays.add(circle);
        return circle;
    }

    /** Removes every marker, line and circle. */
    public void clear() {
        mOverlays.clear();
    }

    public void removeOverlay(Object overlay) {
        mOverlays.remove(overlay);
    }

    public List<Marker> getMapScreenMarkers() {
        return overlaysOf(Marker.class);
    }

    public List<Polyline> getPolylines() {
        return overlaysOf(Polyline.class);
    }

    public List<Circle> getCircles() {
        return overlaysOf(Circle.class);
    }

    private <T> List<T> overlaysOf(Class<T> type) {
        List<T> list = new ArrayList<>();
        for (Object o : mOverlays) {
            if (type.isInstance(o)) list.add(type.cast(o));
        }
        return list;
    }

    /** A listener set after the map has loaded is still called once, on the view's next turn. */
    public void setOnMapLoadedListener(final OnMapLoadedListener listener) {
        mOnMapLoadedListener = listener;
        if (mLoaded && listener != null && mView != null) {
            mView.post(new Runnable() {
                @Override
                public void run() {
                    listener.onMapLoaded();
                }
            });
        }
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        mOnCameraChangeListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mOnMapClickListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        mOnMarkerClickListener = listener;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        mInfoWindowAdapter = adapter;
    }

    public View infoWindowOf(Marker marker) {
        if (mInfoWindowAdapter == null) return null;
        View view = mInfoWindowAdapter.getInfoWindow(marker);
        return view != null ? view : mInfoWindowAdapter.getInfoContents(marker);
    }

    /** A tap at pixel (x, y) of the map view: the top marker whose icon covers it is clicked, else the map. */
    void tap(int x, int y) {
        Projection projection = getProjection();
        Marker hit = null;
        for (Marker m : getMapScreenMarkers()) {
            Point p = m.getPixels() != null ? m.getPixels() : m.getPosition() == null ? null : projection.toScreenLocation(m.getPosition());
            if (p == null) continue;
            int w = m.getIcon() == null ? 40 : m.getIcon().getWidth(), h = m.getIcon() == null ? 40 : m.getIcon().getHeight();
            int left = p.x - (int) (w * m.getOptions().anchorU()), top = p.y - (int) (h * m.getOptions().anchorV());
            if (x >= left && x <= left + w && y >= top && y <= top + h && (hit == null || m.getZIndex() >= hit.getZIndex())) {
                hit = m;
            }
        }
        if (hit != null) {
            if (mOnMarkerClickListener == null || !mOnMarkerClickListener.onMarkerClick(hit)) hit.showInfoWindow();
        } else if (mOnMapClickListener != null) {
            mOnMapClickListener.onMapClick(projection.fromScreenLocation(new Point(x, y)));
        }
    }
}
