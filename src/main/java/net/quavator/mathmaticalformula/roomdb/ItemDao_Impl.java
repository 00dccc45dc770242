/*
 * Implements ItemDao on a RoomDatabase, turning Item objects into rows of the Item table and back.
 * The constructor builds three entity adapters and one shared statement once, and each holds its
 * SQL and binding rules. insertAll, delete, update and deleteAll each run one of these inside a
 * begin, setTransactionSuccessful, end sequence, so a failure rolls back the whole call. The three
 * read methods instead acquire a pooled RoomSQLiteQuery and run it for a Cursor. They copy each
 * row into a new Item, then close the cursor and release the query in a finally block.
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

/**
 * The fields below use raw adapter types, which is why unchecked warnings are suppressed for the
 * class.
 */
@SuppressWarnings("unchecked")
public final class ItemDao_Impl implements ItemDao {
  /**
   * Database that every statement and transaction in this class runs against, supplied once at
   * construction.
   */
  private final RoomDatabase __db;

  /**
   * Used by insertAll; binds all seven columns of an Item.
   */
  private final EntityInsertionAdapter __insertionAdapterOfItem;

  /**
   * Used by delete; matches rows by iid alone.
   */
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfItem;

  /**
   * Used by update; rewrites every column of the row whose iid matches.
   */
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfItem;

