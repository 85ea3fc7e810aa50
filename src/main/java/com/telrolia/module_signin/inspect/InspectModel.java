/*
 * Keeps the inspection presenter's data access in one place. It forwards reads and writes of an
 * inspection record and its trajectory to the database helpers. It derives the running duration
 * and map points from stored rows. It also returns the API stream for river map data.
 */
package com.telrolia.module_signin.inspect;

import com.amap.api.maps.model.LatLng;
import com.telrolia.module_signin.api.ApiManager;
import com.telrolia.module_signin.base.mvp.model.BaseModel;
import com.telrolia.module_signin.db.helper.InspectTrajectoryHelper;
import com.telrolia.module_signin.db.helper.RiverInspectHelper;
import com.telrolia.module_signin.db.helper.RiverIssueHelper;
import com.telrolia.module_signin.db.model.RiverInspect;
import com.telrolia.module_signin.util.DateUtil;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

public class InspectModel extends BaseModel {

    public int getWithoutProcessTypeRiverIssueCount(long localInspectId) {
        // The fixed process-type string is passed to the helper as its filter; the presenter shows
        // the returned number through showUploadCount.
        return RiverIssueHelper.getWithoutProcessTypeRiverIssueCount(localInspectId, "平安报");
    }

    public int getRiverIssuesCount(long localInspectId) {
        return RiverIssueHelper.getRiverIssuesCount(localInspectId);
    }

    public void updateInspect2Finish(long localInspectId) {
        // 更新巡查表
        RiverInspectHelper.updateInspectEndTime(localInspectId, DateUtil.getCurDate().getTime());
        // 更新轨迹表
        InspectTrajectoryHelper.updateTrajectory2Finish(localInspectId);
    }

    public void updateInspectDistance(long localInspectId, int distance) {
        RiverInspectHelper.updateInspectDistance(localInspectId, distance);
    }

    public void updateInspect2Continue(long localInspectId) {
        RiverInspectHelper.updateInspect2Continue(localInspectId);
    }

    /**
     * Only the inspection row changes here; the presenter follows it with
     * uploadLastTrajectory2Pause so the trajectory row is marked as well.
     */
    public void updateInspect2Pause(long localInspectId) {
        // 更新巡查表
        RiverInspectHelper.updateInspect2Pause(localInspectId);
    }

    public void uploadLastTrajectory2Pause(long localInspectId) {
        // 更新轨迹表
        InspectTrajectoryHelper.updateTrajectory2Pause(localInspectId);
    }

    /**
     * 获取正在巡查计时
     *
     * @param localInspectId
     * @return
     */
    public int getInspectDuration(long localInspectId) {
        RiverInspect riverInspect = RiverInspectHelper.getRiverInspectById(localInspectId);
        // With no row for the id, a duration of 0 is returned.
        if (riverInspect == null) {
            return 0;
        }
        boolean isPause = riverInspect.isPause;
        if (isPause) {
            // While paused, the stored duration is already final, so no elapsed time is added.
            return riverInspect.duration;
        } else {
            // A zero lastDurationSavedTime is replaced by the current time, which makes the
            // elapsed part 0.
            long lastSavedTime = riverInspect.lastDurationSavedTime == 0L ? DateUtil.getCurDate().getTime() : riverInspect.lastDurationSavedTime;
            // Whole seconds since the last save, as an absolute value; e.g. a stored duration of
            // 120 and a save 30.5 s ago give 120 + 30 = 150.
            int duration = (int) (Math.abs(DateUtil.getCurDate().getTime() - lastSavedTime) / 1000);
            return (riverInspect.duration + duration);
        }
    }

    public boolean isInspectPause(long localInspectId) {
        RiverInspect riverInspect = RiverInspectHelper.getRiverInspectById(localInspectId);
        if (riverInspect == null) {
            return false;
        } else {
            return riverInspect.isPause;
        }
    }

    public boolean isUpload2OtherServer(long localInspectId) {
        RiverInspect riverInspect = RiverInspectHelper.getRiverInspectById(localInspectId);
        if (riverInspect == null) {
            return false;
        } else {
            return riverInspect.isUpload2OtherServer;
        }
    }

    /**
     * 更新巡查计时
     *
     * @param duration
     * @param localInspectId
     */
    public void updateInspectDuration(int duration, long localInspectId) {
        RiverInspectHelper.updateInspectDuration(duration, localInspectId);
    }

    public JSONArray getInspectPathByLocalInspectId(long localInspectId) {
        return InspectTrajectoryHelper.getInspectPathByLocalInspectId(localInspectId);
    }

    public List<LatLng> getInspectPathList(long localInspectId) {
        List<LatLng> inspectList = new ArrayList<>();
        JSONArray array = InspectTrajectoryHelper.getInspectPathByLocalInspectId(localInspectId);
        LatLng latLng;
        JSONObject item;
        int length = array.length();
        for (int i = 0; i < length; i++) {
            item = array.optJSONObject(i);
            // LatLng takes latitude first, so lttd is the latitude and lgtd the longitude; a
            // missing key becomes 0.
            latLng = new LatLng(item.optDouble("lttd", 0), item.optDouble("lgtd", 0));
            inspectList.add(latLng);
        }
        return inspectList;
    }

    /**
     * 获取地图数据
     *
     * @param url
     * @return
     */
    public Flowable<ResponseBody> getRiverMap(String url) {
        // The caller builds the full URL; this only returns the API service's stream, which does
        // nothing until subscribed.
        return ApiManager.getInstance().getApiService().getRiverMap(url);
    }

}
