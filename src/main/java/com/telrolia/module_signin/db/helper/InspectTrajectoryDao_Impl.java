/*
 * Maps InspectTrajectory objects to rows of the inspectTrajectory table and back through Room's
 * SQLite statements. The constructor builds one insert adapter, one whole-row update adapter and
 * three reusable fixed statements, all tied to the RoomDatabase passed in, and the public methods
 * work only through these. Each write runs in its own transaction, which commits only once
 * setTransactionSuccessful has run, so a thrown error rolls that write back. The three reads each
 * run one select with a bound argument, ordered by startTime ascending, and copy every cursor row
 * into a new InspectTrajectory, turning the 0/1 flag columns back into booleans.
 */
package com.telrolia.module_signin.db.helper;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.telrolia.module_signin.db.model.InspectTrajectory;

import java.util.ArrayList;
import java.util.List;

public class InspectTrajectoryDao_Impl implements InspectTrajectoryDao {
  /**
   * Database that every adapter and statement below is tied to; it also opens the write
   * transactions and runs the reads.
   */
  private final RoomDatabase __db;

  /**
   * Binds an InspectTrajectory into the insert statement; only insertInspectTrajecotry uses it.
   */
  private final EntityInsertionAdapter __insertionAdapterOfInspectTrajectory;

  /**
   * Rewrites every column of the row whose id equals the object's id.
   */
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfInspectTrajectory;

