/*
 * Gives static access to the riverissue DAO, mostly through one-line pass-throughs. Counts come
 * from loading the matching rows and taking the list size, with null read as zero. Deleting an
 * issue removes its row, then its files and its process records, both found by the issue's uuid,
 * so the entity passed in must carry its uuid.
 */
package com.telrolia.module_signin.db.helper;

import com.telrolia.module_signin.db.model.AppDatabase;
import com.telrolia.module_signin.db.model.RiverIssue;

import java.util.List;

public class RiverIssueHelper {

    /**
     * Counts by list size; for how NULL process types are handled, see the DAO query.
     */
    public static int getWithoutProcessTypeRiverIssueCount(long localInspectId,String processType){
        List<RiverIssue> riverIssues = AppDatabase.getAppDatabase().getRiverIssueDao().getWithoutProcessTypeRiverIssueCount(localInspectId,processType);
        return riverIssues == null ? 0 : riverIssues.size();
    }

    /**
     * Counts every issue of the inspection, whatever its process type.
     */
    public static int getRiverIssuesCount(long localInspectId){
        List<RiverIssue> riverIssues = getRiverIssueByLocalInspectId(localInspectId);
        return riverIssues == null ? 0 : riverIssues.size();
    }

    public static List<RiverIssue> getRiverIssueByLocalInspectId(long localId){
        return AppDatabase.getAppDatabase().getRiverIssueDao().getRiverIssusByLocalInspectId(localId);
    }

    public static List<RiverIssue> getRiverIssueByUuid(String uuid){
       return AppDatabase.getAppDatabase().getRiverIssueDao().getRiverIssueByUuid(uuid);
    }

    public static RiverIssue getRiverIssueById(long id){
        return AppDatabase.getAppDatabase().getRiverIssueDao().getRiverIssueById(id);
    }



    public static void updateRiverIssue(RiverIssue riverIssue){
        AppDatabase.getAppDatabase().getRiverIssueDao().updateRiverIssue(riverIssue);
    }

    public static void updateRiverIssueProcessTypeByUuid(String uuid,String processType){
        AppDatabase.getAppDatabase().getRiverIssueDao().updateRiverIssueProcessTypeByUuid(uuid,processType);
    }

    public static void updateRiverIssueProcessDataByUuid(String uuid, String assignedTo, String processStatus, String processMode, String status, String participant, long processTime) {
        AppDatabase.getAppDatabase().getRiverIssueDao().updateRiverIssueProcessDataByUuid(uuid, assignedTo, processStatus, processMode, status, participant, processTime);
    }


    /**
     * Sends each issue through the single delete, so its files and process records go too; a null
     * list throws NullPointerException.
     */
    public static void deleteRiverIssus(List<RiverIssue> riverIssueList) {
        for(RiverIssue riverIssue : riverIssueList){
            deleteRiverIssus(riverIssue);
        }
    }

    public static void deleteRiverIssus(RiverIssue riverIssue) {
        // Deletes the row by primary key first; the next two steps use only riverIssue.uuid, so
        // they still work once the row is gone.
        AppDatabase.getAppDatabase().getRiverIssueDao().deleteRiverIssue(riverIssue);
        IssueFilesHelper.deleteIssueFiles(riverIssue.uuid);
        RiverIssueProcessHelper.deleteRiverIssueProcessByIssueUuid(riverIssue.uuid);
    }

    public static void saveRiverIssue(RiverIssue riverIssue){
        AppDatabase.getAppDatabase().getRiverIssueDao().saveRiverIssue(riverIssue);
    }

    public static void updateRiverIssueInspectCode(long localInspectId, String inspectCode) {
        AppDatabase.getAppDatabase().getRiverIssueDao().updateRiverIssueInspectCode(localInspectId,inspectCode);
    }

    public static void updateRiverIssue2HasUploadSuccess(long id) {
        AppDatabase.getAppDatabase().getRiverIssueDao().updateRiverIssue2HasUploadSuccess(id);
    }
}
