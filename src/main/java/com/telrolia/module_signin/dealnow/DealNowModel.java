/*
 * Provides the data steps for handling an inspection issue on the spot, each a thin wrapper over a
 * static db helper. The presenter calls them on an io thread in a fixed order: load the issue by
 * uuid, save it back updated, raise the parent inspection's processed count, then write the
 * process history and its attached files. The issue lookup falls back to an empty object rather
 * than null, while the process lookup passes the helper's result through unchanged.
 */
package com.telrolia.module_signin.dealnow;

import com.telrolia.module_signin.base.mvp.model.BaseModel;
import com.telrolia.module_signin.db.helper.IssueFilesHelper;
import com.telrolia.module_signin.db.helper.RiverInspectHelper;
import com.telrolia.module_signin.db.helper.RiverIssueHelper;
import com.telrolia.module_signin.db.helper.RiverIssueProcessHelper;
import com.telrolia.module_signin.db.helper.UserHelper;
import com.telrolia.module_signin.db.model.IssueFiles;
import com.telrolia.module_signin.db.model.RiverIssue;
import com.telrolia.module_signin.db.model.RiverIssueProcess;
import com.telrolia.module_signin.db.model.User;
import com.telrolia.module_signin.upload.AudioBean;
import com.telrolia.module_signin.util.DateUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class DealNowModel extends BaseModel {
    /**
     * 通过UUID获取该待办记录
     */
    public RiverIssue getRiverIssueByUuid(String issueUuid) {
        // A null or empty result gives a fresh RiverIssue instead of null; with several matches
        // only the first is returned.
        List<RiverIssue> issueList = RiverIssueHelper.getRiverIssueByUuid(issueUuid);
        if (issueList != null && issueList.size() > 0) {
            return issueList.get(0);
        } else {
            return new RiverIssue();
        }
    }

    /**
     * 更新一条巡检问题
     */
    public void updateRiverIssue(RiverIssue riverIssue) {
        RiverIssueHelper.updateRiverIssue(riverIssue);
    }

    /**
     * 保存图片文件
     */
    public void saveProcessFile(String processUUID, List<String> processFiles) {
        // A null or empty list saves nothing; otherwise every path becomes one picture row keyed
        // by processUUID, and all rows go to the helper in a single call.
        if (processFiles != null && processFiles.size() > 0) {
            List<IssueFiles> issueFiles = new ArrayList<>();
            for (String fileUrl : processFiles) {
                IssueFiles files = new IssueFiles();
                files.path = fileUrl;
                files.uuid = processUUID;
                files.type = "picture";
                issueFiles.add(files);
            }
            IssueFilesHelper.saveIssueFiles(issueFiles);
        }
    }

    /**
     * 更新巡检表已处理问题数量+1
     */
    public void updateRiverInspectIssueProcessedIncrement(long localInspectId) {
        // Always adds exactly one to the processed total of the inspection with this local id.
        RiverInspectHelper.updateRiverInspectIssueProcessedTotalIncrement(localInspectId, 1);
    }

    /**
     * 创建问题处理记录：一条进行中，一条完成
     */
    public void createIssueProcess(RiverIssue riverIssue, List<String> path, List<AudioBean> audioBeanList) {
        // Writes two process records for one issue: an in-progress step that carries the
        // description, assignee, a generated uuid and every attached file, and a completion step
        // with none of those. path and audioBeanList are iterated without a null check, so both
        // must be non-null (empty is fine). The user row looked up here only supplies the operator
        // label, built as area name plus full name in full-width parentheses.
        User user = UserHelper.getUser(riverIssue.appId, riverIssue.orgId, riverIssue.userId);
        List<RiverIssueProcess> processList = new ArrayList<>();
        RiverIssueProcess issueProcess = new RiverIssueProcess();
        issueProcess.appId = riverIssue.appId;
        issueProcess.orgId = riverIssue.orgId;
        issueProcess.username = riverIssue.username;
        issueProcess.userId = riverIssue.userId;
        issueProcess.status = "进行中";
        issueProcess.issueUuid = riverIssue.uuid;
        issueProcess.mode = "马上处理";
        issueProcess.description = riverIssue.processDesc;
        issueProcess.assignedTo = riverIssue.assignedTo;
        // Files are keyed by this freshly generated uuid, which is separate from
        // riverIssue.processUuid set by the presenter.
        issueProcess.uuid = UUID.randomUUID().toString().toLowerCase();
        issueProcess.operatorName = user.areaName + "（" + user.fullName + "）";
        issueProcess.processTime = DateUtil.getCurDate().getTime();
        List<IssueFiles> issueFiles = new ArrayList<>();
        for (String p : path) {
            IssueFiles files = new IssueFiles();
            files.uuid = issueProcess.uuid;
            files.path = p;
            files.type = "picture";
            issueFiles.add(files);
        }
        for (AudioBean audioBean : audioBeanList) {
            IssueFiles issueFile = new IssueFiles();
            issueFile.uuid = issueProcess.uuid;
            // Audio rows store the path taken from the bean's uri plus its duration; picture rows
            // store the path as given and leave time unset.
            issueFile.path = audioBean.getUri().getPath();
            issueFile.type = "audio";
            issueFile.time = audioBean.getDuration();
            issueFiles.add(issueFile);
        }
        // Files are saved before the process records, and both records later go to the helper
        // together as one list in creation order.
        IssueFilesHelper.saveIssueFiles(issueFiles);
        processList.add(issueProcess);

        RiverIssueProcess riverIssueProcess = new RiverIssueProcess();
        riverIssueProcess.appId = riverIssue.appId;
        riverIssueProcess.orgId = riverIssue.orgId;
        riverIssueProcess.username = riverIssue.username;
        riverIssueProcess.userId = riverIssue.userId;
        riverIssueProcess.status = "完成";
        riverIssueProcess.issueUuid = riverIssue.uuid;
        riverIssueProcess.mode = "完成";
        riverIssueProcess.operatorName = user.areaName + "（" + user.fullName + "）";
        riverIssueProcess.processTime = DateUtil.getCurDate().getTime();
        processList.add(riverIssueProcess);

        RiverIssueProcessHelper.saveRiverIssueProcess(processList);
    }

    /**
     * 通过ProcessId获取RiverIssueProcess
     */
    public RiverIssueProcess getRiverIssueProcess(long processId) {
        // May return null when no record has this id; the presenter substitutes an empty object.
        return RiverIssueProcessHelper.getRiverIssueProcessById(processId);
    }
}
