/*
 * Sets up the SQLite file behind AppDatabase: it defines ten tables, checks their layout after an
 * upgrade, and hands out one lazily built DAO per table family. Control starts in
 * createOpenHelper, which wraps a RoomOpenHelper delegate in an open helper from the configured
 * factory. The library then calls createAllTables for a new file, validateMigration after
 * migrations, and onOpen on every open. onOpen stores the live connection in mDatabase and starts
 * the invalidation tracker, whose table list comes from createInvalidationTracker. All DAO getters
 * pass this instance to their DAOs and guard their cached fields with double-checked locking on
 * this object.
 */
package com.telrolia.module_signin.db.model;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import com.telrolia.module_signin.db.helper.AdministrativeDivisionsDao;
import com.telrolia.module_signin.db.helper.AdministrativeDivisionsDao_Impl;
import com.telrolia.module_signin.db.helper.InspectTrajectoryDao;
import com.telrolia.module_signin.db.helper.InspectTrajectoryDao_Impl;
import com.telrolia.module_signin.db.helper.IssueFilesDao;
import com.telrolia.module_signin.db.helper.IssueFilesDao_Impl;
import com.telrolia.module_signin.db.helper.ReachBaseDao;
import com.telrolia.module_signin.db.helper.ReachBaseDao_Impl;
import com.telrolia.module_signin.db.helper.RiverInspectDao;
import com.telrolia.module_signin.db.helper.RiverInspectDao_Impl;
import com.telrolia.module_signin.db.helper.RiverIssueDao;
import com.telrolia.module_signin.db.helper.RiverIssueDao_Impl;
import com.telrolia.module_signin.db.helper.RiverIssueProcessDao;
import com.telrolia.module_signin.db.helper.RiverIssueProcessDao_Impl;
import com.telrolia.module_signin.db.helper.RiverMapDao;
import com.telrolia.module_signin.db.helper.RiverMapDao_Impl;
import com.telrolia.module_signin.db.helper.TagsDao;
import com.telrolia.module_signin.db.helper.TagsDao_Impl;
import com.telrolia.module_signin.db.helper.UserDao;
import com.telrolia.module_signin.db.helper.UserDao_Impl;

import java.util.HashMap;
import java.util.HashSet;

