/*
 * Implements BookDao against a Room database by pairing each operation with a fixed SQL statement
 * over the Book table. Writes go through three entity adapters and one shared DELETE statement,
 * all built once in the constructor. Each write method wraps its statement in a transaction that
 * commits only if no exception escapes. Reads acquire a pooled query, map each cursor row to a
 * Book by looking up column indices by name, and close the cursor and release the query in a
 * finally block.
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
public final class BookDao_Impl implements BookDao {
  // Database that every adapter and query here runs against; all write methods open and end their
  // transactions on it.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfBook;

  // Deletes one row matched on bid alone; no other field of the passed Book is compared.
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfBook;

  // Rewrites every column of the row whose bid matches the passed Book.
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfBook;

  // Compiled DELETE of all rows, reused across deleteAll calls through acquire and release.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public BookDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfBook = new EntityInsertionAdapter<Book>(__db) {
      @Override
      public String createQuery() {
        // nullif turns a bid of 0 into NULL, so a bid of 0 asks the database to choose the key,
        // while any other bid is inserted as given. OR ABORT makes a key conflict throw instead of
        // replacing the existing row.
        return "INSERT OR ABORT INTO `Book`(`bid`,`packageId`,`packageTitle`,`packageSubTitle`,`productList`,`version`,`content`,`needUpdate`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Book value) {
        // Positions follow the column list in the query: 1 is bid, 2 to 7 are the six strings and
        // 8 is needUpdate. Each string field that is null is bound as SQL NULL rather than passed
        // to bindString.
        stmt.bindLong(1, value.bid);
        if (value.packageId == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.packageId);
        }
        if (value.packageTitle == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.packageTitle);
        }
        if (value.packageSubTitle == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.packageSubTitle);
        }
        if (value.productList == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.productList);
        }
        if (value.version == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.version);
        }
        if (value.content == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.content);
        }
        final int _tmp;
        // SQLite has no boolean type, so needUpdate is stored as 1 for true and 0 for false; the
        // readers below treat any nonzero value as true.
        _tmp = value.needUpdate ? 1 : 0;
        stmt.bindLong(8, _tmp);
      }
    };
    this.__deletionAdapterOfBook = new EntityDeletionOrUpdateAdapter<Book>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `Book` WHERE `bid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Book value) {
        // Only the key is bound, so a Book whose bid matches no row deletes nothing.
        stmt.bindLong(1, value.bid);
      }
    };
    this.__updateAdapterOfBook = new EntityDeletionOrUpdateAdapter<Book>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `Book` SET `bid` = ?,`packageId` = ?,`packageTitle` = ?,`packageSubTitle` = ?,`productList` = ?,`version` = ?,`content` = ?,`needUpdate` = ? WHERE `bid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Book value) {
        stmt.bindLong(1, value.bid);
        if (value.packageId == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.packageId);
        }
        if (value.packageTitle == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.packageTitle);
        }
        if (value.packageSubTitle == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.packageSubTitle);
        }
        if (value.productList == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.productList);
        }
        if (value.version == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.version);
        }
        if (value.content == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.content);
        }
        final int _tmp;
        _tmp = value.needUpdate ? 1 : 0;
        stmt.bindLong(8, _tmp);
        // Parameter 9 is the WHERE bid and repeats parameter 1, so SET writes the key back
        // unchanged. A bid with no matching row updates nothing and raises no error.
        stmt.bindLong(9, value.bid);
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM Book";
        return _query;
      }
    };
  }

  @Override
  public void insertAll(final Book... users) {
    // The whole batch runs in one transaction. If any row fails, for example on a duplicate key
    // under OR ABORT, the exception skips setTransactionSuccessful and endTransaction rolls back
    // the earlier rows. For insertAll(a, b) with b conflicting, neither a nor b remains.
    __db.beginTransaction();
    try {
      __insertionAdapterOfBook.insert(users);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final Book user) {
    __db.beginTransaction();
    try {
      // handle returns the number of rows deleted, and that count is dropped here.
      __deletionAdapterOfBook.handle(user);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final Book... users) {
    __db.beginTransaction();
    try {
      // Each Book is updated in turn inside the same transaction, so an exception on a later Book
      // also undoes the earlier updates.
      __updateAdapterOfBook.handleMultiple(users);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    // The statement is acquired before the transaction starts and released only after it ends, so
    // it is never handed out again while it is still running.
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
  public List<Book> getAll() {
    final String _sql = "SELECT * FROM Book";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // No transaction is opened for reads; the finally block closes the cursor even if mapping a
    // row throws.
    final Cursor _cursor = __db.query(_statement);
    try {
      // Indices are looked up once by column name rather than assumed from SELECT *, and
      // getColumnIndexOrThrow throws if a column is absent.
      final int _cursorIndexOfBid = _cursor.getColumnIndexOrThrow("bid");
      final int _cursorIndexOfPackageId = _cursor.getColumnIndexOrThrow("packageId");
      final int _cursorIndexOfPackageTitle = _cursor.getColumnIndexOrThrow("packageTitle");
      final int _cursorIndexOfPackageSubTitle = _cursor.getColumnIndexOrThrow("packageSubTitle");
      final int _cursorIndexOfProductList = _cursor.getColumnIndexOrThrow("productList");
      final int _cursorIndexOfVersion = _cursor.getColumnIndexOrThrow("version");
      final int _cursorIndexOfContent = _cursor.getColumnIndexOrThrow("content");
      final int _cursorIndexOfNeedUpdate = _cursor.getColumnIndexOrThrow("needUpdate");
      // getCount presizes the list; an empty table yields an empty list, never null.
      final List<Book> _result = new ArrayList<Book>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Book _item;
        final String _tmpPackageId;
        _tmpPackageId = _cursor.getString(_cursorIndexOfPackageId);
        final String _tmpPackageTitle;
        _tmpPackageTitle = _cursor.getString(_cursorIndexOfPackageTitle);
        final String _tmpPackageSubTitle;
        _tmpPackageSubTitle = _cursor.getString(_cursorIndexOfPackageSubTitle);
        final String _tmpProductList;
        _tmpProductList = _cursor.getString(_cursorIndexOfProductList);
        final String _tmpVersion;
        _tmpVersion = _cursor.getString(_cursorIndexOfVersion);
        final String _tmpContent;
        _tmpContent = _cursor.getString(_cursorIndexOfContent);
        final boolean _tmpNeedUpdate;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfNeedUpdate);
        _tmpNeedUpdate = _tmp != 0;
        // The constructor takes the seven data columns, so bid is assigned afterwards from the
        // cursor and read as an int.
        _item = new Book(_tmpPackageId,_tmpPackageTitle,_tmpPackageSubTitle,_tmpProductList,_tmpVersion,_tmpContent,_tmpNeedUpdate);
        _item.bid = _cursor.getInt(_cursorIndexOfBid);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // release returns the query object to its pool, so it must not be used after this point.
      _statement.release();
    }
  }

  // Reads one arbitrary row. Returns null when the table is empty.
  @Override
  public Book getBook() {
    final String _sql = "SELECT * FROM Book limit 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfBid = _cursor.getColumnIndexOrThrow("bid");
      final int _cursorIndexOfPackageId = _cursor.getColumnIndexOrThrow("packageId");
      final int _cursorIndexOfPackageTitle = _cursor.getColumnIndexOrThrow("packageTitle");
      final int _cursorIndexOfPackageSubTitle = _cursor.getColumnIndexOrThrow("packageSubTitle");
      final int _cursorIndexOfProductList = _cursor.getColumnIndexOrThrow("productList");
      final int _cursorIndexOfVersion = _cursor.getColumnIndexOrThrow("version");
      final int _cursorIndexOfContent = _cursor.getColumnIndexOrThrow("content");
      final int _cursorIndexOfNeedUpdate = _cursor.getColumnIndexOrThrow("needUpdate");
      final Book _result;
      if(_cursor.moveToFirst()) {
        final String _tmpPackageId;
        _tmpPackageId = _cursor.getString(_cursorIndexOfPackageId);
        final String _tmpPackageTitle;
        _tmpPackageTitle = _cursor.getString(_cursorIndexOfPackageTitle);
        final String _tmpPackageSubTitle;
        _tmpPackageSubTitle = _cursor.getString(_cursorIndexOfPackageSubTitle);
        final String _tmpProductList;
        _tmpProductList = _cursor.getString(_cursorIndexOfProductList);
        final String _tmpVersion;
        _tmpVersion = _cursor.getString(_cursorIndexOfVersion);
        final String _tmpContent;
        _tmpContent = _cursor.getString(_cursorIndexOfContent);
        final boolean _tmpNeedUpdate;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfNeedUpdate);
        _tmpNeedUpdate = _tmp != 0;
        _result = new Book(_tmpPackageId,_tmpPackageTitle,_tmpPackageSubTitle,_tmpProductList,_tmpVersion,_tmpContent,_tmpNeedUpdate);
        // This mapping matches the one in getAll column for column, so a change to the Book
        // columns has to be made in all three readers.
        _result.bid = _cursor.getInt(_cursorIndexOfBid);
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
  public List<Book> loadByBookList(final String packageId) {
    final String _sql = "SELECT * FROM Book WHERE packageId =?";
    // The 1 is the number of bind arguments the pooled query must hold; _argIndex starts at 1
    // because SQLite parameters are 1-based.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null packageId binds NULL, and packageId = NULL is never true in SQL, so a null argument
    // returns an empty list rather than the rows whose packageId is null.
    if (packageId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, packageId);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfBid = _cursor.getColumnIndexOrThrow("bid");
      final int _cursorIndexOfPackageId = _cursor.getColumnIndexOrThrow("packageId");
      final int _cursorIndexOfPackageTitle = _cursor.getColumnIndexOrThrow("packageTitle");
      final int _cursorIndexOfPackageSubTitle = _cursor.getColumnIndexOrThrow("packageSubTitle");
      final int _cursorIndexOfProductList = _cursor.getColumnIndexOrThrow("productList");
      final int _cursorIndexOfVersion = _cursor.getColumnIndexOrThrow("version");
      final int _cursorIndexOfContent = _cursor.getColumnIndexOrThrow("content");
      final int _cursorIndexOfNeedUpdate = _cursor.getColumnIndexOrThrow("needUpdate");
      final List<Book> _result = new ArrayList<Book>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Book _item;
        final String _tmpPackageId;
        _tmpPackageId = _cursor.getString(_cursorIndexOfPackageId);
        final String _tmpPackageTitle;
        _tmpPackageTitle = _cursor.getString(_cursorIndexOfPackageTitle);
        final String _tmpPackageSubTitle;
        _tmpPackageSubTitle = _cursor.getString(_cursorIndexOfPackageSubTitle);
        final String _tmpProductList;
        _tmpProductList = _cursor.getString(_cursorIndexOfProductList);
        final String _tmpVersion;
        _tmpVersion = _cursor.getString(_cursorIndexOfVersion);
        final String _tmpContent;
        _tmpContent = _cursor.getString(_cursorIndexOfContent);
        final boolean _tmpNeedUpdate;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfNeedUpdate);
        _tmpNeedUpdate = _tmp != 0;
        _item = new Book(_tmpPackageId,_tmpPackageTitle,_tmpPackageSubTitle,_tmpProductList,_tmpVersion,_tmpContent,_tmpNeedUpdate);
        _item.bid = _cursor.getInt(_cursorIndexOfBid);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
