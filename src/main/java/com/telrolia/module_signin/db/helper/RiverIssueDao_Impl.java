/*
 * Persists and reads RiverIssue rows in the riverissue SQLite table through Room, implementing
 * RiverIssueDao on the RoomDatabase passed to the constructor. The constructor builds seven
 * reusable statement holders: one insert, one delete and one full-row update adapter keyed on id,
 * and four partial updates keyed on localRiverInspectId, id or uuid. Every write method runs its
 * one statement between beginTransaction and endTransaction, so a thrown exception leaves the
 * table as it was. Every read method fills a pooled RoomSQLiteQuery, looks up all 53 column
 * indexes by name, copies each row into a new RiverIssue field by field, and closes the cursor in
 * a finally block. Booleans are stored as 1 or 0, and string fields as text or SQL NULL. The bind
 * positions in the adapters must stay in step with the column lists in their SQL.
 */
package com.telrolia.module_signin.db.helper;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.telrolia.module_signin.db.model.RiverIssue;

import java.util.ArrayList;
import java.util.List;

/**
 * Maps RiverIssue objects to and from the riverissue table. The three adapter fields are declared
 * as raw types but are handed RiverIssue values, so the unchecked-call warnings are suppressed for
 * the whole class. Instances hold no per-call state besides the shared statements, which are
 * acquired and released around each call.
 */
@SuppressWarnings("unchecked")
public class RiverIssueDao_Impl implements RiverIssueDao {
  /**
   * Database that every statement and query in this class runs against. Each write method opens
   * and ends its transaction on this object, so the transaction state belongs to the database and
   * not to this class. If a caller has already begun a transaction on the same database, these
   * calls join it.
   */
  private final RoomDatabase __db;

  /**
   * Inserts a complete RiverIssue as a new row under the ABORT conflict policy. A clash with a
   * primary-key or unique constraint therefore throws an exception, and the existing row is never
   * overwritten or replaced.
   */
  private final EntityInsertionAdapter insertionAdapter;

  /**
   * Deletes rows by matching the id column alone. None of the other fields of the passed
   * RiverIssue take part, so an object that only has its id set is enough to delete the row.
   */
  private final EntityDeletionOrUpdateAdapter deletionAdapter;

  /**
   * Overwrites all 53 columns of the row whose id equals the object's id. Every field is
   * rewritten, so a field left null or false in the object replaces whatever was stored in that
   * column.
   */
  private final EntityDeletionOrUpdateAdapter updateAdapter;

  /**
   * Sets inspectCode on every row that shares one localRiverInspectId. This can change many rows
   * at once, or none if no row has that id.
   */
  private final SharedSQLiteStatement updateInspectCodeStatement;

  /**
   * Marks one row, chosen by id, as uploaded by writing the constant 1 into isUploadSuccess. No
   * statement in this class sets that column back to 0; only a full update through updateAdapter
   * can do so.
   */
  private final SharedSQLiteStatement updateUploadSuccessStatement;

  /**
   * Rewrites only the processType column of each row whose uuid matches the bound value. No other
   * column of those rows is touched.
   */
  private final SharedSQLiteStatement updateProcessTypeStatement;

  /**
   * Rewrites six processing-related columns of each row whose uuid matches, in one statement. The
   * method that uses it binds its parameters to these columns in a different order from the
   * parameter list.
   */
  private final SharedSQLiteStatement updateProcessDataStatement;

