/*
 * Drives the screen for reporting a river issue found during an inspection. It builds one
 * RiverIssue in memory from the stored inspection, saved preferences and the location passed in,
 * fills the view's fields, and later stores that issue with its photos and audio. Database and
 * config reads run on the RxJava io scheduler, and their results reach the view on the Android
 * main thread. The issue object is shared state: initData must run before save, and reach
 * selection, position events and reverse geocoding each overwrite parts of it. setSelectedStatus
 * records a baseline that contentHasChanged later compares against.
 */
package com.telrolia.module_signin.upload;

import android.text.TextUtils;
import android.util.Log;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.telrolia.module_signin.base.mvp.presenter.BasePresenterImpl;
import com.telrolia.module_signin.common.Config;
import com.telrolia.module_signin.common.JsonKey;
import com.telrolia.module_signin.common.MsgEvent;
import com.telrolia.module_signin.db.helper.IssueFilesHelper;
import com.telrolia.module_signin.db.helper.RiverInspectHelper;
import com.telrolia.module_signin.db.model.IssueFiles;
import com.telrolia.module_signin.db.model.ReachBase;
import com.telrolia.module_signin.db.model.RiverInspect;
import com.telrolia.module_signin.db.model.RiverIssue;
import com.telrolia.module_signin.leancloud.bean.LeanCloudBean;
import com.telrolia.module_signin.util.AddrUtil;
import com.telrolia.module_signin.util.DateUtil;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own reverse-geocode listener, so address lookups started in initComponent come back
 * through onRegeocodeSearched.
 */
public class UploadPresenter extends BasePresenterImpl<UploadView, UploadModel> implements GeocodeSearch.OnGeocodeSearchListener {
    /**
     * The single issue being edited; every public method reads or writes this same instance, so
     * values set earlier (location, reach, uuid) carry through to save.
     */
    private RiverIssue mRiverIssue = new RiverIssue();
    /**
     * Status tag selection last handed over by the view; getTypes reads the selected entries of
     * tagGroups[].tagList[] from it.
     */
    private JSONObject mSelectedStatus = new JSONObject();

    /**
     * Baseline text built in setSelectedStatus; while it is still empty, contentHasChanged always
     * returns true because the compared text always holds at least the status JSON.
     */
    private String mOriStatusStr = "";

    @Override
    protected UploadModel getModel() {
        // Event bus registration happens when the model is created and is undone in onDestroy, so
        // position updates reach onEventMainThread only in between.
        MsgEvent.register(this);
        return new UploadModel();
    }

    public RiverIssue getRiverIssue() {
        return mRiverIssue;
    }

