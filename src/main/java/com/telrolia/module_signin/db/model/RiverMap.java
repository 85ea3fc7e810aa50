package com.telrolia.module_signin.db.model;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

/**
 * Created by MIGRATION_2_3. Unlike the other entities, its id is an int, not a long.
 */
@Entity(tableName = "rivermap")
public class RiverMap {
    @PrimaryKey(autoGenerate = true)
    public int id;
    public String idid;//id of river
    public String name;//name of river
    public String type;//type = giswebservice
    public String map;//map = serverid
}
