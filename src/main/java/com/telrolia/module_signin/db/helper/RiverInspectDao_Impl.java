/*
 * Stores and reads RiverInspect rows in the riverinspect table of a Room database, implementing
 * RiverInspectDao. The constructor builds, on the RoomDatabase passed in, one insert adapter, one
 * whole-row update adapter and ten single-purpose SQL statements. Each write method acquires its
 * statement, binds arguments in placeholder order, runs it inside a transaction and releases the
 * statement afterwards. The read methods bind their filters into pooled RoomSQLiteQuery objects,
 * copy every column of a cursor row onto a new RiverInspect, and close the cursor and release the
 * query in finally blocks. Boolean fields travel as 1/0 integers, and the queries treat an endTime
 * of 0 as an inspection that is still open.
 */
package com.telrolia.module_signin.db.helper;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.telrolia.module_signin.db.model.RiverInspect;

import java.util.ArrayList;
import java.util.List;

/**
 * Data-access object for the riverinspect table. The adapter and statement fields are created once
 * in the constructor and reused by every call, so one instance should live as long as its
 * database.
 */
@SuppressWarnings("unchecked")
public class RiverInspectDao_Impl implements RiverInspectDao {
  /**
   * Database every adapter, statement and query in this class runs against; the write methods also
   * use it to open and close their transactions.
   */
  private  final RoomDatabase db;

  /**
   * Holds the INSERT text and the binding of all 28 RiverInspect fields; saveRiverInspcet is its
   * only user here.
   */
  private  final EntityInsertionAdapter insertionAdapterOfRiverInspect;

  /**
   * Rewrites every column of a row picked by its id; updateRiverInspect runs it for each element
   * of a list.
   */
  private  final EntityDeletionOrUpdateAdapter updateAdapterOfRiverInspect;

  /**
   * Each SharedSQLiteStatement field below wraps one fixed SQL string, which the library compiles
   * on first use and hands out again through acquire/release, so a method must release what it
   * acquired or later calls cannot reuse it.
   */
  private  final SharedSQLiteStatement preparedStmtOfUpdateInspectDuration;

  private  final SharedSQLiteStatement preparedStmtOfUpdateInspect2Pause;

  private  final SharedSQLiteStatement preparedStmtOfUpdateInspect2Continue;

  private  final SharedSQLiteStatement preparedStmtOfUpdateInspectDistance;

  private  final SharedSQLiteStatement preparedStmtOfUpdateInspectEndTime;

  /**
   * The two increment statements add the bound value to the current column value inside SQLite, so
   * the read and the write happen in one statement rather than as a separate read followed by a
   * write.
   */
  private  final SharedSQLiteStatement preparedStmtOfUpdateRiverInspectIssueTotalIncrement;

  private  final SharedSQLiteStatement preparedStmtOfUpdateRiverInspectIssueProcessedTotalIncrement;

  private  final SharedSQLiteStatement preparedStmtOfUpdateRiverInspectCode;

  /**
   * Removes the row outright, whereas the next statement only sets isDelete to 1 and keeps the
   * row, where getAllRiverInspect can still filter on that flag.
   */
  private  final SharedSQLiteStatement preparedStmtOfDeleteRiverInspect;

  private  final SharedSQLiteStatement preparedStmtOfUpdateRiverInspect2Delete;

