/*
 * Implements UserDao over a RoomDatabase. The constructor builds three statement adapters once:
 * insert-or-replace, delete by id and update by id. Two lookup queries return the first matching
 * User or null. Each write runs in its own transaction on the shared database and is committed
 * only if the adapter call returns without throwing. Lookups bind their three arguments, copy one
 * row's ten columns onto a new User, and close the cursor and release the statement in finally.
 */
package com.telrolia.module_signin.db.helper;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;

import com.telrolia.module_signin.db.model.User;

public class UserDao_Impl implements UserDao {
  /**
   * Database shared by all three adapters and both lookups.
   */
  private final RoomDatabase __db;

  /**
   * Insert adapter whose statement replaces a conflicting row instead of failing.
   */
  private final EntityInsertionAdapter __insertionAdapterOfUser;

  /**
   * Delete adapter; it binds only the id.
   */
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfUser;

  /**
   * Update adapter; it rewrites every column of the row with the same id.
   */
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfUser;

  public UserDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfUser = new EntityInsertionAdapter<User>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL so the database assigns the key. With OR
        // REPLACE, a row that clashes on a key is deleted and the new one written in its place.
        return "INSERT OR REPLACE INTO `user`(`id`,`appId`,`orgId`,`userId`,`userName`,`fullName`,`riverChiefCode`,`areaCode`,`areaName`,`lastSelectedReach`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, User value) {
        // Positions follow the column list in createQuery. Strings bind NULL when null because
        // bindString does not accept null.
        stmt.bindLong(1, value.id);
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
        if (value.userId == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.userId);
        }
        if (value.userName == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.userName);
        }
        if (value.fullName == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.fullName);
        }
        if (value.riverChiefCode == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.riverChiefCode);
        }
        if (value.areaCode == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.areaCode);
        }
        if (value.areaName == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.areaName);
        }
        if (value.lastSelectedReach == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.lastSelectedReach);
        }
      }
    };
    this.__deletionAdapterOfUser = new EntityDeletionOrUpdateAdapter<User>(__db) {
      @Override
      public String createQuery() {
        // Only the id decides which row goes. The appId, orgId and userId of the passed User are
        // ignored, and an id matching no row deletes nothing.
        return "DELETE FROM `user` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, User value) {
        stmt.bindLong(1, value.id);
      }
    };
    this.__updateAdapterOfUser = new EntityDeletionOrUpdateAdapter<User>(__db) {
      @Override
      public String createQuery() {
        // Placeholder 1 sets id and placeholder 11 selects by id. Both get the same value, so an
        // update never changes the key. OR ABORT makes a constraint conflict fail the update.
        return "UPDATE OR ABORT `user` SET `id` = ?,`appId` = ?,`orgId` = ?,`userId` = ?,`userName` = ?,`fullName` = ?,`riverChiefCode` = ?,`areaCode` = ?,`areaName` = ?,`lastSelectedReach` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, User value) {
        stmt.bindLong(1, value.id);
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
        if (value.userId == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.userId);
        }
        if (value.userName == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.userName);
        }
        if (value.fullName == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.fullName);
        }
        if (value.riverChiefCode == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.riverChiefCode);
        }
        if (value.areaCode == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.areaCode);
        }
        if (value.areaName == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.areaName);
        }
        if (value.lastSelectedReach == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.lastSelectedReach);
        }
        // The same id is bound again for the WHERE clause.
        stmt.bindLong(11, value.id);
      }
    };
  }

  @Override
  public void insert(User user) {
    __db.beginTransaction();
    try {
      // The transaction wraps the single insert, so a failure leaves no partial row.
      __insertionAdapterOfUser.insert(user);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(User user) {
    __db.beginTransaction();
    try {
      // handle binds the id and runs the delete. A User with no matching row is not an error.
      __deletionAdapterOfUser.handle(user);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(User user) {
    __db.beginTransaction();
    try {
      // Zero updated rows, for example a User never stored, passes silently.
      __updateAdapterOfUser.handle(user);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public User query(String appId, String orgId, String userId) {
    // Placeholders run userId, appId, orgId, unlike the parameter order, so binding follows the
    // SQL. userId goes first.
    final String _sql = "select * from user where userId = ? and appId = ? and orgId = ? limit 1";
    // 3 is the placeholder count; the statement is released in finally.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex = 2;
    if (appId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, appId);
    }
    _argIndex = 3;
    if (orgId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, orgId);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfAppId = _cursor.getColumnIndexOrThrow("appId");
      final int _cursorIndexOfOrgId = _cursor.getColumnIndexOrThrow("orgId");
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
      final int _cursorIndexOfUserName = _cursor.getColumnIndexOrThrow("userName");
      final int _cursorIndexOfFullName = _cursor.getColumnIndexOrThrow("fullName");
      final int _cursorIndexOfRiverChiefCode = _cursor.getColumnIndexOrThrow("riverChiefCode");
      final int _cursorIndexOfAreaCode = _cursor.getColumnIndexOrThrow("areaCode");
      final int _cursorIndexOfAreaName = _cursor.getColumnIndexOrThrow("areaName");
      final int _cursorIndexOfLastSelectedReach = _cursor.getColumnIndexOrThrow("lastSelectedReach");
      final User _result;
      // limit 1 has no order by, so if several rows match, which one comes back is not defined.
      if(_cursor.moveToFirst()) {
        _result = new User();
        _result.id = _cursor.getLong(_cursorIndexOfId);
        _result.appId = _cursor.getString(_cursorIndexOfAppId);
        _result.orgId = _cursor.getString(_cursorIndexOfOrgId);
        _result.userId = _cursor.getString(_cursorIndexOfUserId);
        _result.userName = _cursor.getString(_cursorIndexOfUserName);
        _result.fullName = _cursor.getString(_cursorIndexOfFullName);
        _result.riverChiefCode = _cursor.getString(_cursorIndexOfRiverChiefCode);
        _result.areaCode = _cursor.getString(_cursorIndexOfAreaCode);
        _result.areaName = _cursor.getString(_cursorIndexOfAreaName);
        _result.lastSelectedReach = _cursor.getString(_cursorIndexOfLastSelectedReach);
      } else {
        // No match gives null; UserHelper turns this into an empty User.
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed before the statement is released, on both the normal path and the
      // throwing path.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public User queryByUserName(String appId, String orgId, String userName) {
    // Same shape as query, but it matches userName. userName binds first because it is the first
    // placeholder.
    final String _sql = "select * from user where userName = ? and appId = ? and orgId = ? limit 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (userName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userName);
    }
    _argIndex = 2;
    if (appId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, appId);
    }
    _argIndex = 3;
    if (orgId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, orgId);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfAppId = _cursor.getColumnIndexOrThrow("appId");
      final int _cursorIndexOfOrgId = _cursor.getColumnIndexOrThrow("orgId");
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
      final int _cursorIndexOfUserName = _cursor.getColumnIndexOrThrow("userName");
      final int _cursorIndexOfFullName = _cursor.getColumnIndexOrThrow("fullName");
      final int _cursorIndexOfRiverChiefCode = _cursor.getColumnIndexOrThrow("riverChiefCode");
      final int _cursorIndexOfAreaCode = _cursor.getColumnIndexOrThrow("areaCode");
      final int _cursorIndexOfAreaName = _cursor.getColumnIndexOrThrow("areaName");
      final int _cursorIndexOfLastSelectedReach = _cursor.getColumnIndexOrThrow("lastSelectedReach");
      final User _result;
      if(_cursor.moveToFirst()) {
        _result = new User();
        _result.id = _cursor.getLong(_cursorIndexOfId);
        _result.appId = _cursor.getString(_cursorIndexOfAppId);
        _result.orgId = _cursor.getString(_cursorIndexOfOrgId);
        _result.userId = _cursor.getString(_cursorIndexOfUserId);
        _result.userName = _cursor.getString(_cursorIndexOfUserName);
        _result.fullName = _cursor.getString(_cursorIndexOfFullName);
        _result.riverChiefCode = _cursor.getString(_cursorIndexOfRiverChiefCode);
        _result.areaCode = _cursor.getString(_cursorIndexOfAreaCode);
        _result.areaName = _cursor.getString(_cursorIndexOfAreaName);
        _result.lastSelectedReach = _cursor.getString(_cursorIndexOfLastSelectedReach);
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
