/*
 * Static entry points that fetch the IssueFiles DAO from AppDatabase.getAppDatabase() on each call
 * and forward to it, plus one compound call that removes all files of an issue.
 */
package com.telrolia.module_signin.db.helper;

import com.telrolia.module_signin.db.model.AppDatabase;
import com.telrolia.module_signin.db.model.IssueFiles;

import java.util.List;

public class IssueFilesHelper {
    public static List<IssueFiles> getIssuseFilesByUuid(String uuid) {
        return AppDatabase.getAppDatabase().getIssueFilesDao().getIssueFilesByUuid(uuid);
    }

    public static List<IssueFiles> getIssuseFilesByUuidandType(String uuid, String type) {
        return AppDatabase.getAppDatabase().getIssueFilesDao().getIssueFilesByUuidAndType(uuid, type);
    }

    public static void deleteIssueFiles(List<IssueFiles> issueFiles) {
        AppDatabase.getAppDatabase().getIssueFilesDao().deleteIssueFiles(issueFiles);
    }

    public static void saveIssueFiles(List<IssueFiles> issueFiles) {
        AppDatabase.getAppDatabase().getIssueFilesDao().saveIssueFiles(issueFiles);
    }

    /**
     * Reads the rows for issueUuid, then deletes them by id as two separate transactions. A row
     * added for that uuid between the read and the delete is not removed.
     */
    public static void deleteIssueFiles(String issueUuid) {
        List<IssueFiles> needDel = getIssuseFilesByUuid(issueUuid);
        deleteIssueFiles(needDel);
    }

    public static void updateIssueFiles(IssueFiles issueFiles) {
        AppDatabase.getAppDatabase().getIssueFilesDao().updateIsuueFiles(issueFiles);
    }

    /**
     * Arguments pass through in the same order, old path first and new path second.
     */
    public static void updateIssueFilesPathByFilePath(String originalFilePath, String newFilePath) {
        AppDatabase.getAppDatabase().getIssueFilesDao().updateIsuueFilesPathByFilePath(originalFilePath, newFilePath);
    }

    public static void updateIssueFileUrlByFilePath(String path, String url) {
        AppDatabase.getAppDatabase().getIssueFilesDao().updateIsuueFilesUrlByFilePath(path, url);
    }
}
