/*
 * Uploads one locally stored river inspection, with its issues, attachments and GPS trajectory, to
 * one of two back ends chosen by the record's isUpload2OtherServer flag. One back end is a
 * separate HTTP service reached through ApiManager, with URLs read from Config.mSystemConfig; the
 * other is the AVOSCloud SDK store. upload() builds one RxJava chain that switches between the io
 * scheduler for database and network work and the Android main thread for listener callbacks. The
 * stages run in a fixed order: get a server-side inspect code, upload attachments and save their
 * URLs locally, send issues, send the trajectory, close the inspection, then delete the local
 * record. Any exception skips the remaining stages and ends in onUploadError, and onDestroy
 * cancels all work through one shared CompositeDisposable.
 */
package com.telrolia.module_signin.util;

import android.content.Context;
import android.text.TextUtils;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVFile;
import com.avos.avoscloud.AVGeoPoint;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.telrolia.module_signin.api.ApiManager;
import com.telrolia.module_signin.common.Config;
import com.telrolia.module_signin.db.helper.InspectTrajectoryHelper;
import com.telrolia.module_signin.db.helper.IssueFilesHelper;
import com.telrolia.module_signin.db.helper.RiverInspectHelper;
import com.telrolia.module_signin.db.helper.RiverIssueHelper;
import com.telrolia.module_signin.db.helper.RiverIssueProcessHelper;
import com.telrolia.module_signin.db.model.InspectTrajectory;
import com.telrolia.module_signin.db.model.IssueFiles;
import com.telrolia.module_signin.db.model.RiverInspect;
import com.telrolia.module_signin.db.model.RiverIssue;
import com.telrolia.module_signin.db.model.RiverIssueProcess;
import com.telrolia.module_signin.leancloud.helper.InspectCodeHelper;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Response;

import top.zibin.luban.Luban;

public class RiverInspectUploadUtil {

    /**
     * Receives every stage callback. upload() returns at once when this is null, and the stages
     * call it later without checking again.
     */
    private OnRiverInspectUploadListener mOnRiverInspectUploadListener;
    private Context mContext;

    /**
     * Holds the main upload chain and every progress emission from switch2MainThread, so onDestroy
     * can cancel them together. After dispose, RxJava disposes anything added right away, so an
     * upload started later on the same instance is cancelled immediately.
     */
    private CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    public RiverInspectUploadUtil(Context context, OnRiverInspectUploadListener onRiverInspectUploadListener) {
        mContext = context;
        mOnRiverInspectUploadListener = onRiverInspectUploadListener;
    }

