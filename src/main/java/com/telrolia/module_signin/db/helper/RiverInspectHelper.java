/*
 * Wraps the river inspection DAO from AppDatabase in static calls that read and update inspection
 * records by local id or by project, section and inspect codes. Two lookups turn the current day
 * into a millisecond window: they format the current date with fixed time fields and parse the
 * text back, then query unfinished inspections inside or before that window. Deleting an
 * inspection also clears its trajectory, its issues and their process records through the other
 * helpers.
 */
package com.telrolia.module_signin.db.helper;

import com.telrolia.module_signin.db.model.AppDatabase;
import com.telrolia.module_signin.db.model.RiverInspect;
import com.telrolia.module_signin.db.model.RiverIssue;
import com.telrolia.module_signin.util.DateUtil;

import java.util.Date;
import java.util.List;

/**
 * Holds no state of its own: every method calls AppDatabase.getAppDatabase() again, so the methods
 * need no set-up and no call order between them.
 */
public class RiverInspectHelper {

    /**
     * 更新巡查任务结束巡查的时间
     * @param inspectId
     * @param endTime
     */
    public static void updateInspectEndTime(long inspectId,long endTime){
        AppDatabase.getAppDatabase().getRiverInspectDao().updateInspectEndTime(inspectId,endTime);
    }

    /**
     * 更新巡查任务的距离
     * @param id
     * @param distance
     */
    public static void updateInspectDistance(long id,int distance){
        AppDatabase.getAppDatabase().getRiverInspectDao().updateInspectDistance(id,distance);
    }

    /**
     * 更新巡查状态从暂停到继续
     * @param id
     */
    public static void updateInspect2Continue(long id){
        AppDatabase.getAppDatabase().getRiverInspectDao().updateInspect2Continue(id);
    }

    /**
     * 更新巡查状态从继续到暂停
     * @param id
     */
    public static void updateInspect2Pause(long id){
        AppDatabase.getAppDatabase().getRiverInspectDao().updateInspect2Pause(id);
    }


    public static RiverInspect getRiverInspectById(long id){
        return AppDatabase.getAppDatabase().getRiverInspectDao().getRiverInspectById(id);
    }

    public static void updateInspectDuration(int duration,long inspectId){
        // The DAO also receives the current time from DateUtil along with the new duration; the
        // arguments run duration, time, id, unlike the other updates, which take the id first.
        AppDatabase.getAppDatabase().getRiverInspectDao().updateInspectDuration(duration, DateUtil.getCurDate().getTime(),inspectId);
    }

    public static void saveRiverInspect(RiverInspect riverInspect){
        AppDatabase.getAppDatabase().getRiverInspectDao().saveRiverInspcet(riverInspect);
    }

    /**
     * After this sets the code on the local row, getInspectByInspectCode can find that row through
     * project, section and this code.
     */
    public static void updateRiverInspectCode(long id,String inspectCode){
        AppDatabase.getAppDatabase().getRiverInspectDao().updateRiverInspectCode(id,inspectCode);
    }

    public static RiverInspect getInspectByInspectCode(String projectCode,String sectionCode,String inspectCode){
        return AppDatabase.getAppDatabase().getRiverInspectDao().getRiverInspectByInspectCode(projectCode,sectionCode,inspectCode);
    }

    public static long getTodayNoFinishedRiverInspectId(String userCode, String projectCode, String sectionCode){
        RiverInspect riverInspect = getTodayNoFinishedRiverInspect(userCode,projectCode,sectionCode);
        // Returns 0 when no unfinished inspection exists today, so callers must read 0 as "none"
        // and not as a row id.
        return riverInspect == null ? 0 : riverInspect.id;
    }

