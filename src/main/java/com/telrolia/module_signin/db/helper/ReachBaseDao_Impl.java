/*
 * Keeps river-reach records in the reachbase table of a Room database and maps each row to and
 * from a ReachBase object with 31 columns. A list is written in one transaction through a reusable
 * insert adapter, and rows are removed per appId and orgId through a reusable delete statement.
 * Every read filters on appId, orgId and userId, and then on a chief-code pattern, a keyword, an
 * area code, a code or a type. Each read binds its arguments to a pooled RoomSQLiteQuery, maps the
 * cursor by column name, and closes the cursor and releases the query in a finally block. No reach
 * data is cached between calls; each call goes straight to the database.
 */
package com.telrolia.module_signin.db.helper;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.telrolia.module_signin.db.model.ReachBase;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements ReachBaseDao on one RoomDatabase. Its only state is the database handle, the insert
 * adapter and the delete statement, all set once in the constructor and shared by every call made
 * on this instance.
 */
public class ReachBaseDao_Impl implements ReachBaseDao {
    /**
     * Every transaction, statement and cursor below goes through this handle. The insert adapter
     * and the delete statement are bound to it in the constructor, so all reads and writes reach
     * the same database.
     */
    private final RoomDatabase __db;

    /**
     * One adapter for every insert: it compiles the INSERT text from createQuery and fills the
     * placeholders for each entity through bind. It is declared with a raw type, but the instance
     * assigned here is typed for ReachBase.
     */
    private final EntityInsertionAdapter __insertionAdapterOfReachBase;

