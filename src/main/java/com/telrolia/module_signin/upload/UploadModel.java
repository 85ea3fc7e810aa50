/*
 * Local data access for recording river inspection issues: it reads users, reaches, inspections
 * and status tags through the db helper classes, and writes issues, their process history rows and
 * their picture and audio attachment rows. A typical flow saves a RiverIssue and then a first
 * process row with saveIssueProcess, whose generated process uuid keys the picture attachments.
 * Later hand-offs append further process rows through updateRiverIssueProcessTypeByUuid or
 * updateRiverIssueByFlowResult. Several reads fall back to empty objects or a default
 * configuration instead of returning null.
 */
package com.telrolia.module_signin.upload;

import android.content.Context;

import com.telrolia.module_signin.base.mvp.model.BaseModel;
import com.telrolia.module_signin.db.helper.IssueFilesHelper;
import com.telrolia.module_signin.db.helper.ReachBaseHelper;
import com.telrolia.module_signin.db.helper.RiverInspectHelper;
import com.telrolia.module_signin.db.helper.RiverIssueHelper;
import com.telrolia.module_signin.db.helper.RiverIssueProcessHelper;
import com.telrolia.module_signin.db.helper.TagsHelper;
import com.telrolia.module_signin.db.helper.UserHelper;
import com.telrolia.module_signin.db.model.IssueFiles;
import com.telrolia.module_signin.db.model.ReachBase;
import com.telrolia.module_signin.db.model.RiverInspect;
import com.telrolia.module_signin.db.model.RiverIssue;
import com.telrolia.module_signin.db.model.RiverIssueProcess;
import com.telrolia.module_signin.db.model.User;
import com.telrolia.module_signin.util.DateUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UploadModel extends BaseModel {

    /**
     * 根据给定的区域码和手机号获取用户姓名
     *
     * @param areaCode 区域码
     * @param mobile   手机号
     * @return String
     */
    public String getFullName(String areaCode, String mobile) {
        // Looks up the user with the fixed literal in the first position, where saveIssueProcess
        // passes riverIssue.appId; a missing user gives an empty string.
        User user = UserHelper.getUser("cp2017009", areaCode, mobile);
        if (null == user) {
            return "";
        }
        return user.fullName;
    }

    /**
     * 根据河道编码查找河道对象
     *
     * @param riverCode String 河道编码
     * @return ReachBase 河道对象
     */
    public ReachBase getReachBase(String areaCode, String mobile, String riverCode) {
        // Uses the same fixed first argument as getFullName; when no reach matches the code, a
        // blank ReachBase is returned, so callers get a non-null object and must treat its empty
        // fields as not found.
        ReachBase reachBase = ReachBaseHelper.getReachBaseByCode("cp2017009", areaCode, mobile, riverCode);
        if (reachBase == null) {
            reachBase = new ReachBase();
        }
        return reachBase;
    }

    /**
     * 获取需要记录的巡河对象
     *
     * @param mRiverInspectId 需要记录的巡河对象ID
     * @return RiverInspect 需要记录的巡河对象
     */
    public RiverInspect getRiverInspect(long mRiverInspectId) {
        // A missing id yields a fresh RiverInspect rather than null, so callers can only tell
        // absence from a real record by checking its fields.
        RiverInspect riverInspectId = RiverInspectHelper.getRiverInspectById(mRiverInspectId);
        if (riverInspectId == null) {
            riverInspectId = new RiverInspect();
        }
        return riverInspectId;
    }

    /**
     * 获取状态集合
     *
     * @return JSONArray
     */
    public JSONArray getStatusGroupsArray(String areaCode) {
        // Status tags are read for the "riverinspect" category under the same fixed first argument
        // used by the user lookups.
        return TagsHelper.getStatusList("cp2017009", areaCode, "riverinspect");
    }

    /**
     * 获取最后一次上传问题时选择的河道信息
     *
     * @return JSONObject string 上次选择的河道信息
     */
    public JSONObject getLastSelectedReachBase(String areaCode, String mobile) {
        JSONObject reachBase = new JSONObject();
        User user = UserHelper.getUser("cp2017009", areaCode, mobile);
        try {
            // Both a missing user and text that is not a JSON object throw here; the catch covers
            // both, so the caller then receives the empty object created above.
            reachBase = new JSONObject(user.lastSelectedReach);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return reachBase;
    }

    /**
     * 保存问题
     *
     * @param issue 问题
     */
    public void saveRiverIssuse(RiverIssue issue) {
        RiverIssueHelper.saveRiverIssue(issue);
    }

    /**
     * 根据uuid获取issue
     * @param mIssueUuid uuid
     * @return id
     */
    public long getRiverIssueIdByIssueUuid(String mIssueUuid) {
        // When several issues share the uuid, only the first one's id is returned; -1 signals that
        // none was found.
        List<RiverIssue> riverIssues = RiverIssueHelper.getRiverIssueByUuid(mIssueUuid);
        if (riverIssues.size() > 0) {
            return riverIssues.get(0).id;
        } else {
            return -1;
        }
    }

    /**
     * 保存问题流转过程
     *
     * @param riverIssue 问题
     * @param mPicPaths  图片路径
     */
    public void saveIssueProcess(RiverIssue riverIssue, List<String> mPicPaths) {
        // The user is looked up from the issue's own app, org and user ids to build the operator
        // name as area name followed by full name in full-width brackets, for example area "A" and
        // name "B" give "A（B）".
        User user = UserHelper.getUser(riverIssue.appId, riverIssue.orgId, riverIssue.userId);
        RiverIssueProcess riverIssueProcess = new RiverIssueProcess();
        riverIssueProcess.appId = riverIssue.appId;
        riverIssueProcess.orgId = riverIssue.orgId;
        riverIssueProcess.assignedTo = riverIssue.assignedTo;
        riverIssueProcess.description = "";
        riverIssueProcess.issueCode = riverIssue.code;
        riverIssueProcess.mode = "发现问题";
        riverIssueProcess.issueUuid = riverIssue.uuid;
        riverIssueProcess.status = "进行中";
        riverIssueProcess.userId = riverIssue.userId;
        riverIssueProcess.username = riverIssue.username;
        // Each process row gets its own random lowercase uuid, separate from the issue uuid stored
        // in issueUuid.
        riverIssueProcess.uuid = (UUID.randomUUID().toString().toLowerCase());
        riverIssueProcess.operatorName = user.areaName + "（" + user.fullName + "）";
        riverIssueProcess.processTime = DateUtil.getCurDate().getTime();

        // 保存附件
        saveIssueFiles(riverIssueProcess.uuid, mPicPaths);

        RiverIssueProcessHelper.saveRiverIssueProcess(riverIssueProcess);
    }

    /**
     * 保存问题附件信息
     *
     * @param uuid      问题编号
     * @param mPicPaths 问题图片路径
     */
    public void saveIssueFiles(String uuid, List<String> mPicPaths) {

        // Existing picture rows for the uuid are deleted first, so the list passed in replaces
        // them; audio rows for the same uuid are untouched because the lookup filters by type. An
        // empty path list still deletes the existing pictures.
        List<IssueFiles> issuseFilesByUuid = IssueFilesHelper.getIssuseFilesByUuidandType(uuid, "picture");
        if (issuseFilesByUuid != null && issuseFilesByUuid.size() > 0) {
            IssueFilesHelper.deleteIssueFiles(issuseFilesByUuid);
        }

        List<IssueFiles> issueFilesList = new ArrayList<>();
        for (String filepath : mPicPaths) {
            IssueFiles issueFiles = new IssueFiles();
            issueFiles.uuid = uuid;
            issueFiles.path = filepath;
            issueFiles.type = "picture";
            issueFilesList.add(issueFiles);
        }
        IssueFilesHelper.saveIssueFiles(issueFilesList);
    }

    /**
     * 上传问题音频文件到数据库
     *
     * @param uuid            问题uuid
     * @param mAudioBeanList 音频文件列表
     */
    public void saveIssueFilesAudio(String uuid, List<AudioBean> mAudioBeanList) {
        // Uses the same replace-by-type scheme as saveIssueFiles, limited to "audio" rows; each
        // row stores the path taken from the AudioBean URI and the duration in time.
        List<IssueFiles> issuseFilesByUuid = IssueFilesHelper.getIssuseFilesByUuidandType(uuid, "audio");
        if (issuseFilesByUuid != null && issuseFilesByUuid.size() > 0) {
            IssueFilesHelper.deleteIssueFiles(issuseFilesByUuid);
        }
        List<IssueFiles> mIssueFiles = new ArrayList<>();
        for (AudioBean audio : mAudioBeanList) {
            IssueFiles issueFiles = new IssueFiles();
            issueFiles.uuid = uuid;
            issueFiles.path = audio.getUri().getPath();
            issueFiles.type = "audio";
            issueFiles.time = audio.getDuration();
            mIssueFiles.add(issueFiles);
        }
        IssueFilesHelper.saveIssueFiles(mIssueFiles);
    }

    /**
     * 更新巡河记录的问题数量(增加)
     *
     * @param mRiverInspectId 巡河记录ID
     */
    public void updateRiverInpectIssueTotalWithIncrement(long mRiverInspectId, int number) {
        // The count change is left entirely to RiverInspectHelper; number is passed through
        // unchanged.
        RiverInspectHelper.updateRiverInspectIssueTotalIncrement(mRiverInspectId, number);
    }

    /**
     * 更新问题当前执行状态（根据uuid）
     *
     * @param riverIssue  更新问题的流程过程表中重新添加一个事宜
     * @param processType String process type
     */
    public void updateRiverIssueProcessTypeByUuid(RiverIssue riverIssue, String processType) {

        //增加数据到过程表
        User user = UserHelper.getUser(riverIssue.appId, riverIssue.orgId, riverIssue.userId);

        // A new process row is appended before the issue itself changes, recording the hand-off
        // with its own mode literal and an operator name built as in saveIssueProcess.
        RiverIssueProcess riverIssueProcess = new RiverIssueProcess();
        riverIssueProcess.mode = "上报";
        riverIssueProcess.status = "进行中";
        riverIssueProcess.processTime = DateUtil.getCurDate().getTime();
        riverIssueProcess.operatorName = user.areaName + "（" + user.fullName + "）";
        riverIssueProcess.uuid = (UUID.randomUUID().toString().toLowerCase());
        riverIssueProcess.assignedTo = riverIssue.assignedTo;
        riverIssueProcess.issueUuid = riverIssue.uuid;
        riverIssueProcess.userId = riverIssue.userId;
        riverIssueProcess.username = riverIssue.username;
        riverIssueProcess.orgId = riverIssue.orgId;
        riverIssueProcess.appId = riverIssue.appId;
        riverIssueProcess.issueCode = riverIssue.code;
        RiverIssueProcessHelper.saveRiverIssueProcess(riverIssueProcess);

        // After the process type is written, every stored issue with this uuid, not only the
        // first, gets the new assignee copied from the argument.
        RiverIssueHelper.updateRiverIssueProcessTypeByUuid(riverIssue.uuid, processType);
        //问题的当前执行人
        for (RiverIssue stored : RiverIssueHelper.getRiverIssueByUuid(riverIssue.uuid)) {
            stored.assignedTo = riverIssue.assignedTo;
            RiverIssueHelper.updateRiverIssue(stored);
        }
    }

    /**
     * 更新河道问题（流转后返回的结果，无论流转还是结束）
     *
     * @param riverIssue 需要更改的问题
     * @param flowResult 接口返回结果
     * @throws Exception
     */
    public void updateRiverIssueByFlowResult(RiverIssue riverIssue, String flowResult) throws Exception {
        // Invalid JSON throws JSONException out of this method before anything is written; missing
        // keys become empty strings through optString.
        JSONObject jsonObject = new JSONObject(flowResult);
        String uuid = jsonObject.optString("id");//新的issue uuid
        String assignedto = jsonObject.optString("assignedTo");//下一执行人
        String operateName = jsonObject.optString("operatorName");//上一任名字
        String description = jsonObject.optString("description");//流转意见

        // Records both sides of the hand-off, for example userId "u1" and assignee "u2" give the
        // text ["u1","u2"].
        JSONArray previousJsonArray = new JSONArray();
        previousJsonArray.put(riverIssue.userId);
        previousJsonArray.put(assignedto);

        // The issue updated is the one whose uuid came back in the response's id field, which can
        // differ from riverIssue.uuid; the process row below is attached to that same uuid.
        RiverIssueHelper.updateRiverIssueProcessDataByUuid(uuid, assignedto, "待处理", "流转指派", "进行中",
                previousJsonArray.toString(), DateUtil.getCurDate().getTime());

        RiverIssueProcess riverIssueProcess = new RiverIssueProcess();
        riverIssueProcess.issueCode = riverIssue.code;
        riverIssueProcess.appId = riverIssue.appId;
        riverIssueProcess.orgId = riverIssue.orgId;
        riverIssueProcess.username = riverIssue.username;
        riverIssueProcess.userId = riverIssue.userId;
        riverIssueProcess.issueUuid = uuid;
        riverIssueProcess.assignedTo = assignedto;
        riverIssueProcess.operatorName = operateName;
        riverIssueProcess.processTime = DateUtil.getCurDate().getTime();
        riverIssueProcess.uuid = UUID.randomUUID().toString().toLowerCase();
        riverIssueProcess.status = "进行中";
        riverIssueProcess.mode = "流转指派";
        riverIssueProcess.description = description;
        RiverIssueProcessHelper.saveRiverIssueProcess(riverIssueProcess);
    }

    /**
     * 获取河流流转配置
     *
     * @param context  上下文
     * @param forceErr 是否使用默认
     * @return 流转配置
     */
    public JSONArray getFlowConfig(Context context, boolean forceErr) {

        //河流问题流转配置
        String flowConfig = "";
        // If getSPValue returns null, concatenating onto the empty string yields the text "null".
        // Like an empty or malformed value, that fails to parse as an array and falls through to
        // the default configuration.
        flowConfig = flowConfig + getSPValue(context, "flow_config", "");
        JSONArray issueFlow = null;

        try {
            // forceErr skips the stored value and routes straight to the catch, so the caller gets
            // the default configuration.
            if (forceErr) {
                throw new Exception("平安报！");
            }

            issueFlow = new JSONArray(flowConfig);//流转按钮配置

            // A stored array with no entries is treated like a missing one.
            if (issueFlow.length() == 0) {
                issueFlow = getDefaultConfig();
            }
        } catch (Exception e) {
            e.printStackTrace();
            issueFlow = getDefaultConfig();//默认配置
        }

        return issueFlow;
    }

    /*获取默认流转配置*/
    private JSONArray getDefaultConfig() {

        // The default holds a single entry with id "200" and one option literal; it is used
        // whenever the stored configuration is empty, unparseable or bypassed by forceErr.
        JSONArray deaultFlow = new JSONArray();
        JSONObject up = new JSONObject();
        try {
            up.put("id", "200");
            up.put("option", "上报");
            deaultFlow.put(up);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return deaultFlow;
    }
}
