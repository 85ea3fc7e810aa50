/*
 * Static entry points that fetch the RiverIssueProcess DAO from the AppDatabase singleton on every
 * call and forward to it. The only additions are list wrapping for single saves and file cleanup
 * before an issue's processes are deleted.
 */
package com.telrolia.module_signin.db.helper;

import com.telrolia.module_signin.db.model.AppDatabase;
import com.telrolia.module_signin.db.model.RiverIssueProcess;

import java.util.ArrayList;
import java.util.List;

public class RiverIssueProcessHelper {

    public static void saveRiverIssueProcess(RiverIssueProcess riverIssueProcess) {

        // A single entity is wrapped in a one-element list so it goes through the same
        // transactional batch insert.
        List<RiverIssueProcess>list=new ArrayList<>();
        list.add(riverIssueProcess);
        saveRiverIssueProcess(list);
    }
    public static void saveRiverIssueProcess(List<RiverIssueProcess> riverIssueProcessList) {

        AppDatabase.getAppDatabase().getRiverIssueProcessDao().saveRiverIssueProcess(riverIssueProcessList);
    }

    /**
     * 根据问题编号删除吧其关联的附件全部删除
     */
    public static void deleteRiverIssueProcessByIssueUuid(String issueuuid){


        // Rows are read before deletion because each row's uuid is what the file cleanup needs;
        // deleting first would leave no uuids to look up.
        List<RiverIssueProcess> issueProcesses=AppDatabase.getAppDatabase().
                getRiverIssueProcessDao().getRiverIssueProcessedBuIssueUuid(issueuuid);
        for (RiverIssueProcess riverIssueProcess:issueProcesses){
            IssueFilesHelper.deleteIssueFiles(riverIssueProcess.uuid);
        }
        AppDatabase.getAppDatabase().getRiverIssueProcessDao().deleteRiverIssueProcessByIssueUuid(issueuuid);
    }

    public static List<RiverIssueProcess> getRiverIssueListByIssueUuid(String issueuuid){
        return AppDatabase.getAppDatabase().getRiverIssueProcessDao().getRiverIssueProcessedBuIssueUuid(issueuuid);
    }

    /**
     * Marks every process of the issue as uploaded in one statement.
     */
    public static void updateRiverIssueProcess2HasUploadSuccess(String issueuuid){
        AppDatabase.getAppDatabase().getRiverIssueProcessDao().updateProcessHasUploadSuccess(issueuuid);
    }

    public static void updateProcessIssueCode(String issueuuid, String issuecode){
        AppDatabase.getAppDatabase().getRiverIssueProcessDao().updateProcessIssueCode(issueuuid,issuecode);
    }

    public static RiverIssueProcess getRiverIssueProcessById(long id){
        return AppDatabase.getAppDatabase().getRiverIssueProcessDao().queryIssueProcessById(id);
    }
}
