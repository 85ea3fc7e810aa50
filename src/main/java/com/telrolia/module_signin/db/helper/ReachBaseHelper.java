/*
 * Converts reach records from two remote shapes, cloud AVObjects and a plain JSON array, into
 * ReachBase rows, and reads them back through ReachBaseDao. Each row is tagged with the caller's
 * appId, orgId and userId, which the read methods then use as filters. List-valued data such as
 * chief codes and river chief names is flattened to JSON array text so LIKE patterns can search
 * it. The JSON import clears the app and organization's rows before inserting, while the AVObject
 * import only adds rows.
 */
package com.telrolia.module_signin.db.helper;

import android.text.TextUtils;

import com.avos.avoscloud.AVObject;
import com.telrolia.module_signin.db.model.AppDatabase;
import com.telrolia.module_signin.db.model.ReachBase;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReachBaseHelper {
    public static void deleteReachBase(String appId, String orgId) {
        AppDatabase.getAppDatabase().getReachBaseDao().deleteReachBase(appId, orgId);
    }

    public static void saveReachBase(String appId, String orgId, String userId, List<AVObject> objects) {
        // Null or empty input returns before any database call, leaving stored rows as they are.
        if (objects == null || objects.size() == 0) return;
        List<ReachBase> reachBases = new ArrayList<>();
        for (AVObject avObject : objects) {
            ReachBase reachBase = new ReachBase();
            reachBase.appId = appId;
            reachBase.orgId = orgId;
            reachBase.userId = userId;

            reachBase.alias = avObject.getString("alias");
            reachBase.areaCode = avObject.getString("areaCode");
            reachBase.areaName = avObject.getString("areaName");
            reachBase.avgWidth = avObject.getString("avgWidth");
            reachBase.boundaryType = avObject.getString("boundaryType");
            // A missing chiefCode array is stored as [] rather than null, so LIKE filters always
            // see text. For example, an array holding A1 and B2 is stored as ["A1","B2"].
            JSONArray chiefCodes = avObject.getJSONArray("chiefCode");
            if (chiefCodes == null) {
                chiefCodes = new JSONArray();
            }
            reachBase.chiefCode = chiefCodes.toString();
            reachBase.code = avObject.getString("code");
            reachBase.direction = avObject.getString("direction");
            reachBase.endAddress = avObject.getString("endAddress");
            reachBase.level = avObject.getString("level");
            reachBase.name = avObject.getString("name");
            reachBase.riverCode = avObject.getString("riverCode");
            reachBase.riverName = avObject.getString("riverName");
            reachBase.startAddress = avObject.getString("startAddress");
            reachBase.type = avObject.getString("type");
            reachBase.unitName = avObject.getString("unitName");
            reachBase.upCode = avObject.getString("upCode");

            reachBase.riverChiefName = getRiverChiefName(avObject);
            reachBases.add(reachBase);
        }
        // All rows are written in a single insert call after the loop. This path adds to the
        // existing rows rather than replacing them.
        AppDatabase.getAppDatabase().getReachBaseDao().insertReachBaseList(reachBases);
    }

    public static void saveReachBase(String appId, String orgId, String userId, JSONArray jsonArray) {
        // Null or empty input returns before the delete, so the stored rows survive an empty
        // response.
        if (jsonArray == null || jsonArray.length() == 0) return;
        // Removes every user's rows for appId and orgId before the new rows are built and
        // inserted. The delete and the insert are separate database calls.
        deleteReachBase(appId, orgId);
        int length = jsonArray.length();
        List<ReachBase> reachBases = new ArrayList<>();
        for (int i = 0; i < length; i++) {
            JSONObject jsonObject = jsonArray.optJSONObject(i);
            ReachBase reachBase = new ReachBase();
            reachBase.appId = appId;
            reachBase.orgId = orgId;
            reachBase.userId = userId;
            // This source uses different keys from the AVObject path, such as areacode and
            // full_river_name. optString yields an empty string for a missing key, so absent
            // fields are stored as "" rather than null.
            reachBase.areaCode = jsonObject.optString("areacode");
            reachBase.areaName = jsonObject.optString("areaname");
            // Only one chief name is available here, so it is wrapped in a one-element array to
            // keep the same JSON array format that getRiverChiefName produces. For example, X
            // becomes ["X"].
            JSONArray chiefArray = new JSONArray();
            chiefArray.put(jsonObject.optString("river_chief_name"));
            reachBase.riverChiefName = chiefArray.toString();
            // The record's id field is stored as the reach code, which getReachBaseByCode later
            // matches on.
            reachBase.code = jsonObject.optString("id");
            reachBase.name = jsonObject.optString("name");
            reachBase.riverName = jsonObject.optString("full_river_name");
            reachBase.riverCode = jsonObject.optString("full_river_code");
            reachBase.type = jsonObject.optString("type");
            reachBases.add(reachBase);
        }
        AppDatabase.getAppDatabase().getReachBaseDao().insertReachBaseList(reachBases);
    }

    private static String getRiverChiefName(AVObject object) {
        // Each riverChief entry contributes its name, in list order. A missing list yields [] so
        // the column is never null.
        List<AVObject> list = object.getList("riverChief", AVObject.class);
        if (list == null) {
            return new JSONArray().toString();
        }
        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < list.size(); i++) {
            String chiefName = list.get(i).getString("name");
            jsonArray.put(chiefName);
        }
        return jsonArray.toString();
    }

    public static List<ReachBase> getReachBaseList(String appId, String orgId, String userId, String keyword) {
        // TextUtils.isEmpty treats null and "" alike and returns the whole scoped list. Otherwise
        // the keyword is wrapped in % and matched against chiefCode, so keyword 12 becomes %12%
        // and finds any row whose chief-code array text contains 12.
        if (TextUtils.isEmpty(keyword)) {
            return AppDatabase.getAppDatabase().getReachBaseDao().queryMyReachList(appId, orgId, userId);
        } else {
            return AppDatabase.getAppDatabase().getReachBaseDao().queryMyReachList(appId, orgId, userId, "%" + keyword + "%");
        }
    }

    public static List<String> getReachBaseTypeGroup(String appId, String orgId, String userId) {
        return AppDatabase.getAppDatabase().getReachBaseDao().queryReachBaseTypeGroup(appId, orgId, userId);
    }

    public static List<ReachBase> getReachBaseByType(String appId, String orgId, String userId, String type) {
        return AppDatabase.getAppDatabase().getReachBaseDao().queryReachBaseByType(appId, orgId, userId, type);
    }

    public static List<ReachBase> getReachKeywordList(String appId, String orgId, String userId, String keyword) {
        // Wraps the keyword in % for a substring match on the reach name or on the river chief
        // names.
        return AppDatabase.getAppDatabase().getReachBaseDao().queryMyKeywordList(appId, orgId, userId, "%" + keyword + "%");
    }

    public static List<ReachBase> getReachBaseListByAreaCode(String appId, String orgId, String userId, String areaCode) {
        return AppDatabase.getAppDatabase().getReachBaseDao().queryReachListByAreaCode(appId, orgId, userId, areaCode);
    }

    public static ReachBase getReachBaseByCode(String appId, String orgId, String userId, String reachCode) {
        return AppDatabase.getAppDatabase().getReachBaseDao().queryReachBaseByCode(appId, orgId, userId, reachCode);
    }
}
