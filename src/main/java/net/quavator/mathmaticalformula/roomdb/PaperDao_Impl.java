/*
 * Implements PaperDao on top of a RoomDatabase, turning Paper objects into rows of the Paper table
 * and back. The constructor builds the write statements once. Each write method wraps its work in
 * a database transaction that commits only if nothing throws. Each read acquires a pooled query,
 * binds its arguments and walks the cursor to rebuild Paper objects column by column, then closes
 * the cursor and releases the query in a finally block. isFavorite is stored as 1 or 0, and pid is
 * copied onto each rebuilt Paper after construction.
 */
package net.quavator.mathmaticalformula.roomdb;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

/**
 * All fields are final and assigned once in the constructor, and nothing else is cached between
 * calls.
 */
public final class PaperDao_Impl implements PaperDao {
  /**
   * Database that runs every query here and owns the transactions begun and ended by the write
   * methods.
   */
  private final RoomDatabase __db;

  /**
   * Builds and binds the insert statement for Paper rows, and only insertAll uses it.
   */
  private final EntityInsertionAdapter __insertionAdapterOfPaper;

  /**
   * Deletes a row by pid alone, and only delete uses it.
   */
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfPaper;

  /**
   * Rewrites every column of the row whose pid matches the given Paper, and only update uses it.
   */
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfPaper;

