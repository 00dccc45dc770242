/*
 * Implements FolderGroupDao over a RoomDatabase by binding FolderGroup fields into SQL and
 * building FolderGroup objects from cursor rows. The constructor prepares adapters for insert,
 * delete and update, plus one shared DELETE statement. Each write runs inside a transaction that
 * rolls back unless setTransactionSuccessful is reached. Each read resolves column indexes once,
 * sets the key after construction, and closes the cursor and releases the query in finally.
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

public final class FolderGroupDao_Impl implements FolderGroupDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfFolderGroup;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfFolderGroup;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfFolderGroup;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public FolderGroupDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfFolderGroup = new EntityInsertionAdapter<FolderGroup>(__db) {
      @Override
      public String createQuery() {
        // A key of 0 becomes NULL through nullif, so the database assigns one; any other key is
        // inserted as given, and a clash aborts the statement.
        return "INSERT OR ABORT INTO `FolderGroup`(`foldergroupid`,`groupTitle`,`folderList`,`itemCount`,`productId`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FolderGroup value) {
        // Positions follow the column list, with itemCount at 4 ahead of productId at 5, unlike
        // the constructor's argument order.
        stmt.bindLong(1, value.getFoldergroupid());
        if (value.getGroupTitle() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getGroupTitle());
        }
        if (value.getFolderList() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getFolderList());
        }
        stmt.bindLong(4, value.getItemCount());
        if (value.getProductId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getProductId());
        }
      }
    };
    this.__deletionAdapterOfFolderGroup = new EntityDeletionOrUpdateAdapter<FolderGroup>(__db) {
      @Override
      public String createQuery() {
        // Only foldergroupid picks the row; the other fields are ignored.
        return "DELETE FROM `FolderGroup` WHERE `foldergroupid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FolderGroup value) {
        stmt.bindLong(1, value.getFoldergroupid());
      }
    };
    this.__updateAdapterOfFolderGroup = new EntityDeletionOrUpdateAdapter<FolderGroup>(__db) {
      @Override
      public String createQuery() {
        // The key is both set and matched from the same field, so it never moves; every other
        // column is replaced, and a null field becomes NULL.
        return "UPDATE OR ABORT `FolderGroup` SET `foldergroupid` = ?,`groupTitle` = ?,`folderList` = ?,`itemCount` = ?,`productId` = ? WHERE `foldergroupid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FolderGroup value) {
        stmt.bindLong(1, value.getFoldergroupid());
        if (value.getGroupTitle() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getGroupTitle());
        }
        if (value.getFolderList() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getFolderList());
        }
        stmt.bindLong(4, value.getItemCount());
        if (value.getProductId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getProductId());
        }
        // Parameter 6 is the WHERE key.
        stmt.bindLong(6, value.getFoldergroupid());
      }
    };
    // Kept and reused across deleteAll calls through acquire and release.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM FolderGroup";
        return _query;
      }
    };
  }

  @Override
  public void insertAll(FolderGroup... folderGroups) {
    __db.beginTransaction();
    try {
      // If any insert throws, setTransactionSuccessful is skipped and endTransaction discards
      // every row of the batch.
      __insertionAdapterOfFolderGroup.insert(folderGroups);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(FolderGroup folderGroup) {
    __db.beginTransaction();
    try {
      __deletionAdapterOfFolderGroup.handle(folderGroup);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(FolderGroup... folderGroups) {
    __db.beginTransaction();
    try {
      // All groups update inside one transaction, so one failure undoes them all.
      __updateAdapterOfFolderGroup.handleMultiple(folderGroups);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    // Released in finally after endTransaction, so the shared statement comes back even on
    // failure.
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
  public List<FolderGroup> getAll() {
    final String _sql = "SELECT * FROM FolderGroup";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Throws before reading any row if a column is missing.
      final int _cursorIndexOfFoldergroupid = _cursor.getColumnIndexOrThrow("foldergroupid");
      final int _cursorIndexOfGroupTitle = _cursor.getColumnIndexOrThrow("groupTitle");
      final int _cursorIndexOfFolderList = _cursor.getColumnIndexOrThrow("folderList");
      final int _cursorIndexOfItemCount = _cursor.getColumnIndexOrThrow("itemCount");
      final int _cursorIndexOfProductId = _cursor.getColumnIndexOrThrow("productId");
      final List<FolderGroup> _result = new ArrayList<FolderGroup>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final String _tmpGroupTitle;
        _tmpGroupTitle = _cursor.getString(_cursorIndexOfGroupTitle);
        final String _tmpFolderList;
        _tmpFolderList = _cursor.getString(_cursorIndexOfFolderList);
        final int _tmpItemCount;
        _tmpItemCount = _cursor.getInt(_cursorIndexOfItemCount);
        final String _tmpProductId;
        _tmpProductId = _cursor.getString(_cursorIndexOfProductId);
        final FolderGroup _item;
        // The constructor has no key parameter, so foldergroupid is read next and set separately.
        _item = new FolderGroup(_tmpGroupTitle,_tmpFolderList,_tmpItemCount,_tmpProductId);
        final int _tmpFoldergroupid;
        _tmpFoldergroupid = _cursor.getInt(_cursorIndexOfFoldergroupid);
        _item.setFoldergroupid(_tmpFoldergroupid);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public FolderGroup getFolderGroupProductId(String productId) {
    final String _sql = "SELECT * FROM FolderGroup WHERE productId =?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null productId binds NULL, and productId = NULL never holds, so the result is null.
    if (productId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, productId);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfFoldergroupid = _cursor.getColumnIndexOrThrow("foldergroupid");
      final int _cursorIndexOfGroupTitle = _cursor.getColumnIndexOrThrow("groupTitle");
      final int _cursorIndexOfFolderList = _cursor.getColumnIndexOrThrow("folderList");
      final int _cursorIndexOfItemCount = _cursor.getColumnIndexOrThrow("itemCount");
      final int _cursorIndexOfProductId = _cursor.getColumnIndexOrThrow("productId");
      final FolderGroup _result;
      // Only the first matching row is mapped; no match yields null.
      if(_cursor.moveToFirst()) {
        final String _tmpGroupTitle;
        _tmpGroupTitle = _cursor.getString(_cursorIndexOfGroupTitle);
        final String _tmpFolderList;
        _tmpFolderList = _cursor.getString(_cursorIndexOfFolderList);
        final int _tmpItemCount;
        _tmpItemCount = _cursor.getInt(_cursorIndexOfItemCount);
        final String _tmpProductId;
        _tmpProductId = _cursor.getString(_cursorIndexOfProductId);
        _result = new FolderGroup(_tmpGroupTitle,_tmpFolderList,_tmpItemCount,_tmpProductId);
        final int _tmpFoldergroupid;
        _tmpFoldergroupid = _cursor.getInt(_cursorIndexOfFoldergroupid);
        _result.setFoldergroupid(_tmpFoldergroupid);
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
