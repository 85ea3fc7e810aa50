/*
 * Data access for the sign-in screen, working with both local inspection records and the cloud
 * store. It reads and closes local inspection records through RiverInspectHelper. It queries the
 * cloud store via AVQuery for the user's chief code, role area and inspection tags, then writes
 * user info and tags to the local database. Every lookup is scoped by the same fixed appId literal
 * plus the organization id, and most also by the user id. The Flowable methods run their blocking
 * cloud calls on the io scheduler. getRiverChiefCode and getTag turn failures into empty values,
 * while getMaxAreaCode lets query errors reach the subscriber. getFlowConfig is synchronous and
 * must be called off the main thread.
 */
package com.telrolia.module_signin.signin;

import android.util.Log;

import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.telrolia.module_signin.api.ApiManager;
import com.telrolia.module_signin.base.mvp.model.BaseModel;
import com.telrolia.module_signin.common.Config;
import com.telrolia.module_signin.db.helper.RiverInspectHelper;
import com.telrolia.module_signin.db.helper.TagsHelper;
import com.telrolia.module_signin.db.helper.UserHelper;
import com.telrolia.module_signin.db.model.RiverInspect;
import com.telrolia.module_signin.util.DateUtil;

import io.reactivex.Flowable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;
import org.reactivestreams.Publisher;

import retrofit2.Response;

public class SigninModel extends BaseModel {

    /**
     * Carries the ids into getMaxAreaCode and comes back with areaCode from the user's role and
     * areaName from the matching division. Each of the two is an empty string when nothing
     * matches.
     */
    public class RiverChief {
        public String orgId;
        public String userId;
        public String areaName;
        public String areaCode;// 行政区划代码
    }

    /**
     * 是否有历史巡河记录
     *
     * @param orgId
     * @param userId
     */
    public boolean hasHistoryRiverInspect(String orgId, String userId) {
        List<RiverInspect> categoryList
                = RiverInspectHelper.getAllRiverInspect("cp2017009", orgId, userId, 0);
        // True when the helper returns at least one record for this app, org and user.
        return categoryList.size() > 0;
    }


    /**
     * 当天是否有未结束的巡河记录
     *
     * @param orgId
     * @param userId
     */
    public boolean hasTodayNoFinishedRiverInspect(String orgId, String userId) {
        // A non-null record from the helper counts as an open inspection for today.
        return RiverInspectHelper.getTodayNoFinishedRiverInspect("cp2017009", orgId, userId) != null;
    }

    /**
     * 获取当天之前未结束巡河数据
     *
     * @param orgId
     * @param userId
     */
    public List<RiverInspect> getTodayBeforeHasUnfinishedInspectInspect(String orgId, String userId) {
        return RiverInspectHelper.getTodayBeforeHasUnfinishedInspectTask("cp2017009", orgId, userId);
    }

    /**
     * 更新未结束任务为已结束状态
     *
     * @param riverInspectList
     */
    public void updateTodayBeforeInspect(List<RiverInspect> riverInspectList) {

        for (RiverInspect riverInspect : riverInspectList) {
            // The end time is read again for each record, and the whole list is then saved in one
            // updateRiverInspect call. An empty list changes nothing before that call.
            riverInspect.endTime = DateUtil.getCurDate().getTime();
        }
        RiverInspectHelper.updateRiverInspect(riverInspectList);
    }