/**
 * The class fills in AppDatabase's abstract DAO getters. The CREATE strings, the column maps in
 * validateMigration and the invalidation table list all describe the same ten tables. They must
 * change together, or validation and change tracking will disagree with the real schema.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public class AppDatabase_Impl extends AppDatabase {
  // Each DAO field starts null and is set at most once, by its getter. Being volatile lets the
  // getter's unlocked first check see a fully built object even when another thread wrote it.
  private volatile TagsDao _tagsDao;

  private volatile UserDao _userDao;

  private volatile ReachBaseDao _reachBaseDao;

  private volatile AdministrativeDivisionsDao _administrativeDivisionsDao;

  private volatile RiverInspectDao _riverInspectDao;

  private volatile InspectTrajectoryDao _inspectTrajectoryDao;

  private volatile RiverIssueDao _riverIssueDao;

  private volatile IssueFilesDao _issueFilesDao;

  private volatile RiverIssueProcessDao _riverIssueProcessDao;

  private volatile RiverMapDao _riverMapDao;

  // RoomDatabase calls this while initialising, with the builder's configuration. The returned
  // helper opens the file only when a readable or writable database is first requested, so none of
  // the callbacks below run before that.
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The Delegate argument 3 is the schema version. When the file holds a lower version,
    // RoomOpenHelper looks for registered migrations, runs them and then calls validateMigration.
    // If none apply and destructive fallback is allowed, it calls dropAllTables and then
    // createAllTables. Otherwise it throws.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(3) {
      // Runs for a file that has no schema yet, and again after a destructive drop. Every
      // statement uses IF NOT EXISTS, so a table that is already there is kept as it is and the
      // call does not fail.
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // The nullability declared in each CREATE statement must match the third Column argument
        // in validateMigration. NOT NULL columns there pass true and bare TEXT or INTEGER columns
        // pass false.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `user` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `appId` TEXT, `orgId` TEXT, `userId` TEXT, `userName` TEXT, `fullName` TEXT, `riverChiefCode` TEXT, `areaCode` TEXT, `areaName` TEXT, `lastSelectedReach` TEXT)");
        // AUTOINCREMENT on id stops SQLite from reusing the largest id after rows are deleted. All
        // 28 columns are repeated, with the same types and flags, in the riverinspect check below.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `riverinspect` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `objectId` TEXT, `isEffectivity` INTEGER NOT NULL, `isLocale` INTEGER NOT NULL, `duration` INTEGER NOT NULL, `distance` INTEGER NOT NULL, `inspectorName` TEXT, `userId` TEXT, `reachCode` TEXT, `orgId` TEXT, `appId` TEXT, `code` TEXT, `startTime` INTEGER NOT NULL, `endTime` INTEGER NOT NULL, `username` TEXT, `type` TEXT, `riverCode` TEXT, `reachName` TEXT, `note` TEXT, `areaName` TEXT, `issueProcessedTotal` INTEGER NOT NULL, `issueTotal` INTEGER NOT NULL, `areaCode` TEXT, `riverName` TEXT, `isPause` INTEGER NOT NULL, `lastDurationSavedTime` INTEGER NOT NULL, `isUpload2OtherServer` INTEGER NOT NULL, `isDelete` INTEGER NOT NULL)");
        // No table declares a foreign key, so an integer column such as localRiverInspectId is a
        // plain value that SQLite does not check against any other table.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `inspectTrajectory` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `localRiverInspectId` INTEGER NOT NULL, `appId` TEXT, `orgId` TEXT, `path` TEXT, `groupId` TEXT, `startTime` INTEGER NOT NULL, `endTime` INTEGER NOT NULL, `isFinish` INTEGER NOT NULL, `isUploadSuccess` INTEGER NOT NULL)");
        // This is the widest table, with 53 columns. Validation compares columns by name through a
        // map, so reordering them here would not by itself fail validateMigration, but renaming or
        // retyping one would.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `riverissue` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `localRiverInspectId` INTEGER NOT NULL, `uuid` TEXT, `appId` TEXT, `orgId` TEXT, `code` TEXT, `name` TEXT, `issueTime` INTEGER NOT NULL, `description` TEXT, `isEffectivity` INTEGER NOT NULL, `reachCode` TEXT, `processUuid` TEXT, `processFiles` TEXT, `processDesc` TEXT, `username` TEXT, `isNotice` INTEGER NOT NULL, `isNormal` INTEGER NOT NULL, `originalSigninObjectId` TEXT, `address` TEXT, `poiName` TEXT, `isLocate` INTEGER NOT NULL, `fullName` TEXT, `areaCode` TEXT, `areaName` TEXT, `latitude` TEXT, `longitude` TEXT, `type` TEXT, `riverCode` TEXT, `riverName` TEXT, `participant` TEXT, `source` TEXT, `isTop` INTEGER NOT NULL, `reachName` TEXT, `reporterName` TEXT, `note` TEXT, `inspectCode` TEXT, `chiefCode` TEXT, `chiefName` TEXT, `isUrge` INTEGER NOT NULL, `status` TEXT, `complainantName` TEXT, `processTime` INTEGER NOT NULL, `processMode` TEXT, `processStatus` TEXT, `files` TEXT, `userId` TEXT, `complainantPhone` TEXT, `processLimit` INTEGER NOT NULL, `assignedTo` TEXT, `isCompleted` INTEGER NOT NULL, `isUploadSuccess` INTEGER NOT NULL, `selectedStatus` TEXT, `processType` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `riverissueprocess` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `issueUuid` TEXT, `uuid` TEXT, `appId` TEXT, `orgId` TEXT, `userId` TEXT, `issueCode` TEXT, `assignedTo` TEXT, `description` TEXT, `username` TEXT, `mode` TEXT, `note` TEXT, `status` TEXT, `files` TEXT, `operatorName` TEXT, `processTime` INTEGER NOT NULL, `isUploadSucess` INTEGER NOT NULL)");
        // sort is the only NOT NULL column besides id, which the tags check below mirrors with a
        // single true flag among its data columns.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `tags` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `appId` TEXT, `orgId` TEXT, `objectId` TEXT, `groupName` TEXT, `tagName` TEXT, `customize` TEXT, `sort` INTEGER NOT NULL)");
        // Every column after id is nullable TEXT, including numeric-sounding ones such as length
        // and avgWidth. Their values are stored and compared as text.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `reachbase` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `appId` TEXT, `orgId` TEXT, `userId` TEXT, `code` TEXT, `name` TEXT, `endAddress` TEXT, `avgWidth` TEXT, `inMountainsOrislands` TEXT, `startAddress` TEXT, `shoreType` TEXT, `boundaryType` TEXT, `type` TEXT, `startPoint` TEXT, `riverCode` TEXT, `areaName` TEXT, `level` TEXT, `alias` TEXT, `chiefCode` TEXT, `isCrossBoundary` TEXT, `areaCode` TEXT, `length` TEXT, `docFiles` TEXT, `policyFiles` TEXT, `endPoint` TEXT, `unitName` TEXT, `riverName` TEXT, `direction` TEXT, `upCode` TEXT, `pattern` TEXT, `riverChiefName` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `administrativedivisions` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `appId` TEXT, `orgId` TEXT, `station` TEXT, `stationPoint` TEXT, `name` TEXT, `lowerLeftPoint` TEXT, `upName` TEXT, `note` TEXT, `level` TEXT, `fullName` TEXT, `code` TEXT, `area` TEXT, `abbreviation` TEXT, `topRightPoint` TEXT, `upCode` TEXT)");
        // time is the only INTEGER column in the whole schema declared without NOT NULL. Its
        // Column entry below passes false to match.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `issuefiles` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `uuid` TEXT, `path` TEXT, `url` TEXT, `type` TEXT, `time` INTEGER)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `rivermap` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `idid` TEXT, `name` TEXT, `type` TEXT, `map` TEXT)");
        // This table holds the identity hash that lets a later open tell whether the file was
        // built from this schema. It is left out of dropAllTables and of the invalidation tracker.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE on a fixed id keeps exactly one row, so rerunning after a destructive
        // fallback overwrites the stored hash instead of adding another. The quoted hash must stay
        // identical to the one passed to RoomOpenHelper at the end of this call, because opening
        // compares them.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"efeb92663ea67cc9eae37a05b29440e2\")");
      }

      // Called on the destructive path before createAllTables. IF EXISTS lets it run on a file
      // missing some tables. With no foreign keys the drop order does not matter.
      // room_master_table survives and has its row replaced afterwards.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `user`");
        _db.execSQL("DROP TABLE IF EXISTS `riverinspect`");
        _db.execSQL("DROP TABLE IF EXISTS `inspectTrajectory`");
        _db.execSQL("DROP TABLE IF EXISTS `riverissue`");
        _db.execSQL("DROP TABLE IF EXISTS `riverissueprocess`");
        _db.execSQL("DROP TABLE IF EXISTS `tags`");
        _db.execSQL("DROP TABLE IF EXISTS `reachbase`");
        _db.execSQL("DROP TABLE IF EXISTS `administrativedivisions`");
        _db.execSQL("DROP TABLE IF EXISTS `issuefiles`");
        _db.execSQL("DROP TABLE IF EXISTS `rivermap`");
      }

      // Runs once when a new file has just been given its tables, forwarding to the callbacks
      // registered on the builder.
      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // The null check covers the case where no callback list was supplied in the configuration.
        if (mCallbacks != null) {
          // Callbacks run in list order. The size is read once, so an entry appended during the
          // loop is not called in this pass.
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // Runs on every open, after RoomOpenHelper has checked the identity hash against the stored
      // one.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase is assigned first, because the invalidation tracker set up next and every
        // later query reach the connection through it.
        mDatabase = _db;
        // The tracker is initialised on this connection before user callbacks run, so it is ready
        // before any callback touches the database.
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Runs after migrations have finished, not on a fresh create. For each table in turn it
      // builds the expected layout, reads the real one from the file and compares them. The first
      // mismatch throws IllegalStateException with both layouts in the message, and later tables
      // are not checked. Nothing is written to the file.
      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // TableInfo.Column takes the name, the declared type, a not-null flag and the column's
        // position in the primary key, with 0 meaning outside it. For id, "INTEGER", true, 1 means
        // not null and first key column. The map capacity of 10 equals this table's column count.
        final HashMap<String, TableInfo.Column> _columnsUser = new HashMap<String, TableInfo.Column>(10);
        _columnsUser.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsUser.put("appId", new TableInfo.Column("appId", "TEXT", false, 0));
        _columnsUser.put("orgId", new TableInfo.Column("orgId", "TEXT", false, 0));
        _columnsUser.put("userId", new TableInfo.Column("userId", "TEXT", false, 0));
        _columnsUser.put("userName", new TableInfo.Column("userName", "TEXT", false, 0));
        _columnsUser.put("fullName", new TableInfo.Column("fullName", "TEXT", false, 0));
        _columnsUser.put("riverChiefCode", new TableInfo.Column("riverChiefCode", "TEXT", false, 0));
        _columnsUser.put("areaCode", new TableInfo.Column("areaCode", "TEXT", false, 0));
        _columnsUser.put("areaName", new TableInfo.Column("areaName", "TEXT", false, 0));
        _columnsUser.put("lastSelectedReach", new TableInfo.Column("lastSelectedReach", "TEXT", false, 0));
        // Both sets are empty because the CREATE statement for user declares no foreign keys and
        // no indices.
        final HashSet<TableInfo.ForeignKey> _foreignKeysUser = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUser = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUser = new TableInfo("user", _columnsUser, _foreignKeysUser, _indicesUser);
        // TableInfo.read inspects the live file by table name. A table missing from the file reads
        // back with no columns, so the comparison below fails and reports it.
        final TableInfo _existingUser = TableInfo.read(_db, "user");
        // equals compares the table name, each column looked up by name, and the foreign keys. An
        // extra, missing, retyped or differently nullable column therefore fails the check, while
        // column order does not matter.
        if (! _infoUser.equals(_existingUser)) {
          // The message prints both layouts so a failing migration shows exactly which column
          // differs. The exception propagates out of the open call and the database is not handed
          // out.
          throw new IllegalStateException("Migration didn't properly handle user(com.telrolia.module_signin.db.model.User).\n"
                  + " Expected:\n" + _infoUser + "\n"
                  + " Found:\n" + _existingUser);
        }
        // The riverinspect check covers 28 columns. Every flag or counter column, such as isPause,
        // isDelete or issueTotal, is expected to be INTEGER and not null. A migration that added
        // one of them without NOT NULL would fail here.
        final HashMap<String, TableInfo.Column> _columnsRiverinspect = new HashMap<String, TableInfo.Column>(28);
        _columnsRiverinspect.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsRiverinspect.put("objectId", new TableInfo.Column("objectId", "TEXT", false, 0));
        _columnsRiverinspect.put("isEffectivity", new TableInfo.Column("isEffectivity", "INTEGER", true, 0));
        _columnsRiverinspect.put("isLocale", new TableInfo.Column("isLocale", "INTEGER", true, 0));
        _columnsRiverinspect.put("duration", new TableInfo.Column("duration", "INTEGER", true, 0));
        _columnsRiverinspect.put("distance", new TableInfo.Column("distance", "INTEGER", true, 0));
        _columnsRiverinspect.put("inspectorName", new TableInfo.Column("inspectorName", "TEXT", false, 0));
        _columnsRiverinspect.put("userId", new TableInfo.Column("userId", "TEXT", false, 0));
        _columnsRiverinspect.put("reachCode", new TableInfo.Column("reachCode", "TEXT", false, 0));
        _columnsRiverinspect.put("orgId", new TableInfo.Column("orgId", "TEXT", false, 0));
        _columnsRiverinspect.put("appId", new TableInfo.Column("appId", "TEXT", false, 0));
        _columnsRiverinspect.put("code", new TableInfo.Column("code", "TEXT", false, 0));
        _columnsRiverinspect.put("startTime", new TableInfo.Column("startTime", "INTEGER", true, 0));
        _columnsRiverinspect.put("endTime", new TableInfo.Column("endTime", "INTEGER", true, 0));
        _columnsRiverinspect.put("username", new TableInfo.Column("username", "TEXT", false, 0));
        _columnsRiverinspect.put("type", new TableInfo.Column("type", "TEXT", false, 0));
        _columnsRiverinspect.put("riverCode", new TableInfo.Column("riverCode", "TEXT", false, 0));
        _columnsRiverinspect.put("reachName", new TableInfo.Column("reachName", "TEXT", false, 0));
        _columnsRiverinspect.put("note", new TableInfo.Column("note", "TEXT", false, 0));
        _columnsRiverinspect.put("areaName", new TableInfo.Column("areaName", "TEXT", false, 0));
        _columnsRiverinspect.put("issueProcessedTotal", new TableInfo.Column("issueProcessedTotal", "INTEGER", true, 0));
        _columnsRiverinspect.put("issueTotal", new TableInfo.Column("issueTotal", "INTEGER", true, 0));
        _columnsRiverinspect.put("areaCode", new TableInfo.Column("areaCode", "TEXT", false, 0));
        _columnsRiverinspect.put("riverName", new TableInfo.Column("riverName", "TEXT", false, 0));
        _columnsRiverinspect.put("isPause", new TableInfo.Column("isPause", "INTEGER", true, 0));
        _columnsRiverinspect.put("lastDurationSavedTime", new TableInfo.Column("lastDurationSavedTime", "INTEGER", true, 0));
        _columnsRiverinspect.put("isUpload2OtherServer", new TableInfo.Column("isUpload2OtherServer", "INTEGER", true, 0));
        _columnsRiverinspect.put("isDelete", new TableInfo.Column("isDelete", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysRiverinspect = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesRiverinspect = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoRiverinspect = new TableInfo("riverinspect", _columnsRiverinspect, _foreignKeysRiverinspect, _indicesRiverinspect);
        final TableInfo _existingRiverinspect = TableInfo.read(_db, "riverinspect");
        // Reached only when user has already matched. A failure here means earlier tables are fine
        // and this one is the first that differs.
        if (! _infoRiverinspect.equals(_existingRiverinspect)) {
          throw new IllegalStateException("Migration didn't properly handle riverinspect(com.telrolia.module_signin.db.model.RiverInspect).\n"
                  + " Expected:\n" + _infoRiverinspect + "\n"
                  + " Found:\n" + _existingRiverinspect);
        }
        // In inspectTrajectory, localRiverInspectId, startTime, endTime, isFinish and
        // isUploadSuccess must all be not null, exactly as in the CREATE statement.
        final HashMap<String, TableInfo.Column> _columnsInspectTrajectory = new HashMap<String, TableInfo.Column>(10);
        _columnsInspectTrajectory.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsInspectTrajectory.put("localRiverInspectId", new TableInfo.Column("localRiverInspectId", "INTEGER", true, 0));
        _columnsInspectTrajectory.put("appId", new TableInfo.Column("appId", "TEXT", false, 0));
        _columnsInspectTrajectory.put("orgId", new TableInfo.Column("orgId", "TEXT", false, 0));
        _columnsInspectTrajectory.put("path", new TableInfo.Column("path", "TEXT", false, 0));
        _columnsInspectTrajectory.put("groupId", new TableInfo.Column("groupId", "TEXT", false, 0));
        _columnsInspectTrajectory.put("startTime", new TableInfo.Column("startTime", "INTEGER", true, 0));
        _columnsInspectTrajectory.put("endTime", new TableInfo.Column("endTime", "INTEGER", true, 0));
        _columnsInspectTrajectory.put("isFinish", new TableInfo.Column("isFinish", "INTEGER", true, 0));
        _columnsInspectTrajectory.put("isUploadSuccess", new TableInfo.Column("isUploadSuccess", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysInspectTrajectory = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesInspectTrajectory = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoInspectTrajectory = new TableInfo("inspectTrajectory", _columnsInspectTrajectory, _foreignKeysInspectTrajectory, _indicesInspectTrajectory);
        final TableInfo _existingInspectTrajectory = TableInfo.read(_db, "inspectTrajectory");
        if (! _infoInspectTrajectory.equals(_existingInspectTrajectory)) {
          throw new IllegalStateException("Migration didn't properly handle inspectTrajectory(com.telrolia.module_signin.db.model.InspectTrajectory).\n"
                  + " Expected:\n" + _infoInspectTrajectory + "\n"
                  + " Found:\n" + _existingInspectTrajectory);
        }
        // The riverissue map is sized 53, one slot per column. The not-null set (id,
        // localRiverInspectId, issueTime, the is-flags, processTime and processLimit) must stay in
        // step with the CREATE statement.
        final HashMap<String, TableInfo.Column> _columnsRiverissue = new HashMap<String, TableInfo.Column>(53);
        _columnsRiverissue.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsRiverissue.put("localRiverInspectId", new TableInfo.Column("localRiverInspectId", "INTEGER", true, 0));
        _columnsRiverissue.put("uuid", new TableInfo.Column("uuid", "TEXT", false, 0));
        _columnsRiverissue.put("appId", new TableInfo.Column("appId", "TEXT", false, 0));
        _columnsRiverissue.put("orgId", new TableInfo.Column("orgId", "TEXT", false, 0));
        _columnsRiverissue.put("code", new TableInfo.Column("code", "TEXT", false, 0));
        _columnsRiverissue.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsRiverissue.put("issueTime", new TableInfo.Column("issueTime", "INTEGER", true, 0));
        _columnsRiverissue.put("description", new TableInfo.Column("description", "TEXT", false, 0));
        _columnsRiverissue.put("isEffectivity", new TableInfo.Column("isEffectivity", "INTEGER", true, 0));
        _columnsRiverissue.put("reachCode", new TableInfo.Column("reachCode", "TEXT", false, 0));
        _columnsRiverissue.put("processUuid", new TableInfo.Column("processUuid", "TEXT", false, 0));
        _columnsRiverissue.put("processFiles", new TableInfo.Column("processFiles", "TEXT", false, 0));
        _columnsRiverissue.put("processDesc", new TableInfo.Column("processDesc", "TEXT", false, 0));
        _columnsRiverissue.put("username", new TableInfo.Column("username", "TEXT", false, 0));
        _columnsRiverissue.put("isNotice", new TableInfo.Column("isNotice", "INTEGER", true, 0));
        _columnsRiverissue.put("isNormal", new TableInfo.Column("isNormal", "INTEGER", true, 0));
        _columnsRiverissue.put("originalSigninObjectId", new TableInfo.Column("originalSigninObjectId", "TEXT", false, 0));
        _columnsRiverissue.put("address", new TableInfo.Column("address", "TEXT", false, 0));
        _columnsRiverissue.put("poiName", new TableInfo.Column("poiName", "TEXT", false, 0));
        _columnsRiverissue.put("isLocate", new TableInfo.Column("isLocate", "INTEGER", true, 0));
        _columnsRiverissue.put("fullName", new TableInfo.Column("fullName", "TEXT", false, 0));
        _columnsRiverissue.put("areaCode", new TableInfo.Column("areaCode", "TEXT", false, 0));
        _columnsRiverissue.put("areaName", new TableInfo.Column("areaName", "TEXT", false, 0));
        _columnsRiverissue.put("latitude", new TableInfo.Column("latitude", "TEXT", false, 0));
        _columnsRiverissue.put("longitude", new TableInfo.Column("longitude", "TEXT", false, 0));
        _columnsRiverissue.put("type", new TableInfo.Column("type", "TEXT", false, 0));
        _columnsRiverissue.put("riverCode", new TableInfo.Column("riverCode", "TEXT", false, 0));
        _columnsRiverissue.put("riverName", new TableInfo.Column("riverName", "TEXT", false, 0));
        _columnsRiverissue.put("participant", new TableInfo.Column("participant", "TEXT", false, 0));
        _columnsRiverissue.put("source", new TableInfo.Column("source", "TEXT", false, 0));
        _columnsRiverissue.put("isTop", new TableInfo.Column("isTop", "INTEGER", true, 0));
        _columnsRiverissue.put("reachName", new TableInfo.Column("reachName", "TEXT", false, 0));
        _columnsRiverissue.put("reporterName", new TableInfo.Column("reporterName", "TEXT", false, 0));
        _columnsRiverissue.put("note", new TableInfo.Column("note", "TEXT", false, 0));
        _columnsRiverissue.put("inspectCode", new TableInfo.Column("inspectCode", "TEXT", false, 0));
        _columnsRiverissue.put("chiefCode", new TableInfo.Column("chiefCode", "TEXT", false, 0));
        _columnsRiverissue.put("chiefName", new TableInfo.Column("chiefName", "TEXT", false, 0));
        _columnsRiverissue.put("isUrge", new TableInfo.Column("isUrge", "INTEGER", true, 0));
        _columnsRiverissue.put("status", new TableInfo.Column("status", "TEXT", false, 0));
        _columnsRiverissue.put("complainantName", new TableInfo.Column("complainantName", "TEXT", false, 0));
        _columnsRiverissue.put("processTime", new TableInfo.Column("processTime", "INTEGER", true, 0));
        _columnsRiverissue.put("processMode", new TableInfo.Column("processMode", "TEXT", false, 0));
        _columnsRiverissue.put("processStatus", new TableInfo.Column("processStatus", "TEXT", false, 0));
        _columnsRiverissue.put("files", new TableInfo.Column("files", "TEXT", false, 0));
        _columnsRiverissue.put("userId", new TableInfo.Column("userId", "TEXT", false, 0));
        _columnsRiverissue.put("complainantPhone", new TableInfo.Column("complainantPhone", "TEXT", false, 0));
        _columnsRiverissue.put("processLimit", new TableInfo.Column("processLimit", "INTEGER", true, 0));
        _columnsRiverissue.put("assignedTo", new TableInfo.Column("assignedTo", "TEXT", false, 0));
        _columnsRiverissue.put("isCompleted", new TableInfo.Column("isCompleted", "INTEGER", true, 0));
        _columnsRiverissue.put("isUploadSuccess", new TableInfo.Column("isUploadSuccess", "INTEGER", true, 0));
        _columnsRiverissue.put("selectedStatus", new TableInfo.Column("selectedStatus", "TEXT", false, 0));
        _columnsRiverissue.put("processType", new TableInfo.Column("processType", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysRiverissue = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesRiverissue = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoRiverissue = new TableInfo("riverissue", _columnsRiverissue, _foreignKeysRiverissue, _indicesRiverissue);
        final TableInfo _existingRiverissue = TableInfo.read(_db, "riverissue");
        // Thrown when any of the 53 riverissue columns differs in name, type or not-null flag from
        // the file.
        if (! _infoRiverissue.equals(_existingRiverissue)) {
          throw new IllegalStateException("Migration didn't properly handle riverissue(com.telrolia.module_signin.db.model.RiverIssue).\n"
                  + " Expected:\n" + _infoRiverissue + "\n"
                  + " Found:\n" + _existingRiverissue);
        }
        // riverissueprocess has 17 columns. Besides id, only processTime and isUploadSucess are
        // expected not null. Names are matched exactly, so they must be spelled the same way here
        // and in the CREATE statement.
        final HashMap<String, TableInfo.Column> _columnsRiverissueprocess = new HashMap<String, TableInfo.Column>(17);
        _columnsRiverissueprocess.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsRiverissueprocess.put("issueUuid", new TableInfo.Column("issueUuid", "TEXT", false, 0));
        _columnsRiverissueprocess.put("uuid", new TableInfo.Column("uuid", "TEXT", false, 0));
        _columnsRiverissueprocess.put("appId", new TableInfo.Column("appId", "TEXT", false, 0));
        _columnsRiverissueprocess.put("orgId", new TableInfo.Column("orgId", "TEXT", false, 0));
        _columnsRiverissueprocess.put("userId", new TableInfo.Column("userId", "TEXT", false, 0));
        _columnsRiverissueprocess.put("issueCode", new TableInfo.Column("issueCode", "TEXT", false, 0));
        _columnsRiverissueprocess.put("assignedTo", new TableInfo.Column("assignedTo", "TEXT", false, 0));
        _columnsRiverissueprocess.put("description", new TableInfo.Column("description", "TEXT", false, 0));
        _columnsRiverissueprocess.put("username", new TableInfo.Column("username", "TEXT", false, 0));
        _columnsRiverissueprocess.put("mode", new TableInfo.Column("mode", "TEXT", false, 0));
        _columnsRiverissueprocess.put("note", new TableInfo.Column("note", "TEXT", false, 0));
        _columnsRiverissueprocess.put("status", new TableInfo.Column("status", "TEXT", false, 0));
        _columnsRiverissueprocess.put("files", new TableInfo.Column("files", "TEXT", false, 0));
        _columnsRiverissueprocess.put("operatorName", new TableInfo.Column("operatorName", "TEXT", false, 0));
        _columnsRiverissueprocess.put("processTime", new TableInfo.Column("processTime", "INTEGER", true, 0));
        _columnsRiverissueprocess.put("isUploadSucess", new TableInfo.Column("isUploadSucess", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysRiverissueprocess = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesRiverissueprocess = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoRiverissueprocess = new TableInfo("riverissueprocess", _columnsRiverissueprocess, _foreignKeysRiverissueprocess, _indicesRiverissueprocess);
        final TableInfo _existingRiverissueprocess = TableInfo.read(_db, "riverissueprocess");
        if (! _infoRiverissueprocess.equals(_existingRiverissueprocess)) {
          throw new IllegalStateException("Migration didn't properly handle riverissueprocess(com.telrolia.module_signin.db.model.RiverIssueProcess).\n"
                  + " Expected:\n" + _infoRiverissueprocess + "\n"
                  + " Found:\n" + _existingRiverissueprocess);
        }
        // For tags, the single true flag after id belongs to sort. The other five data columns are
        // nullable TEXT.
        final HashMap<String, TableInfo.Column> _columnsTags = new HashMap<String, TableInfo.Column>(8);
        _columnsTags.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsTags.put("appId", new TableInfo.Column("appId", "TEXT", false, 0));
        _columnsTags.put("orgId", new TableInfo.Column("orgId", "TEXT", false, 0));
        _columnsTags.put("objectId", new TableInfo.Column("objectId", "TEXT", false, 0));
        _columnsTags.put("groupName", new TableInfo.Column("groupName", "TEXT", false, 0));
        _columnsTags.put("tagName", new TableInfo.Column("tagName", "TEXT", false, 0));
        _columnsTags.put("customize", new TableInfo.Column("customize", "TEXT", false, 0));
        _columnsTags.put("sort", new TableInfo.Column("sort", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTags = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTags = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTags = new TableInfo("tags", _columnsTags, _foreignKeysTags, _indicesTags);
        final TableInfo _existingTags = TableInfo.read(_db, "tags");
        if (! _infoTags.equals(_existingTags)) {
          throw new IllegalStateException("Migration didn't properly handle tags(com.telrolia.module_signin.db.model.Tags).\n"
                  + " Expected:\n" + _infoTags + "\n"
                  + " Found:\n" + _existingTags);
        }
        // reachbase has 31 columns: id plus 30 nullable TEXT columns. Every flag after id is false
        // and every type is "TEXT".
        final HashMap<String, TableInfo.Column> _columnsReachbase = new HashMap<String, TableInfo.Column>(31);
        _columnsReachbase.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsReachbase.put("appId", new TableInfo.Column("appId", "TEXT", false, 0));
        _columnsReachbase.put("orgId", new TableInfo.Column("orgId", "TEXT", false, 0));
        _columnsReachbase.put("userId", new TableInfo.Column("userId", "TEXT", false, 0));
        _columnsReachbase.put("code", new TableInfo.Column("code", "TEXT", false, 0));
        _columnsReachbase.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsReachbase.put("endAddress", new TableInfo.Column("endAddress", "TEXT", false, 0));
        _columnsReachbase.put("avgWidth", new TableInfo.Column("avgWidth", "TEXT", false, 0));
        _columnsReachbase.put("inMountainsOrislands", new TableInfo.Column("inMountainsOrislands", "TEXT", false, 0));
        _columnsReachbase.put("startAddress", new TableInfo.Column("startAddress", "TEXT", false, 0));
        _columnsReachbase.put("shoreType", new TableInfo.Column("shoreType", "TEXT", false, 0));
        _columnsReachbase.put("boundaryType", new TableInfo.Column("boundaryType", "TEXT", false, 0));
        _columnsReachbase.put("type", new TableInfo.Column("type", "TEXT", false, 0));
        _columnsReachbase.put("startPoint", new TableInfo.Column("startPoint", "TEXT", false, 0));
        _columnsReachbase.put("riverCode", new TableInfo.Column("riverCode", "TEXT", false, 0));
        _columnsReachbase.put("areaName", new TableInfo.Column("areaName", "TEXT", false, 0));
        _columnsReachbase.put("level", new TableInfo.Column("level", "TEXT", false, 0));
        _columnsReachbase.put("alias", new TableInfo.Column("alias", "TEXT", false, 0));
        _columnsReachbase.put("chiefCode", new TableInfo.Column("chiefCode", "TEXT", false, 0));
        _columnsReachbase.put("isCrossBoundary", new TableInfo.Column("isCrossBoundary", "TEXT", false, 0));
        _columnsReachbase.put("areaCode", new TableInfo.Column("areaCode", "TEXT", false, 0));
        _columnsReachbase.put("length", new TableInfo.Column("length", "TEXT", false, 0));
        _columnsReachbase.put("docFiles", new TableInfo.Column("docFiles", "TEXT", false, 0));
        _columnsReachbase.put("policyFiles", new TableInfo.Column("policyFiles", "TEXT", false, 0));
        _columnsReachbase.put("endPoint", new TableInfo.Column("endPoint", "TEXT", false, 0));
        _columnsReachbase.put("unitName", new TableInfo.Column("unitName", "TEXT", false, 0));
        _columnsReachbase.put("riverName", new TableInfo.Column("riverName", "TEXT", false, 0));
        _columnsReachbase.put("direction", new TableInfo.Column("direction", "TEXT", false, 0));
        _columnsReachbase.put("upCode", new TableInfo.Column("upCode", "TEXT", false, 0));
        _columnsReachbase.put("pattern", new TableInfo.Column("pattern", "TEXT", false, 0));
        _columnsReachbase.put("riverChiefName", new TableInfo.Column("riverChiefName", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysReachbase = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesReachbase = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoReachbase = new TableInfo("reachbase", _columnsReachbase, _foreignKeysReachbase, _indicesReachbase);
        final TableInfo _existingReachbase = TableInfo.read(_db, "reachbase");
        if (! _infoReachbase.equals(_existingReachbase)) {
          throw new IllegalStateException("Migration didn't properly handle reachbase(com.telrolia.module_signin.db.model.ReachBase).\n"
                  + " Expected:\n" + _infoReachbase + "\n"
                  + " Found:\n" + _existingReachbase);
        }
        // administrativedivisions has 16 columns, all nullable TEXT apart from id. Bounding values
        // such as lowerLeftPoint and topRightPoint are stored as text, not numbers.
        final HashMap<String, TableInfo.Column> _columnsAdministrativedivisions = new HashMap<String, TableInfo.Column>(16);
        _columnsAdministrativedivisions.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsAdministrativedivisions.put("appId", new TableInfo.Column("appId", "TEXT", false, 0));
        _columnsAdministrativedivisions.put("orgId", new TableInfo.Column("orgId", "TEXT", false, 0));
        _columnsAdministrativedivisions.put("station", new TableInfo.Column("station", "TEXT", false, 0));
        _columnsAdministrativedivisions.put("stationPoint", new TableInfo.Column("stationPoint", "TEXT", false, 0));
        _columnsAdministrativedivisions.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsAdministrativedivisions.put("lowerLeftPoint", new TableInfo.Column("lowerLeftPoint", "TEXT", false, 0));
        _columnsAdministrativedivisions.put("upName", new TableInfo.Column("upName", "TEXT", false, 0));
        _columnsAdministrativedivisions.put("note", new TableInfo.Column("note", "TEXT", false, 0));
        _columnsAdministrativedivisions.put("level", new TableInfo.Column("level", "TEXT", false, 0));
        _columnsAdministrativedivisions.put("fullName", new TableInfo.Column("fullName", "TEXT", false, 0));
        _columnsAdministrativedivisions.put("code", new TableInfo.Column("code", "TEXT", false, 0));
        _columnsAdministrativedivisions.put("area", new TableInfo.Column("area", "TEXT", false, 0));
        _columnsAdministrativedivisions.put("abbreviation", new TableInfo.Column("abbreviation", "TEXT", false, 0));
        _columnsAdministrativedivisions.put("topRightPoint", new TableInfo.Column("topRightPoint", "TEXT", false, 0));
        _columnsAdministrativedivisions.put("upCode", new TableInfo.Column("upCode", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAdministrativedivisions = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAdministrativedivisions = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAdministrativedivisions = new TableInfo("administrativedivisions", _columnsAdministrativedivisions, _foreignKeysAdministrativedivisions, _indicesAdministrativedivisions);
        final TableInfo _existingAdministrativedivisions = TableInfo.read(_db, "administrativedivisions");
        if (! _infoAdministrativedivisions.equals(_existingAdministrativedivisions)) {
          throw new IllegalStateException("Migration didn't properly handle administrativedivisions(com.telrolia.module_signin.db.model.AdministrativeDivisions).\n"
                  + " Expected:\n" + _infoAdministrativedivisions + "\n"
                  + " Found:\n" + _existingAdministrativedivisions);
        }
        // The false flag on time is the one INTEGER column allowed to hold null. Changing its
        // nullability on only one side, here or in the CREATE statement, would make this check
        // throw.
        final HashMap<String, TableInfo.Column> _columnsIssuefiles = new HashMap<String, TableInfo.Column>(6);
        _columnsIssuefiles.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsIssuefiles.put("uuid", new TableInfo.Column("uuid", "TEXT", false, 0));
        _columnsIssuefiles.put("path", new TableInfo.Column("path", "TEXT", false, 0));
        _columnsIssuefiles.put("url", new TableInfo.Column("url", "TEXT", false, 0));
        _columnsIssuefiles.put("type", new TableInfo.Column("type", "TEXT", false, 0));
        _columnsIssuefiles.put("time", new TableInfo.Column("time", "INTEGER", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysIssuefiles = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesIssuefiles = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoIssuefiles = new TableInfo("issuefiles", _columnsIssuefiles, _foreignKeysIssuefiles, _indicesIssuefiles);
        final TableInfo _existingIssuefiles = TableInfo.read(_db, "issuefiles");
        if (! _infoIssuefiles.equals(_existingIssuefiles)) {
          throw new IllegalStateException("Migration didn't properly handle issuefiles(com.telrolia.module_signin.db.model.IssueFiles).\n"
                  + " Expected:\n" + _infoIssuefiles + "\n"
                  + " Found:\n" + _existingIssuefiles);
        }
        // rivermap is the last table checked. When it matches, the method returns normally and
        // RoomOpenHelper goes on to record the identity hash for the upgraded file.
        final HashMap<String, TableInfo.Column> _columnsRivermap = new HashMap<String, TableInfo.Column>(5);
        _columnsRivermap.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsRivermap.put("idid", new TableInfo.Column("idid", "TEXT", false, 0));
        _columnsRivermap.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsRivermap.put("type", new TableInfo.Column("type", "TEXT", false, 0));
        _columnsRivermap.put("map", new TableInfo.Column("map", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysRivermap = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesRivermap = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoRivermap = new TableInfo("rivermap", _columnsRivermap, _foreignKeysRivermap, _indicesRivermap);
        final TableInfo _existingRivermap = TableInfo.read(_db, "rivermap");
        if (! _infoRivermap.equals(_existingRivermap)) {
          throw new IllegalStateException("Migration didn't properly handle rivermap(com.telrolia.module_signin.db.model.RiverMap).\n"
                  + " Expected:\n" + _infoRivermap + "\n"
                  + " Found:\n" + _existingRivermap);
        }
      }
    }, "efeb92663ea67cc9eae37a05b29440e2");
    // The helper configuration takes the caller's context and file name, with the RoomOpenHelper
    // as callback, so every create, upgrade and open of that file passes through the delegate
    // above. A null name gives an in-memory database.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory comes from the builder configuration. Whatever helper it returns, schema
    // handling stays in the callback carried by the configuration.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  // The tracker watches exactly these ten tables and leaves out room_master_table. Observers can
  // only name tables in this list, so a new table must be added here as well as to the SQL.
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    return new InvalidationTracker(this, "user","riverinspect","inspectTrajectory","riverissue","riverissueprocess","tags","reachbase","administrativedivisions","issuefiles","rivermap");
  }

  // Uses double-checked locking. The fast path returns the cached DAO without locking. Otherwise
  // the lock on this database is taken and the field is checked again, so two racing threads still
  // build only one TagsDao_Impl.
  @Override
  public TagsDao getTagsDao() {
    if (_tagsDao != null) {
      return _tagsDao;
    } else {
      synchronized(this) {
        if(_tagsDao == null) {
          // The DAO receives this database and runs its queries through it, so it shares the same
          // connection and invalidation tracker.
          _tagsDao = new TagsDao_Impl(this);
        }
        return _tagsDao;
      }
    }
  }

  // Same lazy pattern as getTagsDao. All ten getters lock on the same database object, so while
  // one DAO is being built, the others' slow paths briefly wait.
  @Override
  public UserDao getUserDao() {
    if (_userDao != null) {
      return _userDao;
    } else {
      synchronized(this) {
        if(_userDao == null) {
          // This is built at most once per database instance. Later calls take the unlocked path
          // above and return this same object.
          _userDao = new UserDao_Impl(this);
        }
        return _userDao;
      }
    }
  }

  // The value is returned from inside the synchronized block, so a caller on the slow path always
  // gets the instance set under the lock.
  @Override
  public ReachBaseDao getReachBaseDao() {
    if (_reachBaseDao != null) {
      return _reachBaseDao;
    } else {
      synchronized(this) {
        if(_reachBaseDao == null) {
          _reachBaseDao = new ReachBaseDao_Impl(this);
        }
        return _reachBaseDao;
      }
    }
  }

  // Same pattern. A second thread that blocked on the lock finds the field already set and skips
  // construction.
  @Override
  public AdministrativeDivisionsDao getAdministrativeDivisionsDao() {
    if (_administrativeDivisionsDao != null) {
      return _administrativeDivisionsDao;
    } else {
      synchronized(this) {
        if(_administrativeDivisionsDao == null) {
          _administrativeDivisionsDao = new AdministrativeDivisionsDao_Impl(this);
        }
        return _administrativeDivisionsDao;
      }
    }
  }

  // Same pattern. Only the first call on a given database instance pays for the lock.
  @Override
  public RiverInspectDao getRiverInspectDao() {
    if (_riverInspectDao != null) {
      return _riverInspectDao;
    } else {
      synchronized(this) {
        if(_riverInspectDao == null) {
          _riverInspectDao = new RiverInspectDao_Impl(this);
        }
        return _riverInspectDao;
      }
    }
  }

  // Same pattern. This DAO and the trajectory table are reached only through this getter's cached
  // instance.
  @Override
  public InspectTrajectoryDao getInspectTrajectoryDao() {
    if (_inspectTrajectoryDao != null) {
      return _inspectTrajectoryDao;
    } else {
      synchronized(this) {
        if(_inspectTrajectoryDao == null) {
          _inspectTrajectoryDao = new InspectTrajectoryDao_Impl(this);
        }
        return _inspectTrajectoryDao;
      }
    }
  }

  // Same pattern for the riverissue DAO, the DAO behind the table with the most columns.
  @Override
  public RiverIssueDao getRiverIssueDao() {
    if (_riverIssueDao != null) {
      return _riverIssueDao;
    } else {
      synchronized(this) {
        if(_riverIssueDao == null) {
          _riverIssueDao = new RiverIssueDao_Impl(this);
        }
        return _riverIssueDao;
      }
    }
  }

  // Same pattern. The null check is repeated under the lock because another thread may have filled
  // the field between the two checks.
  @Override
  public IssueFilesDao getIssueFilesDao() {
    if (_issueFilesDao != null) {
      return _issueFilesDao;
    } else {
      synchronized(this) {
        if(_issueFilesDao == null) {
          _issueFilesDao = new IssueFilesDao_Impl(this);
        }
        return _issueFilesDao;
      }
    }
  }

  // Same pattern. Declaring the field volatile is what makes the unlocked first check above sound.
  @Override
  public RiverIssueProcessDao getRiverIssueProcessDao() {
    if (_riverIssueProcessDao != null) {
      return _riverIssueProcessDao;
    } else {
      synchronized(this) {
        if(_riverIssueProcessDao == null) {
          _riverIssueProcessDao = new RiverIssueProcessDao_Impl(this);
        }
        return _riverIssueProcessDao;
      }
    }
  }

  // This is the last getter and follows the same pattern. Each DAO field is written only inside
  // its own getter's synchronized block.
  @Override
  public RiverMapDao getRiverMapDao() {
    if (_riverMapDao != null) {
      return _riverMapDao;
    } else {
      synchronized(this) {
        if(_riverMapDao == null) {
          _riverMapDao = new RiverMapDao_Impl(this);
        }
        return _riverMapDao;
      }
    }
  }
}