    /**
     * Starts the asynchronous upload of the local inspection with id inspectId and returns without
     * waiting; results arrive only through the listener. Each map stage either passes the same
     * RiverInspect on or throws. Because a throw goes straight to the error consumer, the local
     * record is deleted only after every remote step has succeeded.
     */
    public void upload(long inspectId) {
        if (mOnRiverInspectUploadListener == null) {
            return;
        }

        // Runs synchronously on the caller's thread, before any scheduler switch.
        mOnRiverInspectUploadListener.onUploadStart();

        // subscribeOn(io) makes the first map run on an io thread; each later observeOn moves the
        // next stage between the main thread for listener calls and io for database and network
        // work.
        Disposable disposable = Flowable.just(inspectId)
                .subscribeOn(Schedulers.io())
                .map(new Function<Long, RiverInspect>() {
                    @Override
                    public RiverInspect apply(Long inspectId) throws Exception {
                        RiverInspect riverInspect = RiverInspectHelper.getRiverInspectById(inspectId);
                        // A missing local record fails the whole upload through onUploadError
                        // before any network call is made.
                        if (riverInspect == null) {
                            throw new Exception("找不到巡河记录！");
                        }
                        // An empty code or the string "0" means no third-party inspection id has
                        // been obtained yet, so a retried upload reuses an id saved by an earlier
                        // attempt instead of starting a second inspection remotely.
                        if (riverInspect.isUpload2OtherServer) { // 第三方上报，如果开始巡河没有上报，需要调用开始巡河接口获取巡河id。

                            // 已经调用开始巡河接口则不必再调用。
                            if (TextUtils.isEmpty(riverInspect.code) || riverInspect.code.equals("0")) {
                                // Blocking HTTP call; the id is written both to the in-memory
                                // object and to the local database, so later stages and later
                                // retries see it.
                                String otherServerIsnpectId = getOtherServerInspectId(riverInspect);
                                riverInspect.code = otherServerIsnpectId;
                                RiverInspectHelper.updateRiverInspectCode(riverInspect.id, otherServerIsnpectId);
                                // Issues are read back from the database in the data stage, so
                                // they must carry the new code before that stage runs.
                                RiverIssueHelper.updateRiverIssueInspectCode(riverInspect.id, otherServerIsnpectId); // 同时将问题中对应的巡河id替换。
                            }
                        } else { // 正式服务器上报

                            // 巡河id为空时，先向baas中上报巡河并生成巡河id。
                            if (TextUtils.isEmpty(riverInspect.code)) {
                                // The code is set on riverInspect before insertRiverInspect
                                // because that method sends riverInspect.code as a field of the
                                // new remote record.
                                String code = InspectCodeHelper.getInspectCode(riverInspect.orgId, "inspect");
                                riverInspect.code = code;
                                // If creating the remote record throws, the code is never saved
                                // locally, so a retry generates a fresh code.
                                insertRiverInspect(riverInspect);
                                RiverInspectHelper.updateRiverInspectCode(riverInspect.id, code);
                                RiverIssueHelper.updateRiverIssueInspectCode(riverInspect.id, code); // 同时将问题中对应的巡河id替换。
                            }
                        }
                        return riverInspect;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<RiverInspect, RiverInspect>() {
                    @Override
                    public RiverInspect apply(RiverInspect riverInspect) throws Exception {
                        // Runs on the main thread because of the observeOn just before it.
                        mOnRiverInspectUploadListener.onFileUploadStart();
                        return riverInspect;
                    }
                })
                .observeOn(Schedulers.io())
                .map(new Function<RiverInspect, RiverInspect>() {
                    @Override
                    public RiverInspect apply(RiverInspect riverInspect) throws Exception {
                        // A null list means there are no issues. An empty list falls through to
                        // getFileList and then to the zero-files branch.
                        List<RiverIssue> riverIssueList = RiverIssueHelper.getRiverIssueByLocalInspectId(riverInspect.id);
                        if (riverIssueList == null) { // 没有问题时直接回调onFileUploadFinished方法。
                            // Unlike progress reported through switch2MainThread, this callback is
                            // invoked directly on the io thread.
                            mOnRiverInspectUploadListener.onFileUploadFinished();
                        } else {
                            // Collects the attachments of every issue and of each issue's
                            // processing steps, deduplicated by path and limited to files present
                            // on disk.
                            List<IssueFiles> issueFilesList = getFileList(riverIssueList);
                            int totalSize = issueFilesList.size();
                            if (totalSize == 0) { // 没有附件时同样回调onFileUploadFinished方法。
                                // Reports progress 0 of 0; because value equals size,
                                // switch2MainThread also fires onFileUploadFinished, and the loop
                                // below does not run.
                                switch2MainThread(0, 0);
                            }
                            for (int i = 0; i < totalSize; i++) {
                                IssueFiles issueFiles = issueFilesList.get(i);

                                // Every index, whether skipped, already uploaded or newly
                                // uploaded, reports i + 1 of totalSize. The last index therefore
                                // triggers onFileUploadFinished once, e.g. index 4 of 5 reports 5
                                // of 5, unless an upload throws first.
                                if (TextUtils.isEmpty(issueFiles.path) || !new File(issueFiles.path).exists()) {
                                    switch2MainThread(totalSize, i + 1);
                                    continue;
                                }
                                if (TextUtils.isEmpty(issueFiles.url)) { // 只上传还没有url的附件
                                    if (issueFiles.type.equals("picture")) {
                                        try {
                                            // The image is compressed with Luban and then passed
                                            // through BitmapUtil.getAdjustSuffixImageFile. The
                                            // database row is moved to the new path before
                                            // uploading, because the url update below finds its
                                            // row by that new path.
                                            File imageFile = Luban.with(mContext).load(issueFiles.path).get(issueFiles.path);
                                            File compressImagFile = BitmapUtil.getAdjustSuffixImageFile(imageFile.getAbsolutePath());
                                            IssueFilesHelper.updateIssueFilesPathByFilePath(issueFiles.path, compressImagFile.getAbsolutePath());//更新数据库中文件路径为压缩文件路径
                                            issueFiles.path = compressImagFile.getAbsolutePath();
                                            // For the third-party server the saved url is the
                                            // numeric file id returned by that service, not a
                                            // link.
                                            if (riverInspect.isUpload2OtherServer) {
                                                issueFiles.url = getOtherServerFileUrl(compressImagFile);
                                            } else {
                                                issueFiles.url = getLCFileUrl(compressImagFile);
                                            }
                                            IssueFilesHelper.updateIssueFileUrlByFilePath(issueFiles.path, issueFiles.url);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            throw e;
                                        }
                                    } else if (issueFiles.type.equals("audio")) {
                                        File file = new File(issueFiles.path);
                                        if (riverInspect.isUpload2OtherServer) {
                                            issueFiles.url = getOtherServerFileUrl(file);
                                        } else {
                                            issueFiles.url = getLCFileUrl(file);
                                        }
                                        IssueFilesHelper.updateIssueFileUrlByFilePath(issueFiles.path, issueFiles.url);
                                    }
                                    switch2MainThread(totalSize, i + 1);
                                    continue;
                                } else {
                                    switch2MainThread(totalSize, i + 1);
                                    continue;
                                }
                            }
                        }
                        return riverInspect;
                    }

                })
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<RiverInspect, RiverInspect>() {
                    @Override
                    public RiverInspect apply(RiverInspect riverInspect) throws Exception {
                        // Runs on the main thread and marks the end of the attachment stage for
                        // the listener.
                        mOnRiverInspectUploadListener.onUploadDataStart();
                        return riverInspect;
                    }
                })
                .observeOn(Schedulers.io())
                .map(new Function<RiverInspect, Object>() {
                    @Override
                    public Object apply(RiverInspect riverInspect) throws Exception {
                        // Read again from the database, so each issue carries the inspect code
                        // written in the first stage and the file URLs saved in the attachment
                        // stage.
                        List<RiverIssue> riverIssueList = RiverIssueHelper.getRiverIssueByLocalInspectId(riverInspect.id);
                        if (riverInspect.isUpload2OtherServer) {
                            // Issues go first, then the trajectory, then the finish call. If one
                            // throws, the rest are skipped and the local record stays for a retry.
                            uploadIssue2OtherServer(riverIssueList, riverInspect);
                            uploadPath2OtherServer(riverInspect);
                            upload2OtherServerfinishInspect(riverInspect);
                            // Deleted only after all three remote calls have returned without
                            // throwing.
                            RiverInspectHelper.deleteRiverInspect(riverInspect.id);
                        } else {
                            // On this path issues are sent one at a time; an exception stops the
                            // loop, and earlier issues stay marked as uploaded locally.
                            if (riverIssueList != null) {
                                for (RiverIssue riverIssue : riverIssueList) {
                                    uploadIssue2LC(riverIssue);
                                }
                            }
                            uploadPath(riverInspect);
                            // Writes the final duration, distance and issue counts onto the remote
                            // record made in the first stage, which is found by its code.
                            updateRiverInspect(riverInspect);
                            RiverInspectHelper.deleteRiverInspect(riverInspect.id);
                        }
                        return "";
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                               @Override
                               public void accept(Object o) throws Exception {
                                   // Both completion callbacks fire in sequence on the main
                                   // thread.
                                   mOnRiverInspectUploadListener.onUploadDataFinished();
                                   mOnRiverInspectUploadListener.onUploadSuccess();
                               }
                           }, new Consumer<Throwable>() {
                               @Override
                               public void accept(Throwable throwable) throws Exception {
                                   // Every stage's exception ends here; the listener is not told
                                   // which step failed.
                                   throwable.printStackTrace();
                                   mOnRiverInspectUploadListener.onUploadError();
                               }
                           }
                );
        mCompositeDisposable.add(disposable);
    }

    /**
     * Sends every trajectory segment of the inspection that is not yet uploaded in one JSON
     * request. Each segment's stored point array is flattened into a single path array in segment
     * order, e.g. segments of 3 and 2 points give a path of 5 points. With nothing pending it
     * returns without a request; on success the segments are marked uploaded locally.
     */
    private void uploadPath2OtherServer(RiverInspect inspect) throws Exception {
        List<InspectTrajectory> inspectTrajectoryList = InspectTrajectoryHelper.getUnUploadInspectPathByLocalInspectId(inspect.id);
        if (inspectTrajectoryList == null || inspectTrajectoryList.size() == 0) {
            return;
        }

        JSONObject pathParam = new JSONObject();
        pathParam.put("inspect_id", inspect.code);
        JSONArray path = new JSONArray();
        for (InspectTrajectory inspectTrajectory : inspectTrajectoryList) {
            // inspectTrajectory.path holds a JSON array string; a malformed one throws
            // JSONException and stops the upload.
            JSONArray trajectoryPath = new JSONArray(inspectTrajectory.path);
            int pathLength = trajectoryPath.length();
            for (int i = 0; i < pathLength; i++) {
                JSONObject object = trajectoryPath.optJSONObject(i);
                path.put(object);
            }
        }
        pathParam.put("path", path);

        String pathUrl = Config.mSystemConfig.optString("signin_url_path_upload");
        if (TextUtils.isEmpty(pathUrl)) {
            throw new Exception("轨迹上报接口未配置！");
        }

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), pathParam.toString());
        Response<ResponseBody> response = ApiManager.getInstance().getApiService()
                .uploadPath(pathUrl, body).execute();
        // execute() blocks, which is fine because this runs on the io scheduler. Success is judged
        // only by whether the parsed response body has an error object.
        JSONObject pathRespnseJson = new JSONObject(response.body().string());
        JSONObject errorObj = pathRespnseJson.optJSONObject("error");
        if (errorObj == null) {
            InspectTrajectoryHelper.updateTrajjectory2HasUploadSuccess(inspect.id);
        } else {
            throw new Exception("问题上报失败！");
        }
    }

