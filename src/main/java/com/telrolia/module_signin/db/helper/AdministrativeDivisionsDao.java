/*
 * Room data-access contract for administrative division rows, each scoped by an app id and org id:
 * bulk insert, delete per app/org pair, and lookup by upCode.
 */
package com.telrolia.module_signin.db.helper;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.Query;

import com.telrolia.module_signin.db.model.AdministrativeDivisions;

import java.util.List;

@Dao
public interface AdministrativeDivisionsDao {

    @Insert
    void insertAdministrativeDivisionsList(List<AdministrativeDivisions> administrativeDivisionsList);

    @Query("delete from administrativedivisions where appId = :appId and orgId = :orgId")
    void deleteAdministrativeDivisions(String appId, String orgId);

    /**
     * With SQL equality a NULL argument matches no row, so a null upCode returns an empty list.
     */
    @Query("select * from administrativedivisions where appId = :appId and orgId = :orgId and upCode = :upCode")
    List<AdministrativeDivisions> queryAdministrativeDivisionsByUpCode(String appId, String orgId, String upCode);
}
