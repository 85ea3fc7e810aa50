/*
 * Room row for an issue attachment. Its time and type columns come from migration 1→2, and
 * toString returns only the path.
 */
package com.telrolia.module_signin.db.model;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

@Entity(tableName = "issuefiles")
public class IssueFiles {
    @PrimaryKey(autoGenerate = true)
    public long id;
    public String uuid;
    public String path;
    public String url;
    public String type;
    public Long time;

    @Override
    public String toString() {
        return path;
    }
}
