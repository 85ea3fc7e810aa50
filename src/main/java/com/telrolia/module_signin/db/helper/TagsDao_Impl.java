/*
 * Implements TagsDao over a RoomDatabase. An insertion adapter writes Tags objects into the `tags`
 * table, a shared prepared statement deletes every row for an appId/orgId pair, and a one-off
 * query reads back the lowest-sort row for an appId, orgId and groupName. Both writes run inside a
 * transaction on the same database object and are committed only when the work returns without
 * throwing. The two statement-holding fields are built once in the constructor and reused by every
 * call.
 */
package com.telrolia.module_signin.db.helper;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.telrolia.module_signin.db.model.Tags;

import java.util.List;

public class TagsDao_Impl implements TagsDao {
  /**
   * Database that every transaction, statement and query in this class runs against; the
   * constructor also passes it to both adapters.
   */
  private final RoomDatabase __db;

  /**
   * Holds the compiled insert and binds one Tags object to its eight placeholders; only insertTags
   * uses it.
   */
  private final EntityInsertionAdapter __insertionAdapterOfTags;

  /**
   * Reusable delete statement. Each acquire must be matched by a release so the compiled statement
   * goes back to this holder.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllTags;

  public TagsDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTags = new EntityInsertionAdapter<Tags>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so a new object with id 0 leaves the key to the
        // database, while any other id is written as given. OR ABORT makes a conflicting row fail
        // the statement.
        return "INSERT OR ABORT INTO `tags`(`id`,`appId`,`orgId`,`objectId`,`groupName`,`tagName`,`customize`,`sort`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Tags value) {
        // Bind positions must follow the column order in createQuery. String fields bind NULL when
        // they are null because bindString does not accept null.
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
        if (value.objectId == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.objectId);
        }
        if (value.groupName == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.groupName);
        }
        if (value.tagName == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.tagName);
        }
        if (value.customize == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.customize);
        }
        stmt.bindLong(8, value.sort);
      }
    };
    this.__preparedStmtOfDeleteAllTags = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Both placeholders are bound in deleteAllTags. A null argument binds NULL, and `= NULL`
        // never matches in SQL, so that call deletes nothing.
        final String _query = "delete  from tags where appId = ? and orgId = ?";
        return _query;
      }
    };
  }

  @Override
  public void insertTags(List<Tags> tagList) {
    // The whole list goes in one transaction. If any row aborts, endTransaction runs without
    // setTransactionSuccessful and none of the list is kept. An empty list commits with no rows.
    __db.beginTransaction();
    try {
      __insertionAdapterOfTags.insert(tagList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAllTags(String appId, String orgId) {
    // The statement is acquired before the transaction and released in finally after it ends, so
    // it returns to the holder even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllTags.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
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
      // The affected-row count is discarded; deleting zero rows is not an error.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllTags.release(_stmt);
    }
  }

  @Override
  public Tags getTags(String appId, String orgId, String groupName) {
    // order by sort asc with limit 1 picks the matching row with the smallest sort. For example,
    // rows with sort 3 and 1 give the row with sort 1.
    final String _sql = "select * from tags where appId = ? and orgId = ? and groupName = ? order by sort asc limit 1";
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
    if (groupName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, groupName);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      // getColumnIndexOrThrow throws if the result lacks a column, and the finally block still
      // closes the cursor and releases the statement.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfAppId = _cursor.getColumnIndexOrThrow("appId");
      final int _cursorIndexOfOrgId = _cursor.getColumnIndexOrThrow("orgId");
      final int _cursorIndexOfObjectId = _cursor.getColumnIndexOrThrow("objectId");
      final int _cursorIndexOfGroupName = _cursor.getColumnIndexOrThrow("groupName");
      final int _cursorIndexOfTagName = _cursor.getColumnIndexOrThrow("tagName");
      final int _cursorIndexOfCustomize = _cursor.getColumnIndexOrThrow("customize");
      final int _cursorIndexOfSort = _cursor.getColumnIndexOrThrow("sort");
      final Tags _result;
      // No matching row gives null, so callers must check the result.
      if(_cursor.moveToFirst()) {
        _result = new Tags();
        _result.id = _cursor.getLong(_cursorIndexOfId);
        _result.appId = _cursor.getString(_cursorIndexOfAppId);
        _result.orgId = _cursor.getString(_cursorIndexOfOrgId);
        _result.objectId = _cursor.getString(_cursorIndexOfObjectId);
        _result.groupName = _cursor.getString(_cursorIndexOfGroupName);
        _result.tagName = _cursor.getString(_cursorIndexOfTagName);
        _result.customize = _cursor.getString(_cursorIndexOfCustomize);
        _result.sort = _cursor.getInt(_cursorIndexOfSort);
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
