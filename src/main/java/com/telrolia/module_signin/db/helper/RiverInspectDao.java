/*
 * Room DAO for riverinspect rows, each an inspection with start and end times, issue counters,
 * distance, duration, a pause flag and a delete flag. An endTime of 0 marks an inspection still
 * running. The history query keeps only rows with a nonzero endTime, and the unfinished queries
 * look for endTime 0 within a time window. Removal is either a hard delete by id or a soft one
 * that sets isDelete, which the history query filters on.
 */
package com.telrolia.module_signin.db.helper;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.Query;
import android.arch.persistence.room.Update;

import com.telrolia.module_signin.db.model.RiverInspect;

import java.util.List;

@Dao
public interface RiverInspectDao {
    @Insert
    void saveRiverInspcet(RiverInspect inspect);

    /**
     * The increment is applied inside SQL, so no read of the old total is needed, and a negative
     * increment lowers it.
     */
    @Query("update riverinspect set issuetotal= issuetotal+:increment where id = :id")
    void updateRiverInspectIssueTotalIncrement(long id, int increment);

    @Query("update riverinspect set issueProcessedtotal= issueProcessedtotal+:increment where id = :id")
    void updateRiverInspectIssueProcessedTotalIncrement(long id, int increment);

    @Query("update riverinspect set distance = :distance where id = :id")
    void updateInspectDistance(long id, int distance);

    @Query("update riverinspect set endtime = :endTime where id = :id")
    void updateInspectEndTime(long id, long endTime);

    /**
     * Writes the duration and the time it was saved in one statement, so the two values always
     * change together.
     */
    @Query("update riverinspect set duration = :duraion, lastDurationSavedTime = :lastDurationSavedTime where id = :localInspectId")
    void updateInspectDuration(int duraion, long lastDurationSavedTime, long localInspectId);

    @Query("select * from riverinspect where id = :id")
    RiverInspect getRiverInspectById(long id);

    /**
     * When several local rows share a code, the newest by local id is returned. With no match,
     * Room returns null.
     */
    @Query("select * from riverinspect where appId = :appId and orgId = :orgId and code = :inspectCode  order by id desc limit 1 ")
    RiverInspect getRiverInspectByInspectCode(String appId, String orgId, String inspectCode);

    @Query("select * from riverinspect where appId = :appId and orgId = :orgId and userId = :userId  and endTime !=0  and isDelete = :isDelete order by startTime desc ")
    List<RiverInspect> getAllRiverInspect(String appId, String orgId, String userId, int isDelete);

    /**
     * Returns a list with at most one row: the latest unfinished inspection that started before
     * the given start-of-day time.
     */
    @Query("select * from riverinspect where appId =:appId and orgId =:orgId and userId = :userId  and startTime < :today00 and endTime = 0 order by startTime desc limit 1")
    List<RiverInspect> getTodayBeforeHasUnfinishedInspectTask(String appId, String orgId, String userId, long today00);

    /**
     * Both bounds are strict, so an inspection starting exactly at periodStart or periodEnd is not
     * returned.
     */
    @Query("select * from riverinspect where appId =:appId and orgId =:orgId and userId = :userId  and startTime > :periodStart and startTime < :periodEnd and endTime = 0 order by startTime desc limit 1")
    RiverInspect getNoFinishedRiverInspectByTimePeriod(String appId, String orgId, String userId, long periodStart, long periodEnd);

    @Query("delete from riverinspect where id = :id")
    void deleteRiverInspect(long id);

    @Update
    void updateRiverInspect(List<RiverInspect> riverInspects);

    @Query("update riverinspect set code = :inspectCode where id = :id")
    void updateRiverInspectCode(long id, String inspectCode);

    @Query("update riverinspect set isPause = 0 where id = :id")
    void updateInspect2Continue(long id);

    @Query("update riverinspect set isPause = 1 where id = :id")
    void updateInspect2Pause(long id);

    /**
     * Soft delete: the row stays in the table and is hidden only from queries that filter on
     * isDelete.
     */
    @Query("update riverinspect set isDelete = 1 where id = :id")
    void updateRiverInspect2Delete(long id);
}
