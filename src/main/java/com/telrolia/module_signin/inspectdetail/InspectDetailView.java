/*
 * Callbacks that InspectDetailPresenter uses to push inspection data and upload state into the
 * screen.
 */
package com.telrolia.module_signin.inspectdetail;

import com.amap.api.maps.model.LatLng;
import com.telrolia.module_signin.base.mvp.view.BaseView;
import com.telrolia.module_signin.db.model.RiverInspect;
import com.telrolia.module_signin.db.model.RiverIssue;

import java.util.List;

public interface InspectDetailView extends BaseView {
    void setRiverInspect(RiverInspect riverInspect);

    void setRiverIssueList(List<RiverIssue> riverIssueList);

    /**
     * Each inner list is one track segment, split at pause points.
     */
    void setInspectPath(List<List<LatLng>> inspectPath);

    void showProgressDialog();

    void hideProgressDialog();

    void updateProgressDialog(int percent);

    void finishActivity();

    void showUploadFailedDialog();
}