  /**
   * Only creates the adapter and statement objects. Each object asks for its SQL through
   * createQuery when it is first acquired, so building this DAO does no database work and cannot
   * fail on bad SQL.
   */
  public RiverIssueDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.insertionAdapter = new EntityInsertionAdapter<RiverIssue>(__db) {
      @Override
      public String createQuery() {
        // The 53 column names and the 53 placeholders must stay in the same order as the bind
        // calls below. nullif(?, 0) turns an id of 0 into NULL, so an object whose id is still 0
        // is stored with a NULL id. SQLite then assigns a fresh rowid if id is an INTEGER PRIMARY
        // KEY. A nonzero id such as 42 is stored as given, and the insert aborts if row 42 already
        // exists.
        return "INSERT OR ABORT INTO `riverissue`(`id`,`localRiverInspectId`,`uuid`,`appId`,`orgId`,`code`,`name`,`issueTime`,`description`,`isEffectivity`,`reachCode`,`processUuid`,`processFiles`,`processDesc`,`username`,`isNotice`,`isNormal`,`originalSigninObjectId`,`address`,`poiName`,`isLocate`,`fullName`,`areaCode`,`areaName`,`latitude`,`longitude`,`type`,`riverCode`,`riverName`,`participant`,`source`,`isTop`,`reachName`,`reporterName`,`note`,`inspectCode`,`chiefCode`,`chiefName`,`isUrge`,`status`,`complainantName`,`processTime`,`processMode`,`processStatus`,`files`,`userId`,`complainantPhone`,`processLimit`,`assignedTo`,`isCompleted`,`isUploadSuccess`,`selectedStatus`,`processType`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RiverIssue value) {
        // Position 1 feeds the nullif placeholder, so only the value 0 is treated specially here;
        // every other long, negatives included, is inserted as given.
        stmt.bindLong(1, value.id);
        // Primitive long fields such as localRiverInspectId can never be null, so they are bound
        // directly without the null branch used for strings.
        stmt.bindLong(2, value.localRiverInspectId);
        // Each String field is bound as SQL NULL when it is null and as text otherwise. Binding a
        // null string directly is rejected by the platform's statement binding, so a new string
        // column needs this same two-way branch.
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
        if (value.code == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.code);
        }
        if (value.name == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.name);
        }
        // issueTime is a primitive long bound at position 8. The read queries sort on it in
        // descending order, so larger values come back first.
        stmt.bindLong(8, value.issueTime);
        if (value.description == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.description);
        }
        final int _tmp;
        // SQLite has no boolean type, so isEffectivity is stored as the integer 1 for true and 0
        // for false. The read methods turn it back into a boolean with a nonzero test.
        _tmp = value.isEffectivity ? 1 : 0;
        stmt.bindLong(10, _tmp);
        if (value.reachCode == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.reachCode);
        }
        if (value.processUuid == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.processUuid);
        }
        if (value.processFiles == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.processFiles);
        }
        if (value.processDesc == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.processDesc);
        }
        if (value.username == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.username);
        }
        // isNotice and isNormal take positions 16 and 17 with the same 1/0 encoding. Two separate
        // temporaries keep each final local assigned exactly once.
        final int _tmp_1;
        _tmp_1 = value.isNotice ? 1 : 0;
        stmt.bindLong(16, _tmp_1);
        final int _tmp_2;
        _tmp_2 = value.isNormal ? 1 : 0;
        stmt.bindLong(17, _tmp_2);
        if (value.originalSigninObjectId == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.originalSigninObjectId);
        }
        if (value.address == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.address);
        }
        if (value.poiName == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.poiName);
        }
        final int _tmp_3;
        // isLocate goes to position 21, just after poiName; moving this bind would shift the
        // columns that follow it out of step with the SQL list.
        _tmp_3 = value.isLocate ? 1 : 0;
        stmt.bindLong(21, _tmp_3);
        if (value.fullName == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.fullName);
        }
        if (value.areaCode == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.areaCode);
        }
        if (value.areaName == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.areaName);
        }
        // latitude and longitude are String fields, so coordinates are stored as text and come
        // back exactly as written. They are not parsed or rounded here.
        if (value.latitude == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, value.latitude);
        }
        if (value.longitude == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindString(26, value.longitude);
        }
        if (value.type == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindString(27, value.type);
        }
        if (value.riverCode == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindString(28, value.riverCode);
        }
        if (value.riverName == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindString(29, value.riverName);
        }
        if (value.participant == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindString(30, value.participant);
        }
        if (value.source == null) {
          stmt.bindNull(31);
        } else {
          stmt.bindString(31, value.source);
        }
        final int _tmp_4;
        // isTop at position 32 follows the same 1/0 convention as the other flags.
        _tmp_4 = value.isTop ? 1 : 0;
        stmt.bindLong(32, _tmp_4);
        if (value.reachName == null) {
          stmt.bindNull(33);
        } else {
          stmt.bindString(33, value.reachName);
        }
        if (value.reporterName == null) {
          stmt.bindNull(34);
        } else {
          stmt.bindString(34, value.reporterName);
        }
        if (value.note == null) {
          stmt.bindNull(35);
        } else {
          stmt.bindString(35, value.note);
        }
        if (value.inspectCode == null) {
          stmt.bindNull(36);
        } else {
          stmt.bindString(36, value.inspectCode);
        }
        if (value.chiefCode == null) {
          stmt.bindNull(37);
        } else {
          stmt.bindString(37, value.chiefCode);
        }
        if (value.chiefName == null) {
          stmt.bindNull(38);
        } else {
          stmt.bindString(38, value.chiefName);
        }
        final int _tmp_5;
        // isUrge at position 39 uses the 1/0 encoding; the read side treats any nonzero stored
        // value as true.
        _tmp_5 = value.isUrge ? 1 : 0;
        stmt.bindLong(39, _tmp_5);
        if (value.status == null) {
          stmt.bindNull(40);
        } else {
          stmt.bindString(40, value.status);
        }
        if (value.complainantName == null) {
          stmt.bindNull(41);
        } else {
          stmt.bindString(41, value.complainantName);
        }
        // processTime is a primitive long at position 42. The same column can later be changed
        // through updateProcessDataStatement without rewriting the rest of the row.
        stmt.bindLong(42, value.processTime);
        if (value.processMode == null) {
          stmt.bindNull(43);
        } else {
          stmt.bindString(43, value.processMode);
        }
        if (value.processStatus == null) {
          stmt.bindNull(44);
        } else {
          stmt.bindString(44, value.processStatus);
        }
        if (value.files == null) {
          stmt.bindNull(45);
        } else {
          stmt.bindString(45, value.files);
        }
        if (value.userId == null) {
          stmt.bindNull(46);
        } else {
          stmt.bindString(46, value.userId);
        }
        if (value.complainantPhone == null) {
          stmt.bindNull(47);
        } else {
          stmt.bindString(47, value.complainantPhone);
        }
        // processLimit is a primitive long at position 48, bound directly with no null handling.
        stmt.bindLong(48, value.processLimit);
        if (value.assignedTo == null) {
          stmt.bindNull(49);
        } else {
          stmt.bindString(49, value.assignedTo);
        }
        final int _tmp_6;
        // isCompleted and isUploadSuccess take positions 50 and 51. updateUploadSuccessStatement
        // can later set column 51 to 1 without going through this adapter.
        _tmp_6 = value.isCompleted ? 1 : 0;
        stmt.bindLong(50, _tmp_6);
        final int _tmp_7;
        _tmp_7 = value.isUploadSuccess ? 1 : 0;
        stmt.bindLong(51, _tmp_7);
        if (value.selectedStatus == null) {
          stmt.bindNull(52);
        } else {
          stmt.bindString(52, value.selectedStatus);
        }
        // processType is the 53rd and last column, matching the final placeholder. If a column is
        // appended to the table, its bind must follow this one and its name must be added to the
        // SQL list in the same place.
        if (value.processType == null) {
          stmt.bindNull(53);
        } else {
          stmt.bindString(53, value.processType);
        }
      }
    };
    this.deletionAdapter = new EntityDeletionOrUpdateAdapter<RiverIssue>(__db) {
      @Override
      public String createQuery() {
        // Only the id column identifies the row to delete; with no matching row the statement
        // simply affects nothing.
        return "DELETE FROM `riverissue` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RiverIssue value) {
        // Reads value.id alone. An id that matches no stored row, such as 0 for an object that was
        // never inserted, deletes nothing and raises no error.
        stmt.bindLong(1, value.id);
      }
    };
    this.updateAdapter = new EntityDeletionOrUpdateAdapter<RiverIssue>(__db) {
      @Override
      public String createQuery() {
        // Sets every column, including id itself, and matches the row by id in the WHERE clause.
        // Both come from value.id, so the key stays unchanged. OR ABORT makes a unique-constraint
        // clash throw rather than replace another row.
        return "UPDATE OR ABORT `riverissue` SET `id` = ?,`localRiverInspectId` = ?,`uuid` = ?,`appId` = ?,`orgId` = ?,`code` = ?,`name` = ?,`issueTime` = ?,`description` = ?,`isEffectivity` = ?,`reachCode` = ?,`processUuid` = ?,`processFiles` = ?,`processDesc` = ?,`username` = ?,`isNotice` = ?,`isNormal` = ?,`originalSigninObjectId` = ?,`address` = ?,`poiName` = ?,`isLocate` = ?,`fullName` = ?,`areaCode` = ?,`areaName` = ?,`latitude` = ?,`longitude` = ?,`type` = ?,`riverCode` = ?,`riverName` = ?,`participant` = ?,`source` = ?,`isTop` = ?,`reachName` = ?,`reporterName` = ?,`note` = ?,`inspectCode` = ?,`chiefCode` = ?,`chiefName` = ?,`isUrge` = ?,`status` = ?,`complainantName` = ?,`processTime` = ?,`processMode` = ?,`processStatus` = ?,`files` = ?,`userId` = ?,`complainantPhone` = ?,`processLimit` = ?,`assignedTo` = ?,`isCompleted` = ?,`isUploadSuccess` = ?,`selectedStatus` = ?,`processType` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RiverIssue value) {
        // Positions 1 through 53 repeat the insertion adapter's bindings in the same order and
        // with the same null and boolean rules. A change to either adapter has to be made in both,
        // or the columns will be written to the wrong places.
        stmt.bindLong(1, value.id);
        stmt.bindLong(2, value.localRiverInspectId);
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
        if (value.code == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.code);
        }
        if (value.name == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.name);
        }
        stmt.bindLong(8, value.issueTime);
        if (value.description == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.description);
        }
        final int _tmp;
        _tmp = value.isEffectivity ? 1 : 0;
        // Same 1/0 boolean encoding as in the insert, so an updated row reads back exactly like a
        // freshly inserted one.
        stmt.bindLong(10, _tmp);
        if (value.reachCode == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.reachCode);
        }
        if (value.processUuid == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.processUuid);
        }
        if (value.processFiles == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.processFiles);
        }
        if (value.processDesc == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.processDesc);
        }
        if (value.username == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.username);
        }
        final int _tmp_1;
        _tmp_1 = value.isNotice ? 1 : 0;
        stmt.bindLong(16, _tmp_1);
        final int _tmp_2;
        _tmp_2 = value.isNormal ? 1 : 0;
        stmt.bindLong(17, _tmp_2);
        if (value.originalSigninObjectId == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.originalSigninObjectId);
        }
        if (value.address == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.address);
        }
        if (value.poiName == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.poiName);
        }
        final int _tmp_3;
        _tmp_3 = value.isLocate ? 1 : 0;
        stmt.bindLong(21, _tmp_3);
        if (value.fullName == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.fullName);
        }
        if (value.areaCode == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.areaCode);
        }
        if (value.areaName == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.areaName);
        }
        if (value.latitude == null) {
          stmt.bindNull(25);
        } else {
          // Coordinates stay text in updates too, so an update cannot change their stored type
          // from what the insert wrote.
          stmt.bindString(25, value.latitude);
        }
        if (value.longitude == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindString(26, value.longitude);
        }
        if (value.type == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindString(27, value.type);
        }
        if (value.riverCode == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindString(28, value.riverCode);
        }
        if (value.riverName == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindString(29, value.riverName);
        }
        if (value.participant == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindString(30, value.participant);
        }
        if (value.source == null) {
          stmt.bindNull(31);
        } else {
          stmt.bindString(31, value.source);
        }
        final int _tmp_4;
        _tmp_4 = value.isTop ? 1 : 0;
        stmt.bindLong(32, _tmp_4);
        if (value.reachName == null) {
          stmt.bindNull(33);
        } else {
          stmt.bindString(33, value.reachName);
        }
        if (value.reporterName == null) {
          stmt.bindNull(34);
        } else {
          stmt.bindString(34, value.reporterName);
        }
        if (value.note == null) {
          stmt.bindNull(35);
        } else {
          stmt.bindString(35, value.note);
        }
        if (value.inspectCode == null) {
          stmt.bindNull(36);
        } else {
          stmt.bindString(36, value.inspectCode);
        }
        if (value.chiefCode == null) {
          stmt.bindNull(37);
        } else {
          stmt.bindString(37, value.chiefCode);
        }
        if (value.chiefName == null) {
          stmt.bindNull(38);
        } else {
          stmt.bindString(38, value.chiefName);
        }
        final int _tmp_5;
        _tmp_5 = value.isUrge ? 1 : 0;
        stmt.bindLong(39, _tmp_5);
        if (value.status == null) {
          stmt.bindNull(40);
        } else {
          stmt.bindString(40, value.status);
        }
        if (value.complainantName == null) {
          stmt.bindNull(41);
        } else {
          stmt.bindString(41, value.complainantName);
        }
        // processTime at position 42 keeps the same slot as in the insert statement.
        stmt.bindLong(42, value.processTime);
        if (value.processMode == null) {
          stmt.bindNull(43);
        } else {
          stmt.bindString(43, value.processMode);
        }
        if (value.processStatus == null) {
          stmt.bindNull(44);
        } else {
          stmt.bindString(44, value.processStatus);
        }
        if (value.files == null) {
          stmt.bindNull(45);
        } else {
          stmt.bindString(45, value.files);
        }
        if (value.userId == null) {
          stmt.bindNull(46);
        } else {
          stmt.bindString(46, value.userId);
        }
        if (value.complainantPhone == null) {
          stmt.bindNull(47);
        } else {
          stmt.bindString(47, value.complainantPhone);
        }
        stmt.bindLong(48, value.processLimit);
        if (value.assignedTo == null) {
          stmt.bindNull(49);
        } else {
          stmt.bindString(49, value.assignedTo);
        }
        final int _tmp_6;
        _tmp_6 = value.isCompleted ? 1 : 0;
        stmt.bindLong(50, _tmp_6);
        final int _tmp_7;
        _tmp_7 = value.isUploadSuccess ? 1 : 0;
        // isUploadSuccess is rewritten from the object here, so a full update with false stored in
        // the object sets it back to 0.
        stmt.bindLong(51, _tmp_7);
        if (value.selectedStatus == null) {
          stmt.bindNull(52);
        } else {
          stmt.bindString(52, value.selectedStatus);
        }
        if (value.processType == null) {
          stmt.bindNull(53);
        } else {
          stmt.bindString(53, value.processType);
        }
        // Position 54 is the WHERE clause's id. It repeats value.id, so the row is located by the
        // same id that is written to position 1.
        stmt.bindLong(54, value.id);
      }
    };
    this.updateInspectCodeStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Targets rows by localRiverInspectId rather than by id, so one call can rewrite
        // inspectCode on every issue recorded under that inspection.
        final String _query = "update riverissue set inspectCode = ? where localRiverInspectId = ?";
        return _query;
      }
    };
    this.updateUploadSuccessStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The new value is the constant 1 in the SQL, so only the id needs binding; there is no
        // parameter for the flag's value.
        final String _query = "update riverissue set isUploadSuccess = 1 where id = ?";
        return _query;
      }
    };
    this.updateProcessTypeStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Matches on uuid, which this code does not enforce as unique, so every row with that uuid
        // gets the new processType.
        final String _query = "update riverissue set processType =? where uuid = ?";
        return _query;
      }
    };
    this.updateProcessDataStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The column order here fixes the bind positions: assignedTo 1, processStatus 2,
        // processMode 3, processTime 4, status 5, participant 6 and uuid 7. Any reordering must be
        // mirrored in updateRiverIssueProcessDataByUuid.
        final String _query = "update riverissue set assignedTo=?, processStatus = ?, processMode = ?,processTime = ? ,status = ?,participant = ? where uuid = ?";
        return _query;
      }
    };
  }

  @Override
  public void saveRiverIssue(RiverIssue riverIssue) {
    __db.beginTransaction();
    try {
      // If the insert throws, for example on a duplicate nonzero id, setTransactionSuccessful is
      // never reached and endTransaction rolls the transaction back.
      insertionAdapter.insert(riverIssue);
      __db.setTransactionSuccessful();
    } finally {
      // endTransaction sits in finally so the transaction is always closed, commit or rollback;
      // leaving it open would keep the database locked for other callers.
      __db.endTransaction();
    }
  }

  @Override
  public void deleteRiverIssue(List<RiverIssue> riverIssues) {
    __db.beginTransaction();
    try {
      // handleMultiple reuses the delete statement once per element. An element whose id matches
      // no row adds nothing, and the loop carries on.
      deletionAdapter.handleMultiple(riverIssues);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteRiverIssue(RiverIssue riverIssue) {
    __db.beginTransaction();
    try {
      deletionAdapter.handle(riverIssue);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateRiverIssue(RiverIssue riverIssue) {
    __db.beginTransaction();
    try {
      updateAdapter.handle(riverIssue);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateRiverIssueInspectCode(long localRiverInspectId, String inspectCode) {
    // The shared statement is acquired before the transaction begins and released only after it
    // ends. If the shared instance is already in use, the holder hands out a separate one, so
    // callers on other threads do not bind over each other's arguments.
    final SupportSQLiteStatement _stmt = updateInspectCodeStatement.acquire();
    __db.beginTransaction();
    try {
      // Arguments are bound by their position in the SQL and not by the method's parameter order:
      // inspectCode comes first because it is the SET value.
      int _argIndex = 1;
      // A null inspectCode is stored as SQL NULL, which clears the column for every matching row.
      if (inspectCode == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, inspectCode);
      }
      _argIndex = 2;
      _stmt.bindLong(_argIndex, localRiverInspectId);
      // The count of affected rows returned here is discarded, so a caller cannot tell whether any
      // row had that localRiverInspectId.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Releasing after endTransaction returns the statement to the holder for reuse. Without
      // this, the next acquire would keep compiling a fresh statement.
      updateInspectCodeStatement.release(_stmt);
    }
  }

  @Override
  public void updateRiverIssue2HasUploadSuccess(long id) {
    final SupportSQLiteStatement _stmt = updateUploadSuccessStatement.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // The id is the only argument; position 1 is the WHERE placeholder.
      _stmt.bindLong(_argIndex, id);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      updateUploadSuccessStatement.release(_stmt);
    }
  }

  @Override
  public void updateRiverIssueProcessTypeByUuid(String uuid, String processType) {
    final SupportSQLiteStatement _stmt = updateProcessTypeStatement.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // processType binds to position 1, the SET value; a null clears the column.
      if (processType == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, processType);
      }
      _argIndex = 2;
      // A null uuid is bound as SQL NULL. Since `uuid = NULL` is never true in SQL, the update
      // then matches no rows and changes nothing.
      if (uuid == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, uuid);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      updateProcessTypeStatement.release(_stmt);
    }
  }

  @Override
  public void updateRiverIssueProcessDataByUuid(String uuid, String processPerson,
      String processSituation, String processType, String processState, String complainantName,
      long processTime) {
    final SupportSQLiteStatement _stmt = updateProcessDataStatement.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // processPerson fills the first placeholder, assignedTo; as with every string here, null
      // becomes SQL NULL.
      if (processPerson == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, processPerson);
      }
      _argIndex = 2;
      if (processSituation == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, processSituation);
      }
      _argIndex = 3;
      // The parameter named processType is written to the processMode column and not to the
      // processType column; only updateRiverIssueProcessTypeByUuid changes that column.
      if (processType == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, processType);
      }
      _argIndex = 4;
      // processTime is the last parameter but the fourth placeholder, because the SQL lists
      // processTime before status and participant.
      _stmt.bindLong(_argIndex, processTime);
      _argIndex = 5;
      // processState goes to position 5, the status column.
      if (processState == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, processState);
      }
      _argIndex = 6;
      // complainantName goes to position 6, the participant column, and leaves the complainantName
      // column unchanged.
      if (complainantName == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, complainantName);
      }
      _argIndex = 7;
      // uuid is the seventh placeholder, in the WHERE clause. A null uuid matches no rows, so none
      // of the six values are written.
      if (uuid == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, uuid);
      }
      // All six columns change together or not at all, since they are set by a single statement
      // inside the transaction.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // The statement is handed back only after the transaction has ended, matching the order used
      // by the other partial updates.
      updateProcessDataStatement.release(_stmt);
    }
  }

  @Override
  public List<RiverIssue> getWithoutProcessTypeRiverIssueCount(long localRiverInspectId,
      String processType) {
    // Under SQL rules, `!=` against NULL is never true. A row whose processType is NULL is
    // therefore left out, and passing a null processType returns an empty list. With issueTime
    // values 100, 300 and 200, the rows come back as 300, 200, 100.
    final String _sql = "select * from riverissue where localRiverInspectId = ? and processType !=?  order by issueTime desc";
    // Takes a query object from Room's pool, sized for two arguments. It must be released in the
    // finally block so that it can be reused.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, localRiverInspectId);
    _argIndex = 2;
    if (processType == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, processType);
    }
    // The query runs without a transaction, so it sees whatever has been committed or is visible
    // in the caller's current transaction.
    final Cursor _cursor = __db.query(_statement);
    try {
      // Columns are looked up by name once, before the loop, so the select * column order does not
      // matter. A missing column throws IllegalArgumentException before any row is read.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfLocalRiverInspectId = _cursor.getColumnIndexOrThrow("localRiverInspectId");
      final int _cursorIndexOfUuid = _cursor.getColumnIndexOrThrow("uuid");
      final int _cursorIndexOfAppId = _cursor.getColumnIndexOrThrow("appId");
      final int _cursorIndexOfOrgId = _cursor.getColumnIndexOrThrow("orgId");
      final int _cursorIndexOfCode = _cursor.getColumnIndexOrThrow("code");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfIssueTime = _cursor.getColumnIndexOrThrow("issueTime");
      final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
      final int _cursorIndexOfIsEffectivity = _cursor.getColumnIndexOrThrow("isEffectivity");
      final int _cursorIndexOfReachCode = _cursor.getColumnIndexOrThrow("reachCode");
      final int _cursorIndexOfProcessUuid = _cursor.getColumnIndexOrThrow("processUuid");
      final int _cursorIndexOfProcessFiles = _cursor.getColumnIndexOrThrow("processFiles");
      final int _cursorIndexOfProcessDesc = _cursor.getColumnIndexOrThrow("processDesc");
      final int _cursorIndexOfUsername = _cursor.getColumnIndexOrThrow("username");
      final int _cursorIndexOfIsNotice = _cursor.getColumnIndexOrThrow("isNotice");
      final int _cursorIndexOfIsNormal = _cursor.getColumnIndexOrThrow("isNormal");
      final int _cursorIndexOfOriginalSigninObjectId = _cursor.getColumnIndexOrThrow("originalSigninObjectId");
      final int _cursorIndexOfAddress = _cursor.getColumnIndexOrThrow("address");
      final int _cursorIndexOfPoiName = _cursor.getColumnIndexOrThrow("poiName");
      final int _cursorIndexOfIsLocate = _cursor.getColumnIndexOrThrow("isLocate");
      final int _cursorIndexOfFullName = _cursor.getColumnIndexOrThrow("fullName");
      final int _cursorIndexOfAreaCode = _cursor.getColumnIndexOrThrow("areaCode");
      final int _cursorIndexOfAreaName = _cursor.getColumnIndexOrThrow("areaName");
      final int _cursorIndexOfLatitude = _cursor.getColumnIndexOrThrow("latitude");
      final int _cursorIndexOfLongitude = _cursor.getColumnIndexOrThrow("longitude");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfRiverCode = _cursor.getColumnIndexOrThrow("riverCode");
      final int _cursorIndexOfRiverName = _cursor.getColumnIndexOrThrow("riverName");
      final int _cursorIndexOfParticipant = _cursor.getColumnIndexOrThrow("participant");
      final int _cursorIndexOfSource = _cursor.getColumnIndexOrThrow("source");
      final int _cursorIndexOfIsTop = _cursor.getColumnIndexOrThrow("isTop");
      final int _cursorIndexOfReachName = _cursor.getColumnIndexOrThrow("reachName");
      final int _cursorIndexOfReporterName = _cursor.getColumnIndexOrThrow("reporterName");
      final int _cursorIndexOfNote = _cursor.getColumnIndexOrThrow("note");
      final int _cursorIndexOfInspectCode = _cursor.getColumnIndexOrThrow("inspectCode");
      final int _cursorIndexOfChiefCode = _cursor.getColumnIndexOrThrow("chiefCode");
      final int _cursorIndexOfChiefName = _cursor.getColumnIndexOrThrow("chiefName");
      final int _cursorIndexOfIsUrge = _cursor.getColumnIndexOrThrow("isUrge");
      final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
      final int _cursorIndexOfComplainantName = _cursor.getColumnIndexOrThrow("complainantName");
      final int _cursorIndexOfProcessTime = _cursor.getColumnIndexOrThrow("processTime");
      final int _cursorIndexOfProcessMode = _cursor.getColumnIndexOrThrow("processMode");
      final int _cursorIndexOfProcessStatus = _cursor.getColumnIndexOrThrow("processStatus");
      final int _cursorIndexOfFiles = _cursor.getColumnIndexOrThrow("files");
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
      final int _cursorIndexOfComplainantPhone = _cursor.getColumnIndexOrThrow("complainantPhone");
      final int _cursorIndexOfProcessLimit = _cursor.getColumnIndexOrThrow("processLimit");
      final int _cursorIndexOfAssignedTo = _cursor.getColumnIndexOrThrow("assignedTo");
      final int _cursorIndexOfIsCompleted = _cursor.getColumnIndexOrThrow("isCompleted");
      final int _cursorIndexOfIsUploadSuccess = _cursor.getColumnIndexOrThrow("isUploadSuccess");
      final int _cursorIndexOfSelectedStatus = _cursor.getColumnIndexOrThrow("selectedStatus");
      final int _cursorIndexOfProcessType = _cursor.getColumnIndexOrThrow("processType");
      // The list is sized from the cursor's row count. No matching rows give an empty list, never
      // null.
      final List<RiverIssue> _result = new ArrayList<RiverIssue>(_cursor.getCount());
      // The cursor starts before the first row, so moveToNext visits each row once and returns
      // false after the last.
      while(_cursor.moveToNext()) {
        final RiverIssue _item;
        // A new RiverIssue is made for every row, so the returned objects share no state with one
        // another.
        _item = new RiverIssue();
        final long _tmpId;
        // id is read as a long, the same type the adapters bind it with.
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.id = _tmpId;
        final long _tmpLocalRiverInspectId;
        _tmpLocalRiverInspectId = _cursor.getLong(_cursorIndexOfLocalRiverInspectId);
        _item.localRiverInspectId = _tmpLocalRiverInspectId;
        final String _tmpUuid;
        // getString returns null for a NULL column, so a string stored as NULL comes back as null,
        // as the adapters wrote it.
        _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
        _item.uuid = _tmpUuid;
        final String _tmpAppId;
        _tmpAppId = _cursor.getString(_cursorIndexOfAppId);
        _item.appId = _tmpAppId;
        final String _tmpOrgId;
        _tmpOrgId = _cursor.getString(_cursorIndexOfOrgId);
        _item.orgId = _tmpOrgId;
        final String _tmpCode;
        _tmpCode = _cursor.getString(_cursorIndexOfCode);
        _item.code = _tmpCode;
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.name = _tmpName;
        final long _tmpIssueTime;
        _tmpIssueTime = _cursor.getLong(_cursorIndexOfIssueTime);
        _item.issueTime = _tmpIssueTime;
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        _item.description = _tmpDescription;
        final boolean _tmpIsEffectivity;
        final int _tmp;
        // Any nonzero integer counts as true. A stored 1 gives true, 0 gives false, and a value
        // such as 2 written by other SQL also gives true.
        _tmp = _cursor.getInt(_cursorIndexOfIsEffectivity);
        _tmpIsEffectivity = _tmp != 0;
        _item.isEffectivity = _tmpIsEffectivity;
        final String _tmpReachCode;
        _tmpReachCode = _cursor.getString(_cursorIndexOfReachCode);
        _item.reachCode = _tmpReachCode;
        final String _tmpProcessUuid;
        _tmpProcessUuid = _cursor.getString(_cursorIndexOfProcessUuid);
        _item.processUuid = _tmpProcessUuid;
        final String _tmpProcessFiles;
        _tmpProcessFiles = _cursor.getString(_cursorIndexOfProcessFiles);
        _item.processFiles = _tmpProcessFiles;
        final String _tmpProcessDesc;
        _tmpProcessDesc = _cursor.getString(_cursorIndexOfProcessDesc);
        _item.processDesc = _tmpProcessDesc;
        final String _tmpUsername;
        _tmpUsername = _cursor.getString(_cursorIndexOfUsername);
        _item.username = _tmpUsername;
        final boolean _tmpIsNotice;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsNotice);
        _tmpIsNotice = _tmp_1 != 0;
        _item.isNotice = _tmpIsNotice;
        final boolean _tmpIsNormal;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsNormal);
        _tmpIsNormal = _tmp_2 != 0;
        _item.isNormal = _tmpIsNormal;
        final String _tmpOriginalSigninObjectId;
        _tmpOriginalSigninObjectId = _cursor.getString(_cursorIndexOfOriginalSigninObjectId);
        _item.originalSigninObjectId = _tmpOriginalSigninObjectId;
        final String _tmpAddress;
        _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
        _item.address = _tmpAddress;
        final String _tmpPoiName;
        _tmpPoiName = _cursor.getString(_cursorIndexOfPoiName);
        _item.poiName = _tmpPoiName;
        final boolean _tmpIsLocate;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfIsLocate);
        _tmpIsLocate = _tmp_3 != 0;
        _item.isLocate = _tmpIsLocate;
        final String _tmpFullName;
        _tmpFullName = _cursor.getString(_cursorIndexOfFullName);
        _item.fullName = _tmpFullName;
        final String _tmpAreaCode;
        _tmpAreaCode = _cursor.getString(_cursorIndexOfAreaCode);
        _item.areaCode = _tmpAreaCode;
        final String _tmpAreaName;
        _tmpAreaName = _cursor.getString(_cursorIndexOfAreaName);
        _item.areaName = _tmpAreaName;
        final String _tmpLatitude;
        // Coordinates are read back as the text that was stored; no numeric conversion happens
        // here.
        _tmpLatitude = _cursor.getString(_cursorIndexOfLatitude);
        _item.latitude = _tmpLatitude;
        final String _tmpLongitude;
        _tmpLongitude = _cursor.getString(_cursorIndexOfLongitude);
        _item.longitude = _tmpLongitude;
        final String _tmpType;
        _tmpType = _cursor.getString(_cursorIndexOfType);
        _item.type = _tmpType;
        final String _tmpRiverCode;
        _tmpRiverCode = _cursor.getString(_cursorIndexOfRiverCode);
        _item.riverCode = _tmpRiverCode;
        final String _tmpRiverName;
        _tmpRiverName = _cursor.getString(_cursorIndexOfRiverName);
        _item.riverName = _tmpRiverName;
        final String _tmpParticipant;
        _tmpParticipant = _cursor.getString(_cursorIndexOfParticipant);
        _item.participant = _tmpParticipant;
        final String _tmpSource;
        _tmpSource = _cursor.getString(_cursorIndexOfSource);
        _item.source = _tmpSource;
        final boolean _tmpIsTop;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfIsTop);
        _tmpIsTop = _tmp_4 != 0;
        _item.isTop = _tmpIsTop;
        final String _tmpReachName;
        _tmpReachName = _cursor.getString(_cursorIndexOfReachName);
        _item.reachName = _tmpReachName;
        final String _tmpReporterName;
        _tmpReporterName = _cursor.getString(_cursorIndexOfReporterName);
        _item.reporterName = _tmpReporterName;
        final String _tmpNote;
        _tmpNote = _cursor.getString(_cursorIndexOfNote);
        _item.note = _tmpNote;
        final String _tmpInspectCode;
        _tmpInspectCode = _cursor.getString(_cursorIndexOfInspectCode);
        _item.inspectCode = _tmpInspectCode;
        final String _tmpChiefCode;
        _tmpChiefCode = _cursor.getString(_cursorIndexOfChiefCode);
        _item.chiefCode = _tmpChiefCode;
        final String _tmpChiefName;
        _tmpChiefName = _cursor.getString(_cursorIndexOfChiefName);
        _item.chiefName = _tmpChiefName;
        final boolean _tmpIsUrge;
        final int _tmp_5;
        _tmp_5 = _cursor.getInt(_cursorIndexOfIsUrge);
        _tmpIsUrge = _tmp_5 != 0;
        _item.isUrge = _tmpIsUrge;
        final String _tmpStatus;
        _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
        _item.status = _tmpStatus;
        final String _tmpComplainantName;
        _tmpComplainantName = _cursor.getString(_cursorIndexOfComplainantName);
        _item.complainantName = _tmpComplainantName;
        final long _tmpProcessTime;
        // processTime is read as a long; it reflects the last full update or the last
        // updateRiverIssueProcessDataByUuid call for this row.
        _tmpProcessTime = _cursor.getLong(_cursorIndexOfProcessTime);
        _item.processTime = _tmpProcessTime;
        final String _tmpProcessMode;
        _tmpProcessMode = _cursor.getString(_cursorIndexOfProcessMode);
        _item.processMode = _tmpProcessMode;
        final String _tmpProcessStatus;
        _tmpProcessStatus = _cursor.getString(_cursorIndexOfProcessStatus);
        _item.processStatus = _tmpProcessStatus;
        final String _tmpFiles;
        _tmpFiles = _cursor.getString(_cursorIndexOfFiles);
        _item.files = _tmpFiles;
        final String _tmpUserId;
        _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        _item.userId = _tmpUserId;
        final String _tmpComplainantPhone;
        _tmpComplainantPhone = _cursor.getString(_cursorIndexOfComplainantPhone);
        _item.complainantPhone = _tmpComplainantPhone;
        final long _tmpProcessLimit;
        _tmpProcessLimit = _cursor.getLong(_cursorIndexOfProcessLimit);
        _item.processLimit = _tmpProcessLimit;
        final String _tmpAssignedTo;
        _tmpAssignedTo = _cursor.getString(_cursorIndexOfAssignedTo);
        _item.assignedTo = _tmpAssignedTo;
        final boolean _tmpIsCompleted;
        final int _tmp_6;
        _tmp_6 = _cursor.getInt(_cursorIndexOfIsCompleted);
        _tmpIsCompleted = _tmp_6 != 0;
        _item.isCompleted = _tmpIsCompleted;
        final boolean _tmpIsUploadSuccess;
        final int _tmp_7;
        // isUploadSuccess comes back true once updateRiverIssue2HasUploadSuccess has set it to 1.
        _tmp_7 = _cursor.getInt(_cursorIndexOfIsUploadSuccess);
        _tmpIsUploadSuccess = _tmp_7 != 0;
        _item.isUploadSuccess = _tmpIsUploadSuccess;
        final String _tmpSelectedStatus;
        _tmpSelectedStatus = _cursor.getString(_cursorIndexOfSelectedStatus);
        _item.selectedStatus = _tmpSelectedStatus;
        final String _tmpProcessType;
        _tmpProcessType = _cursor.getString(_cursorIndexOfProcessType);
        _item.processType = _tmpProcessType;
        // The row is added in cursor order, which the ORDER BY makes newest issueTime first.
        _result.add(_item);
      }
      // The list is returned before the finally block runs, so the cursor is closed after every
      // row has already been copied out.
      return _result;
    } finally {
      // The cursor is closed first and the query is released second, so the pooled query is not
      // reused while a cursor still refers to it.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<RiverIssue> getRiverIssusByLocalInspectId(long localRiverInspectId) {
    // The only condition is localRiverInspectId, so rows with NULL or any processType are all
    // included; an unknown id returns an empty list.
    final String _sql = "select * from riverissue where localRiverInspectId = ? order by issueTime desc";
    // Pooled query with a single argument slot; the finally block releases it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, localRiverInspectId);
    final Cursor _cursor = __db.query(_statement);
    try {
      // The same 53 name lookups as in the filtered query; keeping them by name makes the mapping
      // independent of column order.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfLocalRiverInspectId = _cursor.getColumnIndexOrThrow("localRiverInspectId");
      final int _cursorIndexOfUuid = _cursor.getColumnIndexOrThrow("uuid");
      final int _cursorIndexOfAppId = _cursor.getColumnIndexOrThrow("appId");
      final int _cursorIndexOfOrgId = _cursor.getColumnIndexOrThrow("orgId");
      final int _cursorIndexOfCode = _cursor.getColumnIndexOrThrow("code");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfIssueTime = _cursor.getColumnIndexOrThrow("issueTime");
      final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
      final int _cursorIndexOfIsEffectivity = _cursor.getColumnIndexOrThrow("isEffectivity");
      final int _cursorIndexOfReachCode = _cursor.getColumnIndexOrThrow("reachCode");
      final int _cursorIndexOfProcessUuid = _cursor.getColumnIndexOrThrow("processUuid");
      final int _cursorIndexOfProcessFiles = _cursor.getColumnIndexOrThrow("processFiles");
      final int _cursorIndexOfProcessDesc = _cursor.getColumnIndexOrThrow("processDesc");
      final int _cursorIndexOfUsername = _cursor.getColumnIndexOrThrow("username");
      final int _cursorIndexOfIsNotice = _cursor.getColumnIndexOrThrow("isNotice");
      final int _cursorIndexOfIsNormal = _cursor.getColumnIndexOrThrow("isNormal");
      final int _cursorIndexOfOriginalSigninObjectId = _cursor.getColumnIndexOrThrow("originalSigninObjectId");
      final int _cursorIndexOfAddress = _cursor.getColumnIndexOrThrow("address");
      final int _cursorIndexOfPoiName = _cursor.getColumnIndexOrThrow("poiName");
      final int _cursorIndexOfIsLocate = _cursor.getColumnIndexOrThrow("isLocate");
      final int _cursorIndexOfFullName = _cursor.getColumnIndexOrThrow("fullName");
      final int _cursorIndexOfAreaCode = _cursor.getColumnIndexOrThrow("areaCode");
      final int _cursorIndexOfAreaName = _cursor.getColumnIndexOrThrow("areaName");
      final int _cursorIndexOfLatitude = _cursor.getColumnIndexOrThrow("latitude");
      final int _cursorIndexOfLongitude = _cursor.getColumnIndexOrThrow("longitude");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfRiverCode = _cursor.getColumnIndexOrThrow("riverCode");
      final int _cursorIndexOfRiverName = _cursor.getColumnIndexOrThrow("riverName");
      final int _cursorIndexOfParticipant = _cursor.getColumnIndexOrThrow("participant");
      final int _cursorIndexOfSource = _cursor.getColumnIndexOrThrow("source");
      final int _cursorIndexOfIsTop = _cursor.getColumnIndexOrThrow("isTop");
      final int _cursorIndexOfReachName = _cursor.getColumnIndexOrThrow("reachName");
      final int _cursorIndexOfReporterName = _cursor.getColumnIndexOrThrow("reporterName");
      final int _cursorIndexOfNote = _cursor.getColumnIndexOrThrow("note");
      final int _cursorIndexOfInspectCode = _cursor.getColumnIndexOrThrow("inspectCode");
      final int _cursorIndexOfChiefCode = _cursor.getColumnIndexOrThrow("chiefCode");
      final int _cursorIndexOfChiefName = _cursor.getColumnIndexOrThrow("chiefName");
      final int _cursorIndexOfIsUrge = _cursor.getColumnIndexOrThrow("isUrge");
      final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
      final int _cursorIndexOfComplainantName = _cursor.getColumnIndexOrThrow("complainantName");
      final int _cursorIndexOfProcessTime = _cursor.getColumnIndexOrThrow("processTime");
      final int _cursorIndexOfProcessMode = _cursor.getColumnIndexOrThrow("processMode");
      final int _cursorIndexOfProcessStatus = _cursor.getColumnIndexOrThrow("processStatus");
      final int _cursorIndexOfFiles = _cursor.getColumnIndexOrThrow("files");
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
      final int _cursorIndexOfComplainantPhone = _cursor.getColumnIndexOrThrow("complainantPhone");
      final int _cursorIndexOfProcessLimit = _cursor.getColumnIndexOrThrow("processLimit");
      final int _cursorIndexOfAssignedTo = _cursor.getColumnIndexOrThrow("assignedTo");
      final int _cursorIndexOfIsCompleted = _cursor.getColumnIndexOrThrow("isCompleted");
      final int _cursorIndexOfIsUploadSuccess = _cursor.getColumnIndexOrThrow("isUploadSuccess");
      final int _cursorIndexOfSelectedStatus = _cursor.getColumnIndexOrThrow("selectedStatus");
      final int _cursorIndexOfProcessType = _cursor.getColumnIndexOrThrow("processType");
      // An inspection with no issues gives an empty list, never null.
      final List<RiverIssue> _result = new ArrayList<RiverIssue>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final RiverIssue _item;
        // Each row is copied into its own RiverIssue, with the same field mapping as the filtered
        // query.
        _item = new RiverIssue();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.id = _tmpId;
        final long _tmpLocalRiverInspectId;
        _tmpLocalRiverInspectId = _cursor.getLong(_cursorIndexOfLocalRiverInspectId);
        _item.localRiverInspectId = _tmpLocalRiverInspectId;
        final String _tmpUuid;
        _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
        _item.uuid = _tmpUuid;
        final String _tmpAppId;
        _tmpAppId = _cursor.getString(_cursorIndexOfAppId);
        _item.appId = _tmpAppId;
        final String _tmpOrgId;
        _tmpOrgId = _cursor.getString(_cursorIndexOfOrgId);
        _item.orgId = _tmpOrgId;
        final String _tmpCode;
        _tmpCode = _cursor.getString(_cursorIndexOfCode);
        _item.code = _tmpCode;
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.name = _tmpName;
        final long _tmpIssueTime;
        _tmpIssueTime = _cursor.getLong(_cursorIndexOfIssueTime);
        _item.issueTime = _tmpIssueTime;
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        _item.description = _tmpDescription;
        final boolean _tmpIsEffectivity;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsEffectivity);
        // Same nonzero-means-true rule as everywhere else in this class.
        _tmpIsEffectivity = _tmp != 0;
        _item.isEffectivity = _tmpIsEffectivity;
        final String _tmpReachCode;
        _tmpReachCode = _cursor.getString(_cursorIndexOfReachCode);
        _item.reachCode = _tmpReachCode;
        final String _tmpProcessUuid;
        _tmpProcessUuid = _cursor.getString(_cursorIndexOfProcessUuid);
        _item.processUuid = _tmpProcessUuid;
        final String _tmpProcessFiles;
        _tmpProcessFiles = _cursor.getString(_cursorIndexOfProcessFiles);
        _item.processFiles = _tmpProcessFiles;
        final String _tmpProcessDesc;
        _tmpProcessDesc = _cursor.getString(_cursorIndexOfProcessDesc);
        _item.processDesc = _tmpProcessDesc;
        final String _tmpUsername;
        _tmpUsername = _cursor.getString(_cursorIndexOfUsername);
        _item.username = _tmpUsername;
        final boolean _tmpIsNotice;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsNotice);
        _tmpIsNotice = _tmp_1 != 0;
        _item.isNotice = _tmpIsNotice;
        final boolean _tmpIsNormal;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsNormal);
        _tmpIsNormal = _tmp_2 != 0;
        _item.isNormal = _tmpIsNormal;
        final String _tmpOriginalSigninObjectId;
        _tmpOriginalSigninObjectId = _cursor.getString(_cursorIndexOfOriginalSigninObjectId);
        _item.originalSigninObjectId = _tmpOriginalSigninObjectId;
        final String _tmpAddress;
        _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
        _item.address = _tmpAddress;
        final String _tmpPoiName;
        _tmpPoiName = _cursor.getString(_cursorIndexOfPoiName);
        _item.poiName = _tmpPoiName;
        final boolean _tmpIsLocate;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfIsLocate);
        _tmpIsLocate = _tmp_3 != 0;
        _item.isLocate = _tmpIsLocate;
        final String _tmpFullName;
        _tmpFullName = _cursor.getString(_cursorIndexOfFullName);
        _item.fullName = _tmpFullName;
        final String _tmpAreaCode;
        _tmpAreaCode = _cursor.getString(_cursorIndexOfAreaCode);
        _item.areaCode = _tmpAreaCode;
        final String _tmpAreaName;
        _tmpAreaName = _cursor.getString(_cursorIndexOfAreaName);
        _item.areaName = _tmpAreaName;
        final String _tmpLatitude;
        _tmpLatitude = _cursor.getString(_cursorIndexOfLatitude);
        _item.latitude = _tmpLatitude;
        final String _tmpLongitude;
        _tmpLongitude = _cursor.getString(_cursorIndexOfLongitude);
        _item.longitude = _tmpLongitude;
        final String _tmpType;
        _tmpType = _cursor.getString(_cursorIndexOfType);
        _item.type = _tmpType;
        final String _tmpRiverCode;
        _tmpRiverCode = _cursor.getString(_cursorIndexOfRiverCode);
        _item.riverCode = _tmpRiverCode;
        final String _tmpRiverName;
        _tmpRiverName = _cursor.getString(_cursorIndexOfRiverName);
        _item.riverName = _tmpRiverName;
        final String _tmpParticipant;
        _tmpParticipant = _cursor.getString(_cursorIndexOfParticipant);
        _item.participant = _tmpParticipant;
        final String _tmpSource;
        _tmpSource = _cursor.getString(_cursorIndexOfSource);
        _item.source = _tmpSource;
        final boolean _tmpIsTop;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfIsTop);
        _tmpIsTop = _tmp_4 != 0;
        _item.isTop = _tmpIsTop;
        final String _tmpReachName;
        _tmpReachName = _cursor.getString(_cursorIndexOfReachName);
        _item.reachName = _tmpReachName;
        final String _tmpReporterName;
        _tmpReporterName = _cursor.getString(_cursorIndexOfReporterName);
        _item.reporterName = _tmpReporterName;
        final String _tmpNote;
        _tmpNote = _cursor.getString(_cursorIndexOfNote);
        _item.note = _tmpNote;
        final String _tmpInspectCode;
        _tmpInspectCode = _cursor.getString(_cursorIndexOfInspectCode);
        _item.inspectCode = _tmpInspectCode;
        final String _tmpChiefCode;
        _tmpChiefCode = _cursor.getString(_cursorIndexOfChiefCode);
        _item.chiefCode = _tmpChiefCode;
        final String _tmpChiefName;
        _tmpChiefName = _cursor.getString(_cursorIndexOfChiefName);
        _item.chiefName = _tmpChiefName;
        final boolean _tmpIsUrge;
        final int _tmp_5;
        _tmp_5 = _cursor.getInt(_cursorIndexOfIsUrge);
        _tmpIsUrge = _tmp_5 != 0;
        _item.isUrge = _tmpIsUrge;
        final String _tmpStatus;
        _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
        _item.status = _tmpStatus;
        final String _tmpComplainantName;
        _tmpComplainantName = _cursor.getString(_cursorIndexOfComplainantName);
        _item.complainantName = _tmpComplainantName;
        final long _tmpProcessTime;
        _tmpProcessTime = _cursor.getLong(_cursorIndexOfProcessTime);
        _item.processTime = _tmpProcessTime;
        final String _tmpProcessMode;
        _tmpProcessMode = _cursor.getString(_cursorIndexOfProcessMode);
        _item.processMode = _tmpProcessMode;
        final String _tmpProcessStatus;
        _tmpProcessStatus = _cursor.getString(_cursorIndexOfProcessStatus);
        _item.processStatus = _tmpProcessStatus;
        final String _tmpFiles;
        _tmpFiles = _cursor.getString(_cursorIndexOfFiles);
        _item.files = _tmpFiles;
        final String _tmpUserId;
        _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        _item.userId = _tmpUserId;
        final String _tmpComplainantPhone;
        _tmpComplainantPhone = _cursor.getString(_cursorIndexOfComplainantPhone);
        _item.complainantPhone = _tmpComplainantPhone;
        final long _tmpProcessLimit;
        _tmpProcessLimit = _cursor.getLong(_cursorIndexOfProcessLimit);
        _item.processLimit = _tmpProcessLimit;
        final String _tmpAssignedTo;
        _tmpAssignedTo = _cursor.getString(_cursorIndexOfAssignedTo);
        _item.assignedTo = _tmpAssignedTo;
        final boolean _tmpIsCompleted;
        final int _tmp_6;
        _tmp_6 = _cursor.getInt(_cursorIndexOfIsCompleted);
        _tmpIsCompleted = _tmp_6 != 0;
        _item.isCompleted = _tmpIsCompleted;
        final boolean _tmpIsUploadSuccess;
        final int _tmp_7;
        _tmp_7 = _cursor.getInt(_cursorIndexOfIsUploadSuccess);
        _tmpIsUploadSuccess = _tmp_7 != 0;
        // Reading isUploadSuccess lets callers pick out issues still waiting to be uploaded, since
        // this query does not filter on it.
        _item.isUploadSuccess = _tmpIsUploadSuccess;
        final String _tmpSelectedStatus;
        _tmpSelectedStatus = _cursor.getString(_cursorIndexOfSelectedStatus);
        _item.selectedStatus = _tmpSelectedStatus;
        final String _tmpProcessType;
        _tmpProcessType = _cursor.getString(_cursorIndexOfProcessType);
        _item.processType = _tmpProcessType;
        _result.add(_item);
      }
      // The finally block closes the cursor and releases the query after this return value is
      // computed.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<RiverIssue> getRiverIssueByUuid(String uuid) {
    // There is no ORDER BY, so the order of several rows with the same uuid is whatever SQLite
    // returns and should not be relied on.
    final String _sql = "select * from riverissue where uuid = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null uuid is bound as NULL and not as text, so it cannot match a row whose uuid is stored
    // as a text value.
    if (uuid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, uuid);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfLocalRiverInspectId = _cursor.getColumnIndexOrThrow("localRiverInspectId");
      final int _cursorIndexOfUuid = _cursor.getColumnIndexOrThrow("uuid");
      final int _cursorIndexOfAppId = _cursor.getColumnIndexOrThrow("appId");
      final int _cursorIndexOfOrgId = _cursor.getColumnIndexOrThrow("orgId");
      final int _cursorIndexOfCode = _cursor.getColumnIndexOrThrow("code");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfIssueTime = _cursor.getColumnIndexOrThrow("issueTime");
      final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
      final int _cursorIndexOfIsEffectivity = _cursor.getColumnIndexOrThrow("isEffectivity");
      final int _cursorIndexOfReachCode = _cursor.getColumnIndexOrThrow("reachCode");
      final int _cursorIndexOfProcessUuid = _cursor.getColumnIndexOrThrow("processUuid");
      final int _cursorIndexOfProcessFiles = _cursor.getColumnIndexOrThrow("processFiles");
      final int _cursorIndexOfProcessDesc = _cursor.getColumnIndexOrThrow("processDesc");
      final int _cursorIndexOfUsername = _cursor.getColumnIndexOrThrow("username");
      final int _cursorIndexOfIsNotice = _cursor.getColumnIndexOrThrow("isNotice");
      final int _cursorIndexOfIsNormal = _cursor.getColumnIndexOrThrow("isNormal");
      final int _cursorIndexOfOriginalSigninObjectId = _cursor.getColumnIndexOrThrow("originalSigninObjectId");
      final int _cursorIndexOfAddress = _cursor.getColumnIndexOrThrow("address");
      final int _cursorIndexOfPoiName = _cursor.getColumnIndexOrThrow("poiName");
      final int _cursorIndexOfIsLocate = _cursor.getColumnIndexOrThrow("isLocate");
      final int _cursorIndexOfFullName = _cursor.getColumnIndexOrThrow("fullName");
      final int _cursorIndexOfAreaCode = _cursor.getColumnIndexOrThrow("areaCode");
      final int _cursorIndexOfAreaName = _cursor.getColumnIndexOrThrow("areaName");
      final int _cursorIndexOfLatitude = _cursor.getColumnIndexOrThrow("latitude");
      final int _cursorIndexOfLongitude = _cursor.getColumnIndexOrThrow("longitude");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfRiverCode = _cursor.getColumnIndexOrThrow("riverCode");
      final int _cursorIndexOfRiverName = _cursor.getColumnIndexOrThrow("riverName");
      final int _cursorIndexOfParticipant = _cursor.getColumnIndexOrThrow("participant");
      final int _cursorIndexOfSource = _cursor.getColumnIndexOrThrow("source");
      final int _cursorIndexOfIsTop = _cursor.getColumnIndexOrThrow("isTop");
      final int _cursorIndexOfReachName = _cursor.getColumnIndexOrThrow("reachName");
      final int _cursorIndexOfReporterName = _cursor.getColumnIndexOrThrow("reporterName");
      final int _cursorIndexOfNote = _cursor.getColumnIndexOrThrow("note");
      final int _cursorIndexOfInspectCode = _cursor.getColumnIndexOrThrow("inspectCode");
      final int _cursorIndexOfChiefCode = _cursor.getColumnIndexOrThrow("chiefCode");
      final int _cursorIndexOfChiefName = _cursor.getColumnIndexOrThrow("chiefName");
      final int _cursorIndexOfIsUrge = _cursor.getColumnIndexOrThrow("isUrge");
      final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
      final int _cursorIndexOfComplainantName = _cursor.getColumnIndexOrThrow("complainantName");
      final int _cursorIndexOfProcessTime = _cursor.getColumnIndexOrThrow("processTime");
      final int _cursorIndexOfProcessMode = _cursor.getColumnIndexOrThrow("processMode");
      final int _cursorIndexOfProcessStatus = _cursor.getColumnIndexOrThrow("processStatus");
      final int _cursorIndexOfFiles = _cursor.getColumnIndexOrThrow("files");
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
      final int _cursorIndexOfComplainantPhone = _cursor.getColumnIndexOrThrow("complainantPhone");
      final int _cursorIndexOfProcessLimit = _cursor.getColumnIndexOrThrow("processLimit");
      final int _cursorIndexOfAssignedTo = _cursor.getColumnIndexOrThrow("assignedTo");
      final int _cursorIndexOfIsCompleted = _cursor.getColumnIndexOrThrow("isCompleted");
      final int _cursorIndexOfIsUploadSuccess = _cursor.getColumnIndexOrThrow("isUploadSuccess");
      final int _cursorIndexOfSelectedStatus = _cursor.getColumnIndexOrThrow("selectedStatus");
      final int _cursorIndexOfProcessType = _cursor.getColumnIndexOrThrow("processType");
      // Usually zero or one element; an empty list means no stored issue has that uuid.
      final List<RiverIssue> _result = new ArrayList<RiverIssue>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final RiverIssue _item;
        // The same column-to-field copy as in the other list queries, so objects from any of them
        // can be passed straight to updateRiverIssue.
        _item = new RiverIssue();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.id = _tmpId;
        final long _tmpLocalRiverInspectId;
        _tmpLocalRiverInspectId = _cursor.getLong(_cursorIndexOfLocalRiverInspectId);
        _item.localRiverInspectId = _tmpLocalRiverInspectId;
        final String _tmpUuid;
        _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
        _item.uuid = _tmpUuid;
        final String _tmpAppId;
        _tmpAppId = _cursor.getString(_cursorIndexOfAppId);
        _item.appId = _tmpAppId;
        final String _tmpOrgId;
        _tmpOrgId = _cursor.getString(_cursorIndexOfOrgId);
        _item.orgId = _tmpOrgId;
        final String _tmpCode;
        _tmpCode = _cursor.getString(_cursorIndexOfCode);
        _item.code = _tmpCode;
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.name = _tmpName;
        final long _tmpIssueTime;
        _tmpIssueTime = _cursor.getLong(_cursorIndexOfIssueTime);
        _item.issueTime = _tmpIssueTime;
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        _item.description = _tmpDescription;
        final boolean _tmpIsEffectivity;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsEffectivity);
        _tmpIsEffectivity = _tmp != 0;
        _item.isEffectivity = _tmpIsEffectivity;
        final String _tmpReachCode;
        _tmpReachCode = _cursor.getString(_cursorIndexOfReachCode);
        _item.reachCode = _tmpReachCode;
        final String _tmpProcessUuid;
        _tmpProcessUuid = _cursor.getString(_cursorIndexOfProcessUuid);
        _item.processUuid = _tmpProcessUuid;
        final String _tmpProcessFiles;
        _tmpProcessFiles = _cursor.getString(_cursorIndexOfProcessFiles);
        _item.processFiles = _tmpProcessFiles;
        final String _tmpProcessDesc;
        _tmpProcessDesc = _cursor.getString(_cursorIndexOfProcessDesc);
        _item.processDesc = _tmpProcessDesc;
        final String _tmpUsername;
        _tmpUsername = _cursor.getString(_cursorIndexOfUsername);
        _item.username = _tmpUsername;
        final boolean _tmpIsNotice;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsNotice);
        _tmpIsNotice = _tmp_1 != 0;
        _item.isNotice = _tmpIsNotice;
        final boolean _tmpIsNormal;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsNormal);
        _tmpIsNormal = _tmp_2 != 0;
        _item.isNormal = _tmpIsNormal;
        final String _tmpOriginalSigninObjectId;
        _tmpOriginalSigninObjectId = _cursor.getString(_cursorIndexOfOriginalSigninObjectId);
        _item.originalSigninObjectId = _tmpOriginalSigninObjectId;
        final String _tmpAddress;
        _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
        _item.address = _tmpAddress;
        final String _tmpPoiName;
        _tmpPoiName = _cursor.getString(_cursorIndexOfPoiName);
        _item.poiName = _tmpPoiName;
        final boolean _tmpIsLocate;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfIsLocate);
        _tmpIsLocate = _tmp_3 != 0;
        _item.isLocate = _tmpIsLocate;
        final String _tmpFullName;
        _tmpFullName = _cursor.getString(_cursorIndexOfFullName);
        _item.fullName = _tmpFullName;
        final String _tmpAreaCode;
        _tmpAreaCode = _cursor.getString(_cursorIndexOfAreaCode);
        _item.areaCode = _tmpAreaCode;
        final String _tmpAreaName;
        _tmpAreaName = _cursor.getString(_cursorIndexOfAreaName);
        _item.areaName = _tmpAreaName;
        final String _tmpLatitude;
        _tmpLatitude = _cursor.getString(_cursorIndexOfLatitude);
        _item.latitude = _tmpLatitude;
        final String _tmpLongitude;
        _tmpLongitude = _cursor.getString(_cursorIndexOfLongitude);
        _item.longitude = _tmpLongitude;
        final String _tmpType;
        _tmpType = _cursor.getString(_cursorIndexOfType);
        _item.type = _tmpType;
        final String _tmpRiverCode;
        _tmpRiverCode = _cursor.getString(_cursorIndexOfRiverCode);
        _item.riverCode = _tmpRiverCode;
        final String _tmpRiverName;
        _tmpRiverName = _cursor.getString(_cursorIndexOfRiverName);
        _item.riverName = _tmpRiverName;
        final String _tmpParticipant;
        _tmpParticipant = _cursor.getString(_cursorIndexOfParticipant);
        _item.participant = _tmpParticipant;
        final String _tmpSource;
        _tmpSource = _cursor.getString(_cursorIndexOfSource);
        _item.source = _tmpSource;
        final boolean _tmpIsTop;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfIsTop);
        _tmpIsTop = _tmp_4 != 0;
        _item.isTop = _tmpIsTop;
        final String _tmpReachName;
        _tmpReachName = _cursor.getString(_cursorIndexOfReachName);
        _item.reachName = _tmpReachName;
        final String _tmpReporterName;
        _tmpReporterName = _cursor.getString(_cursorIndexOfReporterName);
        _item.reporterName = _tmpReporterName;
        final String _tmpNote;
        _tmpNote = _cursor.getString(_cursorIndexOfNote);
        _item.note = _tmpNote;
        final String _tmpInspectCode;
        _tmpInspectCode = _cursor.getString(_cursorIndexOfInspectCode);
        _item.inspectCode = _tmpInspectCode;
        final String _tmpChiefCode;
        _tmpChiefCode = _cursor.getString(_cursorIndexOfChiefCode);
        _item.chiefCode = _tmpChiefCode;
        final String _tmpChiefName;
        _tmpChiefName = _cursor.getString(_cursorIndexOfChiefName);
        _item.chiefName = _tmpChiefName;
        final boolean _tmpIsUrge;
        final int _tmp_5;
        _tmp_5 = _cursor.getInt(_cursorIndexOfIsUrge);
        _tmpIsUrge = _tmp_5 != 0;
        _item.isUrge = _tmpIsUrge;
        final String _tmpStatus;
        _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
        _item.status = _tmpStatus;
        final String _tmpComplainantName;
        _tmpComplainantName = _cursor.getString(_cursorIndexOfComplainantName);
        _item.complainantName = _tmpComplainantName;
        final long _tmpProcessTime;
        _tmpProcessTime = _cursor.getLong(_cursorIndexOfProcessTime);
        _item.processTime = _tmpProcessTime;
        final String _tmpProcessMode;
        _tmpProcessMode = _cursor.getString(_cursorIndexOfProcessMode);
        _item.processMode = _tmpProcessMode;
        final String _tmpProcessStatus;
        _tmpProcessStatus = _cursor.getString(_cursorIndexOfProcessStatus);
        _item.processStatus = _tmpProcessStatus;
        final String _tmpFiles;
        _tmpFiles = _cursor.getString(_cursorIndexOfFiles);
        _item.files = _tmpFiles;
        final String _tmpUserId;
        _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        _item.userId = _tmpUserId;
        final String _tmpComplainantPhone;
        _tmpComplainantPhone = _cursor.getString(_cursorIndexOfComplainantPhone);
        _item.complainantPhone = _tmpComplainantPhone;
        final long _tmpProcessLimit;
        _tmpProcessLimit = _cursor.getLong(_cursorIndexOfProcessLimit);
        _item.processLimit = _tmpProcessLimit;
        final String _tmpAssignedTo;
        _tmpAssignedTo = _cursor.getString(_cursorIndexOfAssignedTo);
        _item.assignedTo = _tmpAssignedTo;
        final boolean _tmpIsCompleted;
        final int _tmp_6;
        _tmp_6 = _cursor.getInt(_cursorIndexOfIsCompleted);
        _tmpIsCompleted = _tmp_6 != 0;
        _item.isCompleted = _tmpIsCompleted;
        final boolean _tmpIsUploadSuccess;
        final int _tmp_7;
        _tmp_7 = _cursor.getInt(_cursorIndexOfIsUploadSuccess);
        _tmpIsUploadSuccess = _tmp_7 != 0;
        _item.isUploadSuccess = _tmpIsUploadSuccess;
        final String _tmpSelectedStatus;
        _tmpSelectedStatus = _cursor.getString(_cursorIndexOfSelectedStatus);
        _item.selectedStatus = _tmpSelectedStatus;
        final String _tmpProcessType;
        _tmpProcessType = _cursor.getString(_cursorIndexOfProcessType);
        _item.processType = _tmpProcessType;
        // Each matching row is kept, so duplicate uuids show up as several elements rather than
        // being merged.
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the query released even if a column lookup throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public RiverIssue getRiverIssueById(long id) {
    // id is the key used by the delete and update adapters, so at most one row is expected here.
    final String _sql = "select * from riverissue where id = ? ";
    // Pooled single-argument query; it is released in the finally block like the others.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfLocalRiverInspectId = _cursor.getColumnIndexOrThrow("localRiverInspectId");
      final int _cursorIndexOfUuid = _cursor.getColumnIndexOrThrow("uuid");
      final int _cursorIndexOfAppId = _cursor.getColumnIndexOrThrow("appId");
      final int _cursorIndexOfOrgId = _cursor.getColumnIndexOrThrow("orgId");
      final int _cursorIndexOfCode = _cursor.getColumnIndexOrThrow("code");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfIssueTime = _cursor.getColumnIndexOrThrow("issueTime");
      final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
      final int _cursorIndexOfIsEffectivity = _cursor.getColumnIndexOrThrow("isEffectivity");
      final int _cursorIndexOfReachCode = _cursor.getColumnIndexOrThrow("reachCode");
      final int _cursorIndexOfProcessUuid = _cursor.getColumnIndexOrThrow("processUuid");
      final int _cursorIndexOfProcessFiles = _cursor.getColumnIndexOrThrow("processFiles");
      final int _cursorIndexOfProcessDesc = _cursor.getColumnIndexOrThrow("processDesc");
      final int _cursorIndexOfUsername = _cursor.getColumnIndexOrThrow("username");
      final int _cursorIndexOfIsNotice = _cursor.getColumnIndexOrThrow("isNotice");
      final int _cursorIndexOfIsNormal = _cursor.getColumnIndexOrThrow("isNormal");
      final int _cursorIndexOfOriginalSigninObjectId = _cursor.getColumnIndexOrThrow("originalSigninObjectId");
      final int _cursorIndexOfAddress = _cursor.getColumnIndexOrThrow("address");
      final int _cursorIndexOfPoiName = _cursor.getColumnIndexOrThrow("poiName");
      final int _cursorIndexOfIsLocate = _cursor.getColumnIndexOrThrow("isLocate");
      final int _cursorIndexOfFullName = _cursor.getColumnIndexOrThrow("fullName");
      final int _cursorIndexOfAreaCode = _cursor.getColumnIndexOrThrow("areaCode");
      final int _cursorIndexOfAreaName = _cursor.getColumnIndexOrThrow("areaName");
      final int _cursorIndexOfLatitude = _cursor.getColumnIndexOrThrow("latitude");
      final int _cursorIndexOfLongitude = _cursor.getColumnIndexOrThrow("longitude");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfRiverCode = _cursor.getColumnIndexOrThrow("riverCode");
      final int _cursorIndexOfRiverName = _cursor.getColumnIndexOrThrow("riverName");
      final int _cursorIndexOfParticipant = _cursor.getColumnIndexOrThrow("participant");
      final int _cursorIndexOfSource = _cursor.getColumnIndexOrThrow("source");
      final int _cursorIndexOfIsTop = _cursor.getColumnIndexOrThrow("isTop");
      final int _cursorIndexOfReachName = _cursor.getColumnIndexOrThrow("reachName");
      final int _cursorIndexOfReporterName = _cursor.getColumnIndexOrThrow("reporterName");
      final int _cursorIndexOfNote = _cursor.getColumnIndexOrThrow("note");
      final int _cursorIndexOfInspectCode = _cursor.getColumnIndexOrThrow("inspectCode");
      final int _cursorIndexOfChiefCode = _cursor.getColumnIndexOrThrow("chiefCode");
      final int _cursorIndexOfChiefName = _cursor.getColumnIndexOrThrow("chiefName");
      final int _cursorIndexOfIsUrge = _cursor.getColumnIndexOrThrow("isUrge");
      final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
      final int _cursorIndexOfComplainantName = _cursor.getColumnIndexOrThrow("complainantName");
      final int _cursorIndexOfProcessTime = _cursor.getColumnIndexOrThrow("processTime");
      final int _cursorIndexOfProcessMode = _cursor.getColumnIndexOrThrow("processMode");
      final int _cursorIndexOfProcessStatus = _cursor.getColumnIndexOrThrow("processStatus");
      final int _cursorIndexOfFiles = _cursor.getColumnIndexOrThrow("files");
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
      final int _cursorIndexOfComplainantPhone = _cursor.getColumnIndexOrThrow("complainantPhone");
      final int _cursorIndexOfProcessLimit = _cursor.getColumnIndexOrThrow("processLimit");
      final int _cursorIndexOfAssignedTo = _cursor.getColumnIndexOrThrow("assignedTo");
      final int _cursorIndexOfIsCompleted = _cursor.getColumnIndexOrThrow("isCompleted");
      final int _cursorIndexOfIsUploadSuccess = _cursor.getColumnIndexOrThrow("isUploadSuccess");
      final int _cursorIndexOfSelectedStatus = _cursor.getColumnIndexOrThrow("selectedStatus");
      final int _cursorIndexOfProcessType = _cursor.getColumnIndexOrThrow("processType");
      final RiverIssue _result;
      // moveToFirst returns false on an empty result, which leads to the null branch. If several
      // rows matched, only the first would be copied.
      if (_cursor.moveToFirst()) {
        _result = new RiverIssue();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        // Fields are set on _result directly, since only one object is built.
        _result.id = _tmpId;
        final long _tmpLocalRiverInspectId;
        _tmpLocalRiverInspectId = _cursor.getLong(_cursorIndexOfLocalRiverInspectId);
        _result.localRiverInspectId = _tmpLocalRiverInspectId;
        final String _tmpUuid;
        _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
        _result.uuid = _tmpUuid;
        final String _tmpAppId;
        _tmpAppId = _cursor.getString(_cursorIndexOfAppId);
        _result.appId = _tmpAppId;
        final String _tmpOrgId;
        _tmpOrgId = _cursor.getString(_cursorIndexOfOrgId);
        _result.orgId = _tmpOrgId;
        final String _tmpCode;
        _tmpCode = _cursor.getString(_cursorIndexOfCode);
        _result.code = _tmpCode;
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _result.name = _tmpName;
        final long _tmpIssueTime;
        _tmpIssueTime = _cursor.getLong(_cursorIndexOfIssueTime);
        _result.issueTime = _tmpIssueTime;
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        _result.description = _tmpDescription;
        final boolean _tmpIsEffectivity;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsEffectivity);
        // Same 1/0 decoding as the list queries, so a flag reads the same whichever method loaded
        // it.
        _tmpIsEffectivity = _tmp != 0;
        _result.isEffectivity = _tmpIsEffectivity;
        final String _tmpReachCode;
        _tmpReachCode = _cursor.getString(_cursorIndexOfReachCode);
        _result.reachCode = _tmpReachCode;
        final String _tmpProcessUuid;
        _tmpProcessUuid = _cursor.getString(_cursorIndexOfProcessUuid);
        _result.processUuid = _tmpProcessUuid;
        final String _tmpProcessFiles;
        _tmpProcessFiles = _cursor.getString(_cursorIndexOfProcessFiles);
        _result.processFiles = _tmpProcessFiles;
        final String _tmpProcessDesc;
        _tmpProcessDesc = _cursor.getString(_cursorIndexOfProcessDesc);
        _result.processDesc = _tmpProcessDesc;
        final String _tmpUsername;
        _tmpUsername = _cursor.getString(_cursorIndexOfUsername);
        _result.username = _tmpUsername;
        final boolean _tmpIsNotice;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsNotice);
        _tmpIsNotice = _tmp_1 != 0;
        _result.isNotice = _tmpIsNotice;
        final boolean _tmpIsNormal;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsNormal);
        _tmpIsNormal = _tmp_2 != 0;
        _result.isNormal = _tmpIsNormal;
        final String _tmpOriginalSigninObjectId;
        _tmpOriginalSigninObjectId = _cursor.getString(_cursorIndexOfOriginalSigninObjectId);
        _result.originalSigninObjectId = _tmpOriginalSigninObjectId;
        final String _tmpAddress;
        _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
        _result.address = _tmpAddress;
        final String _tmpPoiName;
        _tmpPoiName = _cursor.getString(_cursorIndexOfPoiName);
        _result.poiName = _tmpPoiName;
        final boolean _tmpIsLocate;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfIsLocate);
        _tmpIsLocate = _tmp_3 != 0;
        _result.isLocate = _tmpIsLocate;
        final String _tmpFullName;
        _tmpFullName = _cursor.getString(_cursorIndexOfFullName);
        _result.fullName = _tmpFullName;
        final String _tmpAreaCode;
        _tmpAreaCode = _cursor.getString(_cursorIndexOfAreaCode);
        _result.areaCode = _tmpAreaCode;
        final String _tmpAreaName;
        _tmpAreaName = _cursor.getString(_cursorIndexOfAreaName);
        _result.areaName = _tmpAreaName;
        final String _tmpLatitude;
        _tmpLatitude = _cursor.getString(_cursorIndexOfLatitude);
        _result.latitude = _tmpLatitude;
        final String _tmpLongitude;
        _tmpLongitude = _cursor.getString(_cursorIndexOfLongitude);
        _result.longitude = _tmpLongitude;
        final String _tmpType;
        _tmpType = _cursor.getString(_cursorIndexOfType);
        _result.type = _tmpType;
        final String _tmpRiverCode;
        _tmpRiverCode = _cursor.getString(_cursorIndexOfRiverCode);
        _result.riverCode = _tmpRiverCode;
        final String _tmpRiverName;
        _tmpRiverName = _cursor.getString(_cursorIndexOfRiverName);
        _result.riverName = _tmpRiverName;
        final String _tmpParticipant;
        _tmpParticipant = _cursor.getString(_cursorIndexOfParticipant);
        _result.participant = _tmpParticipant;
        final String _tmpSource;
        _tmpSource = _cursor.getString(_cursorIndexOfSource);
        _result.source = _tmpSource;
        final boolean _tmpIsTop;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfIsTop);
        _tmpIsTop = _tmp_4 != 0;
        _result.isTop = _tmpIsTop;
        final String _tmpReachName;
        _tmpReachName = _cursor.getString(_cursorIndexOfReachName);
        _result.reachName = _tmpReachName;
        final String _tmpReporterName;
        _tmpReporterName = _cursor.getString(_cursorIndexOfReporterName);
        _result.reporterName = _tmpReporterName;
        final String _tmpNote;
        _tmpNote = _cursor.getString(_cursorIndexOfNote);
        _result.note = _tmpNote;
        final String _tmpInspectCode;
        _tmpInspectCode = _cursor.getString(_cursorIndexOfInspectCode);
        _result.inspectCode = _tmpInspectCode;
        final String _tmpChiefCode;
        _tmpChiefCode = _cursor.getString(_cursorIndexOfChiefCode);
        _result.chiefCode = _tmpChiefCode;
        final String _tmpChiefName;
        _tmpChiefName = _cursor.getString(_cursorIndexOfChiefName);
        _result.chiefName = _tmpChiefName;
        final boolean _tmpIsUrge;
        final int _tmp_5;
        _tmp_5 = _cursor.getInt(_cursorIndexOfIsUrge);
        _tmpIsUrge = _tmp_5 != 0;
        _result.isUrge = _tmpIsUrge;
        final String _tmpStatus;
        _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
        _result.status = _tmpStatus;
        final String _tmpComplainantName;
        _tmpComplainantName = _cursor.getString(_cursorIndexOfComplainantName);
        _result.complainantName = _tmpComplainantName;
        final long _tmpProcessTime;
        _tmpProcessTime = _cursor.getLong(_cursorIndexOfProcessTime);
        _result.processTime = _tmpProcessTime;
        final String _tmpProcessMode;
        _tmpProcessMode = _cursor.getString(_cursorIndexOfProcessMode);
        _result.processMode = _tmpProcessMode;
        final String _tmpProcessStatus;
        _tmpProcessStatus = _cursor.getString(_cursorIndexOfProcessStatus);
        _result.processStatus = _tmpProcessStatus;
        final String _tmpFiles;
        _tmpFiles = _cursor.getString(_cursorIndexOfFiles);
        _result.files = _tmpFiles;
        final String _tmpUserId;
        _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        _result.userId = _tmpUserId;
        final String _tmpComplainantPhone;
        _tmpComplainantPhone = _cursor.getString(_cursorIndexOfComplainantPhone);
        _result.complainantPhone = _tmpComplainantPhone;
        final long _tmpProcessLimit;
        _tmpProcessLimit = _cursor.getLong(_cursorIndexOfProcessLimit);
        _result.processLimit = _tmpProcessLimit;
        final String _tmpAssignedTo;
        _tmpAssignedTo = _cursor.getString(_cursorIndexOfAssignedTo);
        _result.assignedTo = _tmpAssignedTo;
        final boolean _tmpIsCompleted;
        final int _tmp_6;
        _tmp_6 = _cursor.getInt(_cursorIndexOfIsCompleted);
        _tmpIsCompleted = _tmp_6 != 0;
        _result.isCompleted = _tmpIsCompleted;
        final boolean _tmpIsUploadSuccess;
        final int _tmp_7;
        _tmp_7 = _cursor.getInt(_cursorIndexOfIsUploadSuccess);
        _tmpIsUploadSuccess = _tmp_7 != 0;
        // Callers can check this flag on a single issue after calling
        // updateRiverIssue2HasUploadSuccess with the same id.
        _result.isUploadSuccess = _tmpIsUploadSuccess;
        final String _tmpSelectedStatus;
        _tmpSelectedStatus = _cursor.getString(_cursorIndexOfSelectedStatus);
        _result.selectedStatus = _tmpSelectedStatus;
        final String _tmpProcessType;
        _tmpProcessType = _cursor.getString(_cursorIndexOfProcessType);
        _result.processType = _tmpProcessType;
      } else {
        // null and not an empty object, so callers must check the result before using it; an id of
        // 0 for a row never inserted lands here.
        _result = null;
      }
      // The object or null is returned before finally closes the cursor; all of its fields were
      // already copied out.
      return _result;
    } finally {
      // Closing the cursor and releasing the query happen on every path, including the null result
      // and any exception thrown by a column lookup.
      _cursor.close();
      _statement.release();
    }
  }
}
