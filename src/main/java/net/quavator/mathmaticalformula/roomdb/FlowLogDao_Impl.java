/*
 * Implements FlowLogDao with fixed SQL over the FlowLog table, whose rows hold an id and three
 * string columns: activity, datetime and type. The constructor prepares insert, delete and update
 * adapters plus a reusable DELETE of every row. Each write method runs one of these in a
 * transaction that commits only when no exception escapes, and getAll turns each cursor row back
 * into a FlowLog. Delete and update find their row by flowlogid alone.
 */
package net.quavator.mathmaticalformula.roomdb;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class FlowLogDao_Impl implements FlowLogDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfFlowLog;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfFlowLog;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfFlowLog;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public FlowLogDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfFlowLog = new EntityInsertionAdapter<FlowLog>(__db) {
      @Override
      public String createQuery() {
        // nullif turns a flowlogid of 0 into NULL so that the database picks the key, while other
        // values are inserted as given. OR ABORT makes a duplicate key throw.
        return "INSERT OR ABORT INTO `FlowLog`(`flowlogid`,`activity`,`datetime`,`type`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FlowLog value) {
        // All three strings are optional: each null field is bound as SQL NULL in positions 2 to
        // 4.
        stmt.bindLong(1, value.flowlogid);
        if (value.activity == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.activity);
        }
        if (value.datetime == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.datetime);
        }
        if (value.type == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.type);
        }
      }
    };
    this.__deletionAdapterOfFlowLog = new EntityDeletionOrUpdateAdapter<FlowLog>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `FlowLog` WHERE `flowlogid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FlowLog value) {
        // Only flowlogid is bound, so the other fields of the passed FlowLog do not affect which
        // row is deleted.
        stmt.bindLong(1, value.flowlogid);
      }
    };
    this.__updateAdapterOfFlowLog = new EntityDeletionOrUpdateAdapter<FlowLog>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `FlowLog` SET `flowlogid` = ?,`activity` = ?,`datetime` = ?,`type` = ? WHERE `flowlogid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FlowLog value) {
        stmt.bindLong(1, value.flowlogid);
        if (value.activity == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.activity);
        }
        if (value.datetime == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.datetime);
        }
        if (value.type == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.type);
        }
        // The WHERE parameter repeats the id bound in SET, so the id is never changed, and a
        // FlowLog whose id matches no row updates nothing without raising an error.
        stmt.bindLong(5, value.flowlogid);
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM FlowLog";
        return _query;
      }
    };
  }

  @Override
  public void insertAll(final FlowLog... users) {
    // A single transaction covers all arguments, so an exception on one insert rolls back the
    // other inserts of the same call.
    __db.beginTransaction();
    try {
      __insertionAdapterOfFlowLog.insert(users);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final FlowLog user) {
    __db.beginTransaction();
    try {
      __deletionAdapterOfFlowLog.handle(user);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final FlowLog... users) {
    __db.beginTransaction();
    try {
      __updateAdapterOfFlowLog.handleMultiple(users);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    // The shared statement is taken before the transaction and given back only after it ends.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public List<FlowLog> getAll() {
    final String _sql = "SELECT * FROM FlowLog";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions come from names, so they stay correct whatever column order SELECT *
      // returns; an absent column throws.
      final int _cursorIndexOfFlowlogid = _cursor.getColumnIndexOrThrow("flowlogid");
      final int _cursorIndexOfActivity = _cursor.getColumnIndexOrThrow("activity");
      final int _cursorIndexOfDatetime = _cursor.getColumnIndexOrThrow("datetime");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      // The list is sized from the row count, and an empty table gives an empty list.
      final List<FlowLog> _result = new ArrayList<FlowLog>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final FlowLog _item;
        final String _tmpActivity;
        _tmpActivity = _cursor.getString(_cursorIndexOfActivity);
        final String _tmpDatetime;
        _tmpDatetime = _cursor.getString(_cursorIndexOfDatetime);
        final String _tmpType;
        _tmpType = _cursor.getString(_cursorIndexOfType);
        _item = new FlowLog(_tmpActivity,_tmpDatetime,_tmpType);
        // flowlogid is not a constructor argument, so it is filled in after construction.
        _item.flowlogid = _cursor.getInt(_cursorIndexOfFlowlogid);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
