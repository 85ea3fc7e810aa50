/*
 * Declares Room operations on the issuefiles table, whose rows are grouped by uuid and found by
 * their file path.
 */
package com.telrolia.module_signin.db.helper;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.Query;
import android.arch.persistence.room.Update;

import com.telrolia.module_signin.db.model.IssueFiles;

import java.util.List;

@Dao
public interface IssueFilesDao {

    @Insert
    void saveIssueFiles(List<IssueFiles> issueFilesList);

    @Update
    void updateIsuueFiles(IssueFiles issueFiles);

    /**
     * Changes every row holding the old path, so a later url update must pass compressedPath to
     * find it.
     */
    @Query("update issuefiles set path = :compressedPath where path = :filePath")
    void updateIsuueFilesPathByFilePath(String filePath, String compressedPath);

    /**
     * Matches on path only; every row with that path gets the url.
     */
    @Query("update issuefiles set url = :url where path = :filePath")
    void updateIsuueFilesUrlByFilePath(String filePath, String url);

    @Query("select * from issuefiles where uuid = :uuid")
    List<IssueFiles> getIssueFilesByUuid(String uuid);

    /**
     * Both uuid and type must match.
     */
    @Query("select * from issuefiles where uuid = :uuid and type=:type")
    List<IssueFiles> getIssueFilesByUuidAndType(String uuid, String type);

    @Delete
    void deleteIssueFiles(List<IssueFiles> issueFilesList);
}
