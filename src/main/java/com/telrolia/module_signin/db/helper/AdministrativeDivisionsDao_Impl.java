/*
 * Implements the administrative-division DAO on a RoomDatabase. Inserts go through an insertion
 * adapter that binds an object's sixteen fields in column order. Deletes reuse one shared prepared
 * statement. Lookups by upCode bind three arguments to a pooled query and rebuild objects from the
 * cursor. Inserts and deletes each run inside their own transaction, which commits only if no
 * exception is thrown.
 */
package com.telrolia.module_signin.db.helper;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.telrolia.module_signin.db.model.AdministrativeDivisions;

import java.util.ArrayList;
import java.util.List;

public class AdministrativeDivisionsDao_Impl implements AdministrativeDivisionsDao {
  /**
   * Database every statement runs against, and the owner of the transactions begun below.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfAdministrativeDivisions;

  /**
   * One compiled delete statement shared across calls; each acquire must be paired with a release,
   * which deleteAdministrativeDivisions does in its finally block.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAdministrativeDivisions;

  public AdministrativeDivisionsDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAdministrativeDivisions = new EntityInsertionAdapter<AdministrativeDivisions>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so an object whose id is still 0 lets SQLite
        // choose the key when id is an integer primary key; OR ABORT makes a constraint conflict
        // throw instead of replacing or skipping the row.
        return "INSERT OR ABORT INTO `administrativedivisions`(`id`,`appId`,`orgId`,`station`,`stationPoint`,`name`,`lowerLeftPoint`,`upName`,`note`,`level`,`fullName`,`code`,`area`,`abbreviation`,`topRightPoint`,`upCode`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AdministrativeDivisions value) {
        // Placeholders 2 to 16 follow the column list above one for one; changing the column order
        // or a bind index puts values into the wrong columns.
        stmt.bindLong(1, value.id);
        // Each string field is checked because bindString is not given null; a null field is
        // stored as SQL NULL.
        if (value.appId == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.appId);
        }
        if (value.orgId == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.orgId);
        }
        if (value.station == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.station);
        }
        if (value.stationPoint == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.stationPoint);
        }
        if (value.name == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.name);
        }
        if (value.lowerLeftPoint == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.lowerLeftPoint);
        }
        if (value.upName == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.upName);
        }
        if (value.note == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.note);
        }
        if (value.level == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.level);
        }
        if (value.fullName == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.fullName);
        }
        if (value.code == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.code);
        }
        if (value.area == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.area);
        }
        if (value.abbreviation == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.abbreviation);
        }
        if (value.topRightPoint == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.topRightPoint);
        }
        if (value.upCode == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.upCode);
        }
      }
    };
    this.__preparedStmtOfDeleteAdministrativeDivisions = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "delete from administrativedivisions where appId = ? and orgId = ?";
      }
    };
  }

  @Override
  public void insertAdministrativeDivisionsList(List<AdministrativeDivisions> administrativeDivisionsList) {
    // Wrapping the batch in one transaction makes it all or nothing: for a list of three where the
    // second row conflicts, insert throws, setTransactionSuccessful is skipped and endTransaction
    // rolls back the first row too.
    __db.beginTransaction();
    try {
      __insertionAdapterOfAdministrativeDivisions.insert(administrativeDivisionsList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAdministrativeDivisions(String appId, String orgId) {
    // The statement is taken before the transaction and given back in finally after it ends, so it
    // is returned even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAdministrativeDivisions.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // A null id binds NULL, and appId = NULL is never true in SQL, so the delete then removes no
      // rows.
      if (appId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, appId);
      }
      _argIndex = 2;
      if (orgId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, orgId);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAdministrativeDivisions.release(_stmt);
    }
  }

  @Override
  public List<AdministrativeDivisions> queryAdministrativeDivisionsByUpCode(String appId, String orgId,
      String upCode) {
    final String _sql = "select * from administrativedivisions where appId = ? and orgId = ? and upCode = ?";
    // Takes a pooled query object sized for three arguments; the finally block releases it after
    // the cursor is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (appId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, appId);
    }
    _argIndex = 2;
    if (orgId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, orgId);
    }
    _argIndex = 3;
    if (upCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, upCode);
    }
    // Reads run without an explicit transaction, unlike the insert and delete.
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are looked up once by name before the loop; a missing column makes
      // getColumnIndexOrThrow throw IllegalArgumentException.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfAppId = _cursor.getColumnIndexOrThrow("appId");
      final int _cursorIndexOfOrgId = _cursor.getColumnIndexOrThrow("orgId");
      final int _cursorIndexOfStation = _cursor.getColumnIndexOrThrow("station");
      final int _cursorIndexOfStationPoint = _cursor.getColumnIndexOrThrow("stationPoint");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfLowerLeftPoint = _cursor.getColumnIndexOrThrow("lowerLeftPoint");
      final int _cursorIndexOfUpName = _cursor.getColumnIndexOrThrow("upName");
      final int _cursorIndexOfNote = _cursor.getColumnIndexOrThrow("note");
      final int _cursorIndexOfLevel = _cursor.getColumnIndexOrThrow("level");
      final int _cursorIndexOfFullName = _cursor.getColumnIndexOrThrow("fullName");
      final int _cursorIndexOfCode = _cursor.getColumnIndexOrThrow("code");
      final int _cursorIndexOfArea = _cursor.getColumnIndexOrThrow("area");
      final int _cursorIndexOfAbbreviation = _cursor.getColumnIndexOrThrow("abbreviation");
      final int _cursorIndexOfTopRightPoint = _cursor.getColumnIndexOrThrow("topRightPoint");
      final int _cursorIndexOfUpCode = _cursor.getColumnIndexOrThrow("upCode");
      // Capacity comes from the row count; no matching rows yields an empty list, not null.
      final List<AdministrativeDivisions> _result = new ArrayList<AdministrativeDivisions>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final AdministrativeDivisions _item;
        _item = new AdministrativeDivisions();
        // getString returns null for a NULL column, so absent values come back as null fields.
        _item.id = _cursor.getLong(_cursorIndexOfId);
        _item.appId = _cursor.getString(_cursorIndexOfAppId);
        _item.orgId = _cursor.getString(_cursorIndexOfOrgId);
        _item.station = _cursor.getString(_cursorIndexOfStation);
        _item.stationPoint = _cursor.getString(_cursorIndexOfStationPoint);
        _item.name = _cursor.getString(_cursorIndexOfName);
        _item.lowerLeftPoint = _cursor.getString(_cursorIndexOfLowerLeftPoint);
        _item.upName = _cursor.getString(_cursorIndexOfUpName);
        _item.note = _cursor.getString(_cursorIndexOfNote);
        _item.level = _cursor.getString(_cursorIndexOfLevel);
        _item.fullName = _cursor.getString(_cursorIndexOfFullName);
        _item.code = _cursor.getString(_cursorIndexOfCode);
        _item.area = _cursor.getString(_cursorIndexOfArea);
        _item.abbreviation = _cursor.getString(_cursorIndexOfAbbreviation);
        _item.topRightPoint = _cursor.getString(_cursorIndexOfTopRightPoint);
        _item.upCode = _cursor.getString(_cursorIndexOfUpCode);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Both steps run even when mapping a row throws, so the cursor is not left open and the
      // query object goes back to the pool.
      _cursor.close();
      _statement.release();
    }
  }
}
