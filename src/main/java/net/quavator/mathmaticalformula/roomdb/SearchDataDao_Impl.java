/*
 * Implements SearchDataDao over a RoomDatabase handle. The constructor prepares insert, delete,
 * update and clear-all statements that bind searchdataid, searchText and datetime by position.
 * Each write method runs inside a transaction that commits only when the statement returns
 * normally. The two reads turn cursor rows back into SearchData objects through the SearchData
 * constructor, so any "#" in stored text is stripped again on the way out.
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
public final class SearchDataDao_Impl implements SearchDataDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfSearchData;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfSearchData;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfSearchData;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public SearchDataDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSearchData = new EntityInsertionAdapter<SearchData>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `SearchData`(`searchdataid`,`searchText`,`datetime`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SearchData value) {
        stmt.bindLong(1, value.searchdataid);
        if (value.searchText == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.searchText);
        }
        if (value.datetime == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.datetime);
        }
      }
    };
    this.__deletionAdapterOfSearchData = new EntityDeletionOrUpdateAdapter<SearchData>(__db) {
      @Override
      public String createQuery() {
        // Only the key is bound; an object whose searchdataid matches no row deletes nothing.
        return "DELETE FROM `SearchData` WHERE `searchdataid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SearchData value) {
        stmt.bindLong(1, value.searchdataid);
      }
    };
    this.__updateAdapterOfSearchData = new EntityDeletionOrUpdateAdapter<SearchData>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `SearchData` SET `searchdataid` = ?,`searchText` = ?,`datetime` = ? WHERE `searchdataid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SearchData value) {
        stmt.bindLong(1, value.searchdataid);
        if (value.searchText == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.searchText);
        }
        if (value.datetime == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.datetime);
        }
        // The key is bound a second time for the WHERE clause, so the row is matched and keeps its
        // searchdataid. For example, id 7 gives SET searchdataid = 7 ... WHERE searchdataid = 7.
        stmt.bindLong(4, value.searchdataid);
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM SearchData";
        return _query;
      }
    };
  }

  @Override
  public void insertAll(SearchData... searchDatas) {
    __db.beginTransaction();
    try {
      // The batch shares one transaction: if an element aborts, setTransactionSuccessful is
      // skipped and rows inserted earlier in the same call are rolled back.
      __insertionAdapterOfSearchData.insert(searchDatas);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(SearchData searchData) {
    __db.beginTransaction();
    try {
      __deletionAdapterOfSearchData.handle(searchData);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(SearchData... searchData) {
    __db.beginTransaction();
    try {
      // The count of changed rows returned by handleMultiple is dropped, so an update that matched
      // no key looks the same as one that did.
      __updateAdapterOfSearchData.handleMultiple(searchData);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    // The compiled statement is reused across calls; it is released after endTransaction in the
    // finally block, even if the delete throws.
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
  public List<SearchData> getAll() {
    // With no ORDER BY, the order of the returned list is not specified.
    final String _sql = "SELECT * FROM SearchData";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfSearchdataid = _cursor.getColumnIndexOrThrow("searchdataid");
      final int _cursorIndexOfSearchText = _cursor.getColumnIndexOrThrow("searchText");
      final int _cursorIndexOfDatetime = _cursor.getColumnIndexOrThrow("datetime");
      final List<SearchData> _result = new ArrayList<SearchData>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final SearchData _item;
        final String _tmpSearchText;
        _tmpSearchText = _cursor.getString(_cursorIndexOfSearchText);
        final String _tmpDatetime;
        _tmpDatetime = _cursor.getString(_cursorIndexOfDatetime);
        // Building through the constructor strips "#" from the stored text, including text saved
        // with setSearchText. searchdataid is set afterwards because the constructor does not take
        // it.
        _item = new SearchData(_tmpSearchText,_tmpDatetime);
        _item.searchdataid = _cursor.getInt(_cursorIndexOfSearchdataid);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<SearchData> getGroupSearchList() {
    // For each group, SQLite takes searchdataid and datetime from one arbitrary row of that group.
    // For example, rows (1,"x"), (2,"y") and (3,"x") give two entries, "x" and "y". If "x" carries
    // id 3 it comes first; if it carries id 1 it comes after "y".
    final String _sql = "SELECT * FROM SearchData group by searchText order by searchdataid desc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfSearchdataid = _cursor.getColumnIndexOrThrow("searchdataid");
      final int _cursorIndexOfSearchText = _cursor.getColumnIndexOrThrow("searchText");
      final int _cursorIndexOfDatetime = _cursor.getColumnIndexOrThrow("datetime");
      final List<SearchData> _result = new ArrayList<SearchData>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final SearchData _item;
        final String _tmpSearchText;
        _tmpSearchText = _cursor.getString(_cursorIndexOfSearchText);
        final String _tmpDatetime;
        _tmpDatetime = _cursor.getString(_cursorIndexOfDatetime);
        _item = new SearchData(_tmpSearchText,_tmpDatetime);
        _item.searchdataid = _cursor.getInt(_cursorIndexOfSearchdataid);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled query released even if building an item throws.
      _cursor.close();
      _statement.release();
    }
  }
}
