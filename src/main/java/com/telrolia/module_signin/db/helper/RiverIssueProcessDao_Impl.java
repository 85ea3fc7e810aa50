/*
 * Stores and reads riverissueprocess rows through Room. One insertion adapter maps each
 * RiverIssueProcess field to a fixed column position; three shared statements handle
 * delete-by-issue, the issue-code update and the upload flag; two queries rebuild entities from
 * cursors column by column. Writes run inside a transaction on the RoomDatabase given to the
 * constructor and commit only if nothing throws before setTransactionSuccessful, while reads run
 * outside any transaction. Every acquired statement or query object is released in a finally
 * block, so it goes back for reuse even when execution throws. The bulk operations filter on
 * issueUuid, which links process rows to an issue.
 */
package com.telrolia.module_signin.db.helper;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.telrolia.module_signin.db.model.RiverIssueProcess;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public class RiverIssueProcessDao_Impl implements RiverIssueProcessDao {
  /**
   * Database that every adapter and statement below is bound to; it also supplies the begin,
   * success and end transaction calls used by the write methods.
   */
  private final RoomDatabase __db;

  /**
   * Builds its INSERT once and binds one entity per execution; the batch save runs it for each
   * element of the list.
   */
  private final EntityInsertionAdapter __insertionAdapterOfRiverIssueProcess;

  /**
   * Each SharedSQLiteStatement below compiles its SQL lazily and hands out a reusable statement
   * through acquire, which the calling method must release when done.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteRiverIssueProcessByIssueUuid;

  private final SharedSQLiteStatement __preparedStmtOfUpdateProcessIssueCode;

  private final SharedSQLiteStatement __preparedStmtOfUpdateProcessHasUploadSuccess;

  public RiverIssueProcessDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfRiverIssueProcess = new EntityInsertionAdapter<RiverIssueProcess>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so a new entity with id 0 lets an integer
        // primary key choose its own value, while a nonzero id is stored as given; OR ABORT makes
        // a conflicting row throw instead of replacing the existing one.
        return "INSERT OR ABORT INTO `riverissueprocess`(`id`,`issueUuid`,`uuid`,`appId`,`orgId`,`userId`,`issueCode`,`assignedTo`,`description`,`username`,`mode`,`note`,`status`,`files`,`operatorName`,`processTime`,`isUploadSucess`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RiverIssueProcess value) {
        // Positions 1 to 17 must follow the column list in createQuery exactly; null Java strings
        // become SQL NULL rather than being bound as text.
        stmt.bindLong(1, value.id);
        if (value.issueUuid == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.issueUuid);
        }
        if (value.uuid == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.uuid);
        }
        if (value.appId == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.appId);
        }
        if (value.orgId == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.orgId);
        }
        if (value.userId == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.userId);
        }
        if (value.issueCode == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.issueCode);
        }
        if (value.assignedTo == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.assignedTo);
        }
        if (value.description == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.description);
        }
        if (value.username == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.username);
        }
        if (value.mode == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.mode);
        }
        if (value.note == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.note);
        }
        if (value.status == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.status);
        }
        if (value.files == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.files);
        }
        if (value.operatorName == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.operatorName);
        }
        stmt.bindLong(16, value.processTime);
        final int _tmp;
        // The boolean is stored as 1 or 0, and both read paths treat any nonzero value as true.
        _tmp = value.isUploadSucess ? 1 : 0;
        stmt.bindLong(17, _tmp);
      }
    };
    this.__preparedStmtOfDeleteRiverIssueProcessByIssueUuid = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Comparing with a bound NULL never matches in SQL, so a null issueUuid deletes nothing.
        final String _query = "delete from riverissueprocess where issueUuid = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateProcessIssueCode = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The issueCode placeholder comes first, so the method binds its second argument before
        // its first.
        final String _query = "update riverissueprocess  set issueCode = ?  where issueUuid = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateProcessHasUploadSuccess = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Sets the flag on every process row of the issue at once; no statement here sets it back
        // to 0 on an existing row.
        final String _query = "update riverissueprocess set isUploadSucess = 1 where issueUuid = ?";
        return _query;
      }
    };
  }

  @Override
  public void saveRiverIssueProcess(List<RiverIssueProcess> processList) {
    // The whole list is inserted in one transaction. If the second of three entities hits a
    // constraint, the exception skips setTransactionSuccessful and endTransaction rolls back the
    // first as well, so nothing is stored.
    __db.beginTransaction();
    try {
      __insertionAdapterOfRiverIssueProcess.insert(processList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteRiverIssueProcessByIssueUuid(String issueuuid) {
    // The statement is acquired before the transaction and released after endTransaction in the
    // finally block, so it is returned even when execution throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteRiverIssueProcessByIssueUuid.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      if (issueuuid == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, issueuuid);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteRiverIssueProcessByIssueUuid.release(_stmt);
    }
  }

  @Override
  public void updateProcessIssueCode(String issueuuid, String issuecode) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateProcessIssueCode.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // Binding follows the SQL order: index 1 is the new issueCode and index 2 is the issueUuid
      // filter. Swapping them would write the uuid as the code and filter on the code.
      if (issuecode == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, issuecode);
      }
      _argIndex = 2;
      if (issueuuid == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, issueuuid);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateProcessIssueCode.release(_stmt);
    }
  }

  @Override
  public void updateProcessHasUploadSuccess(String issueuuid) {
    // Same acquire, bind, execute, release sequence as the delete; a null issueuuid updates no
    // rows.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateProcessHasUploadSuccess.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      if (issueuuid == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, issueuuid);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateProcessHasUploadSuccess.release(_stmt);
    }
  }

  @Override
  public List<RiverIssueProcess> getRiverIssueProcessedBuIssueUuid(String issueuuid) {
    // Rows come back highest id first; when keys are assigned in ascending order, this puts the
    // most recently saved process first.
    final String _sql = "select * from riverissueprocess where issueUuid = ? order by id desc";
    // Pooled query object sized for one argument; it is released after the cursor closes in the
    // finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (issueuuid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, issueuuid);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are looked up once by name before the loop; a missing column throws
      // IllegalArgumentException instead of reading the wrong field.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfIssueUuid = _cursor.getColumnIndexOrThrow("issueUuid");
      final int _cursorIndexOfUuid = _cursor.getColumnIndexOrThrow("uuid");
      final int _cursorIndexOfAppId = _cursor.getColumnIndexOrThrow("appId");
      final int _cursorIndexOfOrgId = _cursor.getColumnIndexOrThrow("orgId");
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
      final int _cursorIndexOfIssueCode = _cursor.getColumnIndexOrThrow("issueCode");
      final int _cursorIndexOfAssignedTo = _cursor.getColumnIndexOrThrow("assignedTo");
      final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
      final int _cursorIndexOfUsername = _cursor.getColumnIndexOrThrow("username");
      final int _cursorIndexOfMode = _cursor.getColumnIndexOrThrow("mode");
      final int _cursorIndexOfNote = _cursor.getColumnIndexOrThrow("note");
      final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
      final int _cursorIndexOfFiles = _cursor.getColumnIndexOrThrow("files");
      final int _cursorIndexOfOperatorName = _cursor.getColumnIndexOrThrow("operatorName");
      final int _cursorIndexOfProcessTime = _cursor.getColumnIndexOrThrow("processTime");
      final int _cursorIndexOfIsUploadSucess = _cursor.getColumnIndexOrThrow("isUploadSucess");
      // Presized to the row count; an issue with no processes yields an empty list, never null.
      final List<RiverIssueProcess> _result = new ArrayList<RiverIssueProcess>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final RiverIssueProcess _item;
        _item = new RiverIssueProcess();
        _item.id = _cursor.getLong(_cursorIndexOfId);
        _item.issueUuid = _cursor.getString(_cursorIndexOfIssueUuid);
        _item.uuid = _cursor.getString(_cursorIndexOfUuid);
        _item.appId = _cursor.getString(_cursorIndexOfAppId);
        _item.orgId = _cursor.getString(_cursorIndexOfOrgId);
        _item.userId = _cursor.getString(_cursorIndexOfUserId);
        _item.issueCode = _cursor.getString(_cursorIndexOfIssueCode);
        _item.assignedTo = _cursor.getString(_cursorIndexOfAssignedTo);
        _item.description = _cursor.getString(_cursorIndexOfDescription);
        _item.username = _cursor.getString(_cursorIndexOfUsername);
        _item.mode = _cursor.getString(_cursorIndexOfMode);
        _item.note = _cursor.getString(_cursorIndexOfNote);
        _item.status = _cursor.getString(_cursorIndexOfStatus);
        _item.files = _cursor.getString(_cursorIndexOfFiles);
        _item.operatorName = _cursor.getString(_cursorIndexOfOperatorName);
        _item.processTime = _cursor.getLong(_cursorIndexOfProcessTime);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsUploadSucess);
        _item.isUploadSucess = _tmp != 0;
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public RiverIssueProcess queryIssueProcessById(long id) {
    final String _sql = "select * from riverissueprocess where id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // id is a primitive long, so unlike the string lookups there is no null branch.
    _statement.bindLong(_argIndex, id);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfIssueUuid = _cursor.getColumnIndexOrThrow("issueUuid");
      final int _cursorIndexOfUuid = _cursor.getColumnIndexOrThrow("uuid");
      final int _cursorIndexOfAppId = _cursor.getColumnIndexOrThrow("appId");
      final int _cursorIndexOfOrgId = _cursor.getColumnIndexOrThrow("orgId");
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
      final int _cursorIndexOfIssueCode = _cursor.getColumnIndexOrThrow("issueCode");
      final int _cursorIndexOfAssignedTo = _cursor.getColumnIndexOrThrow("assignedTo");
      final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
      final int _cursorIndexOfUsername = _cursor.getColumnIndexOrThrow("username");
      final int _cursorIndexOfMode = _cursor.getColumnIndexOrThrow("mode");
      final int _cursorIndexOfNote = _cursor.getColumnIndexOrThrow("note");
      final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
      final int _cursorIndexOfFiles = _cursor.getColumnIndexOrThrow("files");
      final int _cursorIndexOfOperatorName = _cursor.getColumnIndexOrThrow("operatorName");
      final int _cursorIndexOfProcessTime = _cursor.getColumnIndexOrThrow("processTime");
      final int _cursorIndexOfIsUploadSucess = _cursor.getColumnIndexOrThrow("isUploadSucess");
      final RiverIssueProcess _result;
      // Only the first row is read; if no row matches, the method returns null, which callers must
      // check.
      if(_cursor.moveToFirst()) {
        _result = new RiverIssueProcess();
        _result.id = _cursor.getLong(_cursorIndexOfId);
        _result.issueUuid = _cursor.getString(_cursorIndexOfIssueUuid);
        _result.uuid = _cursor.getString(_cursorIndexOfUuid);
        _result.appId = _cursor.getString(_cursorIndexOfAppId);
        _result.orgId = _cursor.getString(_cursorIndexOfOrgId);
        _result.userId = _cursor.getString(_cursorIndexOfUserId);
        _result.issueCode = _cursor.getString(_cursorIndexOfIssueCode);
        _result.assignedTo = _cursor.getString(_cursorIndexOfAssignedTo);
        _result.description = _cursor.getString(_cursorIndexOfDescription);
        _result.username = _cursor.getString(_cursorIndexOfUsername);
        _result.mode = _cursor.getString(_cursorIndexOfMode);
        _result.note = _cursor.getString(_cursorIndexOfNote);
        _result.status = _cursor.getString(_cursorIndexOfStatus);
        _result.files = _cursor.getString(_cursorIndexOfFiles);
        _result.operatorName = _cursor.getString(_cursorIndexOfOperatorName);
        _result.processTime = _cursor.getLong(_cursorIndexOfProcessTime);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsUploadSucess);
        _result.isUploadSucess = _tmp != 0;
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
