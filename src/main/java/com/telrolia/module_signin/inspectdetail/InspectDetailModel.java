/*
 * Reads one inspection's record, its issues and its recorded track from the local database
 * helpers, and passes delete requests to RiverInspectHelper. The track is stored as JSON point
 * arrays, one per trajectory row. getRiverInspectPath turns these into a list of segments split at
 * pause points, and each segment is smoothed by PathSmoothTool.
 */
package com.telrolia.module_signin.inspectdetail;

import com.amap.api.maps.model.LatLng;
import com.telrolia.module_signin.base.mvp.model.BaseModel;
import com.telrolia.module_signin.db.helper.InspectTrajectoryHelper;
import com.telrolia.module_signin.db.helper.RiverInspectHelper;
import com.telrolia.module_signin.db.helper.RiverIssueHelper;
import com.telrolia.module_signin.db.model.InspectTrajectory;
import com.telrolia.module_signin.db.model.RiverInspect;
import com.telrolia.module_signin.db.model.RiverIssue;
import com.telrolia.module_signin.util.PathSmoothTool;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class InspectDetailModel extends BaseModel {

    public RiverInspect getRiverInspectByLocalInspectId(long localInspectId) {
        return RiverInspectHelper.getRiverInspectById(localInspectId);
    }

    public List<RiverIssue> getRiverIssueListByLocalInspectId(long localInspectId) {
        return RiverIssueHelper.getRiverIssueByLocalInspectId(localInspectId);
    }

    /**
     * Segments can span trajectory rows, because subList is not reset between rows. A segment ends
     * only at a point whose "ispause" is true, and that point closes it. Example: rows [A,B] and
     * [C(pause),D] give [[A,B,C],[D]] before smoothing. A null row list gives an empty result, and
     * malformed JSON throws.
     */
    public List<List<LatLng>> getRiverInspectPath(long localInspectId) throws Exception {
        List<List<LatLng>> latLngPaths = new ArrayList<>();
        List<InspectTrajectory> inspectTrajectoryList = InspectTrajectoryHelper.getInspectTrajectoryByLocalInspectId(localInspectId);
        if (inspectTrajectoryList == null) {
            return latLngPaths;
        }
        List<LatLng> subList = new ArrayList<>();
        for (InspectTrajectory inspectTrajectory : inspectTrajectoryList) {
            String path = inspectTrajectory.path;

            JSONArray jsonArray = new JSONArray(path);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.optJSONObject(i);
                if (jsonObject.optBoolean("ispause")) {
                    // lttd and lgtd are read as latitude and longitude; a missing key becomes NaN.
                    subList.add(new LatLng(jsonObject.optDouble("lttd"), jsonObject.optDouble("lgtd")));
                    latLngPaths.add(new PathSmoothTool().pathOptimize(subList));
                    subList = new ArrayList<>();
                } else {
                    subList.add(new LatLng(jsonObject.optDouble("lttd"), jsonObject.optDouble("lgtd")));
                }
            }
        }
        // Points after the last pause form the final segment; an empty leftover is dropped.
        if (subList.size() > 0) {
            latLngPaths.add(new PathSmoothTool().pathOptimize(subList));
        }
        return latLngPaths;
    }

    public void deleteRiverInspectByLocalInspectId(long localInspectId) {
        RiverInspectHelper.updateRiverInspect2Delete(localInspectId);
    }
}
