/*
 * Maps Product objects to and from rows of the Product table through one RoomDatabase handle. The
 * constructor builds four reusable statements over that handle. Three of them (insert, delete and
 * update) bind a Product's fields to positional parameters, and the fourth clears the whole table.
 * Each write method runs its statement inside a transaction that is marked successful only after
 * the statement returns, so a thrown error undoes the whole call. The read methods run a query,
 * look up columns by name, and rebuild Product objects from the cursor, filling in pdid after the
 * constructor because the constructor does not take it.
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

@SuppressWarnings({"unchecked", "deprecation"})
public final class ProductDao_Impl implements ProductDao {
  // Every adapter, shared statement and query in this class goes through this handle; it is set
  // once in the constructor.
  private final RoomDatabase __db;

  // Used only by insertAll; the adapter binds each Product in the batch, one after another, to the
  // same compiled insert.
  private final EntityInsertionAdapter __insertionAdapterOfProduct;

  // Used only by delete; only the pdid of the passed object is read.
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfProduct;

  // Used only by update; it finds the row by pdid and overwrites every column.
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfProduct;

  // Parameterless statement that empties the table; deleteAll acquires it and releases it on each
  // call.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public ProductDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfProduct = new EntityInsertionAdapter<Product>(__db) {
      @Override
      public String createQuery() {
        // nullif turns a pdid of 0 into NULL, so an object whose pdid is still 0 does not insert
        // the literal key 0. OR ABORT makes a constraint clash, such as a duplicate key, fail the
        // statement with an exception instead of replacing the existing row.
        return "INSERT OR ABORT INTO `Product`(`pdid`,`productId`,`productTitle`,`productSubTitle`,`productSubTitleTop`,`productOrder`,`show`,`folderList`,`itemCount`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Product value) {
        // Positions 1 to 9 follow the column list in createQuery, so adding or reordering a column
        // means changing both together.
        stmt.bindLong(1, value.pdid);
        // Each String column binds SQL NULL when its field is null, instead of an empty string.
        if (value.productId == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.productId);
        }
        if (value.productTitle == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.productTitle);
        }
        if (value.productSubTitle == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.productSubTitle);
        }
        if (value.productSubTitleTop == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.productSubTitleTop);
        }
        stmt.bindLong(6, value.productOrder);
        final Integer _tmp;
        // show is a nullable Boolean stored as an integer: true becomes 1, false becomes 0 and
        // null stays NULL, so all three states survive a save and reload.
        _tmp = value.show == null ? null : (value.show ? 1 : 0);
        if (_tmp == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, _tmp);
        }
        if (value.folderList == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.folderList);
        }
        stmt.bindLong(9, value.itemCount);
      }
    };
    this.__deletionAdapterOfProduct = new EntityDeletionOrUpdateAdapter<Product>(__db) {
      @Override
      public String createQuery() {
        // The row is found by pdid alone; if no row has that key, nothing changes and no error is
        // raised.
        return "DELETE FROM `Product` WHERE `pdid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Product value) {
        stmt.bindLong(1, value.pdid);
      }
    };
    this.__updateAdapterOfProduct = new EntityDeletionOrUpdateAdapter<Product>(__db) {
      @Override
      public String createQuery() {
        // pdid is bound both as the new value (position 1) and as the WHERE key (position 10), so
        // an update never moves a row to another key. For example, a Product with pdid 5 gives SET
        // pdid = 5 ... WHERE pdid = 5.
        return "UPDATE OR ABORT `Product` SET `pdid` = ?,`productId` = ?,`productTitle` = ?,`productSubTitle` = ?,`productSubTitleTop` = ?,`productOrder` = ?,`show` = ?,`folderList` = ?,`itemCount` = ? WHERE `pdid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Product value) {
        stmt.bindLong(1, value.pdid);
        if (value.productId == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.productId);
        }
        if (value.productTitle == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.productTitle);
        }
        if (value.productSubTitle == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.productSubTitle);
        }
        if (value.productSubTitleTop == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.productSubTitleTop);
        }
        stmt.bindLong(6, value.productOrder);
        final Integer _tmp;
        _tmp = value.show == null ? null : (value.show ? 1 : 0);
        if (_tmp == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, _tmp);
        }
        if (value.folderList == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.folderList);
        }
        stmt.bindLong(9, value.itemCount);
        stmt.bindLong(10, value.pdid);
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // With no WHERE clause, every Product row is removed.
        final String _query = "DELETE FROM Product";
        return _query;
      }
    };
  }

  @Override
  public void insertAll(Product... list) {
    // The whole batch shares one transaction. If any element aborts, setTransactionSuccessful is
    // skipped and endTransaction rolls back the rows this call already inserted. An empty array
    // inserts nothing.
    __db.beginTransaction();
    try {
      __insertionAdapterOfProduct.insert(list);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(Product product) {
    // endTransaction in the finally block runs whether handle returns or throws; if
    // setTransactionSuccessful was not reached, the delete is undone.
    __db.beginTransaction();
    try {
      __deletionAdapterOfProduct.handle(product);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(Product... product) {
    __db.beginTransaction();
    try {
      // handleMultiple applies the update to each element in turn within this one transaction. Its
      // count of changed rows is dropped here, so a caller cannot tell whether any pdid matched.
      __updateAdapterOfProduct.handleMultiple(product);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    // The statement is acquired before the transaction and released only after endTransaction in
    // the finally block, so it is returned even when the delete throws.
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
  public List<Product> getAll() {
    // Rows come back in ascending productOrder; rows with equal productOrder have no defined order
    // among themselves.
    final String _sql = "SELECT * FROM Product order by productOrder";
    // The query has no parameters, so it is acquired with an argument count of 0.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are looked up once by name before the loop. getColumnIndexOrThrow throws
      // IllegalArgumentException if a column is absent, rather than reading the wrong position.
      final int _cursorIndexOfPdid = _cursor.getColumnIndexOrThrow("pdid");
      final int _cursorIndexOfProductId = _cursor.getColumnIndexOrThrow("productId");
      final int _cursorIndexOfProductTitle = _cursor.getColumnIndexOrThrow("productTitle");
      final int _cursorIndexOfProductSubTitle = _cursor.getColumnIndexOrThrow("productSubTitle");
      final int _cursorIndexOfProductSubTitleTop = _cursor.getColumnIndexOrThrow("productSubTitleTop");
      final int _cursorIndexOfProductOrder = _cursor.getColumnIndexOrThrow("productOrder");
      final int _cursorIndexOfShow = _cursor.getColumnIndexOrThrow("show");
      final int _cursorIndexOfFolderList = _cursor.getColumnIndexOrThrow("folderList");
      final int _cursorIndexOfItemCount = _cursor.getColumnIndexOrThrow("itemCount");
      // The list is sized to the cursor's row count up front, so it does not grow while being
      // filled.
      final List<Product> _result = new ArrayList<Product>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Product _item;
        final String _tmpProductId;
        _tmpProductId = _cursor.getString(_cursorIndexOfProductId);
        final String _tmpProductTitle;
        _tmpProductTitle = _cursor.getString(_cursorIndexOfProductTitle);
        final String _tmpProductSubTitle;
        _tmpProductSubTitle = _cursor.getString(_cursorIndexOfProductSubTitle);
        final String _tmpProductSubTitleTop;
        _tmpProductSubTitleTop = _cursor.getString(_cursorIndexOfProductSubTitleTop);
        final int _tmpProductOrder;
        _tmpProductOrder = _cursor.getInt(_cursorIndexOfProductOrder);
        final Boolean _tmpShow;
        final Integer _tmp;
        // A NULL show column becomes a null Boolean. Any nonzero integer reads as true, so a
        // stored 2 comes back as true and a stored 0 as false.
        if (_cursor.isNull(_cursorIndexOfShow)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfShow);
        }
        _tmpShow = _tmp == null ? null : _tmp != 0;
        final String _tmpFolderList;
        _tmpFolderList = _cursor.getString(_cursorIndexOfFolderList);
        final int _tmpItemCount;
        _tmpItemCount = _cursor.getInt(_cursorIndexOfItemCount);
        // The constructor takes every column except pdid. pdid is copied from the row right after,
        // so the returned object can later be passed to update or delete.
        _item = new Product(_tmpProductId,_tmpProductTitle,_tmpProductSubTitle,_tmpProductSubTitleTop,_tmpProductOrder,_tmpShow,_tmpFolderList,_tmpItemCount);
        _item.pdid = _cursor.getInt(_cursorIndexOfPdid);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Product> getProductListIds(String[] productIds) {
    // The SQL is built per call because the number of placeholders equals the array length. For
    // example, {"a", "b"} gives ... in (?,?) order by productOrder, with "a" bound at position 1
    // and "b" at position 2.
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM Product WHERE productId in (");
    // A null array throws NullPointerException here, before any query runs. An empty array
    // produces in (), which SQLite accepts and which matches no rows, so an empty list is
    // returned.
    final int _inputSize = productIds.length;
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") order by productOrder");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Duplicate ids in the array do not duplicate result rows, because IN only tests membership.
    for (String _item : productIds) {
      // A null element binds NULL, and productId IN (NULL) is never true, so null entries match
      // nothing.
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfPdid = _cursor.getColumnIndexOrThrow("pdid");
      final int _cursorIndexOfProductId = _cursor.getColumnIndexOrThrow("productId");
      final int _cursorIndexOfProductTitle = _cursor.getColumnIndexOrThrow("productTitle");
      final int _cursorIndexOfProductSubTitle = _cursor.getColumnIndexOrThrow("productSubTitle");
      final int _cursorIndexOfProductSubTitleTop = _cursor.getColumnIndexOrThrow("productSubTitleTop");
      final int _cursorIndexOfProductOrder = _cursor.getColumnIndexOrThrow("productOrder");
      final int _cursorIndexOfShow = _cursor.getColumnIndexOrThrow("show");
      final int _cursorIndexOfFolderList = _cursor.getColumnIndexOrThrow("folderList");
      final int _cursorIndexOfItemCount = _cursor.getColumnIndexOrThrow("itemCount");
      final List<Product> _result = new ArrayList<Product>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Product _item_1;
        final String _tmpProductId;
        _tmpProductId = _cursor.getString(_cursorIndexOfProductId);
        final String _tmpProductTitle;
        _tmpProductTitle = _cursor.getString(_cursorIndexOfProductTitle);
        final String _tmpProductSubTitle;
        _tmpProductSubTitle = _cursor.getString(_cursorIndexOfProductSubTitle);
        final String _tmpProductSubTitleTop;
        _tmpProductSubTitleTop = _cursor.getString(_cursorIndexOfProductSubTitleTop);
        final int _tmpProductOrder;
        _tmpProductOrder = _cursor.getInt(_cursorIndexOfProductOrder);
        final Boolean _tmpShow;
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfShow)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfShow);
        }
        _tmpShow = _tmp == null ? null : _tmp != 0;
        final String _tmpFolderList;
        _tmpFolderList = _cursor.getString(_cursorIndexOfFolderList);
        final int _tmpItemCount;
        _tmpItemCount = _cursor.getInt(_cursorIndexOfItemCount);
        _item_1 = new Product(_tmpProductId,_tmpProductTitle,_tmpProductSubTitle,_tmpProductSubTitleTop,_tmpProductOrder,_tmpShow,_tmpFolderList,_tmpItemCount);
        _item_1.pdid = _cursor.getInt(_cursorIndexOfPdid);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Product getProductId(String productId) {
    // If productId is null, the clause becomes productId = NULL, which is never true, so the
    // method returns null.
    final String _sql = "SELECT * FROM Product WHERE productId=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (productId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, productId);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfPdid = _cursor.getColumnIndexOrThrow("pdid");
      final int _cursorIndexOfProductId = _cursor.getColumnIndexOrThrow("productId");
      final int _cursorIndexOfProductTitle = _cursor.getColumnIndexOrThrow("productTitle");
      final int _cursorIndexOfProductSubTitle = _cursor.getColumnIndexOrThrow("productSubTitle");
      final int _cursorIndexOfProductSubTitleTop = _cursor.getColumnIndexOrThrow("productSubTitleTop");
      final int _cursorIndexOfProductOrder = _cursor.getColumnIndexOrThrow("productOrder");
      final int _cursorIndexOfShow = _cursor.getColumnIndexOrThrow("show");
      final int _cursorIndexOfFolderList = _cursor.getColumnIndexOrThrow("folderList");
      final int _cursorIndexOfItemCount = _cursor.getColumnIndexOrThrow("itemCount");
      final Product _result;
      // Only the first row is read. The query has no ORDER BY, so if several rows share the
      // productId, which one is returned is not fixed. With no matching row the result is null.
      if(_cursor.moveToFirst()) {
        final String _tmpProductId;
        _tmpProductId = _cursor.getString(_cursorIndexOfProductId);
        final String _tmpProductTitle;
        _tmpProductTitle = _cursor.getString(_cursorIndexOfProductTitle);
        final String _tmpProductSubTitle;
        _tmpProductSubTitle = _cursor.getString(_cursorIndexOfProductSubTitle);
        final String _tmpProductSubTitleTop;
        _tmpProductSubTitleTop = _cursor.getString(_cursorIndexOfProductSubTitleTop);
        final int _tmpProductOrder;
        _tmpProductOrder = _cursor.getInt(_cursorIndexOfProductOrder);
        final Boolean _tmpShow;
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfShow)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfShow);
        }
        _tmpShow = _tmp == null ? null : _tmp != 0;
        final String _tmpFolderList;
        _tmpFolderList = _cursor.getString(_cursorIndexOfFolderList);
        final int _tmpItemCount;
        _tmpItemCount = _cursor.getInt(_cursorIndexOfItemCount);
        _result = new Product(_tmpProductId,_tmpProductTitle,_tmpProductSubTitle,_tmpProductSubTitleTop,_tmpProductOrder,_tmpShow,_tmpFolderList,_tmpItemCount);
        _result.pdid = _cursor.getInt(_cursorIndexOfPdid);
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
  public List<Product> getProductListId(String productId) {
    // Same query as getProductId, but every matching row is collected. Without ORDER BY, the list
    // is in whatever order SQLite returns.
    final String _sql = "SELECT * FROM Product WHERE productId=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (productId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, productId);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfPdid = _cursor.getColumnIndexOrThrow("pdid");
      final int _cursorIndexOfProductId = _cursor.getColumnIndexOrThrow("productId");
      final int _cursorIndexOfProductTitle = _cursor.getColumnIndexOrThrow("productTitle");
      final int _cursorIndexOfProductSubTitle = _cursor.getColumnIndexOrThrow("productSubTitle");
      final int _cursorIndexOfProductSubTitleTop = _cursor.getColumnIndexOrThrow("productSubTitleTop");
      final int _cursorIndexOfProductOrder = _cursor.getColumnIndexOrThrow("productOrder");
      final int _cursorIndexOfShow = _cursor.getColumnIndexOrThrow("show");
      final int _cursorIndexOfFolderList = _cursor.getColumnIndexOrThrow("folderList");
      final int _cursorIndexOfItemCount = _cursor.getColumnIndexOrThrow("itemCount");
      final List<Product> _result = new ArrayList<Product>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Product _item;
        final String _tmpProductId;
        _tmpProductId = _cursor.getString(_cursorIndexOfProductId);
        final String _tmpProductTitle;
        _tmpProductTitle = _cursor.getString(_cursorIndexOfProductTitle);
        final String _tmpProductSubTitle;
        _tmpProductSubTitle = _cursor.getString(_cursorIndexOfProductSubTitle);
        final String _tmpProductSubTitleTop;
        _tmpProductSubTitleTop = _cursor.getString(_cursorIndexOfProductSubTitleTop);
        final int _tmpProductOrder;
        _tmpProductOrder = _cursor.getInt(_cursorIndexOfProductOrder);
        final Boolean _tmpShow;
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfShow)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfShow);
        }
        _tmpShow = _tmp == null ? null : _tmp != 0;
        final String _tmpFolderList;
        _tmpFolderList = _cursor.getString(_cursorIndexOfFolderList);
        final int _tmpItemCount;
        _tmpItemCount = _cursor.getInt(_cursorIndexOfItemCount);
        _item = new Product(_tmpProductId,_tmpProductTitle,_tmpProductSubTitle,_tmpProductSubTitleTop,_tmpProductOrder,_tmpShow,_tmpFolderList,_tmpItemCount);
        _item.pdid = _cursor.getInt(_cursorIndexOfPdid);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
