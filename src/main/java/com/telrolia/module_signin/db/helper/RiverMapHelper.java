/*
 * Static pass-through to the RiverMapDao held by the AppDatabase singleton. Each call fetches the
 * DAO again and adds no logic, so transactions and null results come from the DAO.
 */
package com.telrolia.module_signin.db.helper;

import com.telrolia.module_signin.db.model.AppDatabase;
import com.telrolia.module_signin.db.model.RiverMap;

public class RiverMapHelper {

    public static void saveRiverMap(RiverMap riverMap) {

        AppDatabase.getAppDatabase().getRiverMapDao().saveRiverMap(riverMap);
    }

    public  static RiverMap queryRiverMapById(String id) {

        return AppDatabase.getAppDatabase().getRiverMapDao( ).queryRiverMapById(id);
    }
    public  static void updateRiverMap(RiverMap riverMap){

        AppDatabase.getAppDatabase( ).getRiverMapDao( ).updateRiverMap(riverMap);
    }
}
