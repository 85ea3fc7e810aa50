/*
 * Data layer for the relate screen: reads a user's area code from the local database, copies cloud
 * "ReachBase" and "AdministrativeDivisions" rows whose codes start with an area prefix into local
 * storage, and writes the user's last chosen reach. Each download method wraps blocking, paged
 * queries in a Flowable that runs on the io scheduler and emits one empty string. Failures are
 * caught and printed so the stream still emits, and only the stored data shows whether anything
 * arrived. Reaches are collected in full before old rows are replaced, while divisions replace old
 * rows after their first page and append each later page by recursion.
 */
package com.telrolia.module_signin.relate;

import android.text.TextUtils;

import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.telrolia.module_signin.base.mvp.model.BaseModel;
import com.telrolia.module_signin.common.Config;
import com.telrolia.module_signin.db.helper.AdministrativeDivisionsHelper;
import com.telrolia.module_signin.db.helper.ReachBaseHelper;
import com.telrolia.module_signin.db.helper.UserHelper;
import com.telrolia.module_signin.db.model.AppDatabase;
import com.telrolia.module_signin.db.model.User;

import io.reactivex.Flowable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.reactivestreams.Publisher;

/**
 * 关联Model
 */

public class RelateModel extends BaseModel {

    /**
     * Returns an empty string when no local user row matches; the presenter trims the result
     * before using it as a prefix.
     */
    public String getAreaCode(String orgId, String userId) {
        User user = AppDatabase.getAppDatabase().getUserDao().query("cp2017009", orgId, userId);
        if (user == null) {
            return "";
        } else {
            return user.areaCode;
        }
    }

    public Flowable<String> getReachData(String areaCode) {
        return Flowable.just(areaCode)
                .flatMap(new Function<String, Publisher<String>>() {
                    @Override
                    public Publisher<String> apply(String s) throws Exception {
                        // Concatenating with "" turns the stored value into a String; a null
                        // becomes the text "null".
                        String orgId = "" + getSPValue(Config.mAppContext, "orgid", "");
                        String userId = "" + getSPValue(Config.mAppContext, "userid", "");
                        // Pages of 100 starting at offset 0; getReachBase catches its own errors,
                        // so this line does not throw from the query.
                        getReachBase(orgId, userId, s, 100, 0);
                        // Marker value only; subscribers use the emission as a completion signal.
                        return Flowable.just("");
                    }
                })
                .subscribeOn(Schedulers.io());
    }

    /**
     * Pages with skip/limit and loops while a page is full. With limit 100, 250 rows fetch
     * pages at 0, 100 and 200. Exactly 200 rows cost one extra empty query. The prefix match on
     * areaCode covers all sub-areas.
     */
    private void getReachBase(String orgId, String userId, String areaCode, int limit, int skip) {
        try {
            AVQuery<AVObject> reachbase = new AVQuery<>("ReachBase");
            reachbase.whereEqualTo("appId", "cp2017009");
            reachbase.whereEqualTo("orgId", orgId);
            reachbase.whereStartsWith("areaCode", areaCode);
            // Loads the referenced river chief in the same query so saved rows can carry chief
            // details.
            reachbase.include("riverChief");
            reachbase.skip(skip);
            reachbase.limit(limit);
            // Copied into a new list so the later pages can be appended to it.
            List<AVObject> lstData = new ArrayList<>(reachbase.find());
            int next = skip;
            int pageSize = lstData.size();
            while (pageSize == limit) {
                //如果此次有可能还有下一页数据
                next += limit;
                reachbase.skip(next);
                List<AVObject> page = reachbase.find();
                lstData.addAll(page);
                pageSize = page.size();
            }
            // Old rows are deleted only after every page has arrived, so a failed query
            // keeps the previous data.
            if (skip == 0) {
                //清除旧数据，只有第一次查询时才清除数据，以后的数据递归
                ReachBaseHelper.deleteReachBase("cp2017009", orgId);
            }
            //存储新数据
            ReachBaseHelper.saveReachBase("cp2017009", orgId, userId, lstData);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public Flowable<String> getAdministrativeDivisions(String orgId, String areaCode) {
        return Flowable.just(areaCode)
                .flatMap(new Function<String, Publisher<String>>() {
                    @Override
                    public Publisher<String> apply(String s) throws Exception {
                        try {
                            // Pages of 1000 from offset 0; errors are printed here so the Flowable
                            // still emits.
                            getAdministrativeDivisions(orgId, s, 1000, 0);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return Flowable.just("");
                    }
                })
                .subscribeOn(Schedulers.io());
    }

    private void getAdministrativeDivisions(String orgId, String areaCode, int limit, int skip) throws Exception {
        // An empty area code fetches nothing and leaves the stored divisions untouched.
        if (TextUtils.isEmpty(areaCode)) {
            return;
        }
        AVQuery<AVObject> query = new AVQuery<>("AdministrativeDivisions");
        // Prefix match on the division code, so an area "3301" also matches every longer code that
        // begins with it.
        query.whereStartsWith("code", areaCode);
        query.skip(skip);
        query.limit(limit);
        List<AVObject> lstData = query.find();
        // 2500 rows mean calls at skip 0, 1000 and 2000: one delete followed by three saves. A
        // failure on a later page leaves the earlier pages stored.
        if (skip == 0) {
            //清除旧数据，只有第一次查询时才清除数据，以后的数据递归
            AdministrativeDivisionsHelper.deleteAdministrativeDivisions("cp2017009", orgId);
        }
        //存储新数据
        AdministrativeDivisionsHelper.saveAdministrativeDivisionsHelper("cp2017009", orgId, lstData);
        if (lstData.size() == limit) {
            //如果此次有可能还有下一页数据
            getAdministrativeDivisions(orgId, areaCode, limit, skip + limit);
        }
    }

    /**
     * Stores the eight fields as a JSON string on the local user row, replacing any earlier
     * choice.
     */
    public void saveSelecetdReach(String userId,String orgId,String riverName, String riverCode, String reachName, String reachCode, String areaCode, String areaName, String chiefCode, String chiefName) throws JSONException {
        User user = UserHelper.getUser("cp2017009", orgId, userId);
        JSONObject lastSelectedReach = new JSONObject();
        lastSelectedReach.put("riverName", riverName);
        lastSelectedReach.put("riverCode", riverCode);
        lastSelectedReach.put("reachCode", reachCode);
        lastSelectedReach.put("reachName", reachName);
        lastSelectedReach.put("areaCode", areaCode);
        lastSelectedReach.put("areaName", areaName);
        lastSelectedReach.put("chiefCode", chiefCode);
        lastSelectedReach.put("chiefName", chiefName);
        user.lastSelectedReach = lastSelectedReach.toString();
        UserHelper.updateUser(user);
    }
}