  /**
   * Reusable holder for the parameterless statement that empties the table; deleteAll borrows its
   * compiled statement and hands it back on each call.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public PaperDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPaper = new EntityInsertionAdapter<Paper>(__db) {
      @Override
      public String createQuery() {
        // nullif turns a pid of 0 into NULL, so a Paper that has not yet been given a key sends
        // NULL for the key column, while any other pid, e.g. 7, is stored as 7. OR ABORT makes a
        // constraint conflict fail the statement with an exception instead of replacing the
        // existing row.
        return "INSERT OR ABORT INTO `Paper`(`pid`,`paperId`,`folderId`,`paperTitle`,`itemList`,`descript`,`isFavorite`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Paper value) {
        // Placeholder indexes start at 1 and follow the column order of the query above. Each
        // nullable string field becomes SQL NULL when it is null, so a missing title or
        // description comes back as null on read.
        stmt.bindLong(1, value.pid);
        if (value.paperId == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.paperId);
        }
        if (value.folderId == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.folderId);
        }
        if (value.paperTitle == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.paperTitle);
        }
        if (value.itemList == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.itemList);
        }
        if (value.descript == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.descript);
        }
        final int _tmp;
        // SQLite has no boolean type, so the flag is stored as 1 for true and 0 for false. The
        // readers below turn any nonzero value back into true.
        _tmp = value.isFavorite ? 1 : 0;
        stmt.bindLong(7, _tmp);
      }
    };
    this.__deletionAdapterOfPaper = new EntityDeletionOrUpdateAdapter<Paper>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `Paper` WHERE `pid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Paper value) {
        // Only the key is bound, so a Paper with stale field values still deletes its row as long
        // as the pid matches, and a pid with no row deletes nothing.
        stmt.bindLong(1, value.pid);
      }
    };
    this.__updateAdapterOfPaper = new EntityDeletionOrUpdateAdapter<Paper>(__db) {
      @Override
      public String createQuery() {
        // pid appears both in SET and in WHERE, and both are bound from the same field, so the key
        // never changes. A Paper whose pid matches no row updates nothing.
        return "UPDATE OR ABORT `Paper` SET `pid` = ?,`paperId` = ?,`folderId` = ?,`paperTitle` = ?,`itemList` = ?,`descript` = ?,`isFavorite` = ? WHERE `pid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Paper value) {
        stmt.bindLong(1, value.pid);
        if (value.paperId == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.paperId);
        }
        if (value.folderId == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.folderId);
        }
        if (value.paperTitle == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.paperTitle);
        }
        if (value.itemList == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.itemList);
        }
        if (value.descript == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.descript);
        }
        final int _tmp;
        _tmp = value.isFavorite ? 1 : 0;
        stmt.bindLong(7, _tmp);
        // Placeholder 8 is the WHERE pid, bound after the seven SET values. Left unbound, it would
        // act as NULL and no row would match.
        stmt.bindLong(8, value.pid);
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // With no WHERE clause, every row of Paper is removed.
        final String _query = "DELETE FROM Paper";
        return _query;
      }
    };
  }

  @Override
  public void insertAll(final Paper... paper) {
    // One transaction makes a multi-Paper insert all or nothing. If the third of five rows aborts
    // on a conflict, the exception skips setTransactionSuccessful and endTransaction rolls back
    // the first two.
    __db.beginTransaction();
    try {
      __insertionAdapterOfPaper.insert(paper);
      // Marks the transaction for commit. It has to come after the work and before endTransaction,
      // or the finally block rolls everything back.
      __db.setTransactionSuccessful();
    } finally {
      // Runs on both the normal and the exceptional path, committing when the transaction was
      // marked successful and rolling back otherwise, so a failed write leaves no partial change
      // and no open transaction.
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final Paper paper) {
    __db.beginTransaction();
    try {
      // Applies the pid-only delete to this single Paper.
      __deletionAdapterOfPaper.handle(paper);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final Paper... paper) {
    __db.beginTransaction();
    try {
      // Runs the update once per Paper in the array, all inside this one transaction, so one
      // failure undoes the earlier updates too.
      __updateAdapterOfPaper.handleMultiple(paper);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    // The statement is acquired before the transaction begins and released in the finally block
    // after it ends, so it is handed back even when the delete throws.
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
  public List<Paper> getAll() {
    final String _sql = "SELECT * FROM Paper";
    // Pooled query object with no bound arguments. It must be released after use, which the
    // finally block does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are looked up by name once, before the loop, and reused for every row.
      // getColumnIndexOrThrow throws if the result lacks any of these columns.
      final int _cursorIndexOfPid = _cursor.getColumnIndexOrThrow("pid");
      final int _cursorIndexOfPaperId = _cursor.getColumnIndexOrThrow("paperId");
      final int _cursorIndexOfFolderId = _cursor.getColumnIndexOrThrow("folderId");
      final int _cursorIndexOfPaperTitle = _cursor.getColumnIndexOrThrow("paperTitle");
      final int _cursorIndexOfItemList = _cursor.getColumnIndexOrThrow("itemList");
      final int _cursorIndexOfDescript = _cursor.getColumnIndexOrThrow("descript");
      final int _cursorIndexOfIsFavorite = _cursor.getColumnIndexOrThrow("isFavorite");
      // Sized to the row count up front. An empty table gives an empty list, not null.
      final List<Paper> _result = new ArrayList<Paper>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final String _tmpPaperId;
        _tmpPaperId = _cursor.getString(_cursorIndexOfPaperId);
        final String _tmpFolderId;
        _tmpFolderId = _cursor.getString(_cursorIndexOfFolderId);
        final String _tmpPaperTitle;
        _tmpPaperTitle = _cursor.getString(_cursorIndexOfPaperTitle);
        final String _tmpItemList;
        _tmpItemList = _cursor.getString(_cursorIndexOfItemList);
        final String _tmpDescript;
        _tmpDescript = _cursor.getString(_cursorIndexOfDescript);
        final boolean _tmpIsFavorite;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsFavorite);
        // Any nonzero stored value counts as a favorite: 1 and 2 both become true, and 0 becomes
        // false.
        _tmpIsFavorite = _tmp != 0;
        final Paper _item = new Paper(_tmpPaperId,_tmpFolderId,_tmpPaperTitle,_tmpItemList,_tmpDescript,_tmpIsFavorite);
        // pid is not a constructor argument, so it is set here. Without it a returned Paper could
        // not be matched by update or delete, which find rows by pid alone.
        _item.pid = _cursor.getInt(_cursorIndexOfPid);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled query released even if mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Paper getPaperId(final String _paperId) {
    // A null argument gives paperId = NULL, which SQL never treats as true, so a null id finds no
    // row and the method returns null.
    final String _sql = "SELECT * FROM Paper WHERE paperId =?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (_paperId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _paperId);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfPid = _cursor.getColumnIndexOrThrow("pid");
      final int _cursorIndexOfPaperId = _cursor.getColumnIndexOrThrow("paperId");
      final int _cursorIndexOfFolderId = _cursor.getColumnIndexOrThrow("folderId");
      final int _cursorIndexOfPaperTitle = _cursor.getColumnIndexOrThrow("paperTitle");
      final int _cursorIndexOfItemList = _cursor.getColumnIndexOrThrow("itemList");
      final int _cursorIndexOfDescript = _cursor.getColumnIndexOrThrow("descript");
      final int _cursorIndexOfIsFavorite = _cursor.getColumnIndexOrThrow("isFavorite");
      final Paper _result;
      // Only the first matching row is read. With no ORDER BY, the database decides which of
      // several rows that share a paperId comes first.
      if(_cursor.moveToFirst()) {
        final String _tmpPaperId;
        _tmpPaperId = _cursor.getString(_cursorIndexOfPaperId);
        final String _tmpFolderId;
        _tmpFolderId = _cursor.getString(_cursorIndexOfFolderId);
        final String _tmpPaperTitle;
        _tmpPaperTitle = _cursor.getString(_cursorIndexOfPaperTitle);
        final String _tmpItemList;
        _tmpItemList = _cursor.getString(_cursorIndexOfItemList);
        final String _tmpDescript;
        _tmpDescript = _cursor.getString(_cursorIndexOfDescript);
        final boolean _tmpIsFavorite;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsFavorite);
        _tmpIsFavorite = _tmp != 0;
        _result = new Paper(_tmpPaperId,_tmpFolderId,_tmpPaperTitle,_tmpItemList,_tmpDescript,_tmpIsFavorite);
        _result.pid = _cursor.getInt(_cursorIndexOfPid);
      } else {
        // No matching row gives null rather than an exception, so callers must check the result.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Paper getPaperItemId(final String _itemList) {
    // Same single-row lookup as getPaperId, but on the whole itemList string. The test is exact
    // equality, so a value stored as part of a longer itemList does not match.
    final String _sql = "SELECT * FROM Paper WHERE itemList =?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (_itemList == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _itemList);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfPid = _cursor.getColumnIndexOrThrow("pid");
      final int _cursorIndexOfPaperId = _cursor.getColumnIndexOrThrow("paperId");
      final int _cursorIndexOfFolderId = _cursor.getColumnIndexOrThrow("folderId");
      final int _cursorIndexOfPaperTitle = _cursor.getColumnIndexOrThrow("paperTitle");
      final int _cursorIndexOfItemList = _cursor.getColumnIndexOrThrow("itemList");
      final int _cursorIndexOfDescript = _cursor.getColumnIndexOrThrow("descript");
      final int _cursorIndexOfIsFavorite = _cursor.getColumnIndexOrThrow("isFavorite");
      final Paper _result;
      if(_cursor.moveToFirst()) {
        final String _tmpPaperId;
        _tmpPaperId = _cursor.getString(_cursorIndexOfPaperId);
        final String _tmpFolderId;
        _tmpFolderId = _cursor.getString(_cursorIndexOfFolderId);
        final String _tmpPaperTitle;
        _tmpPaperTitle = _cursor.getString(_cursorIndexOfPaperTitle);
        final String _tmpItemList;
        _tmpItemList = _cursor.getString(_cursorIndexOfItemList);
        final String _tmpDescript;
        _tmpDescript = _cursor.getString(_cursorIndexOfDescript);
        final boolean _tmpIsFavorite;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsFavorite);
        _tmpIsFavorite = _tmp != 0;
        _result = new Paper(_tmpPaperId,_tmpFolderId,_tmpPaperTitle,_tmpItemList,_tmpDescript,_tmpIsFavorite);
        _result.pid = _cursor.getInt(_cursorIndexOfPid);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Paper> getPaperListId(final String _paperId) {
    // Same filter as getPaperId, but returns every matching row instead of only the first. A null
    // or unmatched id gives an empty list.
    final String _sql = "SELECT * FROM Paper WHERE paperId =?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (_paperId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _paperId);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfPid = _cursor.getColumnIndexOrThrow("pid");
      final int _cursorIndexOfPaperId = _cursor.getColumnIndexOrThrow("paperId");
      final int _cursorIndexOfFolderId = _cursor.getColumnIndexOrThrow("folderId");
      final int _cursorIndexOfPaperTitle = _cursor.getColumnIndexOrThrow("paperTitle");
      final int _cursorIndexOfItemList = _cursor.getColumnIndexOrThrow("itemList");
      final int _cursorIndexOfDescript = _cursor.getColumnIndexOrThrow("descript");
      final int _cursorIndexOfIsFavorite = _cursor.getColumnIndexOrThrow("isFavorite");
      final List<Paper> _result = new ArrayList<Paper>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final String _tmpPaperId;
        _tmpPaperId = _cursor.getString(_cursorIndexOfPaperId);
        final String _tmpFolderId;
        _tmpFolderId = _cursor.getString(_cursorIndexOfFolderId);
        final String _tmpPaperTitle;
        _tmpPaperTitle = _cursor.getString(_cursorIndexOfPaperTitle);
        final String _tmpItemList;
        _tmpItemList = _cursor.getString(_cursorIndexOfItemList);
        final String _tmpDescript;
        _tmpDescript = _cursor.getString(_cursorIndexOfDescript);
        final boolean _tmpIsFavorite;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsFavorite);
        _tmpIsFavorite = _tmp != 0;
        final Paper _item = new Paper(_tmpPaperId,_tmpFolderId,_tmpPaperTitle,_tmpItemList,_tmpDescript,_tmpIsFavorite);
        _item.pid = _cursor.getInt(_cursorIndexOfPid);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Paper> getPaperListItemId(final String _itemList) {
    // Returns every row whose itemList equals the argument exactly. The list is empty when nothing
    // matches or the argument is null.
    final String _sql = "SELECT * FROM Paper WHERE itemList =?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (_itemList == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _itemList);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfPid = _cursor.getColumnIndexOrThrow("pid");
      final int _cursorIndexOfPaperId = _cursor.getColumnIndexOrThrow("paperId");
      final int _cursorIndexOfFolderId = _cursor.getColumnIndexOrThrow("folderId");
      final int _cursorIndexOfPaperTitle = _cursor.getColumnIndexOrThrow("paperTitle");
      final int _cursorIndexOfItemList = _cursor.getColumnIndexOrThrow("itemList");
      final int _cursorIndexOfDescript = _cursor.getColumnIndexOrThrow("descript");
      final int _cursorIndexOfIsFavorite = _cursor.getColumnIndexOrThrow("isFavorite");
      final List<Paper> _result = new ArrayList<Paper>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final String _tmpPaperId;
        _tmpPaperId = _cursor.getString(_cursorIndexOfPaperId);
        final String _tmpFolderId;
        _tmpFolderId = _cursor.getString(_cursorIndexOfFolderId);
        final String _tmpPaperTitle;
        _tmpPaperTitle = _cursor.getString(_cursorIndexOfPaperTitle);
        final String _tmpItemList;
        _tmpItemList = _cursor.getString(_cursorIndexOfItemList);
        final String _tmpDescript;
        _tmpDescript = _cursor.getString(_cursorIndexOfDescript);
        final boolean _tmpIsFavorite;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsFavorite);
        _tmpIsFavorite = _tmp != 0;
        final Paper _item = new Paper(_tmpPaperId,_tmpFolderId,_tmpPaperTitle,_tmpItemList,_tmpDescript,_tmpIsFavorite);
        _item.pid = _cursor.getInt(_cursorIndexOfPid);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Paper> getFavoriteList() {
    // Rows are filtered by comparing isFavorite with '1'. Each returned row is mapped as in
    // getAll, so the result is an empty list, not null, when nothing matches.
    final String _sql = "SELECT * FROM Paper WHERE isFavorite ='1'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfPid = _cursor.getColumnIndexOrThrow("pid");
      final int _cursorIndexOfPaperId = _cursor.getColumnIndexOrThrow("paperId");
      final int _cursorIndexOfFolderId = _cursor.getColumnIndexOrThrow("folderId");
      final int _cursorIndexOfPaperTitle = _cursor.getColumnIndexOrThrow("paperTitle");
      final int _cursorIndexOfItemList = _cursor.getColumnIndexOrThrow("itemList");
      final int _cursorIndexOfDescript = _cursor.getColumnIndexOrThrow("descript");
      final int _cursorIndexOfIsFavorite = _cursor.getColumnIndexOrThrow("isFavorite");
      final List<Paper> _result = new ArrayList<Paper>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final String _tmpPaperId;
        _tmpPaperId = _cursor.getString(_cursorIndexOfPaperId);
        final String _tmpFolderId;
        _tmpFolderId = _cursor.getString(_cursorIndexOfFolderId);
        final String _tmpPaperTitle;
        _tmpPaperTitle = _cursor.getString(_cursorIndexOfPaperTitle);
        final String _tmpItemList;
        _tmpItemList = _cursor.getString(_cursorIndexOfItemList);
        final String _tmpDescript;
        _tmpDescript = _cursor.getString(_cursorIndexOfDescript);
        final boolean _tmpIsFavorite;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsFavorite);
        _tmpIsFavorite = _tmp != 0;
        final Paper _item = new Paper(_tmpPaperId,_tmpFolderId,_tmpPaperTitle,_tmpItemList,_tmpDescript,_tmpIsFavorite);
        _item.pid = _cursor.getInt(_cursorIndexOfPid);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Paper> getPaperListIds(final String[] _paperId) {
    // The IN list is built at call time because its length follows the array. For three ids the
    // SQL ends in IN (?,?,?) and three arguments are reserved.
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM Paper WHERE paperId in (");
    // A null array throws NullPointerException here, before any query is acquired.
    final int _inputSize = _paperId.length;
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // The argument count equals the number of placeholders, one per array element.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Binds elements in array order at indexes 1, 2, 3 and so on. A null element binds NULL, which
    // IN never matches, so it adds no rows.
    for (String _item : _paperId) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfPid = _cursor.getColumnIndexOrThrow("pid");
      final int _cursorIndexOfPaperId = _cursor.getColumnIndexOrThrow("paperId");
      final int _cursorIndexOfFolderId = _cursor.getColumnIndexOrThrow("folderId");
      final int _cursorIndexOfPaperTitle = _cursor.getColumnIndexOrThrow("paperTitle");
      final int _cursorIndexOfItemList = _cursor.getColumnIndexOrThrow("itemList");
      final int _cursorIndexOfDescript = _cursor.getColumnIndexOrThrow("descript");
      final int _cursorIndexOfIsFavorite = _cursor.getColumnIndexOrThrow("isFavorite");
      final List<Paper> _result = new ArrayList<Paper>(_cursor.getCount());
      // Rows come back in the order the database returns them, not the order of the ids, and an id
      // that matches several rows brings in each of them.
      while(_cursor.moveToNext()) {
        final String _tmpPaperId;
        _tmpPaperId = _cursor.getString(_cursorIndexOfPaperId);
        final String _tmpFolderId;
        _tmpFolderId = _cursor.getString(_cursorIndexOfFolderId);
        final String _tmpPaperTitle;
        _tmpPaperTitle = _cursor.getString(_cursorIndexOfPaperTitle);
        final String _tmpItemList;
        _tmpItemList = _cursor.getString(_cursorIndexOfItemList);
        final String _tmpDescript;
        _tmpDescript = _cursor.getString(_cursorIndexOfDescript);
        final boolean _tmpIsFavorite;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsFavorite);
        _tmpIsFavorite = _tmp != 0;
        final Paper _item_1 = new Paper(_tmpPaperId,_tmpFolderId,_tmpPaperTitle,_tmpItemList,_tmpDescript,_tmpIsFavorite);
        _item_1.pid = _cursor.getInt(_cursorIndexOfPid);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Paper> getPaperItemListIds(final String[] _itemList) {
    // Same expansion as getPaperListIds, but matched against whole itemList values. Two values
    // give IN (?,?), with arguments at 1 and 2.
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM Paper WHERE itemList in (");
    // A null array fails here with NullPointerException.
    final int _inputSize = _itemList.length;
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (String _item : _itemList) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfPid = _cursor.getColumnIndexOrThrow("pid");
      final int _cursorIndexOfPaperId = _cursor.getColumnIndexOrThrow("paperId");
      final int _cursorIndexOfFolderId = _cursor.getColumnIndexOrThrow("folderId");
      final int _cursorIndexOfPaperTitle = _cursor.getColumnIndexOrThrow("paperTitle");
      final int _cursorIndexOfItemList = _cursor.getColumnIndexOrThrow("itemList");
      final int _cursorIndexOfDescript = _cursor.getColumnIndexOrThrow("descript");
      final int _cursorIndexOfIsFavorite = _cursor.getColumnIndexOrThrow("isFavorite");
      final List<Paper> _result = new ArrayList<Paper>(_cursor.getCount());
      // Repeating a value in the array does not repeat rows, because IN only tests membership.
      while(_cursor.moveToNext()) {
        final String _tmpPaperId;
        _tmpPaperId = _cursor.getString(_cursorIndexOfPaperId);
        final String _tmpFolderId;
        _tmpFolderId = _cursor.getString(_cursorIndexOfFolderId);
        final String _tmpPaperTitle;
        _tmpPaperTitle = _cursor.getString(_cursorIndexOfPaperTitle);
        final String _tmpItemList;
        _tmpItemList = _cursor.getString(_cursorIndexOfItemList);
        final String _tmpDescript;
        _tmpDescript = _cursor.getString(_cursorIndexOfDescript);
        final boolean _tmpIsFavorite;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsFavorite);
        _tmpIsFavorite = _tmp != 0;
        final Paper _item_1 = new Paper(_tmpPaperId,_tmpFolderId,_tmpPaperTitle,_tmpItemList,_tmpDescript,_tmpIsFavorite);
        _item_1.pid = _cursor.getInt(_cursorIndexOfPid);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
