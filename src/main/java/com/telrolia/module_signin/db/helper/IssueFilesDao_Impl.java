/*
 * Stores and reads IssueFiles rows in the issuefiles table through Room. The constructor builds
 * reusable statement objects once: entity adapters that bind every column for insert, delete-by-id
 * and update-by-id, and two shared UPDATE statements keyed on path. Each write method opens a
 * transaction on __db, runs one of these, marks success and ends the transaction in finally, so an
 * exception rolls back everything that call wrote. The two read methods bind their filters into a
 * pooled query, map each cursor row to a new IssueFiles, and release both cursor and query even
 * when mapping throws.
 */
package com.telrolia.module_signin.db.helper;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.telrolia.module_signin.db.model.IssueFiles;

import java.util.ArrayList;
import java.util.List;

public class IssueFilesDao_Impl implements IssueFilesDao {
  /**
   * All adapters, shared statements, transactions and queries in this class run against this one
   * database handle.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfIssueFiles;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfIssueFiles;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfIssueFiles;

  private final SharedSQLiteStatement __preparedStmtOfUpdateIsuueFilesUrlByFilePath;

  private final SharedSQLiteStatement __preparedStmtOfUpdateIsuueFilesPathByFilePath;

  public IssueFilesDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfIssueFiles = new EntityInsertionAdapter<IssueFiles>(__db) {
      @Override
      public String createQuery() {
        // nullif turns an id of 0 into NULL, which SQLite replaces with a generated key for an
        // integer primary key column. OR ABORT makes a constraint violation throw instead of
        // silently skipping the row.
        return "INSERT OR ABORT INTO `issuefiles`(`id`,`uuid`,`path`,`url`,`type`,`time`) VALUES (nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, IssueFiles value) {
        stmt.bindLong(1, value.id);
        // A null field is bound with bindNull so the column stores SQL NULL. The same check
        // repeats for each object-typed field below.
        if (value.uuid == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.uuid);
        }
        if (value.path == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.path);
        }
        if (value.url == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.url);
        }
        if (value.type == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.type);
        }
        // time is a boxed Long that may be null, so it is checked before bindLong, which takes a
        // primitive.
        if (value.time == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.time);
        }
      }
    };
    this.__deletionAdapterOfIssueFiles = new EntityDeletionOrUpdateAdapter<IssueFiles>(__db) {
      @Override
      public String createQuery() {
        // Rows are matched by id alone, and every other field of the passed object is ignored.
        return "DELETE FROM `issuefiles` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, IssueFiles value) {
        stmt.bindLong(1, value.id);
      }
    };
    this.__updateAdapterOfIssueFiles = new EntityDeletionOrUpdateAdapter<IssueFiles>(__db) {
      @Override
      public String createQuery() {
        // id appears twice: position 1 in SET and position 7 in WHERE, both bound from the same
        // value, so the row keeps its key and is found by it. An object whose id matches no row
        // changes nothing.
        return "UPDATE OR ABORT `issuefiles` SET `id` = ?,`uuid` = ?,`path` = ?,`url` = ?,`type` = ?,`time` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, IssueFiles value) {
        stmt.bindLong(1, value.id);
        if (value.uuid == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.uuid);
        }
        if (value.path == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.path);
        }
        if (value.url == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.url);
        }
        if (value.type == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.type);
        }
        if (value.time == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.time);
        }
        stmt.bindLong(7, value.id);
      }
    };
    // Compiled once and shared. Every acquire must be paired with a release before the statement
    // can be handed out again.
    this.__preparedStmtOfUpdateIsuueFilesUrlByFilePath = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The url placeholder comes first and the path placeholder second, matching this SQL and
        // not the method's parameter order.
        String _query = "update issuefiles set url = ? where path = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateIsuueFilesPathByFilePath = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        String _query = "update issuefiles set path = ? where path = ?";
        return _query;
      }
    };
  }

  @Override
  public void saveIssueFiles(List<IssueFiles> issueFiles) {
    // insert runs one bound INSERT per list element. If any element fails,
    // setTransactionSuccessful is skipped and endTransaction rolls back the rows already inserted
    // in this call.
    __db.beginTransaction();
    try {
      __insertionAdapterOfIssueFiles.insert(issueFiles);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteIssueFiles(List<IssueFiles> issueFiles) {
    __db.beginTransaction();
    try {
      // handleMultiple issues one DELETE per element by id. Ids that match no row are passed over
      // without error.
      __deletionAdapterOfIssueFiles.handleMultiple(issueFiles);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateIsuueFiles(IssueFiles isuueFile) {
    __db.beginTransaction();
    try {
      __updateAdapterOfIssueFiles.handle(isuueFile);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateIsuueFilesUrlByFilePath(String path, String url) {
    // The statement is acquired before the transaction and released only after endTransaction in
    // finally, so it goes back to the shared slot even when binding or execution throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateIsuueFilesUrlByFilePath.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      if (url == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, url);
      }
      _argIndex = 2;
      // A null path binds NULL, and path = NULL is never true in SQL, so no row is updated.
      if (path == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, path);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateIsuueFilesUrlByFilePath.release(_stmt);
    }
  }

  @Override
  public void updateIsuueFilesPathByFilePath(String oldPath, String newPath) {
    // newPath fills the SET placeholder and oldPath the WHERE placeholder. For example, oldPath
    // a.jpg and newPath b.jpg rewrite every row whose path is a.jpg, however many there are.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateIsuueFilesPathByFilePath.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      if (newPath == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, newPath);
      }
      _argIndex = 2;
      if (oldPath == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, oldPath);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateIsuueFilesPathByFilePath.release(_stmt);
    }
  }

  @Override
  public List<IssueFiles> getIssueFilesByUuid(String uuid) {
    final String _sql = "select * from issuefiles where uuid = ?";
    // Borrows a query object sized for one argument from Room's pool. The release in finally
    // returns it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null uuid binds NULL, and uuid = NULL matches no row, so the result is then an empty list.
    if (uuid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, uuid);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are resolved once by name before the loop. A missing column throws here
      // rather than on each row.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfUuid = _cursor.getColumnIndexOrThrow("uuid");
      final int _cursorIndexOfPath = _cursor.getColumnIndexOrThrow("path");
      final int _cursorIndexOfUrl = _cursor.getColumnIndexOrThrow("url");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfTime = _cursor.getColumnIndexOrThrow("time");
      // Presized to the row count. With no matches the loop never runs and an empty list, not
      // null, is returned.
      final List<IssueFiles> _result = new ArrayList<IssueFiles>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final IssueFiles _item;
        _item = new IssueFiles();
        _item.id = _cursor.getLong(_cursorIndexOfId);
        _item.uuid = _cursor.getString(_cursorIndexOfUuid);
        _item.path = _cursor.getString(_cursorIndexOfPath);
        _item.url = _cursor.getString(_cursorIndexOfUrl);
        _item.type = _cursor.getString(_cursorIndexOfType);
        // getLong would read a NULL time as 0, so the null check keeps an absent time as null.
        if (_cursor.isNull(_cursorIndexOfTime)) {
          _item.time = null;
        } else {
          _item.time = _cursor.getLong(_cursorIndexOfTime);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before the query goes back to the pool, whether mapping finished or
      // threw.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<IssueFiles> getIssueFilesByUuidAndType(String uuid, String type) {
    // Both conditions must hold. A null uuid or type binds NULL and therefore matches nothing.
    final String _sql = "select * from issuefiles where uuid = ? and type=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (uuid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, uuid);
    }
    _argIndex = 2;
    if (type == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, type);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfUuid = _cursor.getColumnIndexOrThrow("uuid");
      final int _cursorIndexOfPath = _cursor.getColumnIndexOrThrow("path");
      final int _cursorIndexOfUrl = _cursor.getColumnIndexOrThrow("url");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfTime = _cursor.getColumnIndexOrThrow("time");
      final List<IssueFiles> _result = new ArrayList<IssueFiles>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final IssueFiles _item;
        _item = new IssueFiles();
        _item.id = _cursor.getLong(_cursorIndexOfId);
        _item.uuid = _cursor.getString(_cursorIndexOfUuid);
        _item.path = _cursor.getString(_cursorIndexOfPath);
        _item.url = _cursor.getString(_cursorIndexOfUrl);
        _item.type = _cursor.getString(_cursorIndexOfType);
        if (_cursor.isNull(_cursorIndexOfTime)) {
          _item.time = null;
        } else {
          _item.time = _cursor.getLong(_cursorIndexOfTime);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