  /**
   * Reusable DELETE statement for deleteAll; each acquire must be paired with a release.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public ItemDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfItem = new EntityInsertionAdapter<Item>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR ABORT makes a conflicting row raise an error instead of being skipped or
        // replaced. nullif(?, 0) sends an iid of 0 as NULL, so an Item whose iid was never set
        // does not insert the literal key 0.
        return "INSERT OR ABORT INTO `Item`(`iid`,`itemId`,`similarItemId`,`descript`,`q`,`a`,`levelId`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Item value) {
        // Parameter positions follow the column list above: 1 is iid and 2 to 7 are the string
        // fields in order. Each null field is bound with bindNull instead of bindString.
        stmt.bindLong(1, value.iid);
        if (value.itemId == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.itemId);
        }
        if (value.similarItemId == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.similarItemId);
        }
        if (value.descript == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.descript);
        }
        if (value.q == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.q);
        }
        if (value.a == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.a);
        }
        if (value.levelId == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.levelId);
        }
      }
    };
    this.__deletionAdapterOfItem = new EntityDeletionOrUpdateAdapter<Item>(__db) {
      @Override
      public String createQuery() {
        // Only the key takes part, so an Item whose other fields differ from the stored row still
        // deletes that row.
        return "DELETE FROM `Item` WHERE `iid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Item value) {
        stmt.bindLong(1, value.iid);
      }
    };
    this.__updateAdapterOfItem = new EntityDeletionOrUpdateAdapter<Item>(__db) {
      @Override
      public String createQuery() {
        // iid appears both in SET and as the eighth parameter in WHERE, bound to the same value,
        // so the key itself never changes.
        return "UPDATE OR ABORT `Item` SET `iid` = ?,`itemId` = ?,`similarItemId` = ?,`descript` = ?,`q` = ?,`a` = ?,`levelId` = ? WHERE `iid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Item value) {
        stmt.bindLong(1, value.iid);
        if (value.itemId == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.itemId);
        }
        if (value.similarItemId == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.similarItemId);
        }
        if (value.descript == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.descript);
        }
        if (value.q == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.q);
        }
        if (value.a == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.a);
        }
        if (value.levelId == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.levelId);
        }
        // Position 8 repeats iid for the WHERE clause; if no row has that iid, nothing is updated
        // and no error is raised.
        stmt.bindLong(8, value.iid);
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM Item";
        return _query;
      }
    };
  }

  @Override
  public void insertAll(final Item... model) {
    // If any Item fails, the exception skips setTransactionSuccessful, and endTransaction then
    // rolls back rows already inserted in this call. For example, inserting three Items where the
    // second conflicts leaves none of them stored.
    __db.beginTransaction();
    try {
      __insertionAdapterOfItem.insert(model);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final Item model) {
    __db.beginTransaction();
    try {
      // Deleting an Item whose iid matches no row changes nothing and still commits.
      __deletionAdapterOfItem.handle(model);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final Item... model) {
    __db.beginTransaction();
    try {
      // All given Items are updated in one transaction, so one failing row undoes the others.
      __updateAdapterOfItem.handleMultiple(model);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    // The statement is acquired before the transaction and released only after endTransaction in
    // the finally block, so it goes back even when the delete throws.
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
  public List<Item> getAll() {
    final String _sql = "SELECT * FROM Item";
    // The 0 is the number of bind arguments, since this SQL has no placeholders.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are looked up by name once, before the loop; a missing column throws
      // IllegalArgumentException before any row is read.
      final int _cursorIndexOfIid = _cursor.getColumnIndexOrThrow("iid");
      final int _cursorIndexOfItemId = _cursor.getColumnIndexOrThrow("itemId");
      final int _cursorIndexOfSimilarItemId = _cursor.getColumnIndexOrThrow("similarItemId");
      final int _cursorIndexOfDescript = _cursor.getColumnIndexOrThrow("descript");
      final int _cursorIndexOfQ = _cursor.getColumnIndexOrThrow("q");
      final int _cursorIndexOfA = _cursor.getColumnIndexOrThrow("a");
      final int _cursorIndexOfLevelId = _cursor.getColumnIndexOrThrow("levelId");
      // getCount presizes the list; an empty table yields an empty list, never null.
      final List<Item> _result = new ArrayList<Item>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final String _tmpItemId;
        _tmpItemId = _cursor.getString(_cursorIndexOfItemId);
        final String _tmpSimilarItemId;
        _tmpSimilarItemId = _cursor.getString(_cursorIndexOfSimilarItemId);
        final String _tmpDescript;
        _tmpDescript = _cursor.getString(_cursorIndexOfDescript);
        final String _tmpQ;
        _tmpQ = _cursor.getString(_cursorIndexOfQ);
        final String _tmpA;
        _tmpA = _cursor.getString(_cursorIndexOfA);
        final String _tmpLevelId;
        _tmpLevelId = _cursor.getString(_cursorIndexOfLevelId);
        // The Item constructor takes only the six string columns, so iid is assigned afterwards.
        final Item _item = new Item(_tmpItemId,_tmpSimilarItemId,_tmpDescript,_tmpQ,_tmpA,_tmpLevelId);
        _item.iid = _cursor.getInt(_cursorIndexOfIid);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before the query is released back to its pool, on success and on
      // exception alike.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Item getItemId(final String itemId) {
    final String _sql = "SELECT * FROM Item WHERE itemId =?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null itemId is bound as NULL, and since itemId = NULL is never true in SQL, the method
    // then returns null.
    if (itemId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, itemId);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfIid = _cursor.getColumnIndexOrThrow("iid");
      final int _cursorIndexOfItemId = _cursor.getColumnIndexOrThrow("itemId");
      final int _cursorIndexOfSimilarItemId = _cursor.getColumnIndexOrThrow("similarItemId");
      final int _cursorIndexOfDescript = _cursor.getColumnIndexOrThrow("descript");
      final int _cursorIndexOfQ = _cursor.getColumnIndexOrThrow("q");
      final int _cursorIndexOfA = _cursor.getColumnIndexOrThrow("a");
      final int _cursorIndexOfLevelId = _cursor.getColumnIndexOrThrow("levelId");
      final Item _result;
      // Only the first matching row is read; the query has no ORDER BY, so if several rows share
      // an itemId, which one comes first is not fixed.
      if(_cursor.moveToFirst()) {
        final String _tmpItemId;
        _tmpItemId = _cursor.getString(_cursorIndexOfItemId);
        final String _tmpSimilarItemId;
        _tmpSimilarItemId = _cursor.getString(_cursorIndexOfSimilarItemId);
        final String _tmpDescript;
        _tmpDescript = _cursor.getString(_cursorIndexOfDescript);
        final String _tmpQ;
        _tmpQ = _cursor.getString(_cursorIndexOfQ);
        final String _tmpA;
        _tmpA = _cursor.getString(_cursorIndexOfA);
        final String _tmpLevelId;
        _tmpLevelId = _cursor.getString(_cursorIndexOfLevelId);
        _result = new Item(_tmpItemId,_tmpSimilarItemId,_tmpDescript,_tmpQ,_tmpA,_tmpLevelId);
        _result.iid = _cursor.getInt(_cursorIndexOfIid);
      } else {
        // No matching row yields null, so callers must check for it.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Item> getSearchItem(final String descript) {
    // descript is the LIKE pattern as given, so the caller supplies any % or _ wildcards. For
    // example, "%sin%" matches any description containing sin, while "sin" matches only a
    // description equal to it, ignoring ASCII case.
    final String _sql = "SELECT * FROM Item WHERE descript like?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (descript == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, descript);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfIid = _cursor.getColumnIndexOrThrow("iid");
      final int _cursorIndexOfItemId = _cursor.getColumnIndexOrThrow("itemId");
      final int _cursorIndexOfSimilarItemId = _cursor.getColumnIndexOrThrow("similarItemId");
      final int _cursorIndexOfDescript = _cursor.getColumnIndexOrThrow("descript");
      final int _cursorIndexOfQ = _cursor.getColumnIndexOrThrow("q");
      final int _cursorIndexOfA = _cursor.getColumnIndexOrThrow("a");
      final int _cursorIndexOfLevelId = _cursor.getColumnIndexOrThrow("levelId");
      final List<Item> _result = new ArrayList<Item>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final String _tmpItemId;
        _tmpItemId = _cursor.getString(_cursorIndexOfItemId);
        final String _tmpSimilarItemId;
        _tmpSimilarItemId = _cursor.getString(_cursorIndexOfSimilarItemId);
        final String _tmpDescript;
        _tmpDescript = _cursor.getString(_cursorIndexOfDescript);
        final String _tmpQ;
        _tmpQ = _cursor.getString(_cursorIndexOfQ);
        final String _tmpA;
        _tmpA = _cursor.getString(_cursorIndexOfA);
        final String _tmpLevelId;
        _tmpLevelId = _cursor.getString(_cursorIndexOfLevelId);
        final Item _item = new Item(_tmpItemId,_tmpSimilarItemId,_tmpDescript,_tmpQ,_tmpA,_tmpLevelId);
        _item.iid = _cursor.getInt(_cursorIndexOfIid);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
