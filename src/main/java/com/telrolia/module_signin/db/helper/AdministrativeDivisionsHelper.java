/*
 * Static wrappers that reach the administrative-division DAO through AppDatabase.getAppDatabase().
 * Remote AVObject records are converted into AdministrativeDivisions rows tagged with the caller's
 * app and org ids before a bulk insert, while deletes and upCode lookups pass straight through.
 */
package com.telrolia.module_signin.db.helper;

import com.avos.avoscloud.AVObject;
import com.telrolia.module_signin.db.model.AdministrativeDivisions;
import com.telrolia.module_signin.db.model.AppDatabase;

import java.util.ArrayList;
import java.util.List;

public class AdministrativeDivisionsHelper {
    public static void deleteAdministrativeDivisions(String appId, String orgId) {
        AppDatabase.getAppDatabase()
                   .getAdministrativeDivisionsDao()
                   .deleteAdministrativeDivisions(appId, orgId);
    }

    public static void saveAdministrativeDivisionsHelper(String appId, String orgId,
            List<AVObject> administrativeDivisionsList) {
        // A null list writes nothing; an empty list still runs an insert with no rows.
        if (administrativeDivisionsList == null) {
            return;
        }
        List<AdministrativeDivisions> list = new ArrayList<>();
        // Each remote record gets the caller's appId and orgId, so rows can later be found and
        // deleted by that pair; stationPoint, lowerLeftPoint and topRightPoint are not copied.
        for (AVObject object : administrativeDivisionsList) {
            AdministrativeDivisions item = new AdministrativeDivisions();
            item.appId = appId;
            item.orgId = orgId;
            item.abbreviation = object.getString("abbreviation");
            item.area = object.getString("area");
            item.code = object.getString("code");
            item.fullName = object.getString("fullName");
            item.level = object.getString("level");
            item.name = object.getString("name");
            item.note = object.getString("note");
            item.station = object.getString("station");
            item.upCode = object.getString("upCode");
            item.upName = object.getString("upName");
            list.add(item);
        }
        // The list is inserted in one transaction; rows already stored for this app/org pair are
        // kept, so replacing the data needs deleteAdministrativeDivisions first.
        AppDatabase.getAppDatabase()
                   .getAdministrativeDivisionsDao()
                   .insertAdministrativeDivisionsList(list);
    }

    public static List<AdministrativeDivisions> getAdministrativeDivisionsByUpCode(String appId,
            String orgId, String upCode) {
        return AppDatabase.getAppDatabase()
                          .getAdministrativeDivisionsDao()
                          .queryAdministrativeDivisionsByUpCode(appId, orgId, upCode);
    }
}