    public static RiverInspect getTodayNoFinishedRiverInspect(String userCode, String projectCode, String sectionCode){

        // The pattern fixes the time part at 00:00:00, so a call at 14:30 formats to today's date
        // at midnight, and parsing it back gives today's first moment in milliseconds.
        Date beginDate = DateUtil.stringToDate(DateUtil.dateToString(DateUtil.getCurDate(), "yyyy-MM-dd 00:00:00"), new Date());
        // The same round trip with 23:59:59 ends the window at that whole second, with zero
        // milliseconds.
        Date endDate  =DateUtil.stringToDate(DateUtil.dateToString(DateUtil.getCurDate(), "yyyy-MM-dd 23:59:59"), new Date());

        // Both bounds go to the DAO as epoch milliseconds.
        return AppDatabase.getAppDatabase().getRiverInspectDao().getNoFinishedRiverInspectByTimePeriod(userCode,projectCode,sectionCode,beginDate.getTime(),endDate.getTime());
    }


    /**
     * 更新riverInspect表中的问题总数
     * @param localRiverInspectId
     * @param value
     */
    public static void updateRiverInspectIssueTotalIncrement(long localRiverInspectId,int value){
        AppDatabase.getAppDatabase().getRiverInspectDao().updateRiverInspectIssueTotalIncrement(localRiverInspectId,value);
    }

    /**
     * 更新riverInspect表中的问题已处理总数
     * @param localRiverInspectId
     * @param value
     */
    public static void updateRiverInspectIssueProcessedTotalIncrement(long localRiverInspectId,int value){
        AppDatabase.getAppDatabase().getRiverInspectDao().updateRiverInspectIssueProcessedTotalIncrement(localRiverInspectId,value);
    }


    public static List<RiverInspect> getAllRiverInspect(String projectCode,String sectionCode,String userCode,int type){
        return AppDatabase.getAppDatabase().getRiverInspectDao().getAllRiverInspect(projectCode,sectionCode,userCode,type);
    }

    public static void deleteRiverInspect(long inspectId){
        // The issues are still found after the inspection row is gone, because they are looked up
        // by the local inspect id, not through that row.
        AppDatabase.getAppDatabase().getRiverInspectDao().deleteRiverInspect(inspectId);
        InspectTrajectoryHelper.deleteInspectTrajectoryByLocalInspectId(inspectId);
        // With no issues the list is empty, so the loop and the batch delete do nothing.
        List<RiverIssue> riverIssues = RiverIssueHelper.getRiverIssueByLocalInspectId(inspectId);
        for(RiverIssue riverIssue :riverIssues){
            // Clears each issue's process records by the issue uuid before the issues themselves
            // are deleted.
            RiverIssueProcessHelper.deleteRiverIssueProcessByIssueUuid(riverIssue.uuid);
        }
        // Deletes each issue one at a time; each delete also removes the issue's files through
        // IssueFilesHelper.
        RiverIssueHelper.deleteRiverIssus(riverIssues);
    }

    public static void updateRiverInspect2Delete(long inspectId) {
        AppDatabase.getAppDatabase().getRiverInspectDao().updateRiverInspect2Delete(inspectId);
    }

    /**
     * 查询该日期前是否存在未完成的巡查任务
     * @param userCode
     * @param projectCode
     * @param sectionCode
     * @return
     */
    public static List<RiverInspect> getTodayBeforeHasUnfinishedInspectTask(String userCode,String projectCode,String sectionCode) {
        // Builds today's midnight the same way as getTodayNoFinishedRiverInspect, but the second
        // argument here is DateUtil's current date instead of a new Date.
        Date beginDate = DateUtil.stringToDate(DateUtil.dateToString(DateUtil.getCurDate(), "yyyy-MM-dd 00:00:00"), DateUtil.getCurDate());
        // Only this lower bound is sent, and the DAO uses it as the cut-off for earlier unfinished
        // tasks.
        return AppDatabase.getAppDatabase().getRiverInspectDao().getTodayBeforeHasUnfinishedInspectTask(userCode,projectCode,sectionCode,beginDate.getTime());
    }

    public static void updateRiverInspect(List<RiverInspect> riverInspectList) {
        AppDatabase.getAppDatabase().getRiverInspectDao().updateRiverInspect(riverInspectList);
    }
}