    /**
     * Shared compiled DELETE statement. Each acquire must be paired with a release, as
     * deleteReachBase does in its finally block, so the next caller can reuse the statement.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteReachBase;

    /**
     * Runs no SQL itself. It only builds the two reusable statements; each one compiles its SQL
     * from createQuery when it is first acquired, so a broken SQL string shows up on first use and
     * not here.
     */
    public ReachBaseDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        // Anonymous adapter that holds both the INSERT text and the mapping from ReachBase fields
        // to placeholder indexes. The two must stay in step.
        this.__insertionAdapterOfReachBase = new EntityInsertionAdapter<ReachBase>(__db) {
            // Gives the SQL that the adapter compiles and reuses for every entity in a batch.
            @Override
            public String createQuery() {
                // OR ABORT makes a constraint violation, such as a duplicate key, fail the
                // statement rather than replace or skip the row. nullif(?, 0) turns an id of 0
                // into NULL; if id is the integer primary key, SQLite then picks the next key
                // itself, so new rows can be passed with id 0. The 31 column names and the 31
                // placeholders are matched by position to the indexes used in bind.
                return "INSERT OR ABORT INTO `reachbase`"
                        + "(`id`,`appId`,`orgId`,`userId`,`code`,`name`,`endAddress`,`avgWidth`,"
                        + "`inMountainsOrislands`,`startAddress`,`shoreType`,`boundaryType`,"
                        + "`type`,`startPoint`,`riverCode`,`areaName`,`level`,`alias`,`chiefCode`"
                        + ",`isCrossBoundary`,`areaCode`,`length`,`docFiles`,`policyFiles`,`endPoint`" +
                        ",`unitName`,`riverName`,`direction`,`upCode`,`pattern`,`riverChiefName`)" +
                        " VALUES (nullif" +
                        "(?, 0),?,?,?,?,?,?,?,?,?,?,?," +
                        "?,?,?,?,?,?,?,?,?,?,?," +
                        "?,?,?,?,?,?,?,?)";
            }

            // Fills placeholders 1 to 31 in the same order as the column list. Index 1 is id and
            // indexes 2 to 31 are the String fields. A null field is stored as SQL NULL through
            // bindNull and a non-null one as text through bindString, so no field is skipped and
            // every placeholder gets a value on every call.
            @Override
            public void bind(SupportSQLiteStatement stmt, ReachBase value) {
                // id is bound with no null check. A value of 0 does not reach the table as 0,
                // because nullif in the INSERT turns it into NULL first.
                stmt.bindLong(1, value.id);
                // appId is one of the three columns that every query in this class filters on. A
                // row stored with a NULL appId can never be read back or deleted here, since =
                // never holds for NULL.
                if (value.appId == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.appId);
                }
                // orgId is the second scoping key. It is used by both the delete and every query.
                if (value.orgId == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.orgId);
                }
                // userId scopes the reads but not the delete, so rows of all users under one appId
                // and orgId are deleted together.
                if (value.userId == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.userId);
                }
                // code is the value that queryReachBaseByCode looks up by equality.
                if (value.code == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.code);
                }
                // name is one of the two columns that the keyword search matches with LIKE.
                if (value.name == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.name);
                }
                if (value.endAddress == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.endAddress);
                }
                // avgWidth is a String field bound as text, like every field after id.
                if (value.avgWidth == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.avgWidth);
                }
                // Bound as text like the other flag-like fields. No conversion to a number or
                // boolean happens in this class.
                if (value.inMountainsOrislands == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.inMountainsOrislands);
                }
                if (value.startAddress == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.startAddress);
                }
                if (value.shoreType == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.shoreType);
                }
                if (value.boundaryType == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, value.boundaryType);
                }
                // type is both grouped on in queryReachBaseTypeGroup and matched by equality in
                // queryReachBaseByType.
                if (value.type == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, value.type);
                }
                if (value.startPoint == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindString(14, value.startPoint);
                }
                if (value.riverCode == null) {
                    stmt.bindNull(15);
                } else {
                    stmt.bindString(15, value.riverCode);
                }
                if (value.areaName == null) {
                    stmt.bindNull(16);
                } else {
                    stmt.bindString(16, value.areaName);
                }
                if (value.level == null) {
                    stmt.bindNull(17);
                } else {
                    stmt.bindString(17, value.level);
                }
                if (value.alias == null) {
                    stmt.bindNull(18);
                } else {
                    stmt.bindString(18, value.alias);
                }
                // chiefCode is the column that the four-argument queryMyReachList matches with a
                // LIKE pattern.
                if (value.chiefCode == null) {
                    stmt.bindNull(19);
                } else {
                    stmt.bindString(19, value.chiefCode);
                }
                // Stored as a String and not as a boolean or integer. Readers get back exactly the
                // text that was written here.
                if (value.isCrossBoundary == null) {
                    stmt.bindNull(20);
                } else {
                    stmt.bindString(20, value.isCrossBoundary);
                }
                // areaCode is matched by equality in queryReachListByAreaCode.
                if (value.areaCode == null) {
                    stmt.bindNull(21);
                } else {
                    stmt.bindString(21, value.areaCode);
                }
                // length is bound as text, the same as avgWidth.
                if (value.length == null) {
                    stmt.bindNull(22);
                } else {
                    stmt.bindString(22, value.length);
                }
                if (value.docFiles == null) {
                    stmt.bindNull(23);
                } else {
                    stmt.bindString(23, value.docFiles);
                }
                if (value.policyFiles == null) {
                    stmt.bindNull(24);
                } else {
                    stmt.bindString(24, value.policyFiles);
                }
                if (value.endPoint == null) {
                    stmt.bindNull(25);
                } else {
                    stmt.bindString(25, value.endPoint);
                }
                if (value.unitName == null) {
                    stmt.bindNull(26);
                } else {
                    stmt.bindString(26, value.unitName);
                }
                if (value.riverName == null) {
                    stmt.bindNull(27);
                } else {
                    stmt.bindString(27, value.riverName);
                }
                if (value.direction == null) {
                    stmt.bindNull(28);
                } else {
                    stmt.bindString(28, value.direction);
                }
                if (value.upCode == null) {
                    stmt.bindNull(29);
                } else {
                    stmt.bindString(29, value.upCode);
                }
                if (value.pattern == null) {
                    stmt.bindNull(30);
                } else {
                    stmt.bindString(30, value.pattern);
                }
                // Index 31 is the last placeholder. A new column needs changes in four places at
                // once: the column list, the placeholder list, this sequence of binds and the
                // cursor reads in each query method.
                if (value.riverChiefName == null) {
                    stmt.bindNull(31);
                } else {
                    stmt.bindString(31, value.riverChiefName);
                }
            }
        };
        // Reusable DELETE, compiled once from createQuery and shared by every deleteReachBase call
        // through acquire and release.
        this.__preparedStmtOfDeleteReachBase = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Deletes rows that match both appId and orgId whatever their userId. A NULL
                // argument deletes nothing, because a comparison with NULL is never true.
                final String _query = "delete from reachbase where appId = ? and orgId = ?";
                return _query;
            }
        };
    }

    /**
     * Writes the whole list as one unit. If any row fails, for example on an OR ABORT constraint
     * error, the exception leaves setTransactionSuccessful uncalled and endTransaction rolls back
     * every row of the batch. An empty list commits an empty transaction and changes nothing.
     */
    @Override
    public void insertReachBaseList(List<ReachBase> reachBases) {
        // The transaction must be open before the adapter runs, so that all of the per-row inserts
        // share it.
        __db.beginTransaction();
        try {
            // The adapter reuses one compiled statement, re-binds it through bind for each element
            // in iteration order, and runs it once per element.
            __insertionAdapterOfReachBase.insert(reachBases);
            // Reached only when every insert has returned. Without this call endTransaction rolls
            // the batch back.
            __db.setTransactionSuccessful();
        } finally {
            // In finally so the transaction is closed on success and on failure. Leaving it open
            // would block later transactions on this database.
            __db.endTransaction();
        }
    }

    /**
     * Removes every row for one appId and orgId pair inside its own transaction, for example to
     * clear old data before insertReachBaseList stores a fresh list.
     */
    @Override
    public void deleteReachBase(String appId, String orgId) {
        // Acquired before the transaction opens and released in the finally block below, so the
        // shared statement is returned even when binding or executing throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteReachBase.acquire();
        __db.beginTransaction();
        try {
            // Placeholder numbering starts at 1, matching the first ? in "appId = ?".
            int _argIndex = 1;
            // A null appId is bound as SQL NULL. The statement then runs but matches no rows.
            if (appId == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindString(_argIndex, appId);
            }
            // Index 2 is the orgId placeholder. The order must follow the ? marks in the DELETE
            // text.
            _argIndex = 2;
            if (orgId == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindString(_argIndex, orgId);
            }
            // Returns the number of deleted rows, which is discarded here. Zero matching rows is
            // not an error.
            _stmt.executeUpdateDelete();
            // Commits only after the delete ran without throwing.
            __db.setTransactionSuccessful();
        } finally {
            // endTransaction comes first so the transaction is closed even if releasing the
            // statement fails.
            __db.endTransaction();
            // Hands the statement back for reuse by the next delete. Binding on the next use
            // replaces the values set here.
            __preparedStmtOfDeleteReachBase.release(_stmt);
        }
    }

    /**
     * Returns every reach for one user under one app and organisation. If nothing matches, the
     * result is an empty list, not null.
     */
    @Override
    public List<ReachBase> queryMyReachList(String appId, String orgId, String userId) {
        final String _sql = "select * from reachbase where appId = ? and orgId = ? and userId = ?";
        // The argument count 3 must equal the number of ? marks in _sql. The query object comes
        // from Room's shared cache and has to be released when this method ends.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
        int _argIndex = 1;
        // A null appId is bound as NULL, and "appId = NULL" is never true, so a null for any of
        // the three keys gives an empty list.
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
        // Runs outside any transaction, so a write made during the read by another connection may
        // or may not be seen.
        final Cursor _cursor = __db.query(_statement);
        try {
            // Columns are looked up by name, so the table's column order does not matter. A column
            // missing from the table makes getColumnIndexOrThrow throw IllegalArgumentException
            // before any row is read.
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfAppId = _cursor.getColumnIndexOrThrow("appId");
            final int _cursorIndexOfOrgId = _cursor.getColumnIndexOrThrow("orgId");
            final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
            final int _cursorIndexOfCode = _cursor.getColumnIndexOrThrow("code");
            final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
            final int _cursorIndexOfEndAddress = _cursor.getColumnIndexOrThrow("endAddress");
            final int _cursorIndexOfAvgWidth = _cursor.getColumnIndexOrThrow("avgWidth");
            final int _cursorIndexOfInMountainsOrislands = _cursor.getColumnIndexOrThrow("inMountainsOrislands");
            final int _cursorIndexOfStartAddress = _cursor.getColumnIndexOrThrow("startAddress");
            final int _cursorIndexOfShoreType = _cursor.getColumnIndexOrThrow("shoreType");
            final int _cursorIndexOfBoundaryType = _cursor.getColumnIndexOrThrow("boundaryType");
            final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
            final int _cursorIndexOfStartPoint = _cursor.getColumnIndexOrThrow("startPoint");
            final int _cursorIndexOfRiverCode = _cursor.getColumnIndexOrThrow("riverCode");
            final int _cursorIndexOfAreaName = _cursor.getColumnIndexOrThrow("areaName");
            final int _cursorIndexOfLevel = _cursor.getColumnIndexOrThrow("level");
            final int _cursorIndexOfAlias = _cursor.getColumnIndexOrThrow("alias");
            final int _cursorIndexOfChiefCode = _cursor.getColumnIndexOrThrow("chiefCode");
            final int _cursorIndexOfIsCrossBoundary = _cursor.getColumnIndexOrThrow("isCrossBoundary");
            final int _cursorIndexOfAreaCode = _cursor.getColumnIndexOrThrow("areaCode");
            final int _cursorIndexOfLength = _cursor.getColumnIndexOrThrow("length");
            final int _cursorIndexOfDocFiles = _cursor.getColumnIndexOrThrow("docFiles");
            final int _cursorIndexOfPolicyFiles = _cursor.getColumnIndexOrThrow("policyFiles");
            final int _cursorIndexOfEndPoint = _cursor.getColumnIndexOrThrow("endPoint");
            final int _cursorIndexOfUnitName = _cursor.getColumnIndexOrThrow("unitName");
            final int _cursorIndexOfRiverName = _cursor.getColumnIndexOrThrow("riverName");
            final int _cursorIndexOfDirection = _cursor.getColumnIndexOrThrow("direction");
            final int _cursorIndexOfUpCode = _cursor.getColumnIndexOrThrow("upCode");
            final int _cursorIndexOfPattern = _cursor.getColumnIndexOrThrow("pattern");
            final int _cursorIndexOfRiverChiefName = _cursor.getColumnIndexOrThrow("riverChiefName");
            // Presized to the row count of the cursor so the list does not have to grow while rows
            // are added.
            final List<ReachBase> _result = new ArrayList<ReachBase>(_cursor.getCount());
            // The cursor starts before the first row, so the first moveToNext lands on row one. It
            // returns false at once for an empty result.
            while (_cursor.moveToNext()) {
                final ReachBase _item;
                _item = new ReachBase();
                // id is read with getLong. A NULL value in this column would come back as 0.
                _item.id = _cursor.getLong(_cursorIndexOfId);
                // getString returns null for a NULL column, so every String field may be null on
                // the returned objects.
                _item.appId = _cursor.getString(_cursorIndexOfAppId);
                _item.orgId = _cursor.getString(_cursorIndexOfOrgId);
                _item.userId = _cursor.getString(_cursorIndexOfUserId);
                _item.code = _cursor.getString(_cursorIndexOfCode);
                _item.name = _cursor.getString(_cursorIndexOfName);
                _item.endAddress = _cursor.getString(_cursorIndexOfEndAddress);
                _item.avgWidth = _cursor.getString(_cursorIndexOfAvgWidth);
                _item.inMountainsOrislands = _cursor.getString(_cursorIndexOfInMountainsOrislands);
                _item.startAddress = _cursor.getString(_cursorIndexOfStartAddress);
                _item.shoreType = _cursor.getString(_cursorIndexOfShoreType);
                _item.boundaryType = _cursor.getString(_cursorIndexOfBoundaryType);
                _item.type = _cursor.getString(_cursorIndexOfType);
                _item.startPoint = _cursor.getString(_cursorIndexOfStartPoint);
                _item.riverCode = _cursor.getString(_cursorIndexOfRiverCode);
                _item.areaName = _cursor.getString(_cursorIndexOfAreaName);
                _item.level = _cursor.getString(_cursorIndexOfLevel);
                _item.alias = _cursor.getString(_cursorIndexOfAlias);
                _item.chiefCode = _cursor.getString(_cursorIndexOfChiefCode);
                _item.isCrossBoundary = _cursor.getString(_cursorIndexOfIsCrossBoundary);
                _item.areaCode = _cursor.getString(_cursorIndexOfAreaCode);
                _item.length = _cursor.getString(_cursorIndexOfLength);
                _item.docFiles = _cursor.getString(_cursorIndexOfDocFiles);
                _item.policyFiles = _cursor.getString(_cursorIndexOfPolicyFiles);
                _item.endPoint = _cursor.getString(_cursorIndexOfEndPoint);
                _item.unitName = _cursor.getString(_cursorIndexOfUnitName);
                _item.riverName = _cursor.getString(_cursorIndexOfRiverName);
                _item.direction = _cursor.getString(_cursorIndexOfDirection);
                _item.upCode = _cursor.getString(_cursorIndexOfUpCode);
                _item.pattern = _cursor.getString(_cursorIndexOfPattern);
                _item.riverChiefName = _cursor.getString(_cursorIndexOfRiverChiefName);
                _result.add(_item);
            }
            // The objects are plain copies. Changing them does not touch the table until they are
            // written again.
            return _result;
        } finally {
            // The cursor is closed before the query is released, since the cursor was created from
            // that query.
            _cursor.close();
            // Returns the query object to Room's cache. It is in finally so an exception during
            // mapping does not leak it.
            _statement.release();
        }
    }

    /**
     * Same scoping as the three-argument overload plus a LIKE filter on chiefCode. The pattern is
     * used exactly as the caller passes it.
     */
    @Override
    public List<ReachBase> queryMyReachList(String appId, String orgId, String userId,
                                            String chiefCode) {
        final String _sql = "select * from reachbase where appId = ? and orgId = ? and userId = ? and " +
                " chiefCode like ?";
        // Four placeholders: the three scoping keys and the chiefCode pattern.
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
        // No wildcards are added. For example "A01%" matches chief codes that start with A01,
        // while plain "A01" acts like equality except that SQLite's LIKE ignores ASCII case. A
        // null pattern matches no rows.
        if (chiefCode == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, chiefCode);
        }
        // Each result row is copied into a new ReachBase. The cursor is not kept after this method
        // returns.
        final Cursor _cursor = __db.query(_statement);
        try {
            // Same name-based column lookup as the other row-returning queries. The same
            // IllegalArgumentException is thrown if the schema lacks a column.
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfAppId = _cursor.getColumnIndexOrThrow("appId");
            final int _cursorIndexOfOrgId = _cursor.getColumnIndexOrThrow("orgId");
            final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
            final int _cursorIndexOfCode = _cursor.getColumnIndexOrThrow("code");
            final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
            final int _cursorIndexOfEndAddress = _cursor.getColumnIndexOrThrow("endAddress");
            final int _cursorIndexOfAvgWidth = _cursor.getColumnIndexOrThrow("avgWidth");
            final int _cursorIndexOfInMountainsOrislands = _cursor.getColumnIndexOrThrow("inMountainsOrislands");
            final int _cursorIndexOfStartAddress = _cursor.getColumnIndexOrThrow("startAddress");
            final int _cursorIndexOfShoreType = _cursor.getColumnIndexOrThrow("shoreType");
            final int _cursorIndexOfBoundaryType = _cursor.getColumnIndexOrThrow("boundaryType");
            final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
            final int _cursorIndexOfStartPoint = _cursor.getColumnIndexOrThrow("startPoint");
            final int _cursorIndexOfRiverCode = _cursor.getColumnIndexOrThrow("riverCode");
            final int _cursorIndexOfAreaName = _cursor.getColumnIndexOrThrow("areaName");
            final int _cursorIndexOfLevel = _cursor.getColumnIndexOrThrow("level");
            final int _cursorIndexOfAlias = _cursor.getColumnIndexOrThrow("alias");
            final int _cursorIndexOfChiefCode = _cursor.getColumnIndexOrThrow("chiefCode");
            final int _cursorIndexOfIsCrossBoundary = _cursor.getColumnIndexOrThrow("isCrossBoundary");
            final int _cursorIndexOfAreaCode = _cursor.getColumnIndexOrThrow("areaCode");
            final int _cursorIndexOfLength = _cursor.getColumnIndexOrThrow("length");
            final int _cursorIndexOfDocFiles = _cursor.getColumnIndexOrThrow("docFiles");
            final int _cursorIndexOfPolicyFiles = _cursor.getColumnIndexOrThrow("policyFiles");
            final int _cursorIndexOfEndPoint = _cursor.getColumnIndexOrThrow("endPoint");
            final int _cursorIndexOfUnitName = _cursor.getColumnIndexOrThrow("unitName");
            final int _cursorIndexOfRiverName = _cursor.getColumnIndexOrThrow("riverName");
            final int _cursorIndexOfDirection = _cursor.getColumnIndexOrThrow("direction");
            final int _cursorIndexOfUpCode = _cursor.getColumnIndexOrThrow("upCode");
            final int _cursorIndexOfPattern = _cursor.getColumnIndexOrThrow("pattern");
            final int _cursorIndexOfRiverChiefName = _cursor.getColumnIndexOrThrow("riverChiefName");
            // Sized to the matched row count. With no matching chief code the loop below never
            // runs and an empty list is returned.
            final List<ReachBase> _result = new ArrayList<ReachBase>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final ReachBase _item;
                _item = new ReachBase();
                _item.id = _cursor.getLong(_cursorIndexOfId);
                _item.appId = _cursor.getString(_cursorIndexOfAppId);
                _item.orgId = _cursor.getString(_cursorIndexOfOrgId);
                _item.userId = _cursor.getString(_cursorIndexOfUserId);
                _item.code = _cursor.getString(_cursorIndexOfCode);
                _item.name = _cursor.getString(_cursorIndexOfName);
                _item.endAddress = _cursor.getString(_cursorIndexOfEndAddress);
                _item.avgWidth = _cursor.getString(_cursorIndexOfAvgWidth);
                _item.inMountainsOrislands = _cursor.getString(_cursorIndexOfInMountainsOrislands);
                _item.startAddress = _cursor.getString(_cursorIndexOfStartAddress);
                _item.shoreType = _cursor.getString(_cursorIndexOfShoreType);
                _item.boundaryType = _cursor.getString(_cursorIndexOfBoundaryType);
                _item.type = _cursor.getString(_cursorIndexOfType);
                _item.startPoint = _cursor.getString(_cursorIndexOfStartPoint);
                _item.riverCode = _cursor.getString(_cursorIndexOfRiverCode);
                _item.areaName = _cursor.getString(_cursorIndexOfAreaName);
                _item.level = _cursor.getString(_cursorIndexOfLevel);
                _item.alias = _cursor.getString(_cursorIndexOfAlias);
                _item.chiefCode = _cursor.getString(_cursorIndexOfChiefCode);
                _item.isCrossBoundary = _cursor.getString(_cursorIndexOfIsCrossBoundary);
                _item.areaCode = _cursor.getString(_cursorIndexOfAreaCode);
                _item.length = _cursor.getString(_cursorIndexOfLength);
                _item.docFiles = _cursor.getString(_cursorIndexOfDocFiles);
                _item.policyFiles = _cursor.getString(_cursorIndexOfPolicyFiles);
                _item.endPoint = _cursor.getString(_cursorIndexOfEndPoint);
                _item.unitName = _cursor.getString(_cursorIndexOfUnitName);
                _item.riverName = _cursor.getString(_cursorIndexOfRiverName);
                _item.direction = _cursor.getString(_cursorIndexOfDirection);
                _item.upCode = _cursor.getString(_cursorIndexOfUpCode);
                _item.pattern = _cursor.getString(_cursorIndexOfPattern);
                _item.riverChiefName = _cursor.getString(_cursorIndexOfRiverChiefName);
                _result.add(_item);
            }
            // Rows come back in whatever order SQLite produces, since the SQL has no ORDER BY.
            return _result;
        } finally {
            // Closed in finally so the cursor is released on both the normal and the exceptional
            // path.
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Searches one user's reaches by keyword with a LIKE pattern. The caller supplies the
     * wildcards; for example "%east%" returns rows whose name or riverChiefName contains "east",
     * ignoring ASCII case.
     */
    @Override
    public List<ReachBase> queryMyKeywordList(String appId, String orgId, String userId,
                                              String keyword) {
        // the keyword is matched against both the reach name and the river chief name
        final String _sql = "select * from reachbase where appId = ? and orgId = ? and userId = ? and " +
                " (name like ? or riverChiefName like ?)  ";
        // Five placeholders for four parameters, because the keyword fills both the name and the
        // riverChiefName slot.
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
        _argIndex = 4;
        // Index 4 is the name LIKE placeholder.
        if (keyword == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, keyword);
        }

        // The same keyword is bound again at index 5 for riverChiefName. If the two ever differed,
        // the search would no longer be symmetric. A null keyword makes both LIKE tests NULL, so
        // no row passes.
        _argIndex = 5;
        if (keyword == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, keyword);
        }


        // The parentheses in the SQL keep the OR inside the scoping filter, so only rows with
        // matching appId, orgId and userId are searched.
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfAppId = _cursor.getColumnIndexOrThrow("appId");
            final int _cursorIndexOfOrgId = _cursor.getColumnIndexOrThrow("orgId");
            final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
            final int _cursorIndexOfCode = _cursor.getColumnIndexOrThrow("code");
            final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
            final int _cursorIndexOfEndAddress = _cursor.getColumnIndexOrThrow("endAddress");
            final int _cursorIndexOfAvgWidth = _cursor.getColumnIndexOrThrow("avgWidth");
            final int _cursorIndexOfInMountainsOrislands = _cursor.getColumnIndexOrThrow("inMountainsOrislands");
            final int _cursorIndexOfStartAddress = _cursor.getColumnIndexOrThrow("startAddress");
            final int _cursorIndexOfShoreType = _cursor.getColumnIndexOrThrow("shoreType");
            final int _cursorIndexOfBoundaryType = _cursor.getColumnIndexOrThrow("boundaryType");
            final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
            final int _cursorIndexOfStartPoint = _cursor.getColumnIndexOrThrow("startPoint");
            final int _cursorIndexOfRiverCode = _cursor.getColumnIndexOrThrow("riverCode");
            final int _cursorIndexOfAreaName = _cursor.getColumnIndexOrThrow("areaName");
            final int _cursorIndexOfLevel = _cursor.getColumnIndexOrThrow("level");
            final int _cursorIndexOfAlias = _cursor.getColumnIndexOrThrow("alias");
            final int _cursorIndexOfChiefCode = _cursor.getColumnIndexOrThrow("chiefCode");
            final int _cursorIndexOfIsCrossBoundary = _cursor.getColumnIndexOrThrow("isCrossBoundary");
            final int _cursorIndexOfAreaCode = _cursor.getColumnIndexOrThrow("areaCode");
            final int _cursorIndexOfLength = _cursor.getColumnIndexOrThrow("length");
            final int _cursorIndexOfDocFiles = _cursor.getColumnIndexOrThrow("docFiles");
            final int _cursorIndexOfPolicyFiles = _cursor.getColumnIndexOrThrow("policyFiles");
            final int _cursorIndexOfEndPoint = _cursor.getColumnIndexOrThrow("endPoint");
            final int _cursorIndexOfUnitName = _cursor.getColumnIndexOrThrow("unitName");
            final int _cursorIndexOfRiverName = _cursor.getColumnIndexOrThrow("riverName");
            final int _cursorIndexOfDirection = _cursor.getColumnIndexOrThrow("direction");
            final int _cursorIndexOfUpCode = _cursor.getColumnIndexOrThrow("upCode");
            final int _cursorIndexOfPattern = _cursor.getColumnIndexOrThrow("pattern");
            final int _cursorIndexOfRiverChiefName = _cursor.getColumnIndexOrThrow("riverChiefName");
            // A row that matches on both name and riverChiefName still appears once, because the
            // OR is tested per row.
            final List<ReachBase> _result = new ArrayList<ReachBase>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final ReachBase _item;
                _item = new ReachBase();
                _item.id = _cursor.getLong(_cursorIndexOfId);
                _item.appId = _cursor.getString(_cursorIndexOfAppId);
                _item.orgId = _cursor.getString(_cursorIndexOfOrgId);
                _item.userId = _cursor.getString(_cursorIndexOfUserId);
                _item.code = _cursor.getString(_cursorIndexOfCode);
                _item.name = _cursor.getString(_cursorIndexOfName);
                _item.endAddress = _cursor.getString(_cursorIndexOfEndAddress);
                _item.avgWidth = _cursor.getString(_cursorIndexOfAvgWidth);
                _item.inMountainsOrislands = _cursor.getString(_cursorIndexOfInMountainsOrislands);
                _item.startAddress = _cursor.getString(_cursorIndexOfStartAddress);
                _item.shoreType = _cursor.getString(_cursorIndexOfShoreType);
                _item.boundaryType = _cursor.getString(_cursorIndexOfBoundaryType);
                _item.type = _cursor.getString(_cursorIndexOfType);
                _item.startPoint = _cursor.getString(_cursorIndexOfStartPoint);
                _item.riverCode = _cursor.getString(_cursorIndexOfRiverCode);
                _item.areaName = _cursor.getString(_cursorIndexOfAreaName);
                _item.level = _cursor.getString(_cursorIndexOfLevel);
                _item.alias = _cursor.getString(_cursorIndexOfAlias);
                _item.chiefCode = _cursor.getString(_cursorIndexOfChiefCode);
                _item.isCrossBoundary = _cursor.getString(_cursorIndexOfIsCrossBoundary);
                _item.areaCode = _cursor.getString(_cursorIndexOfAreaCode);
                _item.length = _cursor.getString(_cursorIndexOfLength);
                _item.docFiles = _cursor.getString(_cursorIndexOfDocFiles);
                _item.policyFiles = _cursor.getString(_cursorIndexOfPolicyFiles);
                _item.endPoint = _cursor.getString(_cursorIndexOfEndPoint);
                _item.unitName = _cursor.getString(_cursorIndexOfUnitName);
                _item.riverName = _cursor.getString(_cursorIndexOfRiverName);
                _item.direction = _cursor.getString(_cursorIndexOfDirection);
                _item.upCode = _cursor.getString(_cursorIndexOfUpCode);
                _item.pattern = _cursor.getString(_cursorIndexOfPattern);
                _item.riverChiefName = _cursor.getString(_cursorIndexOfRiverChiefName);
                _result.add(_item);
            }
            // Returns an empty list, never null, when nothing matches the keyword.
            return _result;
        } finally {
            // The cursor is closed before the statement is released, in the same order as the
            // other reads.
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Lists one user's reaches in a single area by exact match on areaCode.
     */
    @Override
    public List<ReachBase> queryReachListByAreaCode(String appId, String orgId, String userId, String areaCode) {
        final String _sql = "select * from reachbase where appId = ? and orgId = ? and userId = ? and " +
                " areaCode=?";
        // Four placeholders: appId, orgId, userId and areaCode, in the order of the ? marks.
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
        // A null areaCode is bound as NULL and matches nothing, so rows whose areaCode is NULL
        // cannot be fetched through this method.
        if (areaCode == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, areaCode);
        }
        // Unlike LIKE, = compares case-sensitively under SQLite's default collation, so "a1" does
        // not match "A1".
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfAppId = _cursor.getColumnIndexOrThrow("appId");
            final int _cursorIndexOfOrgId = _cursor.getColumnIndexOrThrow("orgId");
            final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
            final int _cursorIndexOfCode = _cursor.getColumnIndexOrThrow("code");
            final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
            final int _cursorIndexOfEndAddress = _cursor.getColumnIndexOrThrow("endAddress");
            final int _cursorIndexOfAvgWidth = _cursor.getColumnIndexOrThrow("avgWidth");
            final int _cursorIndexOfInMountainsOrislands = _cursor.getColumnIndexOrThrow("inMountainsOrislands");
            final int _cursorIndexOfStartAddress = _cursor.getColumnIndexOrThrow("startAddress");
            final int _cursorIndexOfShoreType = _cursor.getColumnIndexOrThrow("shoreType");
            final int _cursorIndexOfBoundaryType = _cursor.getColumnIndexOrThrow("boundaryType");
            final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
            final int _cursorIndexOfStartPoint = _cursor.getColumnIndexOrThrow("startPoint");
            final int _cursorIndexOfRiverCode = _cursor.getColumnIndexOrThrow("riverCode");
            final int _cursorIndexOfAreaName = _cursor.getColumnIndexOrThrow("areaName");
            final int _cursorIndexOfLevel = _cursor.getColumnIndexOrThrow("level");
            final int _cursorIndexOfAlias = _cursor.getColumnIndexOrThrow("alias");
            final int _cursorIndexOfChiefCode = _cursor.getColumnIndexOrThrow("chiefCode");
            final int _cursorIndexOfIsCrossBoundary = _cursor.getColumnIndexOrThrow("isCrossBoundary");
            final int _cursorIndexOfAreaCode = _cursor.getColumnIndexOrThrow("areaCode");
            final int _cursorIndexOfLength = _cursor.getColumnIndexOrThrow("length");
            final int _cursorIndexOfDocFiles = _cursor.getColumnIndexOrThrow("docFiles");
            final int _cursorIndexOfPolicyFiles = _cursor.getColumnIndexOrThrow("policyFiles");
            final int _cursorIndexOfEndPoint = _cursor.getColumnIndexOrThrow("endPoint");
            final int _cursorIndexOfUnitName = _cursor.getColumnIndexOrThrow("unitName");
            final int _cursorIndexOfRiverName = _cursor.getColumnIndexOrThrow("riverName");
            final int _cursorIndexOfDirection = _cursor.getColumnIndexOrThrow("direction");
            final int _cursorIndexOfUpCode = _cursor.getColumnIndexOrThrow("upCode");
            final int _cursorIndexOfPattern = _cursor.getColumnIndexOrThrow("pattern");
            final int _cursorIndexOfRiverChiefName = _cursor.getColumnIndexOrThrow("riverChiefName");
            // Presized from the matched row count before the rows are read.
            final List<ReachBase> _result = new ArrayList<ReachBase>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final ReachBase _item;
                _item = new ReachBase();
                _item.id = _cursor.getLong(_cursorIndexOfId);
                _item.appId = _cursor.getString(_cursorIndexOfAppId);
                _item.orgId = _cursor.getString(_cursorIndexOfOrgId);
                _item.userId = _cursor.getString(_cursorIndexOfUserId);
                _item.code = _cursor.getString(_cursorIndexOfCode);
                _item.name = _cursor.getString(_cursorIndexOfName);
                _item.endAddress = _cursor.getString(_cursorIndexOfEndAddress);
                _item.avgWidth = _cursor.getString(_cursorIndexOfAvgWidth);
                _item.inMountainsOrislands = _cursor.getString(_cursorIndexOfInMountainsOrislands);
                _item.startAddress = _cursor.getString(_cursorIndexOfStartAddress);
                _item.shoreType = _cursor.getString(_cursorIndexOfShoreType);
                _item.boundaryType = _cursor.getString(_cursorIndexOfBoundaryType);
                _item.type = _cursor.getString(_cursorIndexOfType);
                _item.startPoint = _cursor.getString(_cursorIndexOfStartPoint);
                _item.riverCode = _cursor.getString(_cursorIndexOfRiverCode);
                _item.areaName = _cursor.getString(_cursorIndexOfAreaName);
                _item.level = _cursor.getString(_cursorIndexOfLevel);
                _item.alias = _cursor.getString(_cursorIndexOfAlias);
                _item.chiefCode = _cursor.getString(_cursorIndexOfChiefCode);
                _item.isCrossBoundary = _cursor.getString(_cursorIndexOfIsCrossBoundary);
                _item.areaCode = _cursor.getString(_cursorIndexOfAreaCode);
                _item.length = _cursor.getString(_cursorIndexOfLength);
                _item.docFiles = _cursor.getString(_cursorIndexOfDocFiles);
                _item.policyFiles = _cursor.getString(_cursorIndexOfPolicyFiles);
                _item.endPoint = _cursor.getString(_cursorIndexOfEndPoint);
                _item.unitName = _cursor.getString(_cursorIndexOfUnitName);
                _item.riverName = _cursor.getString(_cursorIndexOfRiverName);
                _item.direction = _cursor.getString(_cursorIndexOfDirection);
                _item.upCode = _cursor.getString(_cursorIndexOfUpCode);
                _item.pattern = _cursor.getString(_cursorIndexOfPattern);
                _item.riverChiefName = _cursor.getString(_cursorIndexOfRiverChiefName);
                _result.add(_item);
            }
            // Empty list when the area has no reaches for this user.
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Looks up one reach by code. It returns the matching row with the lowest id, or null when
     * there is none.
     */
    @Override
    public ReachBase queryReachBaseByCode(String appId, String orgId, String userId, String code) {
        // ORDER BY id ASC LIMIT 1 picks one row among duplicates. For example, rows with ids 4 and
        // 9 that share a code give back the row with id 4.
        final String _sql = "select * from reachbase where appId =? and orgId = ? and userId = ? and code = ? order by id asc limit 1";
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
        // A null code is bound as NULL, matches no row, and the method returns null.
        if (code == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, code);
        }
        // At most one row comes back because of LIMIT 1, so only the first row is mapped below.
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfAppId = _cursor.getColumnIndexOrThrow("appId");
            final int _cursorIndexOfOrgId = _cursor.getColumnIndexOrThrow("orgId");
            final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
            final int _cursorIndexOfCode = _cursor.getColumnIndexOrThrow("code");
            final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
            final int _cursorIndexOfEndAddress = _cursor.getColumnIndexOrThrow("endAddress");
            final int _cursorIndexOfAvgWidth = _cursor.getColumnIndexOrThrow("avgWidth");
            final int _cursorIndexOfInMountainsOrislands = _cursor.getColumnIndexOrThrow("inMountainsOrislands");
            final int _cursorIndexOfStartAddress = _cursor.getColumnIndexOrThrow("startAddress");
            final int _cursorIndexOfShoreType = _cursor.getColumnIndexOrThrow("shoreType");
            final int _cursorIndexOfBoundaryType = _cursor.getColumnIndexOrThrow("boundaryType");
            final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
            final int _cursorIndexOfStartPoint = _cursor.getColumnIndexOrThrow("startPoint");
            final int _cursorIndexOfRiverCode = _cursor.getColumnIndexOrThrow("riverCode");
            final int _cursorIndexOfAreaName = _cursor.getColumnIndexOrThrow("areaName");
            final int _cursorIndexOfLevel = _cursor.getColumnIndexOrThrow("level");
            final int _cursorIndexOfAlias = _cursor.getColumnIndexOrThrow("alias");
            final int _cursorIndexOfChiefCode = _cursor.getColumnIndexOrThrow("chiefCode");
            final int _cursorIndexOfIsCrossBoundary = _cursor.getColumnIndexOrThrow("isCrossBoundary");
            final int _cursorIndexOfAreaCode = _cursor.getColumnIndexOrThrow("areaCode");
            final int _cursorIndexOfLength = _cursor.getColumnIndexOrThrow("length");
            final int _cursorIndexOfDocFiles = _cursor.getColumnIndexOrThrow("docFiles");
            final int _cursorIndexOfPolicyFiles = _cursor.getColumnIndexOrThrow("policyFiles");
            final int _cursorIndexOfEndPoint = _cursor.getColumnIndexOrThrow("endPoint");
            final int _cursorIndexOfUnitName = _cursor.getColumnIndexOrThrow("unitName");
            final int _cursorIndexOfRiverName = _cursor.getColumnIndexOrThrow("riverName");
            final int _cursorIndexOfDirection = _cursor.getColumnIndexOrThrow("direction");
            final int _cursorIndexOfUpCode = _cursor.getColumnIndexOrThrow("upCode");
            final int _cursorIndexOfPattern = _cursor.getColumnIndexOrThrow("pattern");
            final int _cursorIndexOfRiverChiefName = _cursor.getColumnIndexOrThrow("riverChiefName");
            // Assigned exactly once in either branch, which the final declaration requires.
            final ReachBase _result;
            // moveToFirst returns false for an empty cursor. That is the only way this method
            // returns null.
            if (_cursor.moveToFirst()) {
                _result = new ReachBase();
                _result.id = _cursor.getLong(_cursorIndexOfId);
                _result.appId = _cursor.getString(_cursorIndexOfAppId);
                _result.orgId = _cursor.getString(_cursorIndexOfOrgId);
                _result.userId = _cursor.getString(_cursorIndexOfUserId);
                _result.code = _cursor.getString(_cursorIndexOfCode);
                _result.name = _cursor.getString(_cursorIndexOfName);
                _result.endAddress = _cursor.getString(_cursorIndexOfEndAddress);
                _result.avgWidth = _cursor.getString(_cursorIndexOfAvgWidth);
                _result.inMountainsOrislands = _cursor.getString(_cursorIndexOfInMountainsOrislands);
                _result.startAddress = _cursor.getString(_cursorIndexOfStartAddress);
                _result.shoreType = _cursor.getString(_cursorIndexOfShoreType);
                _result.boundaryType = _cursor.getString(_cursorIndexOfBoundaryType);
                _result.type = _cursor.getString(_cursorIndexOfType);
                _result.startPoint = _cursor.getString(_cursorIndexOfStartPoint);
                _result.riverCode = _cursor.getString(_cursorIndexOfRiverCode);
                _result.areaName = _cursor.getString(_cursorIndexOfAreaName);
                _result.level = _cursor.getString(_cursorIndexOfLevel);
                _result.alias = _cursor.getString(_cursorIndexOfAlias);
                _result.chiefCode = _cursor.getString(_cursorIndexOfChiefCode);
                _result.isCrossBoundary = _cursor.getString(_cursorIndexOfIsCrossBoundary);
                _result.areaCode = _cursor.getString(_cursorIndexOfAreaCode);
                _result.length = _cursor.getString(_cursorIndexOfLength);
                _result.docFiles = _cursor.getString(_cursorIndexOfDocFiles);
                _result.policyFiles = _cursor.getString(_cursorIndexOfPolicyFiles);
                _result.endPoint = _cursor.getString(_cursorIndexOfEndPoint);
                _result.unitName = _cursor.getString(_cursorIndexOfUnitName);
                _result.riverName = _cursor.getString(_cursorIndexOfRiverName);
                _result.direction = _cursor.getString(_cursorIndexOfDirection);
                _result.upCode = _cursor.getString(_cursorIndexOfUpCode);
                _result.pattern = _cursor.getString(_cursorIndexOfPattern);
                _result.riverChiefName = _cursor.getString(_cursorIndexOfRiverChiefName);
            } else {
                // Callers must check for null. No empty placeholder object is returned.
                _result = null;
            }
            return _result;
        } finally {
            // Cleanup runs after the return value has been computed, so the returned object stays
            // valid once the cursor is closed.
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns each distinct type for one user's reaches as plain strings, for example to build
     * groups that queryReachBaseByType can fill.
     */
    @Override
    public List<String> queryReachBaseTypeGroup(String appId, String orgId, String userId) {
        // GROUP BY type folds all rows of a type into one, so each type appears once. Rows with a
        // NULL type form a single group of their own. The ORDER BY uses an id taken from a row of
        // each group, since id is not aggregated.
        final String _sql = "select type from reachbase where appId =? and orgId = ? and userId = ? group by type order by id asc";
        // Three placeholders, for the three scoping keys.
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
        if (userId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, userId);
        }
        // Only the type column is selected, so no name-based column lookup is needed below.
        final Cursor _cursor = __db.query(_statement);
        try {
            // Presized from the number of distinct types.
            final List<String> _result = new ArrayList<String>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final String _item;
                // Column 0 is the single selected column, type. The NULL-type group comes back as
                // a null element in the list.
                _item = _cursor.getString(0);
                _result.add(_item);
            }
            // Empty list when the user has no reaches.
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Lists one user's reaches with one exact type. Passing the null element from
     * queryReachBaseTypeGroup returns an empty list, because "type = NULL" never holds.
     */
    @Override
    public List<ReachBase> queryReachBaseByType(String appId, String orgId, String userId, String type) {
        // Exact equality on type, with no LIKE pattern, so the caller's string must match the
        // stored text exactly.
        final String _sql = "select * from reachbase where appId =? and orgId = ? and userId = ? and type =?";
        // Four placeholders, bound below in the order appId, orgId, userId, type.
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
        // A null type is bound as NULL and matches no rows.
        if (type == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, type);
        }
        // Read outside a transaction, like every other query here.
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfAppId = _cursor.getColumnIndexOrThrow("appId");
            final int _cursorIndexOfOrgId = _cursor.getColumnIndexOrThrow("orgId");
            final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
            final int _cursorIndexOfCode = _cursor.getColumnIndexOrThrow("code");
            final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
            final int _cursorIndexOfEndAddress = _cursor.getColumnIndexOrThrow("endAddress");
            final int _cursorIndexOfAvgWidth = _cursor.getColumnIndexOrThrow("avgWidth");
            final int _cursorIndexOfInMountainsOrislands = _cursor.getColumnIndexOrThrow("inMountainsOrislands");
            final int _cursorIndexOfStartAddress = _cursor.getColumnIndexOrThrow("startAddress");
            final int _cursorIndexOfShoreType = _cursor.getColumnIndexOrThrow("shoreType");
            final int _cursorIndexOfBoundaryType = _cursor.getColumnIndexOrThrow("boundaryType");
            final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
            final int _cursorIndexOfStartPoint = _cursor.getColumnIndexOrThrow("startPoint");
            final int _cursorIndexOfRiverCode = _cursor.getColumnIndexOrThrow("riverCode");
            final int _cursorIndexOfAreaName = _cursor.getColumnIndexOrThrow("areaName");
            final int _cursorIndexOfLevel = _cursor.getColumnIndexOrThrow("level");
            final int _cursorIndexOfAlias = _cursor.getColumnIndexOrThrow("alias");
            final int _cursorIndexOfChiefCode = _cursor.getColumnIndexOrThrow("chiefCode");
            final int _cursorIndexOfIsCrossBoundary = _cursor.getColumnIndexOrThrow("isCrossBoundary");
            final int _cursorIndexOfAreaCode = _cursor.getColumnIndexOrThrow("areaCode");
            final int _cursorIndexOfLength = _cursor.getColumnIndexOrThrow("length");
            final int _cursorIndexOfDocFiles = _cursor.getColumnIndexOrThrow("docFiles");
            final int _cursorIndexOfPolicyFiles = _cursor.getColumnIndexOrThrow("policyFiles");
            final int _cursorIndexOfEndPoint = _cursor.getColumnIndexOrThrow("endPoint");
            final int _cursorIndexOfUnitName = _cursor.getColumnIndexOrThrow("unitName");
            final int _cursorIndexOfRiverName = _cursor.getColumnIndexOrThrow("riverName");
            final int _cursorIndexOfDirection = _cursor.getColumnIndexOrThrow("direction");
            final int _cursorIndexOfUpCode = _cursor.getColumnIndexOrThrow("upCode");
            final int _cursorIndexOfPattern = _cursor.getColumnIndexOrThrow("pattern");
            final int _cursorIndexOfRiverChiefName = _cursor.getColumnIndexOrThrow("riverChiefName");
            // Sized to the number of rows of this type.
            final List<ReachBase> _result = new ArrayList<ReachBase>(_cursor.getCount());
            // Each row becomes a new ReachBase with all 31 fields set from the cursor.
            while (_cursor.moveToNext()) {
                final ReachBase _item;
                _item = new ReachBase();
                _item.id = _cursor.getLong(_cursorIndexOfId);
                _item.appId = _cursor.getString(_cursorIndexOfAppId);
                _item.orgId = _cursor.getString(_cursorIndexOfOrgId);
                _item.userId = _cursor.getString(_cursorIndexOfUserId);
                _item.code = _cursor.getString(_cursorIndexOfCode);
                _item.name = _cursor.getString(_cursorIndexOfName);
                _item.endAddress = _cursor.getString(_cursorIndexOfEndAddress);
                _item.avgWidth = _cursor.getString(_cursorIndexOfAvgWidth);
                _item.inMountainsOrislands = _cursor.getString(_cursorIndexOfInMountainsOrislands);
                _item.startAddress = _cursor.getString(_cursorIndexOfStartAddress);
                _item.shoreType = _cursor.getString(_cursorIndexOfShoreType);
                _item.boundaryType = _cursor.getString(_cursorIndexOfBoundaryType);
                _item.type = _cursor.getString(_cursorIndexOfType);
                _item.startPoint = _cursor.getString(_cursorIndexOfStartPoint);
                _item.riverCode = _cursor.getString(_cursorIndexOfRiverCode);
                _item.areaName = _cursor.getString(_cursorIndexOfAreaName);
                _item.level = _cursor.getString(_cursorIndexOfLevel);
                _item.alias = _cursor.getString(_cursorIndexOfAlias);
                _item.chiefCode = _cursor.getString(_cursorIndexOfChiefCode);
                _item.isCrossBoundary = _cursor.getString(_cursorIndexOfIsCrossBoundary);
                _item.areaCode = _cursor.getString(_cursorIndexOfAreaCode);
                _item.length = _cursor.getString(_cursorIndexOfLength);
                _item.docFiles = _cursor.getString(_cursorIndexOfDocFiles);
                _item.policyFiles = _cursor.getString(_cursorIndexOfPolicyFiles);
                _item.endPoint = _cursor.getString(_cursorIndexOfEndPoint);
                _item.unitName = _cursor.getString(_cursorIndexOfUnitName);
                _item.riverName = _cursor.getString(_cursorIndexOfRiverName);
                _item.direction = _cursor.getString(_cursorIndexOfDirection);
                _item.upCode = _cursor.getString(_cursorIndexOfUpCode);
                _item.pattern = _cursor.getString(_cursorIndexOfPattern);
                _item.riverChiefName = _cursor.getString(_cursorIndexOfRiverChiefName);
                _result.add(_item);
            }
            // No ORDER BY, so the row order is whatever SQLite returns.
            return _result;
        } finally {
            // Closing the cursor frees its window of rows before the query object goes back to the
            // cache.
            _cursor.close();
            // Released last. After this the query object may be handed to another caller that
            // needs four arguments.
            _statement.release();
        }
    }
}