  /**
   * This field and the next two hold fixed SQL that is compiled once and reused; a caller must
   * acquire a statement before binding it and release it afterwards.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateTrajectory2HasUploadSuccess;

  private final SharedSQLiteStatement __preparedStmtOfUpdateTrajectory2HasUploadSuccessById;

  private final SharedSQLiteStatement __preparedStmtOfDeleteTrajectoryByLocalInspectId;

  public InspectTrajectoryDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfInspectTrajectory = new EntityInsertionAdapter<InspectTrajectory>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so an object whose id is still 0 leaves key
        // assignment to the table definition, while any other id is written as given. OR ABORT
        // makes a constraint conflict, such as a duplicate id, throw and undo the statement.
        return "INSERT OR ABORT INTO `inspectTrajectory`(`id`,`localRiverInspectId`,`appId`,`orgId`,`path`,`groupId`,`startTime`,`endTime`,`isFinish`,`isUploadSuccess`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, InspectTrajectory value) {
        // Parameter indexes follow the column list one for one, so reordering the columns means
        // renumbering every bind.
        stmt.bindLong(1, value.id);
        stmt.bindLong(2, value.localRiverInspectId);
        // Null strings go through bindNull because bindString does not accept null.
        if (value.appId == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.appId);
        }
        if (value.orgId == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.orgId);
        }
        if (value.path == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.path);
        }
        if (value.groupId == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.groupId);
        }
        stmt.bindLong(7, value.startTime);
        stmt.bindLong(8, value.endTime);
        final int _tmp;
        // SQLite has no boolean type, so flags are stored as 1 for true and 0 for false; the reads
        // turn any nonzero value back into true.
        _tmp = value.isFinish ? 1 : 0;
        stmt.bindLong(9, _tmp);
        final int _tmp_1;
        _tmp_1 = value.isUploadSuccess ? 1 : 0;
        stmt.bindLong(10, _tmp_1);
      }
    };
    this.__updateAdapterOfInspectTrajectory = new EntityDeletionOrUpdateAdapter<InspectTrajectory>(__db) {
      @Override
      public String createQuery() {
        // The WHERE clause matches on the id held in the object, so it must already be the stored
        // key; if no row has that id nothing changes and no error is raised.
        return "UPDATE OR ABORT `inspectTrajectory` SET `id` = ?,`localRiverInspectId` = ?,`appId` = ?,`orgId` = ?,`path` = ?,`groupId` = ?,`startTime` = ?,`endTime` = ?,`isFinish` = ?,`isUploadSuccess` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, InspectTrajectory value) {
        stmt.bindLong(1, value.id);
        stmt.bindLong(2, value.localRiverInspectId);
        if (value.appId == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.appId);
        }
        if (value.orgId == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.orgId);
        }
        if (value.path == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.path);
        }
        if (value.groupId == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.groupId);
        }
        stmt.bindLong(7, value.startTime);
        stmt.bindLong(8, value.endTime);
        final int _tmp;
        _tmp = value.isFinish ? 1 : 0;
        stmt.bindLong(9, _tmp);
        final int _tmp_1;
        _tmp_1 = value.isUploadSuccess ? 1 : 0;
        stmt.bindLong(10, _tmp_1);
        // The eleventh parameter feeds WHERE id = ? with the same id bound first, so the row keeps
        // its key.
        stmt.bindLong(11, value.id);
      }
    };
    this.__preparedStmtOfUpdateTrajectory2HasUploadSuccess = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Marks every row of one inspection as uploaded, whatever path each row holds.
        final String _query = "update inspectTrajectory set isUploadSuccess = 1 where localRiverInspectId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateTrajectory2HasUploadSuccessById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Matches on path as well as id, so a row whose path changed after it was read, for
        // example because a point was appended during upload, keeps isUploadSuccess 0.
        final String _query = "update inspectTrajectory set isUploadSuccess = 1 where id = ? and path = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteTrajectoryByLocalInspectId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes every segment of one inspection in a single statement.
        final String _query = "delete from inspectTrajectory where localRiverInspectId = ?";
        return _query;
      }
    };
  }

  @Override
  public void insertInspectTrajecotry(InspectTrajectory inspectTrajectory) {
    // endTransaction in finally commits only if setTransactionSuccessful was reached; a throwing
    // insert rolls back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfInspectTrajectory.insert(inspectTrajectory);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateInspectTrajectory(InspectTrajectory inspectTrajectory) {
    __db.beginTransaction();
    try {
      // The affected-row count that handle returns is ignored, so updating an object whose id is
      // not stored passes silently.
      __updateAdapterOfInspectTrajectory.handle(inspectTrajectory);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateTrajectory2HasUploadSuccess(long localRiverInspectId) {
    // The statement is acquired before the transaction and released in finally after
    // endTransaction, so it goes back even when binding or execution throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateTrajectory2HasUploadSuccess.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, localRiverInspectId);
      // The affected-row count is discarded; zero matching rows is not an error.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateTrajectory2HasUploadSuccess.release(_stmt);
    }
  }

  @Override
  public void updateTrajectory2HasUploadSuccessById(long id, String path) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateTrajectory2HasUploadSuccessById.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, id);
      _argIndex = 2;
      // A null path binds NULL, and in SQL path = NULL is never true, so no row changes in that
      // case.
      if (path == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, path);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateTrajectory2HasUploadSuccessById.release(_stmt);
    }
  }

  @Override
  public void deleteTrajectoryByLocalInspectId(long localRiverInspectId) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteTrajectoryByLocalInspectId.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, localRiverInspectId);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteTrajectoryByLocalInspectId.release(_stmt);
    }
  }

  @Override
  public List<InspectTrajectory> getInspectTrajectoryByLocalInspectId(long localInspectId) {
    // Ascending startTime puts the most recently started segment last; InspectTrajectoryHelper
    // relies on this by taking the final element as the current segment.
    final String _sql = "select * from inspectTrajectory where localRiverInspectId = ? order by startTime asc";
    // Takes a query object with room for one argument from Room's pool; release in the finally
    // block returns it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, localInspectId);
    // Reads run outside a transaction, unlike the writes above.
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are looked up once before the loop; getColumnIndexOrThrow throws if the
      // result lacks a named column.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfLocalRiverInspectId = _cursor.getColumnIndexOrThrow("localRiverInspectId");
      final int _cursorIndexOfAppId = _cursor.getColumnIndexOrThrow("appId");
      final int _cursorIndexOfOrgId = _cursor.getColumnIndexOrThrow("orgId");
      final int _cursorIndexOfPath = _cursor.getColumnIndexOrThrow("path");
      final int _cursorIndexOfGroupId = _cursor.getColumnIndexOrThrow("groupId");
      final int _cursorIndexOfStartTime = _cursor.getColumnIndexOrThrow("startTime");
      final int _cursorIndexOfEndTime = _cursor.getColumnIndexOrThrow("endTime");
      final int _cursorIndexOfIsFinish = _cursor.getColumnIndexOrThrow("isFinish");
      final int _cursorIndexOfIsUploadSuccess = _cursor.getColumnIndexOrThrow("isUploadSuccess");
      // getCount only presizes the list; no matching rows yields an empty list, not null.
      final List<InspectTrajectory> _result = new ArrayList<InspectTrajectory>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final InspectTrajectory _item;
        _item = new InspectTrajectory();
        // On Android cursors a NULL column reads as 0 through getLong and as null through
        // getString.
        _item.id = _cursor.getLong(_cursorIndexOfId);
        _item.localRiverInspectId = _cursor.getLong(_cursorIndexOfLocalRiverInspectId);
        _item.appId = _cursor.getString(_cursorIndexOfAppId);
        _item.orgId = _cursor.getString(_cursorIndexOfOrgId);
        _item.path = _cursor.getString(_cursorIndexOfPath);
        _item.groupId = _cursor.getString(_cursorIndexOfGroupId);
        _item.startTime = _cursor.getLong(_cursorIndexOfStartTime);
        _item.endTime = _cursor.getLong(_cursorIndexOfEndTime);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsFinish);
        // Any nonzero stored value reads as true: 1 gives true, 0 gives false.
        _item.isFinish = _tmp != 0;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsUploadSuccess);
        _item.isUploadSuccess = _tmp_1 != 0;
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<InspectTrajectory> getUnUploadInspectTrajectoryByLocalInspectId(
      long localRiverInspectId) {
    // Same row mapping as the full query, limited to rows whose isUploadSuccess is 0.
    final String _sql = "select * from inspectTrajectory where localRiverInspectId = ? and isUploadSuccess = 0 order by startTime asc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, localRiverInspectId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfLocalRiverInspectId = _cursor.getColumnIndexOrThrow("localRiverInspectId");
      final int _cursorIndexOfAppId = _cursor.getColumnIndexOrThrow("appId");
      final int _cursorIndexOfOrgId = _cursor.getColumnIndexOrThrow("orgId");
      final int _cursorIndexOfPath = _cursor.getColumnIndexOrThrow("path");
      final int _cursorIndexOfGroupId = _cursor.getColumnIndexOrThrow("groupId");
      final int _cursorIndexOfStartTime = _cursor.getColumnIndexOrThrow("startTime");
      final int _cursorIndexOfEndTime = _cursor.getColumnIndexOrThrow("endTime");
      final int _cursorIndexOfIsFinish = _cursor.getColumnIndexOrThrow("isFinish");
      final int _cursorIndexOfIsUploadSuccess = _cursor.getColumnIndexOrThrow("isUploadSuccess");
      final List<InspectTrajectory> _result = new ArrayList<InspectTrajectory>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final InspectTrajectory _item;
        _item = new InspectTrajectory();
        _item.id = _cursor.getLong(_cursorIndexOfId);
        _item.localRiverInspectId = _cursor.getLong(_cursorIndexOfLocalRiverInspectId);
        _item.appId = _cursor.getString(_cursorIndexOfAppId);
        _item.orgId = _cursor.getString(_cursorIndexOfOrgId);
        _item.path = _cursor.getString(_cursorIndexOfPath);
        _item.groupId = _cursor.getString(_cursorIndexOfGroupId);
        _item.startTime = _cursor.getLong(_cursorIndexOfStartTime);
        _item.endTime = _cursor.getLong(_cursorIndexOfEndTime);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsFinish);
        _item.isFinish = _tmp != 0;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsUploadSuccess);
        _item.isUploadSuccess = _tmp_1 != 0;
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<InspectTrajectory> getUploadedInspectTrajectoryByLocalInspectId(
      long localRiverInspectId) {
    // Returns only rows flagged 1; together with the previous query it splits one inspection's
    // segments by upload state, each in startTime order.
    final String _sql = "select * from inspectTrajectory where localRiverInspectId = ? and isUploadSuccess = 1 order by startTime asc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, localRiverInspectId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfLocalRiverInspectId = _cursor.getColumnIndexOrThrow("localRiverInspectId");
      final int _cursorIndexOfAppId = _cursor.getColumnIndexOrThrow("appId");
      final int _cursorIndexOfOrgId = _cursor.getColumnIndexOrThrow("orgId");
      final int _cursorIndexOfPath = _cursor.getColumnIndexOrThrow("path");
      final int _cursorIndexOfGroupId = _cursor.getColumnIndexOrThrow("groupId");
      final int _cursorIndexOfStartTime = _cursor.getColumnIndexOrThrow("startTime");
      final int _cursorIndexOfEndTime = _cursor.getColumnIndexOrThrow("endTime");
      final int _cursorIndexOfIsFinish = _cursor.getColumnIndexOrThrow("isFinish");
      final int _cursorIndexOfIsUploadSuccess = _cursor.getColumnIndexOrThrow("isUploadSuccess");
      final List<InspectTrajectory> _result = new ArrayList<InspectTrajectory>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final InspectTrajectory _item;
        _item = new InspectTrajectory();
        _item.id = _cursor.getLong(_cursorIndexOfId);
        _item.localRiverInspectId = _cursor.getLong(_cursorIndexOfLocalRiverInspectId);
        _item.appId = _cursor.getString(_cursorIndexOfAppId);
        _item.orgId = _cursor.getString(_cursorIndexOfOrgId);
        _item.path = _cursor.getString(_cursorIndexOfPath);
        _item.groupId = _cursor.getString(_cursorIndexOfGroupId);
        _item.startTime = _cursor.getLong(_cursorIndexOfStartTime);
        _item.endTime = _cursor.getLong(_cursorIndexOfEndTime);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsFinish);
        _item.isFinish = _tmp != 0;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsUploadSuccess);
        _item.isUploadSuccess = _tmp_1 != 0;
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before the query object is released, on normal return and on
      // exception alike.
      _cursor.close();
      _statement.release();
    }
  }
}
