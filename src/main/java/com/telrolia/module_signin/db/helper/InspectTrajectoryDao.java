/*
 * Room data-access contract for trajectory rows of one local river inspection, keyed by
 * localRiverInspectId. It inserts and updates single rows, reads them in startTime order and
 * deletes them, and it tracks which rows have been uploaded through the isUploadSuccess flag.
 */
package com.telrolia.module_signin.db.helper;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.Query;
import android.arch.persistence.room.Update;

import com.telrolia.module_signin.db.model.InspectTrajectory;

import java.util.List;

@Dao
public interface InspectTrajectoryDao {
    @Insert
    void insertInspectTrajecotry(InspectTrajectory trajectory);

    /**
     * Rows come back in ascending startTime, the order every read here uses.
     */
    @Query("select * from inspectTrajectory where localRiverInspectId = :localInspectId order by " +
            "startTime asc")
    List<InspectTrajectory> getInspectTrajectoryByLocalInspectId(long localInspectId);

    @Query("delete from inspectTrajectory where localRiverInspectId = :localInspectId")
    void deleteTrajectoryByLocalInspectId(long localInspectId);

    /**
     * Room matches the row by its primary key, so the trajectory must hold the id it was stored
     * with; a row with no match updates nothing.
     */
    @Update
    void updateInspectTrajectory(InspectTrajectory trajectory);

    /**
     * Marks every row of the inspection as uploaded, including rows whose path changed after
     * sending; the by-id variant below avoids that.
     */
    @Query("update inspectTrajectory set isUploadSuccess = 1 where localRiverInspectId = :localInspectId")
    void updateTrajectory2HasUploadSuccess(long localInspectId);

    /**
     * Flags one sent row as uploaded, only while its path is still the one that was sent. A row
     * that got more points meanwhile stays unsent and goes again whole.
     */
    @Query("update inspectTrajectory set isUploadSuccess = 1 where id = :id and path = :path")
    void updateTrajectory2HasUploadSuccessById(long id, String path);

    @Query("select * from inspectTrajectory where localRiverInspectId = :localInspectId and " +
            "isUploadSuccess = 1 order by startTime asc")
    List<InspectTrajectory> getUploadedInspectTrajectoryByLocalInspectId(long localInspectId);

    @Query("select * from inspectTrajectory where localRiverInspectId = :localInspectId and " +
            "isUploadSuccess = 0 order by startTime asc")
    List<InspectTrajectory> getUnUploadInspectTrajectoryByLocalInspectId(long localInspectId);
}
