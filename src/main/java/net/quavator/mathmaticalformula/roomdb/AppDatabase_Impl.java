/*
 * Backs the app's Room database with nine tables, each created, dropped, checked and cleared in
 * the same order, and hands out one lazily built DAO per table. createOpenHelper wires a
 * RoomOpenHelper delegate whose hooks build the schema on a fresh file, drop it on destructive
 * fallback, compare the live schema with the expected one, and start the invalidation tracker on
 * open. The table names given to the InvalidationTracker must match the created tables so that
 * change notifications cover each of them. Any edit to a CREATE statement has to be mirrored in
 * validateMigration, or the check there fails.
 */
package net.quavator.mathmaticalformula.roomdb;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  // Each DAO field stays null until its getter first runs and is written only inside
  // synchronized(this). Being volatile, a thread that reads a non-null value outside the lock also
  // sees the DAO's construction as complete.
  private volatile BookDao _bookDao;

  private volatile FavoriteLogDao _favoriteLogDao;

  private volatile FlowLogDao _flowLogDao;

  private volatile FolderDao _folderDao;

  private volatile FolderGroupDao _folderGroupDao;

  private volatile ItemDao _itemDao;

  private volatile PaperDao _paperDao;

  private volatile ProductDao _productDao;

  private volatile SearchDataDao _searchDataDao;

  // Builds the open helper Room uses for every connection. Schema work is delegated to the
  // RoomOpenHelper callback, and the concrete helper comes from the factory carried in the
  // configuration.
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 1 passed to the Delegate is the schema version. The trailing pair of strings are
    // identity hashes that RoomOpenHelper checks against the hash stored in room_master_table, so
    // the first one must equal the value written by createAllTables.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      // Runs on a database file that has no tables yet. It creates every entity table, then the
      // master table that records the schema identity.
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Every table uses an INTEGER AUTOINCREMENT primary key and leaves most columns nullable.
        // Only the columns marked NOT NULL here may be checked with notNull true in
        // validateMigration; any mismatch there throws.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Book` (`bid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `packageId` TEXT, `packageTitle` TEXT, `packageSubTitle` TEXT, `productList` TEXT, `version` TEXT, `content` TEXT, `needUpdate` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `FavoriteLog` (`favoritelogid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `itemId` TEXT, `isFavorite` INTEGER NOT NULL, `datetime` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `FlowLog` (`flowlogid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `activity` TEXT, `datetime` TEXT, `type` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Folder` (`fid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `folderId` TEXT, `folderTitle` TEXT, `paperList` TEXT, `itemCount` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `FolderGroup` (`foldergroupid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `groupTitle` TEXT, `folderList` TEXT, `itemCount` INTEGER NOT NULL, `productId` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Item` (`iid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `itemId` TEXT, `similarItemId` TEXT, `descript` TEXT, `q` TEXT, `a` TEXT, `levelId` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Paper` (`pid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `paperId` TEXT, `folderId` TEXT, `paperTitle` TEXT, `itemList` TEXT, `descript` TEXT, `isFavorite` INTEGER NOT NULL)");
        // The `show` column is the only INTEGER column in the schema declared without NOT NULL, so
        // its validation entry below uses notNull false.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Product` (`pdid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `productId` TEXT, `productTitle` TEXT, `productSubTitle` TEXT, `productSubTitleTop` TEXT, `productOrder` INTEGER NOT NULL, `show` INTEGER, `folderList` TEXT, `itemCount` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `SearchData` (`searchdataid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `searchText` TEXT, `datetime` TEXT)");
        // The master table is created after the entity tables, so it exists once the whole schema
        // has been built.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE on a fixed id keeps exactly one row in the master table, so running
        // this again overwrites the stored hash instead of adding a second row.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"9b48dd42c079954b74c4b6a4123ae3f7\")");
      }

      // Drops only the nine entity tables; room_master_table is left in place and its row is
      // overwritten when createAllTables runs again.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `Book`");
        _db.execSQL("DROP TABLE IF EXISTS `FavoriteLog`");
        _db.execSQL("DROP TABLE IF EXISTS `FlowLog`");
        _db.execSQL("DROP TABLE IF EXISTS `Folder`");
        _db.execSQL("DROP TABLE IF EXISTS `FolderGroup`");
        _db.execSQL("DROP TABLE IF EXISTS `Item`");
        _db.execSQL("DROP TABLE IF EXISTS `Paper`");
        _db.execSQL("DROP TABLE IF EXISTS `Product`");
        _db.execSQL("DROP TABLE IF EXISTS `SearchData`");
      }

      // Runs after the tables exist and passes the new database to each callback registered on the
      // database. When no callbacks were registered the list is null and nothing runs.
      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // mDatabase is set and the invalidation tracker is initialized before the registered
      // callbacks run, so a callback that queries or observes tables finds both ready.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Rebuilds the expected shape of every table and compares it with what TableInfo.read finds
      // in the open database. The first table that differs throws an IllegalStateException
      // carrying both descriptions, so a bad migration fails at open time instead of during a
      // later query.
      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsBook = new HashMap<String, TableInfo.Column>(8);
        // The Column arguments are name, declared type, whether the column is NOT NULL, and its
        // position in the primary key, where 0 means the column is not part of the key. For
        // example, bid is INTEGER, NOT NULL and the first key column, so it gets true and 1.
        _columnsBook.put("bid", new TableInfo.Column("bid", "INTEGER", true, 1));
        _columnsBook.put("packageId", new TableInfo.Column("packageId", "TEXT", false, 0));
        _columnsBook.put("packageTitle", new TableInfo.Column("packageTitle", "TEXT", false, 0));
        _columnsBook.put("packageSubTitle", new TableInfo.Column("packageSubTitle", "TEXT", false, 0));
        _columnsBook.put("productList", new TableInfo.Column("productList", "TEXT", false, 0));
        _columnsBook.put("version", new TableInfo.Column("version", "TEXT", false, 0));
        _columnsBook.put("content", new TableInfo.Column("content", "TEXT", false, 0));
        _columnsBook.put("needUpdate", new TableInfo.Column("needUpdate", "INTEGER", true, 0));
        // No table declares foreign keys or indices, so both sets are empty; adding either to a
        // CREATE statement requires adding it here too.
        final HashSet<TableInfo.ForeignKey> _foreignKeysBook = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesBook = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoBook = new TableInfo("Book", _columnsBook, _foreignKeysBook, _indicesBook);
        // TableInfo.read reads the live columns of the named table. If the table is missing, the
        // result does not match the expected info and the check below throws.
        final TableInfo _existingBook = TableInfo.read(_db, "Book");
        if (! _infoBook.equals(_existingBook)) {
          throw new IllegalStateException("Migration didn't properly handle Book(net.quavator.mathmaticalformula.roomdb.Book).\n"
                  + " Expected:\n" + _infoBook + "\n"
                  + " Found:\n" + _existingBook);
        }
        // FavoriteLog needs four entries: the key favoritelogid, a nullable itemId and datetime,
        // and isFavorite, the only non-key column declared NOT NULL.
        final HashMap<String, TableInfo.Column> _columnsFavoriteLog = new HashMap<String, TableInfo.Column>(4);
        _columnsFavoriteLog.put("favoritelogid", new TableInfo.Column("favoritelogid", "INTEGER", true, 1));
        _columnsFavoriteLog.put("itemId", new TableInfo.Column("itemId", "TEXT", false, 0));
        _columnsFavoriteLog.put("isFavorite", new TableInfo.Column("isFavorite", "INTEGER", true, 0));
        _columnsFavoriteLog.put("datetime", new TableInfo.Column("datetime", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFavoriteLog = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFavoriteLog = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFavoriteLog = new TableInfo("FavoriteLog", _columnsFavoriteLog, _foreignKeysFavoriteLog, _indicesFavoriteLog);
        final TableInfo _existingFavoriteLog = TableInfo.read(_db, "FavoriteLog");
        if (! _infoFavoriteLog.equals(_existingFavoriteLog)) {
          throw new IllegalStateException("Migration didn't properly handle FavoriteLog(net.quavator.mathmaticalformula.roomdb.FavoriteLog).\n"
                  + " Expected:\n" + _infoFavoriteLog + "\n"
                  + " Found:\n" + _existingFavoriteLog);
        }
        // FlowLog has only its key as NOT NULL; activity, datetime and type are all nullable TEXT.
        final HashMap<String, TableInfo.Column> _columnsFlowLog = new HashMap<String, TableInfo.Column>(4);
        _columnsFlowLog.put("flowlogid", new TableInfo.Column("flowlogid", "INTEGER", true, 1));
        _columnsFlowLog.put("activity", new TableInfo.Column("activity", "TEXT", false, 0));
        _columnsFlowLog.put("datetime", new TableInfo.Column("datetime", "TEXT", false, 0));
        _columnsFlowLog.put("type", new TableInfo.Column("type", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFlowLog = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFlowLog = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFlowLog = new TableInfo("FlowLog", _columnsFlowLog, _foreignKeysFlowLog, _indicesFlowLog);
        final TableInfo _existingFlowLog = TableInfo.read(_db, "FlowLog");
        if (! _infoFlowLog.equals(_existingFlowLog)) {
          throw new IllegalStateException("Migration didn't properly handle FlowLog(net.quavator.mathmaticalformula.roomdb.FlowLog).\n"
                  + " Expected:\n" + _infoFlowLog + "\n"
                  + " Found:\n" + _existingFlowLog);
        }
        // Folder carries itemCount as NOT NULL INTEGER, matching its CREATE statement; paperList
        // is stored as plain TEXT.
        final HashMap<String, TableInfo.Column> _columnsFolder = new HashMap<String, TableInfo.Column>(5);
        _columnsFolder.put("fid", new TableInfo.Column("fid", "INTEGER", true, 1));
        _columnsFolder.put("folderId", new TableInfo.Column("folderId", "TEXT", false, 0));
        _columnsFolder.put("folderTitle", new TableInfo.Column("folderTitle", "TEXT", false, 0));
        _columnsFolder.put("paperList", new TableInfo.Column("paperList", "TEXT", false, 0));
        _columnsFolder.put("itemCount", new TableInfo.Column("itemCount", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFolder = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFolder = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFolder = new TableInfo("Folder", _columnsFolder, _foreignKeysFolder, _indicesFolder);
        final TableInfo _existingFolder = TableInfo.read(_db, "Folder");
        if (! _infoFolder.equals(_existingFolder)) {
          throw new IllegalStateException("Migration didn't properly handle Folder(net.quavator.mathmaticalformula.roomdb.Folder).\n"
                  + " Expected:\n" + _infoFolder + "\n"
                  + " Found:\n" + _existingFolder);
        }
        // FolderGroup repeats the NOT NULL itemCount pattern and adds a nullable productId TEXT
        // column.
        final HashMap<String, TableInfo.Column> _columnsFolderGroup = new HashMap<String, TableInfo.Column>(5);
        _columnsFolderGroup.put("foldergroupid", new TableInfo.Column("foldergroupid", "INTEGER", true, 1));
        _columnsFolderGroup.put("groupTitle", new TableInfo.Column("groupTitle", "TEXT", false, 0));
        _columnsFolderGroup.put("folderList", new TableInfo.Column("folderList", "TEXT", false, 0));
        _columnsFolderGroup.put("itemCount", new TableInfo.Column("itemCount", "INTEGER", true, 0));
        _columnsFolderGroup.put("productId", new TableInfo.Column("productId", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFolderGroup = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFolderGroup = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFolderGroup = new TableInfo("FolderGroup", _columnsFolderGroup, _foreignKeysFolderGroup, _indicesFolderGroup);
        final TableInfo _existingFolderGroup = TableInfo.read(_db, "FolderGroup");
        if (! _infoFolderGroup.equals(_existingFolderGroup)) {
          throw new IllegalStateException("Migration didn't properly handle FolderGroup(net.quavator.mathmaticalformula.roomdb.FolderGroup).\n"
                  + " Expected:\n" + _infoFolderGroup + "\n"
                  + " Found:\n" + _existingFolderGroup);
        }
        // Item has seven columns and no NOT NULL column besides its key iid.
        final HashMap<String, TableInfo.Column> _columnsItem = new HashMap<String, TableInfo.Column>(7);
        _columnsItem.put("iid", new TableInfo.Column("iid", "INTEGER", true, 1));
        _columnsItem.put("itemId", new TableInfo.Column("itemId", "TEXT", false, 0));
        _columnsItem.put("similarItemId", new TableInfo.Column("similarItemId", "TEXT", false, 0));
        _columnsItem.put("descript", new TableInfo.Column("descript", "TEXT", false, 0));
        _columnsItem.put("q", new TableInfo.Column("q", "TEXT", false, 0));
        _columnsItem.put("a", new TableInfo.Column("a", "TEXT", false, 0));
        _columnsItem.put("levelId", new TableInfo.Column("levelId", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysItem = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesItem = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoItem = new TableInfo("Item", _columnsItem, _foreignKeysItem, _indicesItem);
        final TableInfo _existingItem = TableInfo.read(_db, "Item");
        if (! _infoItem.equals(_existingItem)) {
          throw new IllegalStateException("Migration didn't properly handle Item(net.quavator.mathmaticalformula.roomdb.Item).\n"
                  + " Expected:\n" + _infoItem + "\n"
                  + " Found:\n" + _existingItem);
        }
        // Paper marks isFavorite as NOT NULL, like the FavoriteLog table.
        final HashMap<String, TableInfo.Column> _columnsPaper = new HashMap<String, TableInfo.Column>(7);
        _columnsPaper.put("pid", new TableInfo.Column("pid", "INTEGER", true, 1));
        _columnsPaper.put("paperId", new TableInfo.Column("paperId", "TEXT", false, 0));
        _columnsPaper.put("folderId", new TableInfo.Column("folderId", "TEXT", false, 0));
        _columnsPaper.put("paperTitle", new TableInfo.Column("paperTitle", "TEXT", false, 0));
        _columnsPaper.put("itemList", new TableInfo.Column("itemList", "TEXT", false, 0));
        _columnsPaper.put("descript", new TableInfo.Column("descript", "TEXT", false, 0));
        _columnsPaper.put("isFavorite", new TableInfo.Column("isFavorite", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPaper = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPaper = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPaper = new TableInfo("Paper", _columnsPaper, _foreignKeysPaper, _indicesPaper);
        final TableInfo _existingPaper = TableInfo.read(_db, "Paper");
        if (! _infoPaper.equals(_existingPaper)) {
          throw new IllegalStateException("Migration didn't properly handle Paper(net.quavator.mathmaticalformula.roomdb.Paper).\n"
                  + " Expected:\n" + _infoPaper + "\n"
                  + " Found:\n" + _existingPaper);
        }
        // Product is the widest table with nine columns; productOrder and itemCount are NOT NULL,
        // while show is an INTEGER that may be null.
        final HashMap<String, TableInfo.Column> _columnsProduct = new HashMap<String, TableInfo.Column>(9);
        _columnsProduct.put("pdid", new TableInfo.Column("pdid", "INTEGER", true, 1));
        _columnsProduct.put("productId", new TableInfo.Column("productId", "TEXT", false, 0));
        _columnsProduct.put("productTitle", new TableInfo.Column("productTitle", "TEXT", false, 0));
        _columnsProduct.put("productSubTitle", new TableInfo.Column("productSubTitle", "TEXT", false, 0));
        _columnsProduct.put("productSubTitleTop", new TableInfo.Column("productSubTitleTop", "TEXT", false, 0));
        _columnsProduct.put("productOrder", new TableInfo.Column("productOrder", "INTEGER", true, 0));
        _columnsProduct.put("show", new TableInfo.Column("show", "INTEGER", false, 0));
        _columnsProduct.put("folderList", new TableInfo.Column("folderList", "TEXT", false, 0));
        _columnsProduct.put("itemCount", new TableInfo.Column("itemCount", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysProduct = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesProduct = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoProduct = new TableInfo("Product", _columnsProduct, _foreignKeysProduct, _indicesProduct);
        final TableInfo _existingProduct = TableInfo.read(_db, "Product");
        if (! _infoProduct.equals(_existingProduct)) {
          throw new IllegalStateException("Migration didn't properly handle Product(net.quavator.mathmaticalformula.roomdb.Product).\n"
                  + " Expected:\n" + _infoProduct + "\n"
                  + " Found:\n" + _existingProduct);
        }
        // SearchData is the smallest table, with three columns; only searchdataid is NOT NULL.
        final HashMap<String, TableInfo.Column> _columnsSearchData = new HashMap<String, TableInfo.Column>(3);
        _columnsSearchData.put("searchdataid", new TableInfo.Column("searchdataid", "INTEGER", true, 1));
        _columnsSearchData.put("searchText", new TableInfo.Column("searchText", "TEXT", false, 0));
        _columnsSearchData.put("datetime", new TableInfo.Column("datetime", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSearchData = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSearchData = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSearchData = new TableInfo("SearchData", _columnsSearchData, _foreignKeysSearchData, _indicesSearchData);
        final TableInfo _existingSearchData = TableInfo.read(_db, "SearchData");
        if (! _infoSearchData.equals(_existingSearchData)) {
          throw new IllegalStateException("Migration didn't properly handle SearchData(net.quavator.mathmaticalformula.roomdb.SearchData).\n"
                  + " Expected:\n" + _infoSearchData + "\n"
                  + " Found:\n" + _existingSearchData);
        }
      }
    }, "9b48dd42c079954b74c4b6a4123ae3f7", "47a736a1d5c3e6851de0388f20313823");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  // Lists the tables whose changes are tracked; the names must match the created tables exactly,
  // or observers of a missing table are never notified.
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    return new InvalidationTracker(this, "Book","FavoriteLog","FlowLog","Folder","FolderGroup","Item","Paper","Product","SearchData");
  }

  // Empties every table in one transaction, then compacts the file.
  @Override
  public void clearAllTables() {
    // Refuses to run on the main thread, because the deletes and the VACUUM below block until they
    // finish.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The transaction makes the nine deletes all-or-nothing: if any one throws,
      // setTransactionSuccessful is skipped and endTransaction rolls all of them back.
      super.beginTransaction();
      // DELETE FROM removes the rows but leaves the AUTOINCREMENT counters in place, so new rows
      // keep numbering after the highest id ever used.
      _db.execSQL("DELETE FROM `Book`");
      _db.execSQL("DELETE FROM `FavoriteLog`");
      _db.execSQL("DELETE FROM `FlowLog`");
      _db.execSQL("DELETE FROM `Folder`");
      _db.execSQL("DELETE FROM `FolderGroup`");
      _db.execSQL("DELETE FROM `Item`");
      _db.execSQL("DELETE FROM `Paper`");
      _db.execSQL("DELETE FROM `Product`");
      _db.execSQL("DELETE FROM `SearchData`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // A full WAL checkpoint writes the logged changes back into the main file before VACUUM
      // rebuilds it.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite rejects VACUUM inside a transaction, so the step is skipped when the caller had
      // already opened an outer transaction that is still active.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  // The DAOs are lazy singletons per database. The first check avoids taking the lock once the
  // field is set; the second check inside the lock means that when two threads both find null,
  // only the first to enter builds the DAO and the second returns it.
  @Override
  public BookDao bookDao() {
    if (_bookDao != null) {
      return _bookDao;
    } else {
      synchronized(this) {
        if(_bookDao == null) {
          // The DAO is given this database, so its queries run through the same open helper and
          // transactions as the database's own calls.
          _bookDao = new BookDao_Impl(this);
        }
        return _bookDao;
      }
    }
  }

  // Same double-checked creation as bookDao, guarded by the same monitor, so creating different
  // DAOs at once is also serialized.
  @Override
  public FavoriteLogDao favoriteLogDao() {
    if (_favoriteLogDao != null) {
      return _favoriteLogDao;
    } else {
      synchronized(this) {
        if(_favoriteLogDao == null) {
          _favoriteLogDao = new FavoriteLogDao_Impl(this);
        }
        return _favoriteLogDao;
      }
    }
  }

  // FlowLogDao_Impl is built at most once; any later call returns the cached instance without
  // locking.
  @Override
  public FlowLogDao flowLogDao() {
    if (_flowLogDao != null) {
      return _flowLogDao;
    } else {
      synchronized(this) {
        if(_flowLogDao == null) {
          _flowLogDao = new FlowLogDao_Impl(this);
        }
        return _flowLogDao;
      }
    }
  }

  // If construction threw, the field would stay null and the next call would try again.
  @Override
  public FolderDao folderDao() {
    if (_folderDao != null) {
      return _folderDao;
    } else {
      synchronized(this) {
        if(_folderDao == null) {
          _folderDao = new FolderDao_Impl(this);
        }
        return _folderDao;
      }
    }
  }

  // Returns the shared FolderGroupDao_Impl, creating it on first use under the database's lock.
  @Override
  public FolderGroupDao folderGroupDao() {
    if (_folderGroupDao != null) {
      return _folderGroupDao;
    } else {
      synchronized(this) {
        if(_folderGroupDao == null) {
          _folderGroupDao = new FolderGroupDao_Impl(this);
        }
        return _folderGroupDao;
      }
    }
  }

  // Item queries go through this single cached ItemDao_Impl.
  @Override
  public ItemDao itemDao() {
    if (_itemDao != null) {
      return _itemDao;
    } else {
      synchronized(this) {
        if(_itemDao == null) {
          _itemDao = new ItemDao_Impl(this);
        }
        return _itemDao;
      }
    }
  }

  // The PaperDao is built lazily and cached in the volatile field.
  @Override
  public PaperDao paperDao() {
    if (_paperDao != null) {
      return _paperDao;
    } else {
      synchronized(this) {
        if(_paperDao == null) {
          _paperDao = new PaperDao_Impl(this);
        }
        return _paperDao;
      }
    }
  }

  // The ProductDao is created once and reused for every later call.
  @Override
  public ProductDao productDao() {
    if (_productDao != null) {
      return _productDao;
    } else {
      synchronized(this) {
        if(_productDao == null) {
          _productDao = new ProductDao_Impl(this);
        }
        return _productDao;
      }
    }
  }

  // The last getter follows the same pattern; a new entity DAO needs its own volatile field and
  // getter of this shape.
  @Override
  public SearchDataDao searchDataDao() {
    if (_searchDataDao != null) {
      return _searchDataDao;
    } else {
      synchronized(this) {
        if(_searchDataDao == null) {
          _searchDataDao = new SearchDataDao_Impl(this);
        }
        return _searchDataDao;
      }
    }
  }
}