    /**
     * Tells the third-party service that the inspection has ended, sending duration, distance and
     * end time. When local trajectory points exist, it also sends the latitude and longitude of
     * the first and last points. A response with an error object throws; otherwise nothing is
     * changed locally.
     */
    private void upload2OtherServerfinishInspect(RiverInspect inspect) throws Exception {
        String finishInspcetUrl = Config.mSystemConfig.optString("signin_url_finish_inspect");
        if (TextUtils.isEmpty(finishInspcetUrl)) {
            throw new Exception("结束巡查接口未配置！");
        }
        JSONObject finishInspcetObj = new JSONObject();
        finishInspcetObj.put("inspect_id", inspect.code);
        finishInspcetObj.put("username", inspect.username);
        finishInspcetObj.put("spend_time", inspect.duration);
        finishInspcetObj.put("distance", inspect.distance);
        finishInspcetObj.put("end_time", DateUtil.dateToString(new Date(inspect.endTime), ""));

        JSONArray pathArray = InspectTrajectoryHelper.getInspectPathByLocalInspectId(inspect.id);
        // Coordinates are read as strings from the lttd and lgtd keys of the first and last
        // elements. With an empty array the four begin and end fields are left out.
        if (pathArray.length() > 0) {

            JSONObject beginObj = pathArray.optJSONObject(0);
            finishInspcetObj.put("begin_lat", beginObj.optString("lttd"));
            finishInspcetObj.put("begin_lng", beginObj.optString("lgtd"));

            JSONObject endObj = pathArray.optJSONObject(pathArray.length() - 1);
            finishInspcetObj.put("end_lat", endObj.optString("lttd"));
            finishInspcetObj.put("end_lng", endObj.optString("lgtd"));
        }

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), finishInspcetObj.toString());
        Response<ResponseBody> response = ApiManager.getInstance().getApiService()
                .finishInspect(finishInspcetUrl, body).execute();
        JSONObject finishInspcetResponseJson = new JSONObject(response.body().string());
        JSONObject errorObj = finishInspcetResponseJson.optJSONObject("error");
        if (errorObj == null) {

        } else {
            throw new Exception("结束巡查失败！");
        }
    }

    /**
     * Builds one JSON object per issue and posts them all as one array in a single request; a
     * response with an error object throws. Does nothing for a null or empty list.
     */
    private void uploadIssue2OtherServer(List<RiverIssue> riverIssueList, RiverInspect inspect) throws Exception {

        JSONArray riverIssueJsonArray = new JSONArray();
        if (riverIssueList == null || riverIssueList.size() == 0) {
            return;
        }
        for (RiverIssue riverIssue : riverIssueList) {

            RegeocodeAddress regeocodeAddress = null;
            // Issues saved without an address are reverse-geocoded from their coordinates. If that
            // lookup fails or returns null, the stored poiName and address are sent instead.
            if (TextUtils.isEmpty(riverIssue.address)) {
                regeocodeAddress = getRegeoCodeAddress(riverIssue);
            }

            JSONObject riverIssueJson = new JSONObject();
            riverIssueJson.put("inspect_id", inspect.code);
            riverIssueJson.put("username", riverIssue.username);
            riverIssueJson.put("lgtd", riverIssue.longitude);
            riverIssueJson.put("lttd", riverIssue.latitude);
            riverIssueJson.put("area_code", riverIssue.areaCode);
            riverIssueJson.put("activity", riverIssue.reachName);
            riverIssueJson.put("activity_id", riverIssue.reachCode);
            // Image ids and audio ids are sent as two separate comma-joined strings, taken from
            // attachment rows stored under the issue's uuid.
            riverIssueJson.put("files", getFilesForOtherServer(riverIssue.uuid));
            riverIssueJson.put("audio_files", getAudiosForOtherServer(riverIssue.uuid));
            riverIssueJson.put("signin_note", riverIssue.description);
            riverIssueJson.put("is_locate", riverIssue.isLocate);
            riverIssueJson.put("poi_name", regeocodeAddress == null ? riverIssue.poiName : regeocodeAddress.getFormatAddress());
            riverIssueJson.put("address", regeocodeAddress == null ? riverIssue.address : regeocodeAddress.getFormatAddress());
            riverIssueJson.put("happen_time", DateUtil.dateToString(new Date(riverIssue.issueTime), "yyyy-MM-dd HH:mm:ss"));
            riverIssueJson.put("status", getOtherServerStatus(riverIssue));
            // Holds the first processing step in immediate-handling mode, or an empty object when
            // there is none.
            riverIssueJson.put("dealnow", getDealNowObj(riverIssue));
            riverIssueJson.put("process_type", riverIssue.processType);
            // assignedTo is a JSON object string; if it is empty or malformed, the assigned_to key
            // is left out and the issue is still sent.
            try {
                riverIssueJson.put("assigned_to", new JSONObject(riverIssue.assignedTo));
            } catch (Exception e) {
                e.printStackTrace();
            }

            riverIssueJsonArray.put(riverIssueJson);
        }

        // The URL is checked after all issues are serialized but before any network call, so a
        // missing setting fails without sending anything.
        String pathUrl = Config.mSystemConfig.optString("signin_url_problem_upload");
        if (TextUtils.isEmpty(pathUrl)) {
            throw new Exception("问题上报接口未配置！");
        }

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), riverIssueJsonArray.toString());
        Response<ResponseBody> response = ApiManager.getInstance().getApiService()
                .uploadIssue(pathUrl, body).execute();
        JSONObject pathRespnseJson = new JSONObject(response.body().string());
        JSONObject errorObj = pathRespnseJson.optJSONObject("error");
        if (errorObj == null) {
        } else {
            throw new Exception("问题上报失败！");
        }
    }

    /**
     * Blocking reverse-geocode through AMap's GeocodeSearch within 200 meters, using the AMap
     * coordinate system. Returns null if the coordinate strings do not parse or the search throws,
     * so callers must fall back to stored values.
     */
    private RegeocodeAddress getRegeoCodeAddress(RiverIssue riverIssue) {
        RegeocodeAddress regeocodeAddress = null;
        try {
            GeocodeSearch geocodeSearch = new GeocodeSearch(mContext);
            RegeocodeQuery regeocodeQuery = new RegeocodeQuery(new LatLonPoint(Double.parseDouble(riverIssue.latitude), Double.parseDouble(riverIssue.longitude)), 200,
                    "autonavi");
            regeocodeAddress = geocodeSearch.getFromLocation(regeocodeQuery);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return regeocodeAddress;
    }

    /**
     * Walks the issue's processing steps in the order the helper returns them and copies time,
     * description and file ids from the first one in immediate-handling mode; later matches are
     * ignored. Each step's mode must be non-null, since equals is called on it.
     */
    private JSONObject getDealNowObj(RiverIssue riverIssue) throws Exception {
        JSONObject dealnowObj = new JSONObject();
        List<RiverIssueProcess> riverIssueProcessList = RiverIssueProcessHelper.getRiverIssueListByIssueUuid(riverIssue.uuid);
        for (RiverIssueProcess riverIssueProcess : riverIssueProcessList) {
            if (riverIssueProcess.mode.equals("马上处理")) {
                dealnowObj.put("time", DateUtil.dateToString(new Date(riverIssueProcess.processTime), "yyyy-MM-dd HH:mm:ss"));
                dealnowObj.put("desc", riverIssueProcess.description);
                dealnowObj.put("files", getFilesForOtherServer(riverIssueProcess.uuid));
                dealnowObj.put("audio_files", getAudiosForOtherServer(riverIssueProcess.uuid));
                break;
            }
        }
        return dealnowObj;
    }

    /**
     * Combines the statusName of the issue's selectedStatus JSON with the type JSON array as tags.
     * If a string fails to parse, fields already put stay and the rest are left out, e.g. a bad
     * type still sends statusName.
     */
    private JSONObject getOtherServerStatus(RiverIssue riverIssue) {
        JSONObject status = new JSONObject();
        try {
            status.put("statusName", new JSONObject(riverIssue.selectedStatus).optString("statusName"));
            status.put("tags", new JSONArray(riverIssue.type));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return status;
    }

    /**
     * Saves the file synchronously to AVOSCloud file storage and returns its URL; a failed save
     * throws and stops the upload.
     */
    private String getLCFileUrl(File file) throws Exception {
        AVFile lcFile = AVFile.withAbsoluteLocalPath(file.getName(), file.getAbsolutePath());
        lcFile.save();
        return lcFile.getUrl();
    }

    /**
     * 上传文件到其它服务器，返回的是文件id
     */
    private String getOtherServerFileUrl(File file) throws Exception {

        // The multipart part uses the file name as both the form field name and the filename.
        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        MultipartBody.Part fileRequestBody = MultipartBody.Part.createFormData(file.getName(), file.getName(), requestFile);

        String uploadFileUrl = Config.mSystemConfig.optString("signin_url_upload_file");
        if (TextUtils.isEmpty(uploadFileUrl)) {
            throw new Exception("文件上报接口未配置！");
        }
        Response<ResponseBody> response = ApiManager.getInstance().getApiService()
                .uploadFile(uploadFileUrl, fileRequestBody).execute();
        // The response is read as a JSON array, and the integer id of its first element becomes
        // the saved value, e.g. [{"id":42}] gives "42".
        String returnUrl = "" + new JSONArray(response.body().string()).optJSONObject(0).optInt("id");
        return returnUrl;
    }

    /**
     * Calls the third-party start-inspection endpoint with start time, username, reach code and
     * the locale flag, and returns data.inspect_id as a decimal string. If inspect_id is missing,
     * optInt gives "0", which upload() treats as not yet obtained on the next attempt.
     */
    private String getOtherServerInspectId(RiverInspect riverInspect) throws Exception {
        JSONObject beginInspectObj = new JSONObject();
        beginInspectObj.put("begin_time", DateUtil.dateToString(new Date(riverInspect.startTime), "yyyy-MM-dd HH:mm:ss"));
        beginInspectObj.put("username", riverInspect.username);
        beginInspectObj.put("activity_id", riverInspect.reachCode);
        beginInspectObj.put("is_locale", riverInspect.isLocale);

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), beginInspectObj.toString());
        String startInspectUrl = Config.mSystemConfig.optString("signin_url_insert_new_inspect");
        if (TextUtils.isEmpty(startInspectUrl)) {
            throw new Exception("开始巡查接口未配置！");
        }
        Response<ResponseBody> response = ApiManager.getInstance().getApiService()
                .startInspect(startInspectUrl, body).execute();
        JSONObject inspectResponseJson = new JSONObject(response.body().string());
        return "" + inspectResponseJson.optJSONObject("data").optInt("inspect_id");
    }

    /**
     * Finds the remote RiverInspect by its code and writes the closing figures onto it. When the
     * query gives null, it returns silently and the upload still counts as successful.
     */
    private void updateRiverInspect(RiverInspect inspect) throws AVException {
        AVQuery<AVObject> query = new AVQuery<>("RiverInspect");
        query.whereEqualTo("code", inspect.code);
        AVObject object = query.getFirst();
        if (object == null) {
            return;
        }
        object.put("duration", inspect.duration);
        object.put("distance", inspect.distance);
        object.put("endTime", new Date(inspect.endTime));
        object.put("issueProcessedTotal", inspect.issueProcessedTotal);
        object.put("issueTotal", inspect.issueTotal);
        object.save();
    }

    /**
     * Saves each trajectory segment that is not yet uploaded as a MobileInspectTrajectory object
     * in one saveAll batch. Segments are marked uploaded locally only if saveAll does not throw.
     */
    private void uploadPath(RiverInspect riverInspect) throws Exception {
        List<InspectTrajectory> inspectTrajectoryList = InspectTrajectoryHelper.getUnUploadInspectPathByLocalInspectId(riverInspect.id);
        if (inspectTrajectoryList == null || inspectTrajectoryList.size() == 0) {
            return;
        }
        AVObject avTrajectoryObject = new AVObject("MobileInspectTrajectory");
        List<AVObject> trajectoryObjectList = new ArrayList<>();
        for (InspectTrajectory inspectTrajectory : inspectTrajectoryList) {
            avTrajectoryObject = new AVObject("MobileInspectTrajectory");
            avTrajectoryObject.put("appId", inspectTrajectory.appId);
            avTrajectoryObject.put("orgId", inspectTrajectory.orgId);
            avTrajectoryObject.put("endTime", new Date(inspectTrajectory.endTime));
            avTrajectoryObject.put("startTime", new Date(inspectTrajectory.startTime));
            avTrajectoryObject.put("isFinish", inspectTrajectory.isFinish);
            avTrajectoryObject.put("groupId", inspectTrajectory.groupId);
            JSONArray jsonArray = new JSONArray(inspectTrajectory.path);
            avTrajectoryObject.put("path", jsonArray);
            trajectoryObjectList.add(avTrajectoryObject);
        }
        AVObject.saveAll(trajectoryObjectList);
        InspectTrajectoryHelper.updateTrajjectory2HasUploadSuccess(riverInspect.id);
    }

    /**
     * Uploads one issue in three steps: its pending processing steps, an OriginalSignin location
     * record if none exists yet, and the RiverIssue itself; it then marks the issue uploaded
     * locally. The code comes from the issue, else from any processing step, else a newly
     * generated code.
     */
    private void uploadIssue2LC(RiverIssue riverIssue) throws Exception {
        String code = riverIssue.code;
        if (TextUtils.isEmpty(code)) { // 沿用之前已写入本地处理过程的问题编号。
            for (RiverIssueProcess process : RiverIssueProcessHelper.getRiverIssueListByIssueUuid(riverIssue.uuid)) {
                if (!TextUtils.isEmpty(process.issueCode)) {
                    code = process.issueCode;
                    break;
                }
            }
        }
        if (TextUtils.isEmpty(code)) { // 问题编号为空时生成一个，并更新到本地处理过程中。
            code = InspectCodeHelper.getInspectCode(riverIssue.orgId, "issue");
            // The generated code is written to the local steps before anything is sent, so a retry
            // after a failure finds and reuses it.
            RiverIssueProcessHelper.updateProcessIssueCode(riverIssue.uuid, code);
        }

        // Read again after the code update so each step carries the issueCode written above.
        List<RiverIssueProcess> processList = RiverIssueProcessHelper.getRiverIssueListByIssueUuid(riverIssue.uuid);

        // 上报问题流程
        AVObject issueProcessObject = new AVObject("RiverIssueProcess");
        List<AVObject> issueProcessObjectList = new ArrayList<>();
        for (RiverIssueProcess riverIssueProcess : processList) {
            if (riverIssueProcess.isUploadSucess) { // 判断当前问题处理过程是否已经上报成功，上报成功就不必再上报了。
                continue;
            }
            issueProcessObject = new AVObject("RiverIssueProcess");
            issueProcessObject.put("appId", riverIssueProcess.appId);
            issueProcessObject.put("orgId", riverIssueProcess.orgId);
            issueProcessObject.put("assignedTo", TextUtils.isEmpty(riverIssueProcess.assignedTo) ? "" : riverIssueProcess.assignedTo);
            issueProcessObject.put("description", TextUtils.isEmpty(riverIssueProcess.description) ? "" : riverIssueProcess.description);
            issueProcessObject.put("files", getFiles(riverIssueProcess.uuid));
            issueProcessObject.put("issueCode", riverIssueProcess.issueCode);
            issueProcessObject.put("mode", riverIssueProcess.mode);
            issueProcessObject.put("note", TextUtils.isEmpty(riverIssueProcess.note) ? "" : riverIssueProcess.note);
            issueProcessObject.put("operatorName", riverIssueProcess.operatorName);
            issueProcessObject.put("status", riverIssueProcess.status);
            issueProcessObject.put("userId", riverIssueProcess.userId);
            issueProcessObject.put("username", riverIssueProcess.username);
            issueProcessObjectList.add(issueProcessObject);
        }

        // Steps are flagged uploaded as soon as saveAll succeeds, so if the issue save below
        // fails, a retry does not send them again.
        if (issueProcessObjectList.size() > 0) {
            AVObject.saveAll(issueProcessObjectList); // 批量上传问题处理过程
            RiverIssueProcessHelper.updateRiverIssueProcess2HasUploadSuccess(riverIssue.uuid); // 本地问题处理过程标记上报成功
        }

        // An empty OriginalSignin object id means no location record exists yet. The one created
        // here gets its new id set on the in-memory issue, which the pointer below reads.
        if (TextUtils.isEmpty(riverIssue.originalSigninObjectId)) {

            RegeocodeAddress regeocodeAddress = null;
            if (TextUtils.isEmpty(riverIssue.address)) {
                regeocodeAddress = getRegeoCodeAddress(riverIssue);
            }

            AVObject originalSigninObject = new AVObject("OriginalSignin");
            originalSigninObject.put("userName", riverIssue.username);
            originalSigninObject.put("fullName", riverIssue.fullName);
            originalSigninObject.put("signinTime", new Date(riverIssue.issueTime));
            originalSigninObject.put("latitude", riverIssue.latitude);
            originalSigninObject.put("longitude", riverIssue.longitude);
            originalSigninObject.put("poiName", regeocodeAddress == null ? riverIssue.poiName : regeocodeAddress.getFormatAddress());
            originalSigninObject.put("address", regeocodeAddress == null ? riverIssue.address : regeocodeAddress.getFormatAddress());
            originalSigninObject.put("isLocateSignin", riverIssue.isLocate);
            originalSigninObject.put("orgId", riverIssue.orgId);
            originalSigninObject.put("appId", riverIssue.appId);
            originalSigninObject.put("areaCode", riverIssue.areaCode);
            // If the coordinate strings do not parse, geoPoint is left out but the record is still
            // saved.
            try{
                originalSigninObject.put("geoPoint", new AVGeoPoint(Double.parseDouble(riverIssue.latitude), Double.parseDouble(riverIssue.longitude)));
            }catch (Exception e){
                e.printStackTrace();
            }
            originalSigninObject.save();
            riverIssue.originalSigninObjectId = originalSigninObject.getObjectId();
        }


        // 上报问题实例
        AVObject issueObject = new AVObject("RiverIssue");
        issueObject.put("appId", riverIssue.appId);
        issueObject.put("orgId", riverIssue.orgId);
        // createWithoutData builds a pointer to the OriginalSignin record by id without fetching
        // it.
        issueObject.put("originalSignin", AVObject.createWithoutData("OriginalSignin", riverIssue.originalSigninObjectId));
        issueObject.put("areaCode", TextUtils.isEmpty(riverIssue.areaCode) ? "" : riverIssue.areaCode);
        issueObject.put("areaName", TextUtils.isEmpty(riverIssue.areaName) ? "" : riverIssue.areaName);
        issueObject.put("assignedTo", TextUtils.isEmpty(riverIssue.assignedTo) ? "" : riverIssue.assignedTo);
        // chiefCode and chiefName are JSON array strings; if either fails to parse, both are set
        // to empty arrays, even when the first one parsed.
        try {
            issueObject.put("chiefCode", new JSONArray(riverIssue.chiefCode));
            issueObject.put("chiefName", new JSONArray(riverIssue.chiefName));
        } catch (Exception e) {
            e.printStackTrace();
            issueObject.put("chiefCode", new JSONArray());
            issueObject.put("chiefName", new JSONArray());
        }
        // The code found or generated above is sent, not riverIssue.code, so an issue saved
        // without a code still gets one.
        issueObject.put("code", code);
        issueObject.put("complainantName", TextUtils.isEmpty(riverIssue.complainantName) ? "" : riverIssue.complainantName);
        issueObject.put("complainantPhone", TextUtils.isEmpty(riverIssue.complainantPhone) ? "" : riverIssue.complainantPhone);
        issueObject.put("description", TextUtils.isEmpty(riverIssue.description) ? "" : riverIssue.description);

        issueObject.put("files", getFiles(riverIssue.uuid)); // 签到文件url
        issueObject.put("inspectCode", riverIssue.inspectCode);
        issueObject.put("isCompleted", riverIssue.isCompleted);
        issueObject.put("isEffectivity", riverIssue.isEffectivity);
        issueObject.put("isNormal", riverIssue.isNormal);
        issueObject.put("isNotice", riverIssue.isNotice);
        issueObject.put("isTop", riverIssue.isTop);
        issueObject.put("issueTime", new Date(riverIssue.issueTime));
        issueObject.put("isUrge", riverIssue.isUrge);
        issueObject.put("name", TextUtils.isEmpty(riverIssue.name) ? "" : riverIssue.name);
        issueObject.put("note", TextUtils.isEmpty(riverIssue.note) ? "" : riverIssue.note);
        // participant, and type below, are left out of the record when their JSON strings fail to
        // parse.
        try {
            issueObject.put("participant", new JSONArray(riverIssue.participant));
        } catch (Exception e) {
            e.printStackTrace();
        }

        issueObject.put("processDesc", TextUtils.isEmpty(riverIssue.processDesc) ? "" : riverIssue.processDesc);
        // Lists the uploaded URLs of the attachments stored under the issue's processUuid.
        issueObject.put("processFiles", getFiles(riverIssue.processUuid));
        issueObject.put("processMode", TextUtils.isEmpty(riverIssue.processMode) ? "" : riverIssue.processMode);
        issueObject.put("processStatus", TextUtils.isEmpty(riverIssue.processStatus) ? "" : riverIssue.processStatus);
        issueObject.put("processTime", new Date(riverIssue.processTime));
        issueObject.put("reachCode", riverIssue.reachCode);
        issueObject.put("reachName", riverIssue.reachName);
        issueObject.put("reporterName", riverIssue.reporterName);
        issueObject.put("riverCode", riverIssue.riverCode);
        issueObject.put("riverName", riverIssue.riverName);
        issueObject.put("source", riverIssue.source);
        issueObject.put("status", riverIssue.status);
        try {
            issueObject.put("type", new JSONArray(riverIssue.type));
        } catch (Exception e) {
            e.printStackTrace();
        }
        issueObject.put("userId", riverIssue.userId);
        issueObject.put("username", riverIssue.username);
        issueObject.save();

        RiverIssueHelper.updateRiverIssue2HasUploadSuccess(riverIssue.id); // 标记当前问题上报成功
    }

    /**
     * Returns the uploaded URLs of the attachments stored under the uuid and skips rows without a
     * url. It does not filter by type or check the local file.
     */
    private JSONArray getFiles(String uuid) {
        JSONArray fileArray = new JSONArray();
        List<IssueFiles> issuseFilesList = IssueFilesHelper.getIssuseFilesByUuid(uuid);
        for (IssueFiles issueFiles : issuseFilesList) {
            if (TextUtils.isEmpty(issueFiles.url)) {
                continue;
            }
            fileArray.put(issueFiles.url);
        }
        return fileArray;
    }

    /**
     * Joins with commas the uploaded ids of non-audio attachments whose file is still on disk,
     * then drops the trailing comma, e.g. ids 12 and 15 give "12,15" and no match gives an empty
     * string.
     */
    private String getFilesForOtherServer(String uuid) {
        String fileIds = "";
        List<IssueFiles> issuseFilesList = IssueFilesHelper.getIssuseFilesByUuid(uuid);
        for (IssueFiles issueFiles : issuseFilesList) {
            if (issueFiles.type.equals("audio")) { // 上报文件需要过滤音频文件。
                continue;
            }
            if (!new File(issueFiles.path).exists()) {
                continue;
            }
            if (TextUtils.isEmpty(issueFiles.url)) {
                continue;
            }
            fileIds += issueFiles.url + ",";
        }
        if (fileIds.length() > 1) {
            fileIds = fileIds.substring(0, fileIds.length() - 1);
        }
        return fileIds;
    }

    /**
     * Works like getFilesForOtherServer but keeps only audio attachments.
     */
    private String getAudiosForOtherServer(String uuid) {
        String fileIds = "";
        List<IssueFiles> issuseFilesList = IssueFilesHelper.getIssuseFilesByUuid(uuid);
        for (IssueFiles issueFiles : issuseFilesList) {
            if (!issueFiles.type.equals("audio")) { // 上报语音文件
                continue;
            }
            if (!new File(issueFiles.path).exists()) {
                continue;
            }
            if (TextUtils.isEmpty(issueFiles.url)) {
                continue;
            }
            fileIds += issueFiles.url + ",";
        }
        if (fileIds.length() > 1) {
            fileIds = fileIds.substring(0, fileIds.length() - 1);
        }
        return fileIds;
    }

    /**
     * Posts one progress event to the main thread so the io loop never calls the progress method
     * itself. When progress equals size, the file stage is also reported finished, e.g. size 3 and
     * progress 3.
     */
    private void switch2MainThread(final int size, int progress) {
        Disposable disposable = Flowable.just(progress)
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<Integer, Object>() {
                    @Override
                    public Object apply(Integer value) throws Exception {
                        mOnRiverInspectUploadListener.onFileUploadProgress(size, value);
                        if (value == size) {
                            mOnRiverInspectUploadListener.onFileUploadFinished();
                        }
                        return "";
                    }
                })
                .subscribe();
        mCompositeDisposable.add(disposable);
    }


    /**
     * 得到问题及其处理过程的附件列表
     */
    private List<IssueFiles> getFileList(List<RiverIssue> riverIssueList) {
        // Gathers rows stored under each issue's uuid, then under each of its processing steps'
        // uuids, in that order.
        List<IssueFiles> issueFilesList = new ArrayList<>();
        for (RiverIssue riverIssue : riverIssueList) {
            List<IssueFiles> temp = IssueFilesHelper.getIssuseFilesByUuid(riverIssue.uuid);
            issueFilesList.addAll(temp);

            List<RiverIssueProcess> processList = RiverIssueProcessHelper.getRiverIssueListByIssueUuid(riverIssue.uuid);
            for (RiverIssueProcess riverIssueProcess : processList) {
                List<IssueFiles> temp2 = IssueFilesHelper.getIssuseFilesByUuid(riverIssueProcess.uuid);
                issueFilesList.addAll(temp2);
            }
        }
        // Duplicates by path are removed first, then entries whose path is missing on disk, so
        // totalSize in upload() counts only distinct files that exist.
        return removeNotExistFile(removeDuplicate(issueFilesList));
    }

    private List<IssueFiles> removeNotExistFile(List<IssueFiles> issueFilesList) {
        // Builds a new list with only the entries whose path exists on disk. A null path throws
        // from the File constructor.
        List<IssueFiles> tempIssueFilesList = new ArrayList<>();
        for (int i = 0; i < issueFilesList.size(); i++) {
            if (new File(issueFilesList.get(i).path).exists()) {
                tempIssueFilesList.add(issueFilesList.get(i));
            }
        }
        return tempIssueFilesList;
    }

    /**
     * 去除重复
     */
    private List<IssueFiles> removeDuplicate(List<IssueFiles> issueFilesList) {
        // Removes in place every later entry whose path equals an earlier one. The inner loop runs
        // from the end so that removals do not shift indices it has yet to check, e.g. paths a, b,
        // a, c become a, b, c.
        for (int i = 0; i < issueFilesList.size() - 1; i++) {
            for (int j = issueFilesList.size() - 1; j > i; j--) {
                if (issueFilesList.get(j).path.equals(issueFilesList.get(i).path)) {
                    issueFilesList.remove(j);
                }
            }
        }
        return issueFilesList;
    }

    // 生成新的巡河记录，
    private static RiverInspect insertRiverInspect(RiverInspect riverInspect) throws Exception {
        // Creates the remote RiverInspect record, sending blank reach and river fields as empty
        // strings; riverInspect.code must already be set. The new objectId is stored on the passed
        // object, and upload() ignores the return value.
        AVObject inspectObject = new AVObject("RiverInspect");
        inspectObject.put("reachCode", TextUtils.isEmpty(riverInspect.reachCode) ? "" : riverInspect.reachCode);
        inspectObject.put("reachName", TextUtils.isEmpty(riverInspect.reachName) ? "" : riverInspect.reachName);
        inspectObject.put("riverCode", TextUtils.isEmpty(riverInspect.riverCode) ? "" : riverInspect.riverCode);
        inspectObject.put("riverName", TextUtils.isEmpty(riverInspect.riverName) ? "" : riverInspect.riverName);
        inspectObject.put("inspectorName", riverInspect.inspectorName);
        inspectObject.put("appId", riverInspect.appId);
        inspectObject.put("orgId", riverInspect.orgId);
        inspectObject.put("startTime", new Date(riverInspect.startTime));
        inspectObject.put("areaCode", riverInspect.areaCode);
        inspectObject.put("areaName", riverInspect.areaName);
        inspectObject.put("code", riverInspect.code);
        inspectObject.put("userId", riverInspect.userId);
        inspectObject.put("username", riverInspect.username);
        inspectObject.put("type", riverInspect.type);
        inspectObject.put("isEffectivity", riverInspect.isEffectivity);
        inspectObject.put("isLocale", riverInspect.isLocale);
        inspectObject.save();
        riverInspect.objectId = inspectObject.getObjectId();
        return riverInspect;
    }

    /**
     * Cancels any running upload and any progress events not yet delivered; their listener
     * callbacks never arrive.
     */
    public void onDestroy() {
        mCompositeDisposable.dispose();
    }

    /**
     * onUploadStart runs on the thread that calls upload(), and onFileUploadFinished runs on an io
     * thread when there are no issues. All other calls arrive on the main thread.
     */
    public interface OnRiverInspectUploadListener {
        void onUploadStart();

        void onFileUploadStart();

        /**
         * totalFile is the number of distinct attachments on disk, and uploadingIndex counts from
         * 1 to totalFile; both are 0 when there are none.
         */
        void onFileUploadProgress(int totalFile, int uploadingIndex);

        void onFileUploadFinished();

        void onUploadDataStart();

        void onUploadDataFinished();

        void onUploadSuccess();

        void onUploadError();
    }
}