    /**
     * Loads the inspection by its local id off the main thread, fills the issue from it, then
     * reads the flow configuration; the UI is built from that configuration on the main thread.
     * Any failure is only printed, and initComponent is then never called.
     */
    public void initData(final long inspectId, final boolean isLocate, final String address, final String poiName, final String longitude, final String latitude, final boolean isSafeUpload, final String reachBase) {
        Flowable.just(inspectId)
                .subscribeOn(Schedulers.io())
                .map(new Function<Long, JSONArray>() {
                    @Override
                    public JSONArray apply(Long inspectId) throws Exception {
                        RiverInspect riverInspect = mModel.getRiverInspect(inspectId);
                        // Runs inside map on the io thread, so mRiverIssue is fully populated
                        // before initComponent reads it on the main thread.
                        initRiverIssue(riverInspect, isLocate, address, poiName, longitude, latitude, isSafeUpload);
                        return mModel.getFlowConfig(mContext, isSafeUpload);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<JSONArray>() {
                    @Override
                    public void accept(JSONArray flowConfig) throws Exception {
                        initComponent(mRiverIssue, isSafeUpload, flowConfig, reachBase);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });

    }

    /**
     * Copies inspection, reach and user data into the shared issue; the org and user ids from
     * preferences are concatenated with an empty string to force a String.
     */
    private void initRiverIssue(RiverInspect riverInspect, boolean isLocate, String address, String name, String longitude, String latitude, boolean isSafeUpload) {
        String orgId = mModel.getSPValue(mContext, "orgid", "") + "";
        String userId = mModel.getSPValue(mContext, "userid", "") + "";
        mRiverIssue.localRiverInspectId = riverInspect.id;
        mRiverIssue.address = address;
        mRiverIssue.poiName = name;
        mRiverIssue.latitude = latitude;
        mRiverIssue.longitude = longitude;
        mRiverIssue.appId = "cp2017009";
        mRiverIssue.orgId = orgId;
        mRiverIssue.areaCode = riverInspect.areaCode;
        mRiverIssue.areaName = riverInspect.areaName;
        // Chief code and name come from the reach record for this org, user and reach; a null
        // record throws here and ends initData in its error handler.
        ReachBase reachBase = mModel.getReachBase(orgId, userId, riverInspect.reachCode);
        mRiverIssue.chiefCode = reachBase.chiefCode;
        mRiverIssue.chiefName = reachBase.riverChiefName;
        mRiverIssue.fullName = mModel.getFullName(orgId, riverInspect.userId);
        mRiverIssue.isLocate = isLocate;
        mRiverIssue.issueTime = DateUtil.getCurDate().getTime();
        mRiverIssue.isTop = false;
        mRiverIssue.isUrge = false;
        // Participants start as a one-element JSON array holding the preference user id, e.g.
        // ["42"].
        JSONArray jsonArray = new JSONArray();
        jsonArray.put(userId);
        mRiverIssue.participant = jsonArray.toString();
        mRiverIssue.reachCode = riverInspect.reachCode;
        mRiverIssue.reachName = riverInspect.reachName;
        mRiverIssue.riverCode = riverInspect.riverCode;
        mRiverIssue.riverName = riverInspect.riverName;
        mRiverIssue.source = "巡河";
        mRiverIssue.reporterName = mRiverIssue.fullName;
        mRiverIssue.userId = riverInspect.userId;
        mRiverIssue.username = riverInspect.username;
        mRiverIssue.isEffectivity = true;
        mRiverIssue.assignedTo = riverInspect.userId;
        mRiverIssue.status = "待处理";
        mRiverIssue.inspectCode = riverInspect.code;
        // The initial process type depends only on the safe-upload flag; save may replace it from
        // the chosen button code.
        if (isSafeUpload) {
            mRiverIssue.processType = "平安报";
        } else {
            mRiverIssue.processType = "个人";
        }
    }

    /**
     * Fills the view sections in order on the main thread; the status groups are loaded by a
     * second background job, so they can appear after the bottom layout.
     */
    private void initComponent(RiverIssue riverIssue, boolean isSafeUpload, JSONArray flowConfig, String reachBase) {
        mView.setTime(Config.mAppLocalesConfig.optString("common_label_timeGuideText", "时间："), DateUtil.dateToString(new Date(riverIssue.issueTime), "yyyy年MM月dd日 HH:mm"));
        try {
            // Coordinates are formatted to six decimals as fallback address text, e.g. 120.1
            // becomes 120.100000. An unparsable coordinate throws and skips both the address text
            // and the geocode request, but the rest of the setup continues.
            String dLongitude = String.format("%.6f", Double.parseDouble(riverIssue.longitude));
            String dLatitude = String.format("%.6f", Double.parseDouble(riverIssue.latitude));
            String TempAddr = dLongitude + "," + dLatitude;
            mView.setAddr(Config.mAppLocalesConfig.optString("common_label_placeGuideText", "地点："), !TextUtils.isEmpty(riverIssue.address) ? riverIssue.address : TempAddr);

            // Without an address, a reverse-geocode query with radius 200 around the point is
            // sent; its result arrives later in onRegeocodeSearched and replaces the coordinate
            // text.
            if (TextUtils.isEmpty(riverIssue.address)) {
                GeocodeSearch geocoderSearch = new GeocodeSearch(mContext);
                geocoderSearch.setOnGeocodeSearchListener(this);
                RegeocodeQuery query = new RegeocodeQuery(new LatLonPoint(Double.parseDouble(riverIssue.latitude), Double.parseDouble(riverIssue.longitude)), 200, GeocodeSearch.AMAP);
                geocoderSearch.getFromLocationAsyn(query);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        //初始化关联布局
        mView.setOriRelate(Config.mSystemConfig.optBoolean("common_relate_show", true), Config.mAppLocalesConfig.optString("common_label_relateGuideText", "关联："), Config.mAppLocalesConfig.optString("signin_label_choice_relatehint", "请选择关联对象"));
        //初始化默认关联数据
        setLastSelectedReachBase(reachBase);
        //初始化工作记录布局
        mView.setWorkTipHint(Config.mAppLocalesConfig.optString("signin_label_activitynotehint", "请填写工作记录"));
        //初始化图片布局
        mView.setOriPhoto();
        //初始化语音布局
        mView.setOriAudio();
        //初始化保存按钮布局
        mView.setBtnSave("保存");

        // Status groups are requested only after the view pieces above are set.
        setOriStatusGroups(isSafeUpload);
        //初始化底部布局
        mView.initBotLayout(flowConfig);
    }

    /**
     * 设置最后一次选择的关联对象
     */
    private void setLastSelectedReachBase(String reachBase) {
        // The saved reach JSON is applied like a manual pick, overriding the reach fields taken
        // from the inspection; missing keys become empty strings, and invalid JSON is only
        // printed, keeping the inspection's values.
        try {
            JSONObject selectedReachBase = new JSONObject(reachBase);
            onReachSelected(
                    selectedReachBase.optString("riverCode"),
                    selectedReachBase.optString("riverName"),
                    selectedReachBase.optString("reachCode"),
                    selectedReachBase.optString("reachName"),
                    selectedReachBase.optString("areaCode"),
                    selectedReachBase.optString("areaName"),
                    selectedReachBase.optString("chiefCode"),
                    selectedReachBase.optString("chiefName")
            );
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Safe uploads get an empty tag group array, so the view shows no status choices; otherwise
     * the groups for the stored org id are read off the main thread.
     */
    private void setOriStatusGroups(final boolean isSafeUpload) {
        Flowable.just(isSafeUpload)
                .subscribeOn(Schedulers.io())
                .map(new Function<Boolean, JSONArray>() {
                    @Override
                    public JSONArray apply(Boolean isSafeupload) throws Exception {
                        if (isSafeupload)
                            return new JSONArray();
                        else
                            return mModel.getStatusGroupsArray(mModel.getSPValue(mContext, "orgid", "") + "");
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<JSONArray>() {
                    @Override
                    public void accept(JSONArray statusGroupsArray) throws Exception {
                        mView.setStatusGuideText(Config.mAppLocalesConfig.optString("common_label_statusGuideText", "状态："));
                        mView.setOriStatusGroups(statusGroupsArray);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });
    }

    /**
     * Overwrites the reach, river, area and chief fields of the issue and shows the reach name;
     * used both by the view and when restoring the last selection.
     */
    public void onReachSelected(String riverCode, String riverName, String reachCode, String reachName, String areaCode, String areaName, String chiefCode, String chiefName) {
        mRiverIssue.riverCode = riverCode;
        mRiverIssue.reachCode = reachCode;
        mRiverIssue.reachName = reachName;
        mRiverIssue.areaCode = areaCode;
        mRiverIssue.areaName = areaName;
        mRiverIssue.riverName = riverName;
        mRiverIssue.chiefCode = chiefCode;
        mRiverIssue.chiefName = chiefName;
        mView.setRelateText(reachName);
    }

    /**
     * Validates the form against system config flags, showing the first failing message and
     * returning false. As a side effect it stores the selected types on the issue; getTypes
     * returns at least "[]", so the length check is what catches an empty selection. For safe
     * uploads only the photo and audio rules apply, and audio is required only when both audio
     * flags are true.
     */
    public boolean checkMedia(boolean isSafeUpload, final List<String> patlist, final List<AudioBean> soundlist, String workTip) {
        mRiverIssue.type = getTypes(mSelectedStatus);
        try {
            if (!isSafeUpload) {
                //检测是否需要状态必选
                if (Config.mSystemConfig.optBoolean("signin_problem_type_need_choice", false)
                        && (TextUtils.isEmpty(mRiverIssue.type) || new JSONArray(mRiverIssue.type).length() == 0)) {
                    mView.showMsgDialog("请至少选择一个问题类型！");
                    return false;
                }
                //检测工作记录是否必填
                if (Config.mSystemConfig.optBoolean("signin_worktip_need", false)
                        && TextUtils.isEmpty(workTip)) {
                    mView.showMsgDialog("请填写工作记录！");
                    return false;
                }
            }
            //检测照片是否必填
            if (Config.mSystemConfig.optBoolean("signin_file_need_choice", false)
                    && (patlist == null || patlist.size() == 0)) {
                mView.showMsgDialog("请至少选择一个图片！");
                return false;
            }
            //检测语音是否必填
            if (Config.mSystemConfig.optBoolean("signin_audio_need_show", false)
                    && Config.mSystemConfig.optBoolean("signin_need_audio", false)
                    && (soundlist == null || soundlist.size() == 0)) {
                mView.showMsgDialog("请至少添加一个语音！");
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * @param processType 上报类型：100、200、300
     */
    public void save(int processType, final String workTip, final List<String> patlist, final List<AudioBean> soundlist, final boolean isSafeUpload) {
        // Maps the button code to a process type: 100 assign, 200 department or safe report, 300
        // personal; any other code keeps the type set in initRiverIssue.
        switch (processType) {
            case 100:
                mRiverIssue.processType = "指派";
                break;
            case 200:
                if (isSafeUpload)
                    mRiverIssue.processType = "平安报";
                else
                    mRiverIssue.processType = "部门";
                break;
            case 300:
                mRiverIssue.processType = "个人";
                break;
        }

        // Fresh lowercase uuids for the issue and its process record are made on each call, so a
        // second save gets new ids.
        mRiverIssue.uuid = UUID.randomUUID().toString().toLowerCase();
        mRiverIssue.processUuid = UUID.randomUUID().toString().toLowerCase();
        mRiverIssue.description = workTip;
        // Called here for its side effect of storing the selected types on the issue before
        // saving.
        checkMedia(isSafeUpload, patlist, soundlist, workTip);
        mRiverIssue.selectedStatus = mSelectedStatus.toString();
        mRiverIssue.processMode = "发现问题";
        mRiverIssue.processStatus = "待处理";
        mRiverIssue.processTime = DateUtil.getCurDate().getTime();

        // Participants are rebuilt from the issue's user id, which came from the inspection, not
        // from the preference id used in initRiverIssue.
        JSONArray jsonArray = new JSONArray();
        jsonArray.put(mRiverIssue.userId);
        mRiverIssue.participant = jsonArray.toString();

        //取第1张照片，入库到RiverIssue的files字段
        if (patlist.size() > 0)
            mRiverIssue.files = patlist.get(0);

        // Database writes run in this order on the io thread: issue, process with photos, photo
        // files, audio files, then the inspection's issue count (skipped for safe uploads). The
        // row id is read back by uuid, so it must follow the issue insert, and the refreshed
        // inspection is passed on to the main thread.
        Flowable.just(patlist)
                .subscribeOn(Schedulers.io())
                .map(new Function<List<String>, RiverInspect>() {
                    @Override
                    public RiverInspect apply(List<String> mPicPath) throws Exception {
                        //保存RiverIssue
                        mModel.saveRiverIssuse(mRiverIssue);
                        //保存IssueProcess
                        mModel.saveIssueProcess(mRiverIssue, mPicPath);
                        //保存IssueFile
                        mModel.saveIssueFiles(mRiverIssue.uuid, mPicPath);
                        //保存Audio
                        mModel.saveIssueFilesAudio(mRiverIssue.uuid, soundlist);
                        //更新RiverInspect上报的问题数
                        if (!isSafeUpload)
                            mModel.updateRiverInpectIssueTotalWithIncrement(mRiverIssue.localRiverInspectId, 1);
                        mRiverIssue.id = mModel.getRiverIssueIdByIssueUuid(mRiverIssue.uuid);
                        return RiverInspectHelper.getRiverInspectById(mRiverIssue.localRiverInspectId);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<RiverInspect>() {
                    @Override
                    public void accept(RiverInspect riverInspect) throws Exception {
                        //处理问题
                        if (mRiverIssue.processType.equals("个人")) {
                            mView.gotoDealNowActivity(mRiverIssue);
                        }

                        //保存后的下一步操作：马上处理/流转指派
                        if (mRiverIssue.processType.equals("部门") && Config.mSystemConfig.optBoolean(JsonKey.JSON_signin_issue_save_has_next_operate)) {
                            mView.showNextOpDialog(LeanCloudBean.RIVER_ISSUE_PROCESS_DEAL_NOW, LeanCloudBean.RIVER_ISSUE_PROCESS_FLOW,
                                    Config.mAppLocalesConfig.optString("common_label_cancel", "取消"), riverInspect, mRiverIssue);
                        } else {
                            mView.finishActivity();
                        }
                    }
                }, new Consumer<Throwable>() {
                    // Errors are only printed, and the screen stays open.
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });
    }

    /**
     * Writes the new process type off the main thread; the stream starts from the uuid, but the
     * update works on the shared issue.
     */
    public void updateRiverIssueProcessTypeByUuid(final String uuid, final String processType) {
        Flowable.just(uuid)
                .subscribeOn(Schedulers.io())
                .map(new Function<String, Object>() {
                    @Override
                    public Object apply(String s) throws Exception {
                        mModel.updateRiverIssueProcessTypeByUuid(mRiverIssue, processType);
                        return "";
                    }
                })
                .subscribe();
    }

    /**
     * Stores the view's status selection, then builds the baseline on the io thread from the
     * status, the issue's toString and its stored file paths, each followed by a comma, e.g.
     * a.jpg,b.jpg,.
     */
    public void setSelectedStatus(JSONObject selectedStatus) {
        this.mSelectedStatus = selectedStatus;

        Flowable.just(this.mSelectedStatus)
                .subscribeOn(Schedulers.io())
                .map(new Function<JSONObject, Object>() {
                    @Override
                    public Object apply(JSONObject selectedStatus) throws Exception {
                        List<IssueFiles> issuseFilesByUuid = IssueFilesHelper.getIssuseFilesByUuid(mRiverIssue.uuid);
                        String piclistStr = "";
                        for (IssueFiles issueFiles : issuseFilesByUuid) {
                            piclistStr += issueFiles.path + ",";
                        }
                        mOriStatusStr = mSelectedStatus.toString() + mRiverIssue.toString() + piclistStr;
                        return "";
                    }
                })
                .subscribe();
    }

    /**
     * Rebuilds the same kind of text from the current form and compares it with the baseline. It
     * writes the description into the issue, appends photo paths and audio file paths, each
     * followed by a comma, and returns true when the text differs. Both lists must be non-null.
     */
    public boolean contentHasChanged(String description, List<String> patlist, List<AudioBean> soundlist) {
        mRiverIssue.description = description;
        String piclistStr = "";
        for (String path : patlist) {
            piclistStr += path + ",";
        }
        for (AudioBean audioBean : soundlist) {
            piclistStr += audioBean.getUri().getPath() + ",";
        }
        String afterStatus = mSelectedStatus.toString() + mRiverIssue.toString() + piclistStr;
        Log.e("TAG", "ori==" + mOriStatusStr);
        Log.e("TAG", "aft==" + afterStatus);
        return !mOriStatusStr.equals(afterStatus.trim());
    }

    /**
     * Collects the names of selected tags across all groups into a JSON array string, returning
     * "[]" when there is no tagGroups key. E.g.
     * [{tagList:[{tagName:A,isSelected:true},{tagName:B}]}] gives ["A"].
     */
    private String getTypes(JSONObject status) {
        JSONArray types = new JSONArray();
        JSONArray tagGroups = status.optJSONArray("tagGroups");
        if (tagGroups == null) return types.toString();

        for (int i = 0; i < tagGroups.length(); i++) {
            JSONArray tagList = tagGroups.optJSONObject(i).optJSONArray("tagList");
            if (tagList != null) {
                for (int j = 0; j < tagList.length(); j++) {
                    JSONObject tag = tagList.optJSONObject(j);
                    if (tag.optBoolean("isSelected")) {
                        types.put(tag.optString("tagName"));
                    }
                }
            }
        }

        return types.toString();
    }

    @Override
    public void onDestroy() {
        MsgEvent.unregister(this);
        super.onDestroy();
    }

    /**
     * Handles a picked position on the main thread, replacing address, POI name and coordinates on
     * the issue; coordinates are stored as decimal strings, and other event ops are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MsgEvent event) {
        if (event.getOp().equals("MSG_SIGNIN_POSITION_UPDATE")) {
            PoiItem poiItem = (PoiItem) event.get("POIITEM");
            mRiverIssue.address = poiItem.getSnippet();
            mRiverIssue.poiName = poiItem.getTitle();
            mRiverIssue.latitude = poiItem.getLatLonPoint().getLatitude() + "";
            mRiverIssue.longitude = poiItem.getLatLonPoint().getLongitude() + "";
            mView.setAddr(Config.mAppLocalesConfig.optString("common_label_placeGuideText", "地点："), AddrUtil.poiItem2Addr(poiItem));
        }
    }

    /**
     * Applies the flow result for the chosen comma-separated department codes off the main thread,
     * then closes the screen; on failure it shows a cancel message and closes as well.
     */
    public void flow(String deptCodesCsv) {
        Flowable.just(deptCodesCsv)
                .subscribeOn(Schedulers.io())
                .map(new Function<String, Object>() {
                    @Override
                    public Object apply(String deptCodesCsv) throws Exception {
                        mModel.updateRiverIssueByFlowResult(mRiverIssue, deptCodesCsv);
                        return "";
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        mView.finishActivity();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        mView.showMsgDialog("流转指派取消！");
                        mView.finishActivity();
                    }
                });
    }

    /**
     * Only result code 1000 updates the address; any other code leaves the coordinate text from
     * initComponent in place.
     */
    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {
        if (rCode == 1000) {
            mRiverIssue.address = regeocodeResult.getRegeocodeAddress().getFormatAddress();
            mView.setAddr(Config.mAppLocalesConfig.optString("common_label_placeGuideText", "地点："), mRiverIssue.address);
        }
    }

    /**
     * This presenter only sends reverse queries, so this callback does nothing.
     */
    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

    }
}
