/*
 * Declares the data-access operations on the `user` table that UserDao_Impl carries out and
 * UserHelper calls.
 */
package com.telrolia.module_signin.db.helper;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;
import android.arch.persistence.room.Update;

import com.telrolia.module_signin.db.model.User;

@Dao
public interface UserDao {

    /**
     * REPLACE means an inserted user that clashes with an existing row replaces that row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(User user);

    @Delete
    void delete(User user);

    @Update
    void update(User user);

    /**
     * Lookups match all three keys and return at most one row, or null. Parameters are bound by
     * name, so the signature order need not follow the query.
     */
    @Query("select * from user where userId = :userId and appId = :appId and orgId = :orgId limit 1")
    User query(String appId, String orgId, String userId);

    @Query("select * from user where userName = :userName and appId = :appId and orgId = :orgId limit 1")
    User queryByUserName(String appId, String orgId, String userName);
}
