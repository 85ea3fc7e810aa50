/*
 * Callbacks that InspectPresenter uses to drive the inspection screen: counts and visibility,
 * timer control, map drawing, progress and dialog display, and closing the screen.
 */
package com.telrolia.module_signin.inspect;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.PolylineOptions;
import com.telrolia.module_signin.base.mvp.view.BaseView;
import com.telrolia.module_signin.db.model.RiverMap;

public interface InspectView extends BaseView {
    void showUploadCount(int count);

    /**
     * Receives View.VISIBLE or View.GONE from the presenter.
     */
    void setSafeUploadVisible(int visibility);

    void mapMove2Point(LatLng latLng, float zoom);

    void setStartTime(int duration);

    void startTimer();

    void showProgressDialog();

    void updateProgressDialog(int progress);

    void hideProgressDialog();

    void showMileage(String format);

    void pause();

    void mapClear();

    void drawRiverMap(RiverMap riverMap);

    void mapAddPolyLine(PolylineOptions addAll);

    void drawMarker(LatLng lastLatlng);

    void finishActivity();

    void showUploadConfirmDialog();

    void stopTimer();

    void showUploadFailedDialog();

    void showSafeUploadDialog();
}
