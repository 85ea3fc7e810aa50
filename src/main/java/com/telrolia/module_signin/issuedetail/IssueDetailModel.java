/*
 * Wraps the database helpers for one river issue: lookups by id or uuid, deleting an issue with
 * its process log and inspection counters, and two state changes that each write the issue row and
 * add a new RiverIssueProcess log entry. The class holds no fields, and each method runs
 * synchronously. The presenter calls these methods inside steps scheduled on the io thread, so
 * blocking database work stays off the main thread.
 */
package com.telrolia.module_signin.issuedetail;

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
import com.telrolia.module_signin.util.DateUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

public class IssueDetailModel extends BaseModel {

    /**
     * Returns attachments of every type for an issue uuid; the presenter instead filters by
     * "picture" or "audio" through IssueFilesHelper directly.
     */
    public List<IssueFiles> getIssueFilesByIssueUuid(String issueUuid) {
        return IssueFilesHelper.getIssuseFilesByUuid(issueUuid);
    }

    public RiverIssue getRiverIssueById(long id) {
        return RiverIssueHelper.getRiverIssueById(id);
    }

    /**
     * Deleting an issue also deletes its process log and updates the parent inspection's counters.
     * The issue total drops by one (a 平安报 never counted), and the processed total also drops by one if the issue was
     * completed.
     */
    public void deleteRiverIssue(RiverIssue riverissue) {

        // The helper deletes a list of issues, so the single issue is wrapped in a one-element
        // list.
        List<RiverIssue> riverIssueList = new ArrayList<>();
        riverIssueList.add(riverissue);
        RiverIssueHelper.deleteRiverIssus(riverIssueList);
        // Process log rows are keyed by the issue's uuid, not by its numeric id.
        RiverIssueProcessHelper.deleteRiverIssueProcessByIssueUuid(riverissue.uuid);
        // A 平安报 was never counted in the issue total.
        if (!"平安报".equals(riverissue.processType)) {
            RiverInspectHelper.updateRiverInspectIssueTotalIncrement(riverissue.localRiverInspectId, -1);
        }
        // The two counter checks are independent. For example, a completed issue of another type
        // decrements both totals by one, while a completed 平安报 decrements only the processed
        // total.
        if (riverissue.isCompleted){
            RiverInspectHelper.updateRiverInspectIssueProcessedTotalIncrement(riverissue.localRiverInspectId,-1);
        }
    }

    public RiverIssueProcess getRiverIssueProcess(long RiverIssueProcessId) {
        return RiverIssueProcessHelper.getRiverIssueProcessById(RiverIssueProcessId);
    }

    /**
     * Saves a "上报" log entry with status "进行中" for the issue, then sets the issue's processType by
     * uuid. The log row is written before the issue row, and the two writes are separate calls.
     */
    public void updateRiverIssueProcessTypeByUuid(RiverIssue riverIssue, String processType) {

        // operatorName below is built from this user's fields, so the lookup by app, org and user
        // ids must return a row.
        User user = UserHelper.getUser(riverIssue.appId, riverIssue.orgId, riverIssue.userId);

        RiverIssueProcess riverIssueProcess = new RiverIssueProcess();
        riverIssueProcess.mode = "上报";
        riverIssueProcess.status = "进行中";
        riverIssueProcess.processTime = DateUtil.getCurDate().getTime();
        // Joins area and full name with full-width parentheses: area "A" and name "B" give "A（B）".
        riverIssueProcess.operatorName = user.areaName + "（" + user.fullName + "）";
        // Each log entry gets its own lowercase random UUID. The presenter later uses a record's
        // uuid, not the issue's, to load that record's pictures and audio.
        riverIssueProcess.uuid = UUID.randomUUID().toString().toLowerCase();
        riverIssueProcess.assignedTo = riverIssue.assignedTo;
        riverIssueProcess.issueUuid = riverIssue.uuid;
        riverIssueProcess.userId = riverIssue.userId;
        riverIssueProcess.username = riverIssue.username;
        riverIssueProcess.orgId = riverIssue.orgId;
        riverIssueProcess.appId = riverIssue.appId;
        riverIssueProcess.issueCode = riverIssue.code;
        RiverIssueProcessHelper.saveRiverIssueProcess(riverIssueProcess);

        RiverIssueHelper.updateRiverIssueProcessTypeByUuid(riverIssue.uuid, processType);

    }

    /**
     * Reassigns an issue from a JSON submission with keys id, assignedTo, operatorName and
     * description. optString returns "" for a missing key, so a missing id makes Long.parseLong
     * throw. The exception propagates through the throws clause to the presenter, which shows a
     * failure dialog.
     */
    public void updateRiverIssueByFlowResult(String submitDataStr) throws Exception {

        JSONObject submitData = new JSONObject(submitDataStr);
        String riverIssueId = submitData.optString("id");
        String assignedTo = submitData.optString("assignedTo");
        String operatorName = submitData.optString("operatorName");
        String description = submitData.optString("description");
        RiverIssue riverIssue = RiverIssueHelper.getRiverIssueById(Long.parseLong(riverIssueId));

        // Two-element JSON array of the issue's userId and the new assignee, for example
        // ["u1","u2"], passed to the helper as a string.
        JSONArray jsonArray = new JSONArray();
        jsonArray.put(riverIssue.userId);
        jsonArray.put(assignedTo);

        // Updates the issue row by uuid with the new assignee, the fixed values "待处理", "流转指派" and
        // "进行中", the array string and the current time.
        RiverIssueHelper.updateRiverIssueProcessDataByUuid(riverIssue.uuid, assignedTo, "待处理",
                "流转指派", "进行中", jsonArray.toString(), DateUtil.getCurDate().getTime());

        //保存处理日志
        RiverIssueProcess riverIssueProcess = new RiverIssueProcess();
        // The log entry copies the issue's identity fields, but takes its assignee, operator and
        // description from the submission, with mode "流转指派".
        riverIssueProcess.issueCode = riverIssue.code;
        riverIssueProcess.appId = riverIssue.appId;
        riverIssueProcess.orgId = riverIssue.orgId;
        riverIssueProcess.username = riverIssue.username;
        riverIssueProcess.userId = riverIssue.userId;
        riverIssueProcess.issueUuid = riverIssue.uuid;
        riverIssueProcess.assignedTo = assignedTo;
        riverIssueProcess.operatorName = operatorName;
        riverIssueProcess.processTime = DateUtil.getCurDate().getTime();
        riverIssueProcess.uuid = UUID.randomUUID().toString().toLowerCase();
        riverIssueProcess.status = "进行中";
        riverIssueProcess.mode = "流转指派";
        riverIssueProcess.description = description;
        RiverIssueProcessHelper.saveRiverIssueProcess(riverIssueProcess);

    }

}
