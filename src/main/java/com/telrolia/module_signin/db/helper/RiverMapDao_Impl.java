/*
 * Implements the RiverMapDao contract on the RoomDatabase passed in. An insertion adapter and an
 * update adapter bind a RiverMap's five fields by position, each write inside its own transaction,
 * and the lookup builds at most one RiverMap from a cursor. Rows are keyed differently by the two
 * paths: the lookup filters on idid, while the update matches on id.
 */
package com.telrolia.module_signin.db.helper;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;

import com.telrolia.module_signin.db.model.RiverMap;

@SuppressWarnings("unchecked")
public class RiverMapDao_Impl implements RiverMapDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfRiverMap;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfRiverMap;

  public RiverMapDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfRiverMap = new EntityInsertionAdapter<RiverMap>(__db) {
      @Override
      public String createQuery() {
        // An id of 0 binds NULL through nullif, so a fresh RiverMap inserts without a preset key;
        // OR ABORT throws on a conflicting row.
        return "INSERT OR ABORT INTO `rivermap`(`id`,`idid`,`name`,`type`,`map`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RiverMap value) {
        stmt.bindLong(1, value.id);
        if (value.idid == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.idid);
        }
        if (value.name == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.name);
        }
        if (value.type == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.type);
        }
        if (value.map == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.map);
        }
      }
    };
    this.__updateAdapterOfRiverMap = new EntityDeletionOrUpdateAdapter<RiverMap>(__db) {
      @Override
      public String createQuery() {
        // The id is bound twice, at position 1 for SET and position 6 for WHERE, so the row keeps
        // its key; an entity whose id matches no row changes nothing.
        return "UPDATE OR ABORT `rivermap` SET `id` = ?,`idid` = ?,`name` = ?,`type` = ?,`map` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RiverMap value) {
        stmt.bindLong(1, value.id);
        if (value.idid == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.idid);
        }
        if (value.name == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.name);
        }
        if (value.type == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.type);
        }
        if (value.map == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.map);
        }
        stmt.bindLong(6, value.id);
      }
    };
  }

  @Override
  public void saveRiverMap(RiverMap riverrivermap) {
    // If the insert throws, setTransactionSuccessful is skipped and endTransaction rolls the
    // insert back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfRiverMap.insert(riverrivermap);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateRiverMap(RiverMap riverMap) {
    __db.beginTransaction();
    try {
      // handle binds and runs the UPDATE for this one entity. To change the row found by idid,
      // pass the object returned by queryRiverMapById so that its id is set.
      __updateAdapterOfRiverMap.handle(riverMap);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public RiverMap queryRiverMapById(String id) {
    // A null id binds NULL, which never equals anything in SQL, so the method then returns null.
    final String _sql = "select * from rivermap where idid=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfIdid = _cursor.getColumnIndexOrThrow("idid");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfMap = _cursor.getColumnIndexOrThrow("map");
      final RiverMap _result;
      // Only the first matching row is used: if several rows share an idid the rest are ignored,
      // and if none match the result is null.
      if(_cursor.moveToFirst()) {
        _result = new RiverMap();
        _result.id = _cursor.getInt(_cursorIndexOfId);
        _result.idid = _cursor.getString(_cursorIndexOfIdid);
        _result.name = _cursor.getString(_cursorIndexOfName);
        _result.type = _cursor.getString(_cursorIndexOfType);
        _result.map = _cursor.getString(_cursorIndexOfMap);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
