/*
 * Implements FolderDao over a RoomDatabase by binding Folder fields into SQL statements and
 * mapping cursor rows back into Folder objects. The constructor builds one adapter each for
 * insert, delete and update, plus a shared DELETE statement. Each write method wraps its adapter
 * call in a transaction that commits only if setTransactionSuccessful is reached. Each read looks
 * up column indexes by name once, builds a Folder per row and sets fid afterwards, and closes the
 * cursor and releases the query in finally.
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

public final class FolderDao_Impl implements FolderDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfFolder;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfFolder;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfFolder;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public FolderDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfFolder = new EntityInsertionAdapter<Folder>(__db) {
      @Override
      public String createQuery() {
        // nullif turns a bound fid of 0 into NULL so SQLite assigns the key: a fresh Folder with
        // fid 0 gets a new id, while a Folder with fid 7 is stored as 7, and if 7 already exists
        // OR ABORT fails the statement.
        return "INSERT OR ABORT INTO `Folder`(`fid`,`folderId`,`folderTitle`,`paperList`,`itemCount`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Folder value) {
        // Parameter positions follow the column list: 1 fid, 2 folderId, 3 folderTitle, 4
        // paperList, 5 itemCount.
        stmt.bindLong(1, value.getFid());
        // Null strings are bound as SQL NULL explicitly, so bindString only ever receives non-null
        // values.
        if (value.getFolderId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getFolderId());
        }
        if (value.getFolderTitle() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getFolderTitle());
        }
        if (value.getPaperList() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getPaperList());
        }
        stmt.bindLong(5, value.getItemCount());
      }
    };
    this.__deletionAdapterOfFolder = new EntityDeletionOrUpdateAdapter<Folder>(__db) {
      @Override
      public String createQuery() {
        // Only fid identifies the row and the other fields of the passed Folder are ignored; a
        // Folder still holding fid 0 matches no row inserted through this class, because the
        // insert never stores 0.
        return "DELETE FROM `Folder` WHERE `fid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Folder value) {
        stmt.bindLong(1, value.getFid());
      }
    };
    this.__updateAdapterOfFolder = new EntityDeletionOrUpdateAdapter<Folder>(__db) {
      @Override
      public String createQuery() {
        // fid is bound both as the new value and as the WHERE key from the same object, so the key
        // never changes; every other column is overwritten, and a null field becomes NULL.
        return "UPDATE OR ABORT `Folder` SET `fid` = ?,`folderId` = ?,`folderTitle` = ?,`paperList` = ?,`itemCount` = ? WHERE `fid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Folder value) {
        stmt.bindLong(1, value.getFid());
        if (value.getFolderId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getFolderId());
        }
        if (value.getFolderTitle() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getFolderTitle());
        }
        if (value.getPaperList() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getPaperList());
        }
        stmt.bindLong(5, value.getItemCount());
        // Parameter 6 feeds the WHERE clause.
        stmt.bindLong(6, value.getFid());
      }
    };
    // One prepared DELETE is kept for the life of this object and reused by every deleteAll call
    // through acquire and release.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM Folder";
        return _query;
      }
    };
  }

  @Override
  public void insertAll(Folder... folders) {
    // If insert throws, for example on a duplicate fid, setTransactionSuccessful is skipped and
    // endTransaction rolls back the whole batch, so either every folder is stored or none is.
    __db.beginTransaction();
    try {
      __insertionAdapterOfFolder.insert(folders);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(Folder folder) {
    __db.beginTransaction();
    try {
      // Running the DELETE when no row has this fid is not an error; nothing changes.
      __deletionAdapterOfFolder.handle(folder);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(Folder... folders) {
    __db.beginTransaction();
    try {
      // Each folder runs the UPDATE in turn inside one transaction, so a failure on a later folder
      // also undoes the earlier updates.
      __updateAdapterOfFolder.handleMultiple(folders);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    // The statement is acquired before the transaction and released in finally after
    // endTransaction, so it returns to the shared slot even when execution throws.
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
  public List<Folder> getAll() {
    final String _sql = "SELECT * FROM Folder";
    // The query has no parameters, hence an argument count of 0.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // getColumnIndexOrThrow fails at once if a column is missing, before any row is read.
      final int _cursorIndexOfFid = _cursor.getColumnIndexOrThrow("fid");
      final int _cursorIndexOfFolderId = _cursor.getColumnIndexOrThrow("folderId");
      final int _cursorIndexOfFolderTitle = _cursor.getColumnIndexOrThrow("folderTitle");
      final int _cursorIndexOfPaperList = _cursor.getColumnIndexOrThrow("paperList");
      final int _cursorIndexOfItemCount = _cursor.getColumnIndexOrThrow("itemCount");
      // getCount sizes the list up front; an empty table gives an empty list, never null.
      final List<Folder> _result = new ArrayList<Folder>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final String _tmpFolderId;
        _tmpFolderId = _cursor.getString(_cursorIndexOfFolderId);
        final String _tmpFolderTitle;
        _tmpFolderTitle = _cursor.getString(_cursorIndexOfFolderTitle);
        final String _tmpPaperList;
        _tmpPaperList = _cursor.getString(_cursorIndexOfPaperList);
        final int _tmpItemCount;
        _tmpItemCount = _cursor.getInt(_cursorIndexOfItemCount);
        final Folder _item;
        // The constructor takes no fid, so the key is read on its own and set afterwards.
        _item = new Folder(_tmpFolderId,_tmpFolderTitle,_tmpPaperList,_tmpItemCount);
        final int _tmpFid;
        _tmpFid = _cursor.getInt(_cursorIndexOfFid);
        _item.setFid(_tmpFid);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Folder getFolderId(String folderId) {
    final String _sql = "SELECT * FROM Folder WHERE folderId =?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // With a null argument the SQL comparison folderId = NULL is never true, so the method returns
    // null.
    if (folderId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, folderId);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfFid = _cursor.getColumnIndexOrThrow("fid");
      final int _cursorIndexOfFolderId = _cursor.getColumnIndexOrThrow("folderId");
      final int _cursorIndexOfFolderTitle = _cursor.getColumnIndexOrThrow("folderTitle");
      final int _cursorIndexOfPaperList = _cursor.getColumnIndexOrThrow("paperList");
      final int _cursorIndexOfItemCount = _cursor.getColumnIndexOrThrow("itemCount");
      final Folder _result;
      // Only the first row is used: when several rows share a folderId the rest are ignored, and
      // when none match the result is null.
      if(_cursor.moveToFirst()) {
        final String _tmpFolderId;
        _tmpFolderId = _cursor.getString(_cursorIndexOfFolderId);
        final String _tmpFolderTitle;
        _tmpFolderTitle = _cursor.getString(_cursorIndexOfFolderTitle);
        final String _tmpPaperList;
        _tmpPaperList = _cursor.getString(_cursorIndexOfPaperList);
        final int _tmpItemCount;
        _tmpItemCount = _cursor.getInt(_cursorIndexOfItemCount);
        _result = new Folder(_tmpFolderId,_tmpFolderTitle,_tmpPaperList,_tmpItemCount);
        final int _tmpFid;
        _tmpFid = _cursor.getInt(_cursorIndexOfFid);
        _result.setFid(_tmpFid);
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
  public List<Folder> getFolderListIds(String[] folderIds) {
    // The IN list grows with the argument, so the SQL text is built on each call instead of being
    // held as a constant.
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM Folder WHERE folderId in (");
    // A null array throws NullPointerException here, before any query runs.
    final int _inputSize = folderIds.length;
    // Adds one placeholder per id, separated by commas: for three ids the SQL ends "in (?,?,?)"
    // and parameters 1 to 3 are bound in the loop below.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // No fixed parameters come before the list, so the argument count is just the number of ids.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (String _item : folderIds) {
      // A null element is bound as NULL, which equals no folderId, so it adds no rows.
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfFid = _cursor.getColumnIndexOrThrow("fid");
      final int _cursorIndexOfFolderId = _cursor.getColumnIndexOrThrow("folderId");
      final int _cursorIndexOfFolderTitle = _cursor.getColumnIndexOrThrow("folderTitle");
      final int _cursorIndexOfPaperList = _cursor.getColumnIndexOrThrow("paperList");
      final int _cursorIndexOfItemCount = _cursor.getColumnIndexOrThrow("itemCount");
      final List<Folder> _result = new ArrayList<Folder>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final String _tmpFolderId;
        _tmpFolderId = _cursor.getString(_cursorIndexOfFolderId);
        final String _tmpFolderTitle;
        _tmpFolderTitle = _cursor.getString(_cursorIndexOfFolderTitle);
        final String _tmpPaperList;
        _tmpPaperList = _cursor.getString(_cursorIndexOfPaperList);
        final int _tmpItemCount;
        _tmpItemCount = _cursor.getInt(_cursorIndexOfItemCount);
        final Folder _item_1;
        _item_1 = new Folder(_tmpFolderId,_tmpFolderTitle,_tmpPaperList,_tmpItemCount);
        final int _tmpFid;
        _tmpFid = _cursor.getInt(_cursorIndexOfFid);
        _item_1.setFid(_tmpFid);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