    /**
     * 获取和后台同步河长级别
     *
     * @param userId
     * @param orgId
     */
    public Flowable<String> getRiverChiefCode(String userId, final String orgId) {

        // A null user skips the network and yields an empty code at once.
        if (userId == null) {
            return Flowable.just("");
        }
        // Wrapping userId in just and flatMap delays the blocking query until subscription, and
        // subscribeOn runs it on the io scheduler.
        return Flowable.just(userId)
                .flatMap(new Function<String, Publisher<String>>() {
                    @Override
                    public Publisher<String> apply(String s) throws Exception {
                        try {
                            AVQuery<AVObject> query = new AVQuery<>("RiverChiefBase");
                            query.whereEqualTo("appId", "cp2017009");
                            query.whereEqualTo("orgId", orgId);
                            query.whereEqualTo("userId", s);
                            List<AVObject> list = query.find();
                            // Only the first match's code is used. No match, or any exception,
                            // yields an empty string, so this stream never ends in an error.
                            if (list.size() > 0) {
                                return Flowable.just(list.get(0).getString("code"));
                            } else {
                                return Flowable.just("");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            return Flowable.just("");
                        }
                    }
                })
                .subscribeOn(Schedulers.io());
    }

    /**
     * 获取和后台同步最大行政区划代码code
     *
     * @param userId
     * @param orgId
     */
    public Flowable<RiverChief> getMaxAreaCode(String userId, String orgId) {
        RiverChief riverChief = new RiverChief();
        riverChief.userId = userId;
        riverChief.orgId = orgId;
        // Neither query step below catches exceptions, so a failed query reaches the subscriber as
        // an error.
        return Flowable.just(riverChief)
                .flatMap(new Function<RiverChief, Publisher<RiverChief>>() {
                    @Override
                    public Publisher<RiverChief> apply(RiverChief riverChief) throws Exception {
                        // 首先在云上找到角色code
                        AVObject user = AVObject.createWithoutData("_User", riverChief.userId);

                        AVQuery<AVObject> query = new AVQuery<>("_Role");
                        query.whereEqualTo("appId", "cp2017009");
                        query.whereEqualTo("orgId", riverChief.orgId);
                        query.whereExists("code");
                        query.whereEqualTo("users", user);
                        // Ascending string order makes the first role the one whose code sorts
                        // lowest. For codes "3201" and "320102", "3201" comes first because it is
                        // a prefix of the other.
                        query.addAscendingOrder("code");
                        AVObject roleObj = query.getFirst();
                        if (roleObj == null) {
                            riverChief.areaCode = "";
                            return Flowable.just(riverChief);
                        }
                        String areaCode = roleObj.getString("code");
                        riverChief.areaCode = areaCode;
                        return Flowable.just(riverChief);
                    }
                })
                .flatMap(new Function<RiverChief, Publisher<RiverChief>>() {
                    @Override
                    public Publisher<RiverChief> apply(RiverChief riverChief) throws Exception {
                        AVQuery<AVObject> query = new AVQuery<>("AdministrativeDivisions");
                        // This step runs even when areaCode is empty. When several divisions
                        // match, the earliest-created one supplies the name.
                        query.whereEqualTo("code", riverChief.areaCode);
                        query.addAscendingOrder("createdAt");
                        AVObject areaObj = query.getFirst();
                        if (areaObj == null) {
                            riverChief.areaName = "";
                            return Flowable.just(riverChief);
                        }
                        String areaName = areaObj.getString("name");
                        riverChief.areaName = areaName;
                        return Flowable.just(riverChief);
                    }
                })
                .subscribeOn(Schedulers.io());
    }

    /**
     * 获取和后台同步标签
     */
    public Flowable<List<AVObject>> getTag() {
        return Flowable.just("")
                .flatMap(new Function<String, Publisher<List<AVObject>>>() {
                    @Override
                    public Publisher<List<AVObject>> apply(String s) throws Exception {
                        List<AVObject> list = new ArrayList<>();
                        try {
                            AVQuery<AVObject> query = new AVQuery<>("Tags");
                            query.whereEqualTo("appId", "cp2017009");
                            // Scoped by Config.sOrgId rather than a parameter, so that value must
                            // be set before subscribing.
                            query.whereEqualTo("orgId", Config.sOrgId);
                            query.whereEqualTo("groupName", "riverinspect");
                            query.addAscendingOrder("sort");
                            // Results are ordered by the sort field. A failed query returns the
                            // empty list created above.
                            list = query.find();
                            return Flowable.just(list);
                        } catch (Exception e) {
                            e.printStackTrace();
                            return Flowable.just(list);
                        }
                    }
                })
                .subscribeOn(Schedulers.io());
    }

    /**
     * 存储用户信息
     *
     * @param orgId
     * @param userName
     * @param userId
     * @param name
     * @param riverChiefCode
     * @param areaCode
     * @param areaName
     */
    public void saveUserInfo(String orgId, String userName, String userId, String name, String riverChiefCode, String areaCode, String areaName) {
        // Nothing is stored for a null user id.
        if (userId == null) {
            return;
        }
        UserHelper.saveUser("cp2017009", orgId, userName, userId, name, riverChiefCode, areaCode, areaName);
    }

    /**
     * 存储标签到本地库
     *
     * @param list
     */
    public void saveTags(List<AVObject> list) {
        TagsHelper.saveTagsConfig(list);
    }

    /**
     * 获取流程配置文本
     */
    public JSONArray getFlowConfig(String url) throws Exception {

        // execute() blocks the calling thread until the response arrives. Retrofit's body() is
        // null for a non-success response, so such a response ends in an exception rather than a
        // value.
        Response<ResponseBody> response = ApiManager.getInstance().getApiService().get(url).execute();
        JSONObject jsonObject = new JSONObject(response.body().string());
        Log.e("TAG", "====" + jsonObject.toString());
        // optJSONArray gives null when data is missing or is not an array, so callers may receive
        // null.
        JSONArray jsonArray = jsonObject.optJSONArray("data");
        return jsonArray;
    }
}
