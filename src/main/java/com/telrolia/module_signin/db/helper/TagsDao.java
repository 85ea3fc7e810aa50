/*
 * Room contract for the tags table; every query here is scoped by appId and orgId.
 */
package com.telrolia.module_signin.db.helper;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.Query;

import com.telrolia.module_signin.db.model.Tags;

import java.util.List;

@Dao
public interface TagsDao {

    @Insert
    void insertTags(List<Tags> tagsList);


    /**
     * Returns the lowest-sort tag of the group, or null when no tag matches.
     */
    @Query("select * from tags where appId = :appId and orgId = :orgId and groupName = :groupName order by sort asc limit 1")
    Tags getTags(String appId,String orgId,String groupName);

    /**
     * Removes every group for the app and org pair, not just one group.
     */
    @Query("delete  from tags where appId = :appId and orgId = :orgId")
    void deleteAllTags(String appId,String orgId);
}
