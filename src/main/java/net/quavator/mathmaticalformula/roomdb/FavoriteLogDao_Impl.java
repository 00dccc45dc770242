/*
 * Implements FavoriteLogDao with fixed SQL over the FavoriteLog table. The constructor builds
 * three entity adapters and a reusable DELETE statement. insertAll, delete, update and deleteAll
 * each run one of these inside a transaction that commits only when no exception escapes, and
 * getAll maps cursor rows back to FavoriteLog objects. Delete and update match rows on
 * favoritelogid alone.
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
public final class FavoriteLogDao_Impl implements FavoriteLogDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfFavoriteLog;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfFavoriteLog;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfFavoriteLog;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public FavoriteLogDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfFavoriteLog = new EntityInsertionAdapter<FavoriteLog>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `FavoriteLog`(`favoritelogid`,`itemId`,`isFavorite`,`datetime`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FavoriteLog value) {
        // The bind order is id, itemId, isFavorite, datetime, matching the column list; null
        // strings are bound as SQL NULL.
        stmt.bindLong(1, value.favoritelogid);
        if (value.itemId == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.itemId);
        }
        final int _tmp;
        // isFavorite is stored as 1 or 0, and getAll reads any nonzero value back as true.
        _tmp = value.isFavorite ? 1 : 0;
        stmt.bindLong(3, _tmp);
        if (value.datetime == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.datetime);
        }
      }
    };
    this.__deletionAdapterOfFavoriteLog = new EntityDeletionOrUpdateAdapter<FavoriteLog>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `FavoriteLog` WHERE `favoritelogid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FavoriteLog value) {
        stmt.bindLong(1, value.favoritelogid);
      }
    };
    this.__updateAdapterOfFavoriteLog = new EntityDeletionOrUpdateAdapter<FavoriteLog>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `FavoriteLog` SET `favoritelogid` = ?,`itemId` = ?,`isFavorite` = ?,`datetime` = ? WHERE `favoritelogid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FavoriteLog value) {
        stmt.bindLong(1, value.favoritelogid);
        if (value.itemId == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.itemId);
        }
        final int _tmp;
        _tmp = value.isFavorite ? 1 : 0;
        stmt.bindLong(3, _tmp);
        if (value.datetime == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.datetime);
        }
        // Parameter 5 repeats the id for the WHERE clause, so the id in SET is written back
        // unchanged, and an id with no row updates nothing.
        stmt.bindLong(5, value.favoritelogid);
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM FavoriteLog";
        return _query;
      }
    };
  }

  @Override
  public void insertAll(final FavoriteLog... users) {
    // One transaction covers the whole array, so a failure on any element rolls back the elements
    // inserted before it.
    __db.beginTransaction();
    try {
      __insertionAdapterOfFavoriteLog.insert(users);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final FavoriteLog user) {
    __db.beginTransaction();
    try {
      __deletionAdapterOfFavoriteLog.handle(user);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final FavoriteLog... users) {
    __db.beginTransaction();
    try {
      // Each element is updated in turn; an exception on one undoes the earlier updates of the
      // same call.
      __updateAdapterOfFavoriteLog.handleMultiple(users);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    // The statement is acquired before the transaction and released after it, so the shared
    // statement is not handed out again while it is running.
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
  public List<FavoriteLog> getAll() {
    final String _sql = "SELECT * FROM FavoriteLog";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column indices are resolved by name once per query, and a missing column throws.
      final int _cursorIndexOfFavoritelogid = _cursor.getColumnIndexOrThrow("favoritelogid");
      final int _cursorIndexOfItemId = _cursor.getColumnIndexOrThrow("itemId");
      final int _cursorIndexOfIsFavorite = _cursor.getColumnIndexOrThrow("isFavorite");
      final int _cursorIndexOfDatetime = _cursor.getColumnIndexOrThrow("datetime");
      final List<FavoriteLog> _result = new ArrayList<FavoriteLog>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final FavoriteLog _item;
        final String _tmpItemId;
        _tmpItemId = _cursor.getString(_cursorIndexOfItemId);
        final boolean _tmpIsFavorite;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsFavorite);
        _tmpIsFavorite = _tmp != 0;
        final String _tmpDatetime;
        _tmpDatetime = _cursor.getString(_cursorIndexOfDatetime);
        // The id is not a constructor argument, so it is set after construction from the cursor.
        _item = new FavoriteLog(_tmpItemId,_tmpIsFavorite,_tmpDatetime);
        _item.favoritelogid = _cursor.getInt(_cursorIndexOfFavoritelogid);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // Releasing after closing the cursor returns the query to its pool.
      _statement.release();
    }
  }
}
