/*
 * Declares the Room queries over the riverissue table: lookups by local inspection id, row id or
 * uuid, single-column updates keyed by uuid or local inspection id, and insert, update and delete
 * of whole entities. Room generates the implementation, and lists for one inspection come newest
 * issueTime first.
 */
package com.telrolia.module_signin.db.helper;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.Query;
import android.arch.persistence.room.Update;

import com.telrolia.module_signin.db.model.RiverIssue;

import java.util.List;

@Dao
public interface RiverIssueDao {

    @Query("select * from riverissue where localRiverInspectId = :localInspectId order by issueTime desc")
    List<RiverIssue> getRiverIssusByLocalInspectId(long localInspectId);

    @Query("select * from riverissue where id = :id ")
    RiverIssue getRiverIssueById(long id);

    /**
     * Returns rows, not a number; RiverIssueHelper counts them. In SQL, a NULL processType fails
     * the != test, so with rows of type A, B and NULL, passing A returns only the B row.
     */
    @Query("select * from riverissue where localRiverInspectId = :localInspectId and processType !=:processType  order by issueTime desc")
    List<RiverIssue> getWithoutProcessTypeRiverIssueCount(long localInspectId,String processType);

    /**
     * Sets the same inspect code on every issue stored under the local inspection id.
     */
    @Query("update riverissue set inspectCode = :inspectCode where localRiverInspectId = :localInspectId")
    void updateRiverIssueInspectCode(long localInspectId,String inspectCode);

    /**
     * Room matches the row by the entity's primary key; if no row matches, nothing changes.
     */
    @Update
    void updateRiverIssue(RiverIssue riverIssue);

    @Query("update riverissue set processType =:processType where uuid = :uuid")
    void updateRiverIssueProcessTypeByUuid(String uuid,String processType);

    /**
     * 更新riverissue表中的状态信息
     * @param uuid
     * @param assignedTo
     * @param processStatus
     * @param processMode
     * @param status
     * @param participant
     * @param processTime
     */
    @Query("update riverissue set assignedTo=:assignedTo, processStatus = :processStatus, processMode = :processMode,processTime = :processTime ,status = :status,participant = :participant where uuid = :uuid")
    void updateRiverIssueProcessDataByUuid(String uuid, String assignedTo, String processStatus, String processMode, String status, String participant, long processTime);

    /**
     * Uses Room's default conflict strategy, which aborts when the primary key already exists.
     */
    @Insert
    void saveRiverIssue(RiverIssue riverIssue);

    /**
     * Returns a list, so the caller gets every row with that uuid, or an empty list when none
     * match.
     */
    @Query("select * from riverissue where uuid = :uuid")
    List<RiverIssue> getRiverIssueByUuid(String uuid);

    @Delete
    void deleteRiverIssue(RiverIssue riverIssue);

    /**
     * Batch form of the delete above; Room matches each entity by primary key.
     */
    @Delete
    void deleteRiverIssue(List<RiverIssue> riverIssueList);

    @Query("update riverissue set isUploadSuccess = 1 where id = :id")
    void updateRiverIssue2HasUploadSuccess(long id);

}
