/*
 * Room contract for the rivermap table: insert, update, and a lookup by the idid text column
 * rather than the numeric id.
 */
package com.telrolia.module_signin.db.helper;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.Query;
import android.arch.persistence.room.Update;

import com.telrolia.module_signin.db.model.RiverMap;

@Dao
public interface RiverMapDao {

    @Insert
    void saveRiverMap(RiverMap riverrivermap);

    @Query("select * from rivermap where idid=:id")
    RiverMap queryRiverMapById(String id);

    @Update
    void updateRiverMap(RiverMap riverMap);

}
