/*
 * Declares the app's single Room database, version 3, over ten entity tables, and hands out one
 * shared instance plus a DAO accessor for each table. Two migrations, 1→2 and 2→3, bring older
 * installs up to date when Room first opens the file. Room validates each table against its entity
 * on open, so migration SQL must produce exactly the columns the entity classes declare.
 */
package com.telrolia.module_signin.db.model;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.room.Database;
import android.arch.persistence.room.Room;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.migration.Migration;

import com.telrolia.module_signin.common.Config;
import com.telrolia.module_signin.db.helper.AdministrativeDivisionsDao;
import com.telrolia.module_signin.db.helper.InspectTrajectoryDao;
import com.telrolia.module_signin.db.helper.IssueFilesDao;
import com.telrolia.module_signin.db.helper.ReachBaseDao;
import com.telrolia.module_signin.db.helper.RiverInspectDao;
import com.telrolia.module_signin.db.helper.RiverIssueDao;
import com.telrolia.module_signin.db.helper.RiverIssueProcessDao;
import com.telrolia.module_signin.db.helper.RiverMapDao;
import com.telrolia.module_signin.db.helper.TagsDao;
import com.telrolia.module_signin.db.helper.UserDao;

@Database(entities = {User.class, RiverInspect.class, InspectTrajectory.class, RiverIssue.class, RiverIssueProcess.class
        , Tags.class, ReachBase.class, AdministrativeDivisions.class, IssueFiles.class, RiverMap.class}, version = 3)
public abstract class AppDatabase extends RoomDatabase {

    // Adds the nullable time column, matching the Long field in IssueFiles, and a type column
    // whose default 'picture' is given to every row that already exists.
    static final Migration MIGRATION_1_2 = new Migration(1, 2) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE issuefiles  ADD COLUMN time INTEGER");
            database.execSQL("ALTER TABLE issuefiles  ADD COLUMN  type TEXT default 'picture' ");
        }
    };

    // Creates rivermap with the same columns and NOT NULL autoincrement key that RiverMap
    // declares; any mismatch would fail Room's schema check when the database opens.
    static final Migration MIGRATION_2_3 = new Migration(2, 3) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("CREATE TABLE rivermap (id INTEGER primary key autoincrement NOT NULL,idid TEXT,name TEXT,type TEXT,map TEXT) ");
        }
    };


    // volatile makes the double-checked locking publish a fully built instance to other threads.
    private static volatile AppDatabase INSTANCE;

    public static AppDatabase getAppDatabase() {
        if (INSTANCE == null) {
            synchronized (AppDatabase.class) {
                if (INSTANCE == null) {
                    // Config.mAppContext must be set before the first call. Taking the application
                    // context keeps the singleton from holding an Activity.
                    INSTANCE = Room.databaseBuilder(Config.mAppContext.getApplicationContext(), AppDatabase.class, "signin.db")
                            .addMigrations(MIGRATION_1_2)
                            .addMigrations(MIGRATION_2_3)
                            .build();
                }
            }
        }
        return INSTANCE;
    }

    // Room generates the bodies of these abstract accessors.
    public abstract InspectTrajectoryDao getInspectTrajectoryDao();

    public abstract RiverInspectDao getRiverInspectDao();

    public abstract UserDao getUserDao();

    public abstract RiverIssueDao getRiverIssueDao();

    public abstract RiverIssueProcessDao getRiverIssueProcessDao();

    public abstract TagsDao getTagsDao();

    public abstract ReachBaseDao getReachBaseDao();

    public abstract AdministrativeDivisionsDao getAdministrativeDivisionsDao();

    public abstract IssueFilesDao getIssueFilesDao();

    public abstract RiverMapDao getRiverMapDao();
}