  /**
   * Builds all adapters and statements up front. None of them touches the database here; each SQL
   * string is only compiled when its method first runs.
   */
  public RiverInspectDao_Impl(RoomDatabase __db) {
    this.db = __db;
    // Insert adapter; its bind method must write the placeholders in exactly the column order
    // listed in createQuery.
    this.insertionAdapterOfRiverInspect = new EntityInsertionAdapter<RiverInspect>(__db) {
      @Override
      public String createQuery() {
        // Column order here fixes the placeholder numbers used in bind. nullif(?, 0) turns an id
        // of 0 into NULL, so an unsaved object with id 0 does not insert the literal key 0, and
        // SQLite can assign a key if id is the integer primary key. OR ABORT makes a constraint
        // clash, such as an existing id, fail the statement with an exception.
        return "INSERT OR ABORT INTO `riverinspect`(`id`,`objectId`,`isEffectivity`,`isLocale`,`duration`,`distance`,`inspectorName`,`userId`,`reachCode`,`orgId`,`appId`,`code`,`startTime`,`endTime`,`username`,`type`,`riverCode`,`reachName`,`note`,`areaName`,`issueProcessedTotal`,`issueTotal`,`areaCode`,`riverName`,`isPause`,`lastDurationSavedTime`,`isUpload2OtherServer`,`isDelete`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RiverInspect value) {
        // The id is bound as it is; the nullif in the SQL, not this code, handles the 0 case. For
        // example id 0 becomes NULL, while id 42 is inserted as 42.
        stmt.bindLong(1, value.id);
        // Every String field follows this pattern: null is bound as SQL NULL, because bindString
        // does not accept a null value.
        if (value.objectId == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.objectId);
        }
        // Booleans have no SQL type here, so true is stored as 1 and false as 0; the read methods
        // turn any non-zero value back into true.
        final int _tmp;
        _tmp = value.isEffectivity ? 1 : 0;
        stmt.bindLong(3, _tmp);
        final int _tmp_1;
        _tmp_1 = value.isLocale ? 1 : 0;
        stmt.bindLong(4, _tmp_1);
        // duration and distance are ints widened to long by bindLong, so every int value fits
        // unchanged.
        stmt.bindLong(5, value.duration);
        stmt.bindLong(6, value.distance);
        if (value.inspectorName == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.inspectorName);
        }
        if (value.userId == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.userId);
        }
        if (value.reachCode == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.reachCode);
        }
        if (value.orgId == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.orgId);
        }
        if (value.appId == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.appId);
        }
        if (value.code == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.code);
        }
        // startTime and endTime are stored as longs. An endTime of 0 is the value the queries
        // below test for, with endTime = 0 for open inspections and endTime != 0 for finished
        // ones.
        stmt.bindLong(13, value.startTime);
        stmt.bindLong(14, value.endTime);
        if (value.username == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.username);
        }
        if (value.type == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.type);
        }
        if (value.riverCode == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.riverCode);
        }
        if (value.reachName == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.reachName);
        }
        if (value.note == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.note);
        }
        if (value.areaName == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.areaName);
        }
        // The two issue counters are stored exactly as held in the object; later changes usually
        // come through the increment statements rather than a full row write.
        stmt.bindLong(21, value.issueProcessedTotal);
        stmt.bindLong(22, value.issueTotal);
        if (value.areaCode == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.areaCode);
        }
        if (value.riverName == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.riverName);
        }
        // isPause is stored as 1/0 here and is also changed on its own by updateInspect2Pause and
        // updateInspect2Continue.
        final int _tmp_2;
        _tmp_2 = value.isPause ? 1 : 0;
        stmt.bindLong(25, _tmp_2);
        // Saved together with duration by updateInspectDuration, so a full insert must carry both
        // values as they are in the object.
        stmt.bindLong(26, value.lastDurationSavedTime);
        final int _tmp_3;
        _tmp_3 = value.isUpload2OtherServer ? 1 : 0;
        stmt.bindLong(27, _tmp_3);
        // Soft-delete flag, stored as 1/0; getAllRiverInspect compares it with the int its caller
        // passes in.
        final int _tmp_4;
        _tmp_4 = value.isDelete ? 1 : 0;
        stmt.bindLong(28, _tmp_4);
      }
    };
    // Update adapter; its bind repeats the 28 insert bindings and adds one more for the WHERE
    // clause.
    this.updateAdapterOfRiverInspect = new EntityDeletionOrUpdateAdapter<RiverInspect>(__db) {
      @Override
      public String createQuery() {
        // Twenty-nine placeholders in total: 28 for SET, in the same column order as the insert,
        // and a last one for WHERE `id` = ?. OR ABORT throws if the new values break a table
        // constraint.
        return "UPDATE OR ABORT `riverinspect` SET `id` = ?,`objectId` = ?,`isEffectivity` = ?,`isLocale` = ?,`duration` = ?,`distance` = ?,`inspectorName` = ?,`userId` = ?,`reachCode` = ?,`orgId` = ?,`appId` = ?,`code` = ?,`startTime` = ?,`endTime` = ?,`username` = ?,`type` = ?,`riverCode` = ?,`reachName` = ?,`note` = ?,`areaName` = ?,`issueProcessedTotal` = ?,`issueTotal` = ?,`areaCode` = ?,`riverName` = ?,`isPause` = ?,`lastDurationSavedTime` = ?,`isUpload2OtherServer` = ?,`isDelete` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RiverInspect value) {
        // Placeholders 1 to 28 mirror the insert binding exactly, so a column added to one adapter
        // must be added at the same position in the other.
        stmt.bindLong(1, value.id);
        if (value.objectId == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.objectId);
        }
        final int _tmp;
        _tmp = value.isEffectivity ? 1 : 0;
        stmt.bindLong(3, _tmp);
        final int _tmp_1;
        _tmp_1 = value.isLocale ? 1 : 0;
        stmt.bindLong(4, _tmp_1);
        stmt.bindLong(5, value.duration);
        stmt.bindLong(6, value.distance);
        if (value.inspectorName == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.inspectorName);
        }
        if (value.userId == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.userId);
        }
        if (value.reachCode == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.reachCode);
        }
        if (value.orgId == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.orgId);
        }
        if (value.appId == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.appId);
        }
        if (value.code == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.code);
        }
        stmt.bindLong(13, value.startTime);
        stmt.bindLong(14, value.endTime);
        if (value.username == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.username);
        }
        if (value.type == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.type);
        }
        if (value.riverCode == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.riverCode);
        }
        if (value.reachName == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.reachName);
        }
        if (value.note == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.note);
        }
        if (value.areaName == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.areaName);
        }
        stmt.bindLong(21, value.issueProcessedTotal);
        stmt.bindLong(22, value.issueTotal);
        if (value.areaCode == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.areaCode);
        }
        if (value.riverName == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.riverName);
        }
        final int _tmp_2;
        _tmp_2 = value.isPause ? 1 : 0;
        stmt.bindLong(25, _tmp_2);
        stmt.bindLong(26, value.lastDurationSavedTime);
        final int _tmp_3;
        _tmp_3 = value.isUpload2OtherServer ? 1 : 0;
        stmt.bindLong(27, _tmp_3);
        final int _tmp_4;
        _tmp_4 = value.isDelete ? 1 : 0;
        stmt.bindLong(28, _tmp_4);
        // Placeholder 29 selects the row. The same id is written in position 1, so for an object
        // with id 7 the statement becomes SET `id` = 7, ... WHERE `id` = 7 and the key stays the
        // same; an object whose id has no row changes nothing and raises no error.
        stmt.bindLong(29, value.id);
      }
    };
    // Statement used by updateInspectDuration; its three placeholders are duration,
    // lastDurationSavedTime and id, in that order.
    this.preparedStmtOfUpdateInspectDuration = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Writing both columns in one statement keeps them from getting out of step: a reader
        // never sees a new duration with an old save time.
        final String query = "update riverinspect set duration = ?, lastDurationSavedTime = ? where id = ?";
        return query;
      }
    };
    // Sets isPause to the constant 1, so only the id is bound; running it on a row that is already
    // paused leaves it the same.
    this.preparedStmtOfUpdateInspect2Pause = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String query = "update riverinspect set isPause = 1 where id = ?";
        return query;
      }
    };
    // Counterpart of the pause statement: sets isPause to 0 and binds only the id.
    this.preparedStmtOfUpdateInspect2Continue = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String query = "update riverinspect set isPause = 0 where id = ?";
        return query;
      }
    };
    // Replaces distance outright instead of adding to it; the caller passes the running total.
    this.preparedStmtOfUpdateInspectDistance = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String query = "update riverinspect set distance = ? where id = ?";
        return query;
      }
    };
    this.preparedStmtOfUpdateInspectEndTime = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The column is written as endtime, while the insert uses endTime; SQLite matches column
        // names without regard to case, so both refer to the same column.
        final String query = "update riverinspect set endtime = ? where id = ?";
        return query;
      }
    };
    this.preparedStmtOfUpdateRiverInspectIssueTotalIncrement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Adds placeholder 1 to the stored count, for example issueTotal 3 with incrementVal 2
        // gives 5, and a negative value lowers it. Under SQL rules a NULL count would stay NULL,
        // but the insert always binds a number.
        final String query = "update riverinspect set issuetotal= issuetotal+? where id = ?";
        return query;
      }
    };
    this.preparedStmtOfUpdateRiverInspectIssueProcessedTotalIncrement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Same arithmetic as the issueTotal statement, applied to issueProcessedTotal, and the
        // same case-insensitive column match.
        final String query = "update riverinspect set issueProcessedtotal= issueProcessedtotal+? where id = ?";
        return query;
      }
    };
    this.preparedStmtOfUpdateRiverInspectCode = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Replaces only the code column; getRiverInspectByInspectCode later looks rows up by this
        // value together with appId and orgId.
        final String query = "update riverinspect set code = ? where id = ?";
        return query;
      }
    };
    this.preparedStmtOfDeleteRiverInspect = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Hard delete by id; a missing id deletes nothing and raises no error.
        final String query = "delete from riverinspect where id = ?";
        return query;
      }
    };
    this.preparedStmtOfUpdateRiverInspect2Delete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Soft delete: the row stays, and only its isDelete flag becomes 1.
        final String query = "update riverinspect set isDelete = 1 where id = ?";
        return query;
      }
    };
  }

  /**
   * Inserts one record inside its own transaction. If the insert throws, for example on an id
   * clash under OR ABORT, the success mark is never set and endTransaction rolls the insert back.
   */
  @Override
  public void saveRiverInspcet(RiverInspect riverInspect) {
    // The transaction must begin before the insert, and endTransaction in finally closes it
    // whether or not the insert succeeded.
    db.beginTransaction();
    try {
      // insert compiles or reuses the adapter's INSERT statement, binds the object through bind
      // and executes it. The new row id is not returned to the caller, so the object's id field
      // keeps whatever value it had.
      insertionAdapterOfRiverInspect.insert(riverInspect);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  /**
   * Rewrites each listed record by its id in one transaction, so either all rows are updated or,
   * if one update throws, none are. An empty list runs no statement and commits an empty
   * transaction.
   */
  @Override
  public void updateRiverInspect(List<RiverInspect> riverInspect) {
    db.beginTransaction();
    try {
      // handleMultiple binds and runs the UPDATE once per element and returns the count of changed
      // rows; this method discards that count, so callers cannot tell whether any id matched.
      updateAdapterOfRiverInspect.handleMultiple(riverInspect);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  /**
   * Saves the elapsed duration together with the time it was saved for one inspection row.
   */
  @Override
  public void updateInspectDuration(int duration, long lastDurationSavedTime, long id) {
    // The statement is acquired before the transaction begins and released in finally after it
    // ends, so it goes back for reuse even when the update throws.
    final SupportSQLiteStatement _stmt = preparedStmtOfUpdateInspectDuration.acquire();
    db.beginTransaction();
    try {
      // Argument indexes follow the placeholder order of the SQL, not the Java parameter order;
      // for this method the two happen to match.
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, duration);
      _argIndex = 2;
      _stmt.bindLong(_argIndex, lastDurationSavedTime);
      _argIndex = 3;
      _stmt.bindLong(_argIndex, id);
      // executeUpdateDelete returns how many rows changed; it is ignored here, so an id with no
      // row silently changes nothing.
      _stmt.executeUpdateDelete();
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
      // Release comes after endTransaction so the statement is not handed to another caller while
      // this transaction is still open.
      preparedStmtOfUpdateInspectDuration.release(_stmt);
    }
  }

  /**
   * Marks one inspection as paused; the row stays in place and only the flag changes.
   */
  @Override
  public void updateInspect2Pause(long id) {
    final SupportSQLiteStatement _stmt = preparedStmtOfUpdateInspect2Pause.acquire();
    db.beginTransaction();
    try {
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, id);
      _stmt.executeUpdateDelete();
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
      preparedStmtOfUpdateInspect2Pause.release(_stmt);
    }
  }

  /**
   * Marks one inspection as running again by clearing isPause.
   */
  @Override
  public void updateInspect2Continue(long id) {
    final SupportSQLiteStatement _stmt = preparedStmtOfUpdateInspect2Continue.acquire();
    db.beginTransaction();
    try {
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, id);
      _stmt.executeUpdateDelete();
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
      preparedStmtOfUpdateInspect2Continue.release(_stmt);
    }
  }

  /**
   * The Java parameters are (id, distance) but the SQL needs distance first, which is why distance
   * is bound to index 1 and id to index 2.
   */
  @Override
  public void updateInspectDistance(long id, int distance) {
    final SupportSQLiteStatement _stmt = preparedStmtOfUpdateInspectDistance.acquire();
    db.beginTransaction();
    try {
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, distance);
      _argIndex = 2;
      _stmt.bindLong(_argIndex, id);
      _stmt.executeUpdateDelete();
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
      preparedStmtOfUpdateInspectDistance.release(_stmt);
    }
  }

  /**
   * Records when an inspection ended. Once endTime is non-zero the row no longer matches the
   * endTime = 0 queries and starts to match getAllRiverInspect.
   */
  @Override
  public void updateInspectEndTime(long id, long endTime) {
    final SupportSQLiteStatement _stmt = preparedStmtOfUpdateInspectEndTime.acquire();
    db.beginTransaction();
    try {
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, endTime);
      _argIndex = 2;
      _stmt.bindLong(_argIndex, id);
      _stmt.executeUpdateDelete();
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
      preparedStmtOfUpdateInspectEndTime.release(_stmt);
    }
  }

  /**
   * Adds incrementVal to issueTotal for one row inside SQLite. The int is widened to long for
   * binding, and the addition uses the column value stored at that moment.
   */
  @Override
  public void updateRiverInspectIssueTotalIncrement(long id, int incrementVal) {
    final SupportSQLiteStatement _stmt = preparedStmtOfUpdateRiverInspectIssueTotalIncrement.acquire();
    db.beginTransaction();
    try {
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, incrementVal);
      _argIndex = 2;
      _stmt.bindLong(_argIndex, id);
      _stmt.executeUpdateDelete();
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
      preparedStmtOfUpdateRiverInspectIssueTotalIncrement.release(_stmt);
    }
  }

  /**
   * Adds incrementVal to issueProcessedTotal in the same way; the two counters are changed
   * independently, so nothing here keeps the processed count below the total.
   */
  @Override
  public void updateRiverInspectIssueProcessedTotalIncrement(long id, int incrementVal) {
    final SupportSQLiteStatement _stmt = preparedStmtOfUpdateRiverInspectIssueProcessedTotalIncrement.acquire();
    db.beginTransaction();
    try {
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, incrementVal);
      _argIndex = 2;
      _stmt.bindLong(_argIndex, id);
      _stmt.executeUpdateDelete();
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
      preparedStmtOfUpdateRiverInspectIssueProcessedTotalIncrement.release(_stmt);
    }
  }

  /**
   * Replaces the code of one row; a null code is stored as SQL NULL.
   */
  @Override
  public void updateRiverInspectCode(long id, String code) {
    final SupportSQLiteStatement _stmt = preparedStmtOfUpdateRiverInspectCode.acquire();
    db.beginTransaction();
    try {
      int _argIndex = 1;
      // Binding NULL here means a later getRiverInspectByInspectCode call can never match the row
      // by code, because code = NULL is never true in SQL.
      if (code == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, code);
      }
      _argIndex = 2;
      _stmt.bindLong(_argIndex, id);
      _stmt.executeUpdateDelete();
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
      preparedStmtOfUpdateRiverInspectCode.release(_stmt);
    }
  }

  /**
   * Permanently removes one row; getRiverInspectById for that id then returns null.
   */
  @Override
  public void deleteRiverInspect(long id) {
    final SupportSQLiteStatement _stmt = preparedStmtOfDeleteRiverInspect.acquire();
    db.beginTransaction();
    try {
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, id);
      _stmt.executeUpdateDelete();
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
      preparedStmtOfDeleteRiverInspect.release(_stmt);
    }
  }

  /**
   * Sets isDelete to 1 on one row and keeps the rest of its data.
   */
  @Override
  public void updateRiverInspect2Delete(long id) {
    final SupportSQLiteStatement _stmt = preparedStmtOfUpdateRiverInspect2Delete.acquire();
    db.beginTransaction();
    try {
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, id);
      _stmt.executeUpdateDelete();
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
      preparedStmtOfUpdateRiverInspect2Delete.release(_stmt);
    }
  }

  /**
   * Returns the RiverInspect with the highest id among rows matching appId, orgId and code, or
   * null if none match. It reads only, so it runs without a transaction.
   */
  @Override
  public RiverInspect getRiverInspectByInspectCode(String appId, String orgId, String code) {
    // Ordering by id descending with limit 1 picks the newest matching row when several share the
    // same code, for example ids 4 and 9 give row 9.
    final String _sql = "select * from riverinspect where appId = ? and orgId = ? and code = ?  order by id desc limit 1 ";
    // Takes a pooled query object sized for three arguments; it must be handed back with release,
    // which the finally block does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    // A null argument is bound as SQL NULL, and appId = NULL is never true, so a null appId, orgId
    // or code makes this method return null.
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
    if (code == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, code);
    }
    // The cursor is opened outside the try, so if opening throws there is no cursor to close, but
    // the pooled query then stays unreleased.
    final Cursor _cursor = db.query(_statement);
    try {
      // Column positions are looked up once by name; getColumnIndexOrThrow throws if the table
      // lacks a column, which shows up as an exception instead of silently wrong data.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfObjectId = _cursor.getColumnIndexOrThrow("objectId");
      final int _cursorIndexOfIsEffectivity = _cursor.getColumnIndexOrThrow("isEffectivity");
      final int _cursorIndexOfIsLocale = _cursor.getColumnIndexOrThrow("isLocale");
      final int _cursorIndexOfDuration = _cursor.getColumnIndexOrThrow("duration");
      final int _cursorIndexOfDistance = _cursor.getColumnIndexOrThrow("distance");
      final int _cursorIndexOfInspectorName = _cursor.getColumnIndexOrThrow("inspectorName");
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
      final int _cursorIndexOfReachCode = _cursor.getColumnIndexOrThrow("reachCode");
      final int _cursorIndexOfOrgId = _cursor.getColumnIndexOrThrow("orgId");
      final int _cursorIndexOfAppId = _cursor.getColumnIndexOrThrow("appId");
      final int _cursorIndexOfCode = _cursor.getColumnIndexOrThrow("code");
      final int _cursorIndexOfStartTime = _cursor.getColumnIndexOrThrow("startTime");
      final int _cursorIndexOfEndTime = _cursor.getColumnIndexOrThrow("endTime");
      final int _cursorIndexOfUsername = _cursor.getColumnIndexOrThrow("username");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfRiverCode = _cursor.getColumnIndexOrThrow("riverCode");
      final int _cursorIndexOfReachName = _cursor.getColumnIndexOrThrow("reachName");
      final int _cursorIndexOfNote = _cursor.getColumnIndexOrThrow("note");
      final int _cursorIndexOfAreaName = _cursor.getColumnIndexOrThrow("areaName");
      final int _cursorIndexOfIssueProcessedTotal = _cursor.getColumnIndexOrThrow("issueProcessedTotal");
      final int _cursorIndexOfIssueTotal = _cursor.getColumnIndexOrThrow("issueTotal");
      final int _cursorIndexOfAreaCode = _cursor.getColumnIndexOrThrow("areaCode");
      final int _cursorIndexOfRiverName = _cursor.getColumnIndexOrThrow("riverName");
      final int _cursorIndexOfIsPause = _cursor.getColumnIndexOrThrow("isPause");
      final int _cursorIndexOfLastDurationSavedTime = _cursor.getColumnIndexOrThrow("lastDurationSavedTime");
      final int _cursorIndexOfIsUpload2OtherServer = _cursor.getColumnIndexOrThrow("isUpload2OtherServer");
      final int _cursorIndexOfIsDelete = _cursor.getColumnIndexOrThrow("isDelete");
      final RiverInspect _result;
      // Only the first row is read, and the limit 1 in the SQL makes it the only row there can be.
      if(_cursor.moveToFirst()) {
        _result = new RiverInspect();
        _result.id = _cursor.getLong(_cursorIndexOfId);
        _result.objectId = _cursor.getString(_cursorIndexOfObjectId);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsEffectivity);
        // Stored 1/0 flags become booleans by testing for non-zero, so any non-zero value reads as
        // true.
        _result.isEffectivity = _tmp != 0;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsLocale);
        _result.isLocale = _tmp_1 != 0;
        _result.duration = _cursor.getInt(_cursorIndexOfDuration);
        _result.distance = _cursor.getInt(_cursorIndexOfDistance);
        _result.inspectorName = _cursor.getString(_cursorIndexOfInspectorName);
        _result.userId = _cursor.getString(_cursorIndexOfUserId);
        _result.reachCode = _cursor.getString(_cursorIndexOfReachCode);
        _result.orgId = _cursor.getString(_cursorIndexOfOrgId);
        _result.appId = _cursor.getString(_cursorIndexOfAppId);
        _result.code = _cursor.getString(_cursorIndexOfCode);
        _result.startTime = _cursor.getLong(_cursorIndexOfStartTime);
        _result.endTime = _cursor.getLong(_cursorIndexOfEndTime);
        _result.username = _cursor.getString(_cursorIndexOfUsername);
        _result.type = _cursor.getString(_cursorIndexOfType);
        _result.riverCode = _cursor.getString(_cursorIndexOfRiverCode);
        _result.reachName = _cursor.getString(_cursorIndexOfReachName);
        _result.note = _cursor.getString(_cursorIndexOfNote);
        _result.areaName = _cursor.getString(_cursorIndexOfAreaName);
        _result.issueProcessedTotal = _cursor.getInt(_cursorIndexOfIssueProcessedTotal);
        _result.issueTotal = _cursor.getInt(_cursorIndexOfIssueTotal);
        _result.areaCode = _cursor.getString(_cursorIndexOfAreaCode);
        _result.riverName = _cursor.getString(_cursorIndexOfRiverName);
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsPause);
        _result.isPause = _tmp_2 != 0;
        _result.lastDurationSavedTime = _cursor.getLong(_cursorIndexOfLastDurationSavedTime);
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfIsUpload2OtherServer);
        _result.isUpload2OtherServer = _tmp_3 != 0;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfIsDelete);
        _result.isDelete = _tmp_4 != 0;
      } else {
        // No matching row gives null rather than an empty object, so callers must check for null.
        _result = null;
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the query run whether mapping succeeds or throws; the
      // query must not be used after release.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Finds the latest still-open inspection, one with endTime 0, that the given user started
   * strictly inside the time window; it returns null if there is none.
   */
  @Override
  public RiverInspect getNoFinishedRiverInspectByTimePeriod(String appId, String orgId, String userId, long startTimeFrom, long startTimeTo) {
    // Both bounds are exclusive: with startTimeFrom 1000 and startTimeTo 2000, rows started at
    // 1500 match but rows started at exactly 1000 or 2000 do not. Ordering by startTime descending
    // with limit 1 keeps only the most recently started match.
    final String _sql = "select * from riverinspect where appId =? and orgId =? and userId = ?  and startTime > ? and startTime < ? and endTime = 0 order by startTime desc limit 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 5);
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
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    // The two bounds are compared with startTime exactly as given, so they must use the same time
    // unit as the stored startTime.
    _argIndex = 4;
    _statement.bindLong(_argIndex, startTimeFrom);
    _argIndex = 5;
    _statement.bindLong(_argIndex, startTimeTo);
    final Cursor _cursor = db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfObjectId = _cursor.getColumnIndexOrThrow("objectId");
      final int _cursorIndexOfIsEffectivity = _cursor.getColumnIndexOrThrow("isEffectivity");
      final int _cursorIndexOfIsLocale = _cursor.getColumnIndexOrThrow("isLocale");
      final int _cursorIndexOfDuration = _cursor.getColumnIndexOrThrow("duration");
      final int _cursorIndexOfDistance = _cursor.getColumnIndexOrThrow("distance");
      final int _cursorIndexOfInspectorName = _cursor.getColumnIndexOrThrow("inspectorName");
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
      final int _cursorIndexOfReachCode = _cursor.getColumnIndexOrThrow("reachCode");
      final int _cursorIndexOfOrgId = _cursor.getColumnIndexOrThrow("orgId");
      final int _cursorIndexOfAppId = _cursor.getColumnIndexOrThrow("appId");
      final int _cursorIndexOfCode = _cursor.getColumnIndexOrThrow("code");
      final int _cursorIndexOfStartTime = _cursor.getColumnIndexOrThrow("startTime");
      final int _cursorIndexOfEndTime = _cursor.getColumnIndexOrThrow("endTime");
      final int _cursorIndexOfUsername = _cursor.getColumnIndexOrThrow("username");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfRiverCode = _cursor.getColumnIndexOrThrow("riverCode");
      final int _cursorIndexOfReachName = _cursor.getColumnIndexOrThrow("reachName");
      final int _cursorIndexOfNote = _cursor.getColumnIndexOrThrow("note");
      final int _cursorIndexOfAreaName = _cursor.getColumnIndexOrThrow("areaName");
      final int _cursorIndexOfIssueProcessedTotal = _cursor.getColumnIndexOrThrow("issueProcessedTotal");
      final int _cursorIndexOfIssueTotal = _cursor.getColumnIndexOrThrow("issueTotal");
      final int _cursorIndexOfAreaCode = _cursor.getColumnIndexOrThrow("areaCode");
      final int _cursorIndexOfRiverName = _cursor.getColumnIndexOrThrow("riverName");
      final int _cursorIndexOfIsPause = _cursor.getColumnIndexOrThrow("isPause");
      final int _cursorIndexOfLastDurationSavedTime = _cursor.getColumnIndexOrThrow("lastDurationSavedTime");
      final int _cursorIndexOfIsUpload2OtherServer = _cursor.getColumnIndexOrThrow("isUpload2OtherServer");
      final int _cursorIndexOfIsDelete = _cursor.getColumnIndexOrThrow("isDelete");
      final RiverInspect _result;
      // As in getRiverInspectByInspectCode, only the first row is mapped and an empty result gives
      // null.
      if(_cursor.moveToFirst()) {
        _result = new RiverInspect();
        _result.id = _cursor.getLong(_cursorIndexOfId);
        _result.objectId = _cursor.getString(_cursorIndexOfObjectId);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsEffectivity);
        _result.isEffectivity = _tmp != 0;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsLocale);
        _result.isLocale = _tmp_1 != 0;
        _result.duration = _cursor.getInt(_cursorIndexOfDuration);
        _result.distance = _cursor.getInt(_cursorIndexOfDistance);
        _result.inspectorName = _cursor.getString(_cursorIndexOfInspectorName);
        _result.userId = _cursor.getString(_cursorIndexOfUserId);
        _result.reachCode = _cursor.getString(_cursorIndexOfReachCode);
        _result.orgId = _cursor.getString(_cursorIndexOfOrgId);
        _result.appId = _cursor.getString(_cursorIndexOfAppId);
        _result.code = _cursor.getString(_cursorIndexOfCode);
        _result.startTime = _cursor.getLong(_cursorIndexOfStartTime);
        _result.endTime = _cursor.getLong(_cursorIndexOfEndTime);
        _result.username = _cursor.getString(_cursorIndexOfUsername);
        _result.type = _cursor.getString(_cursorIndexOfType);
        _result.riverCode = _cursor.getString(_cursorIndexOfRiverCode);
        _result.reachName = _cursor.getString(_cursorIndexOfReachName);
        _result.note = _cursor.getString(_cursorIndexOfNote);
        _result.areaName = _cursor.getString(_cursorIndexOfAreaName);
        _result.issueProcessedTotal = _cursor.getInt(_cursorIndexOfIssueProcessedTotal);
        _result.issueTotal = _cursor.getInt(_cursorIndexOfIssueTotal);
        _result.areaCode = _cursor.getString(_cursorIndexOfAreaCode);
        _result.riverName = _cursor.getString(_cursorIndexOfRiverName);
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsPause);
        _result.isPause = _tmp_2 != 0;
        _result.lastDurationSavedTime = _cursor.getLong(_cursorIndexOfLastDurationSavedTime);
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfIsUpload2OtherServer);
        _result.isUpload2OtherServer = _tmp_3 != 0;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfIsDelete);
        _result.isDelete = _tmp_4 != 0;
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Looks up one row by its id, returning null when no row has that id.
   */
  @Override
  public RiverInspect getRiverInspectById(long id) {
    // No ORDER BY or LIMIT is needed here: an id of 0 or a deleted id simply finds no row.
    final String _sql = "select * from riverinspect where id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    final Cursor _cursor = db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfObjectId = _cursor.getColumnIndexOrThrow("objectId");
      final int _cursorIndexOfIsEffectivity = _cursor.getColumnIndexOrThrow("isEffectivity");
      final int _cursorIndexOfIsLocale = _cursor.getColumnIndexOrThrow("isLocale");
      final int _cursorIndexOfDuration = _cursor.getColumnIndexOrThrow("duration");
      final int _cursorIndexOfDistance = _cursor.getColumnIndexOrThrow("distance");
      final int _cursorIndexOfInspectorName = _cursor.getColumnIndexOrThrow("inspectorName");
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
      final int _cursorIndexOfReachCode = _cursor.getColumnIndexOrThrow("reachCode");
      final int _cursorIndexOfOrgId = _cursor.getColumnIndexOrThrow("orgId");
      final int _cursorIndexOfAppId = _cursor.getColumnIndexOrThrow("appId");
      final int _cursorIndexOfCode = _cursor.getColumnIndexOrThrow("code");
      final int _cursorIndexOfStartTime = _cursor.getColumnIndexOrThrow("startTime");
      final int _cursorIndexOfEndTime = _cursor.getColumnIndexOrThrow("endTime");
      final int _cursorIndexOfUsername = _cursor.getColumnIndexOrThrow("username");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfRiverCode = _cursor.getColumnIndexOrThrow("riverCode");
      final int _cursorIndexOfReachName = _cursor.getColumnIndexOrThrow("reachName");
      final int _cursorIndexOfNote = _cursor.getColumnIndexOrThrow("note");
      final int _cursorIndexOfAreaName = _cursor.getColumnIndexOrThrow("areaName");
      final int _cursorIndexOfIssueProcessedTotal = _cursor.getColumnIndexOrThrow("issueProcessedTotal");
      final int _cursorIndexOfIssueTotal = _cursor.getColumnIndexOrThrow("issueTotal");
      final int _cursorIndexOfAreaCode = _cursor.getColumnIndexOrThrow("areaCode");
      final int _cursorIndexOfRiverName = _cursor.getColumnIndexOrThrow("riverName");
      final int _cursorIndexOfIsPause = _cursor.getColumnIndexOrThrow("isPause");
      final int _cursorIndexOfLastDurationSavedTime = _cursor.getColumnIndexOrThrow("lastDurationSavedTime");
      final int _cursorIndexOfIsUpload2OtherServer = _cursor.getColumnIndexOrThrow("isUpload2OtherServer");
      final int _cursorIndexOfIsDelete = _cursor.getColumnIndexOrThrow("isDelete");
      final RiverInspect _result;
      // Soft-deleted rows, those with isDelete 1, are still returned by this lookup, because it
      // filters on id alone.
      if(_cursor.moveToFirst()) {
        _result = new RiverInspect();
        _result.id = _cursor.getLong(_cursorIndexOfId);
        _result.objectId = _cursor.getString(_cursorIndexOfObjectId);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsEffectivity);
        _result.isEffectivity = _tmp != 0;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsLocale);
        _result.isLocale = _tmp_1 != 0;
        _result.duration = _cursor.getInt(_cursorIndexOfDuration);
        _result.distance = _cursor.getInt(_cursorIndexOfDistance);
        _result.inspectorName = _cursor.getString(_cursorIndexOfInspectorName);
        _result.userId = _cursor.getString(_cursorIndexOfUserId);
        _result.reachCode = _cursor.getString(_cursorIndexOfReachCode);
        _result.orgId = _cursor.getString(_cursorIndexOfOrgId);
        _result.appId = _cursor.getString(_cursorIndexOfAppId);
        _result.code = _cursor.getString(_cursorIndexOfCode);
        _result.startTime = _cursor.getLong(_cursorIndexOfStartTime);
        _result.endTime = _cursor.getLong(_cursorIndexOfEndTime);
        _result.username = _cursor.getString(_cursorIndexOfUsername);
        _result.type = _cursor.getString(_cursorIndexOfType);
        _result.riverCode = _cursor.getString(_cursorIndexOfRiverCode);
        _result.reachName = _cursor.getString(_cursorIndexOfReachName);
        _result.note = _cursor.getString(_cursorIndexOfNote);
        _result.areaName = _cursor.getString(_cursorIndexOfAreaName);
        _result.issueProcessedTotal = _cursor.getInt(_cursorIndexOfIssueProcessedTotal);
        _result.issueTotal = _cursor.getInt(_cursorIndexOfIssueTotal);
        _result.areaCode = _cursor.getString(_cursorIndexOfAreaCode);
        _result.riverName = _cursor.getString(_cursorIndexOfRiverName);
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsPause);
        _result.isPause = _tmp_2 != 0;
        _result.lastDurationSavedTime = _cursor.getLong(_cursorIndexOfLastDurationSavedTime);
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfIsUpload2OtherServer);
        _result.isUpload2OtherServer = _tmp_3 != 0;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfIsDelete);
        _result.isDelete = _tmp_4 != 0;
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns every finished inspection of one user, newest start first, limited to rows whose
   * isDelete equals the given int.
   */
  @Override
  public List<RiverInspect> getAllRiverInspect(String appId, String orgId, String userId,
      int isDelete) {
    // endTime != 0 leaves out open inspections, which the endTime = 0 queries cover instead. Since
    // isDelete is stored as 1/0, passing 0 returns rows not soft-deleted and passing 1 returns
    // only soft-deleted ones; any other value matches nothing.
    final String _sql = "select * from riverinspect where appId = ? and orgId = ? and userId = ?  and endTime !=0  and isDelete = ? order by startTime desc ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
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
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex = 4;
    // The int is bound as a long and compared with the stored 1/0 flag.
    _statement.bindLong(_argIndex, isDelete);
    final Cursor _cursor = db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfObjectId = _cursor.getColumnIndexOrThrow("objectId");
      final int _cursorIndexOfIsEffectivity = _cursor.getColumnIndexOrThrow("isEffectivity");
      final int _cursorIndexOfIsLocale = _cursor.getColumnIndexOrThrow("isLocale");
      final int _cursorIndexOfDuration = _cursor.getColumnIndexOrThrow("duration");
      final int _cursorIndexOfDistance = _cursor.getColumnIndexOrThrow("distance");
      final int _cursorIndexOfInspectorName = _cursor.getColumnIndexOrThrow("inspectorName");
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
      final int _cursorIndexOfReachCode = _cursor.getColumnIndexOrThrow("reachCode");
      final int _cursorIndexOfOrgId = _cursor.getColumnIndexOrThrow("orgId");
      final int _cursorIndexOfAppId = _cursor.getColumnIndexOrThrow("appId");
      final int _cursorIndexOfCode = _cursor.getColumnIndexOrThrow("code");
      final int _cursorIndexOfStartTime = _cursor.getColumnIndexOrThrow("startTime");
      final int _cursorIndexOfEndTime = _cursor.getColumnIndexOrThrow("endTime");
      final int _cursorIndexOfUsername = _cursor.getColumnIndexOrThrow("username");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfRiverCode = _cursor.getColumnIndexOrThrow("riverCode");
      final int _cursorIndexOfReachName = _cursor.getColumnIndexOrThrow("reachName");
      final int _cursorIndexOfNote = _cursor.getColumnIndexOrThrow("note");
      final int _cursorIndexOfAreaName = _cursor.getColumnIndexOrThrow("areaName");
      final int _cursorIndexOfIssueProcessedTotal = _cursor.getColumnIndexOrThrow("issueProcessedTotal");
      final int _cursorIndexOfIssueTotal = _cursor.getColumnIndexOrThrow("issueTotal");
      final int _cursorIndexOfAreaCode = _cursor.getColumnIndexOrThrow("areaCode");
      final int _cursorIndexOfRiverName = _cursor.getColumnIndexOrThrow("riverName");
      final int _cursorIndexOfIsPause = _cursor.getColumnIndexOrThrow("isPause");
      final int _cursorIndexOfLastDurationSavedTime = _cursor.getColumnIndexOrThrow("lastDurationSavedTime");
      final int _cursorIndexOfIsUpload2OtherServer = _cursor.getColumnIndexOrThrow("isUpload2OtherServer");
      final int _cursorIndexOfIsDelete = _cursor.getColumnIndexOrThrow("isDelete");
      // The list is sized to the cursor's row count, so adding the rows does not need to grow it.
      final List<RiverInspect> _result = new ArrayList<RiverInspect>(_cursor.getCount());
      // moveToNext starts before the first row, so the loop visits every row once and does not run
      // for an empty result.
      while(_cursor.moveToNext()) {
        final RiverInspect _item;
        _item = new RiverInspect();
        _item.id = _cursor.getLong(_cursorIndexOfId);
        _item.objectId = _cursor.getString(_cursorIndexOfObjectId);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsEffectivity);
        _item.isEffectivity = _tmp != 0;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsLocale);
        _item.isLocale = _tmp_1 != 0;
        _item.duration = _cursor.getInt(_cursorIndexOfDuration);
        _item.distance = _cursor.getInt(_cursorIndexOfDistance);
        _item.inspectorName = _cursor.getString(_cursorIndexOfInspectorName);
        _item.userId = _cursor.getString(_cursorIndexOfUserId);
        _item.reachCode = _cursor.getString(_cursorIndexOfReachCode);
        _item.orgId = _cursor.getString(_cursorIndexOfOrgId);
        _item.appId = _cursor.getString(_cursorIndexOfAppId);
        _item.code = _cursor.getString(_cursorIndexOfCode);
        _item.startTime = _cursor.getLong(_cursorIndexOfStartTime);
        _item.endTime = _cursor.getLong(_cursorIndexOfEndTime);
        _item.username = _cursor.getString(_cursorIndexOfUsername);
        _item.type = _cursor.getString(_cursorIndexOfType);
        _item.riverCode = _cursor.getString(_cursorIndexOfRiverCode);
        _item.reachName = _cursor.getString(_cursorIndexOfReachName);
        _item.note = _cursor.getString(_cursorIndexOfNote);
        _item.areaName = _cursor.getString(_cursorIndexOfAreaName);
        _item.issueProcessedTotal = _cursor.getInt(_cursorIndexOfIssueProcessedTotal);
        _item.issueTotal = _cursor.getInt(_cursorIndexOfIssueTotal);
        _item.areaCode = _cursor.getString(_cursorIndexOfAreaCode);
        _item.riverName = _cursor.getString(_cursorIndexOfRiverName);
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsPause);
        _item.isPause = _tmp_2 != 0;
        _item.lastDurationSavedTime = _cursor.getLong(_cursorIndexOfLastDurationSavedTime);
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfIsUpload2OtherServer);
        _item.isUpload2OtherServer = _tmp_3 != 0;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfIsDelete);
        _item.isDelete = _tmp_4 != 0;
        // Each row gets its own new object, so changing one element of the returned list does not
        // affect the others.
        _result.add(_item);
      }
      // An empty list, never null, comes back when nothing matches.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Finds an open inspection, one with endTime 0, that the user started before the given time,
   * returning it wrapped in a list.
   */
  @Override
  public List<RiverInspect> getTodayBeforeHasUnfinishedInspectTask(String appId, String orgId,
      String userId, long startTimeBefore) {
    // Because of limit 1 the list holds at most one element: the open inspection with the latest
    // startTime before the bound. The bound is exclusive, so startTimeBefore 5000 skips a row
    // started at exactly 5000.
    final String _sql = "select * from riverinspect where appId =? and orgId =? and userId = ?  and startTime < ? and endTime = 0 order by startTime desc limit 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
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
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex = 4;
    // startTimeBefore is compared with startTime as given, so it must use the same time unit as
    // the stored values.
    _statement.bindLong(_argIndex, startTimeBefore);
    final Cursor _cursor = db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfObjectId = _cursor.getColumnIndexOrThrow("objectId");
      final int _cursorIndexOfIsEffectivity = _cursor.getColumnIndexOrThrow("isEffectivity");
      final int _cursorIndexOfIsLocale = _cursor.getColumnIndexOrThrow("isLocale");
      final int _cursorIndexOfDuration = _cursor.getColumnIndexOrThrow("duration");
      final int _cursorIndexOfDistance = _cursor.getColumnIndexOrThrow("distance");
      final int _cursorIndexOfInspectorName = _cursor.getColumnIndexOrThrow("inspectorName");
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
      final int _cursorIndexOfReachCode = _cursor.getColumnIndexOrThrow("reachCode");
      final int _cursorIndexOfOrgId = _cursor.getColumnIndexOrThrow("orgId");
      final int _cursorIndexOfAppId = _cursor.getColumnIndexOrThrow("appId");
      final int _cursorIndexOfCode = _cursor.getColumnIndexOrThrow("code");
      final int _cursorIndexOfStartTime = _cursor.getColumnIndexOrThrow("startTime");
      final int _cursorIndexOfEndTime = _cursor.getColumnIndexOrThrow("endTime");
      final int _cursorIndexOfUsername = _cursor.getColumnIndexOrThrow("username");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfRiverCode = _cursor.getColumnIndexOrThrow("riverCode");
      final int _cursorIndexOfReachName = _cursor.getColumnIndexOrThrow("reachName");
      final int _cursorIndexOfNote = _cursor.getColumnIndexOrThrow("note");
      final int _cursorIndexOfAreaName = _cursor.getColumnIndexOrThrow("areaName");
      final int _cursorIndexOfIssueProcessedTotal = _cursor.getColumnIndexOrThrow("issueProcessedTotal");
      final int _cursorIndexOfIssueTotal = _cursor.getColumnIndexOrThrow("issueTotal");
      final int _cursorIndexOfAreaCode = _cursor.getColumnIndexOrThrow("areaCode");
      final int _cursorIndexOfRiverName = _cursor.getColumnIndexOrThrow("riverName");
      final int _cursorIndexOfIsPause = _cursor.getColumnIndexOrThrow("isPause");
      final int _cursorIndexOfLastDurationSavedTime = _cursor.getColumnIndexOrThrow("lastDurationSavedTime");
      final int _cursorIndexOfIsUpload2OtherServer = _cursor.getColumnIndexOrThrow("isUpload2OtherServer");
      final int _cursorIndexOfIsDelete = _cursor.getColumnIndexOrThrow("isDelete");
      // The list is sized to the cursor count, which the limit in the SQL caps at 1.
      final List<RiverInspect> _result = new ArrayList<RiverInspect>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final RiverInspect _item;
        _item = new RiverInspect();
        _item.id = _cursor.getLong(_cursorIndexOfId);
        _item.objectId = _cursor.getString(_cursorIndexOfObjectId);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsEffectivity);
        _item.isEffectivity = _tmp != 0;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsLocale);
        _item.isLocale = _tmp_1 != 0;
        _item.duration = _cursor.getInt(_cursorIndexOfDuration);
        _item.distance = _cursor.getInt(_cursorIndexOfDistance);
        _item.inspectorName = _cursor.getString(_cursorIndexOfInspectorName);
        _item.userId = _cursor.getString(_cursorIndexOfUserId);
        _item.reachCode = _cursor.getString(_cursorIndexOfReachCode);
        _item.orgId = _cursor.getString(_cursorIndexOfOrgId);
        _item.appId = _cursor.getString(_cursorIndexOfAppId);
        _item.code = _cursor.getString(_cursorIndexOfCode);
        _item.startTime = _cursor.getLong(_cursorIndexOfStartTime);
        _item.endTime = _cursor.getLong(_cursorIndexOfEndTime);
        _item.username = _cursor.getString(_cursorIndexOfUsername);
        _item.type = _cursor.getString(_cursorIndexOfType);
        _item.riverCode = _cursor.getString(_cursorIndexOfRiverCode);
        _item.reachName = _cursor.getString(_cursorIndexOfReachName);
        _item.note = _cursor.getString(_cursorIndexOfNote);
        _item.areaName = _cursor.getString(_cursorIndexOfAreaName);
        _item.issueProcessedTotal = _cursor.getInt(_cursorIndexOfIssueProcessedTotal);
        _item.issueTotal = _cursor.getInt(_cursorIndexOfIssueTotal);
        _item.areaCode = _cursor.getString(_cursorIndexOfAreaCode);
        _item.riverName = _cursor.getString(_cursorIndexOfRiverName);
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsPause);
        _item.isPause = _tmp_2 != 0;
        _item.lastDurationSavedTime = _cursor.getLong(_cursorIndexOfLastDurationSavedTime);
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfIsUpload2OtherServer);
        _item.isUpload2OtherServer = _tmp_3 != 0;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfIsDelete);
        _item.isDelete = _tmp_4 != 0;
        _result.add(_item);
      }
      // Callers test for an empty list, not null, to learn that no earlier open inspection exists.
      return _result;
    } finally {
      // The cursor and pooled query are freed on every exit path; both are local to this call, so
      // no state survives between calls.
      _cursor.close();
      _statement.release();
    }
  }
}
