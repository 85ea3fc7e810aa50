/*
 * Room queries over the riverissueprocess table. All of them are keyed by the owning issue's uuid
 * except the lookup by process id: list highest id first, batch insert, delete, mark as uploaded
 * and set the issue code.
 */
package com.telrolia.module_signin.db.helper;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.Query;

import com.telrolia.module_signin.db.model.RiverIssueProcess;

import java.util.List;

@Dao
public interface RiverIssueProcessDao {

    @Query("select * from riverissueprocess where issueUuid = :issueUuid order by id desc")
    List<RiverIssueProcess> getRiverIssueProcessedBuIssueUuid(String issueUuid);

    @Insert
    void saveRiverIssueProcess(List<RiverIssueProcess> riverIssueProcessList);

    @Query("delete from riverissueprocess where issueUuid = :issueUuid")
    void deleteRiverIssueProcessByIssueUuid(String issueUuid);

    @Query("select * from riverissueprocess where id=:processId")
    RiverIssueProcess queryIssueProcessById(long processId);

    /**
     * Marks every process of the issue at once, not a single process.
     */
    @Query("update riverissueprocess set isUploadSucess = 1 where issueUuid = :issueUuid")
    void updateProcessHasUploadSuccess(String issueUuid);

    /**
     * Takes the code first and the uuid second; both are Strings, so swapped arguments still
     * compile.
     */
    @Query("update riverissueprocess  set issueCode = :issueCode  where issueUuid = :issueUuid")
    void updateProcessIssueCode(String issueCode, String issueUuid);
}
