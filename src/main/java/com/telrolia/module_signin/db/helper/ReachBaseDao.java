/*
 * Room DAO for the reachbase table, with SQL run by the implementation Room generates from these
 * annotations. Every select is scoped to one appId, orgId and userId, while the delete is scoped
 * only to appId and orgId.
 */
package com.telrolia.module_signin.db.helper;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.Query;

import com.telrolia.module_signin.db.model.ReachBase;

import java.util.List;

@Dao
public interface ReachBaseDao {
    /**
     * Uses the default insert strategy, so a constraint conflict on any element throws.
     */
    @Insert
    void insertReachBaseList(List<ReachBase> reachBases);

    /**
     * Removes the rows of every user under this app and organization, because userId is not a
     * condition.
     */
    @Query("delete from reachbase where appId = :appId and orgId = :orgId")
    void deleteReachBase(String appId, String orgId);

    @Query("select * from reachbase where appId = :appId and orgId = :orgId and userId = :userId")
    List<ReachBase> queryMyReachList(String appId, String orgId, String userId);

    /**
     * Returns each distinct type once.
     */
    @Query("select type from reachbase where appId =:appId and orgId = :orgId and userId = :userId group by type order by id asc")
    List<String> queryReachBaseTypeGroup(String appId, String orgId, String userId);

    @Query("select * from reachbase where appId =:appId and orgId = :orgId and userId = :userId and type =:type")
    List<ReachBase> queryReachBaseByType(String appId, String orgId, String userId, String type);

    /**
     * When several rows share a code, the one with the lowest id is returned. With no match, Room
     * returns null.
     */
    @Query("select * from reachbase where appId =:appId and orgId = :orgId and userId = :userId and code = :code order by id asc limit 1")
    ReachBase queryReachBaseByCode(String appId, String orgId, String userId, String code);

    /**
     * keyword is used as a LIKE pattern exactly as given, so the caller supplies the % wildcards.
     * riverChiefName holds JSON array text, so a pattern like %name% still matches one name inside
     * the array.
     */
    @Query("select * from reachbase where appId = :appId and orgId = :orgId and userId = :userId and  (name like :keyword or riverChiefName like :keyword)  ")
    List<ReachBase> queryMyKeywordList(String appId, String orgId, String userId, String keyword);

    @Query("select * from reachbase where appId = :appId and orgId = :orgId and userId = :userId and  areaCode=:areaCode")
    List<ReachBase> queryReachListByAreaCode(String appId, String orgId, String userId, String areaCode);

    /**
     * chiefCode is stored as JSON array text, so callers pass a pattern such as %code% to find one
     * code inside the array.
     */
    @Query("select * from reachbase where appId = :appId and orgId = :orgId and userId = :userId and  chiefCode like :chiefCode")
    List<ReachBase> queryMyReachList(String appId, String orgId, String userId, String chiefCode);
}
