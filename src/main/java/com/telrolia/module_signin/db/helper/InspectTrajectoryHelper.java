/*
 * Keeps a river inspection's GPS track as one or more inspectTrajectory rows, each holding a JSON
 * array of points in its path column, and reads and writes them through the DAO from AppDatabase.
 * Saving a location either starts the first segment or extends the newest one; once that newest
 * segment is flagged uploaded, a point at a new position opens another segment instead, so
 * uploaded rows keep their content. Pause and finish edit only the newest segment, found as the
 * last entry of the startTime-ordered list. After an upload, rows are flagged either by inspection
 * id or per row by id and exact path.
 */
package com.telrolia.module_signin.db.helper;

import com.amap.api.location.AMapLocation;
import com.telrolia.module_signin.db.model.AppDatabase;
import com.telrolia.module_signin.db.model.InspectTrajectory;
import com.telrolia.module_signin.util.DateUtil;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InspectTrajectoryHelper {

    /**
     * 根据本地巡河id删除所有巡河轨迹
     *
     * @param localInspectId 本地巡河id
     */
    public static void deleteInspectTrajectoryByLocalInspectId(long localInspectId) {
        AppDatabase.getAppDatabase().getInspectTrajectoryDao().deleteTrajectoryByLocalInspectId(localInspectId);
    }

    /**
     * 巡河记录的code更新
     */
    public static void updateTrajectoryGroupId(long localInspectId, String code) {
        // Writes the code to the river inspect record through the river inspect DAO; groupId on
        // existing trajectory rows is not touched here.
        AppDatabase.getAppDatabase().getRiverInspectDao().updateRiverInspectCode(localInspectId, code);
    }

    /**
     * 巡河记录结束
     */
    public static void updateTrajectory2Finish(long localInspectId) {
        List<InspectTrajectory> list = getInspectTrajectoryByLocalInspectId(localInspectId);

        if (list == null || list.size() == 0) {
            return;
        }
        // The last entry is the newest segment because the DAO orders by startTime ascending; the
        // whole row is written back with isFinish set.
        InspectTrajectory inspectTrajectory = list.get(list.size() - 1);
        inspectTrajectory.isFinish = true;
        AppDatabase.getAppDatabase().getInspectTrajectoryDao().updateInspectTrajectory(inspectTrajectory);
    }

    /**
     * 巡河暂停，给上一条巡河记录，添加一条暂停点
     */
    public static void updateTrajectory2Pause(long localInspectId) {
        List<InspectTrajectory> list = getInspectTrajectoryByLocalInspectId(localInspectId);

        if (list == null || list.size() == 0) {
            return;
        }
        InspectTrajectory inspectTrajectory = list.get(list.size() - 1);
        try {
            // An unparsable path, or an empty array where optJSONObject gives null, throws inside
            // this try; the error is printed and the row is still saved with its old path.
            JSONArray jsonArray = new JSONArray(inspectTrajectory.path);
            JSONObject lastLocation = jsonArray.optJSONObject(jsonArray.length() - 1);
            lastLocation.put("ispause", true);
            // Appends the same JSONObject again, so the path ends with two equal entries that both
            // carry ispause true.
            jsonArray.put(lastLocation);
            inspectTrajectory.path = jsonArray.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppDatabase.getAppDatabase().getInspectTrajectoryDao().updateInspectTrajectory(inspectTrajectory);
    }

    /**
     * 获取经过更新后的巡河轨迹
     */
    public static JSONArray getInspectPathByLocalInspectId(long localInspectId) {
        JSONArray result = new JSONArray();

        List<InspectTrajectory> riverInspectList = getInspectTrajectoryByLocalInspectId(localInspectId);

        if (riverInspectList == null) {
            return result;
        }

        // Flattens all segments into one array in startTime order: paths [A,B] and [C] give
        // [A,B,C]. A segment whose path fails to parse is skipped and the others are kept.
        for (InspectTrajectory riverInspect : riverInspectList) {
            try {
                JSONArray riverInspectPath = new JSONArray(riverInspect.path);
                int count = riverInspectPath.length();
                for (int i = 0; i < count; i++) {
                    result.put(riverInspectPath.get(i));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    /**
     * 获取所有没有上传成功的巡河轨迹
     */
    public static List<InspectTrajectory> getUnUploadInspectPathByLocalInspectId(long localInspectId) {
        return AppDatabase.getAppDatabase().getInspectTrajectoryDao()
                .getUnUploadInspectTrajectoryByLocalInspectId(localInspectId);
    }

    /**
     * 获取所有上传成功的巡河轨迹
     */
    public static List<InspectTrajectory> getUploadedInspectPathByLocalInspectId(long localInspectId) {
        return AppDatabase.getAppDatabase().getInspectTrajectoryDao()
                .getUploadedInspectTrajectoryByLocalInspectId(localInspectId);
    }

    /**
     * 将本地巡河的所有轨迹更改为已上传成功
     */
    public static void updateTrajjectory2HasUploadSuccess(long localInspectId) {
        // Flags every segment of the inspection, including any point added after the upload began.
        AppDatabase.getAppDatabase().getInspectTrajectoryDao().updateTrajectory2HasUploadSuccess(localInspectId);
    }

    /**
     * 将已上传的轨迹更改为已上传成功，上传期间新增的点留待下次上传
     */
    public static void updateTrajjectory2HasUploadSuccess(List<InspectTrajectory> sentTrajectoryList) {
        // Each row is updated in its own transaction, so a failure midway leaves earlier rows
        // flagged and later ones not; a row whose path grew since it was read stays unflagged and
        // shows up in the next unuploaded query.
        for (InspectTrajectory trajectory : sentTrajectoryList) {
            AppDatabase.getAppDatabase().getInspectTrajectoryDao().updateTrajectory2HasUploadSuccessById(trajectory.id, trajectory.path);
        }
    }

    /**
     * 根据巡河轨迹保存到本地数据中
     */
    public static void saveInspectTrajectory(String appId, String orgId, long localInspectId, String code, AMapLocation aMapLocation) {
        List<InspectTrajectory> trajectoryList = getInspectTrajectoryByLocalInspectId(localInspectId);
        // The first saved location of an inspection creates the first segment with code as its
        // groupId; later calls do not use code.
        if (trajectoryList == null || trajectoryList.size() == 0) {
            //新增一条
            insertNewTrajectory(appId, orgId, localInspectId, code, aMapLocation);
        } else {
            updatePath(trajectoryList, aMapLocation);
        }
    }

    /**
     * 根据本地巡河id获取巡河轨迹
     *
     * @param localInspectId 本地巡河id
     * @return 巡河轨迹
     */
    public static List<InspectTrajectory> getInspectTrajectoryByLocalInspectId(long localInspectId) {
        return AppDatabase.getAppDatabase().getInspectTrajectoryDao().getInspectTrajectoryByLocalInspectId(localInspectId);
    }

    /**
     * 往已有的巡河轨迹中添加一个点
     */
    private static void updatePath(List<InspectTrajectory> trajectoryList, AMapLocation aMapLocation) {
        // Only the newest segment is extended; earlier segments are never edited here.
        InspectTrajectory inspectTrajectory = trajectoryList.get(trajectoryList.size() - 1);
        try {
            JSONArray jsonArray = new JSONArray(inspectTrajectory.path);
            JSONObject lastLocation = jsonArray.optJSONObject(jsonArray.length() - 1);
            // The comparison is exact on doubles, so a fix at the same coordinates as the last
            // point is dropped. optDouble returns NaN for a missing key and NaN differs from
            // everything, so a last point without lttd or lgtd always counts as a move.
            if (lastLocation.optDouble("lttd") != aMapLocation.getLatitude()
                    || lastLocation.optDouble("lgtd") != aMapLocation.getLongitude()) {
                //如果已经上传过，则新建一个
                if (inspectTrajectory.isUploadSuccess) {
                    // The new segment copies app, org, inspection id and groupId from the uploaded
                    // one and starts with just this point.
                    insertNewTrajectory(inspectTrajectory.appId, inspectTrajectory.orgId, inspectTrajectory.localRiverInspectId,
                            inspectTrajectory.groupId, aMapLocation);
                } else {
                    //如果没上传过，则更新轨迹
                    jsonArray.put(AMapLocation2JsonObject(aMapLocation));
                    inspectTrajectory.path = jsonArray.toString();
                    AppDatabase.getAppDatabase().getInspectTrajectoryDao().updateInspectTrajectory(inspectTrajectory);
                }
            }
        } catch (Exception e) {
            // Any failure, such as an empty path whose last object is null, is printed and this
            // location is not saved.
            e.printStackTrace();
        }
    }

    /**
     * 保存新的巡河轨迹
     */
    private static void insertNewTrajectory(String appId, String orgId, long localInspectId, String code,
                                            AMapLocation aMapLocation) {
        InspectTrajectory inspectTrajectory = new InspectTrajectory();
        inspectTrajectory.appId = appId;
        inspectTrajectory.orgId = orgId;
        inspectTrajectory.localRiverInspectId = localInspectId;
        inspectTrajectory.groupId = code;
        // startTime and endTime both take the current time in milliseconds, and this startTime
        // later decides the segment's place in the ordered list.
        inspectTrajectory.startTime = DateUtil.getCurDate().getTime();
        inspectTrajectory.endTime = inspectTrajectory.startTime;
        inspectTrajectory.isFinish = false;
        inspectTrajectory.isUploadSuccess = false;
        JSONArray jsonArray = new JSONArray();
        jsonArray.put(AMapLocation2JsonObject(aMapLocation));
        inspectTrajectory.path = jsonArray.toString();
        // id is left as constructed; the insert adapter turns an id of 0 into NULL.
        AppDatabase.getAppDatabase().getInspectTrajectoryDao().insertInspectTrajecotry(inspectTrajectory);
    }

    private static JSONObject AMapLocation2JsonObject(AMapLocation aMapLocation) {
        JSONObject jsonObject = new JSONObject();
        try {
            // Every new point starts unpaused; only updateTrajectory2Pause sets ispause to true.
            jsonObject.put("ispause", false);
            jsonObject.put("time", DateUtil.dateToString(DateUtil.getCurDate(), ""));
            // lttd and lgtd are the keys updatePath compares, so renaming them changes how a
            // repeated position is detected.
            jsonObject.put("lttd", aMapLocation.getLatitude());
            jsonObject.put("lgtd", aMapLocation.getLongitude());
            jsonObject.put("type", aMapLocation.getLocationType());
            jsonObject.put("accuracy", aMapLocation.getAccuracy());
        } catch (JSONException e) {
            // JSONObject.put throws for NaN or infinite doubles; the keys added before the failure
            // are kept and the partial object is returned.
            e.printStackTrace();
        }
        return jsonObject;
    }

}
