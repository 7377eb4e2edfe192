/*
 * Defines the SQLite schema behind the app's local store and hands out the data-access objects
 * that use it. When the open helper is built, a RoomOpenHelper delegate does four things: it
 * creates the books, words and book_manager tables on a fresh database, drops them when asked,
 * checks after a migration that each table's columns match the expected layout, and forwards
 * create and open events to registered callbacks. The same three table names are given to the
 * invalidation tracker and emptied by clearAllTables. Each DAO is built on its first request, then
 * reused, and receives this database as its connection.
 */
package com.norrilor.lp4ex.data.source.local;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;

@SuppressWarnings("unchecked")
public final class DatabaseHelper_Impl extends DatabaseHelper {
  /**
   * Each DAO field is volatile so that its getter's unlocked first check sees an instance fully
   * published by another thread; a field stays null until its first request.
   */
  private volatile BookManagerDao _bookManagerDao;

  private volatile BooksDao _booksDao;

  private volatile WordsDao _wordsDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate(2) declares schema version 2. The two strings after the delegate go to
    // RoomOpenHelper, and the first of them is the same value that createAllTables writes into
    // room_master_table.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // IF NOT EXISTS makes each statement do nothing for a table that is already present. These
        // column lists must match validateMigration exactly: changing one without the other makes
        // every migrated database fail that check.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `books` (`id` TEXT NOT NULL, `name` TEXT, `order` INTEGER NOT NULL, `cover` TEXT, `intro` TEXT, `level` TEXT, `pageCount` INTEGER NOT NULL, `wordCount` INTEGER NOT NULL, `valid` INTEGER NOT NULL, `star` TEXT, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `words` (`word_id` TEXT NOT NULL, `book_id` TEXT, `word` TEXT, `word_order` TEXT, `meaning` TEXT, `tag` TEXT, `audio` TEXT, `dict_word_id` TEXT, `pic` TEXT, `phonics` TEXT, PRIMARY KEY(`word_id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `book_manager` (`id` INTEGER NOT NULL, `words_finished` INTEGER NOT NULL, `reading_finished` INTEGER NOT NULL, `grammar_finished` INTEGER NOT NULL, `speaking_finished` INTEGER NOT NULL, `quiz_finished` INTEGER NOT NULL, `cur_stage` TEXT, PRIMARY KEY(`id`))");
        // The master table keeps the schema hash in one row, and INSERT OR REPLACE overwrites that
        // row instead of adding a second one when the statement runs again.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"6d415ddb99dd02bbd429ae8a280b0ec0\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Only the three data tables are dropped; room_master_table is left in place.
        _db.execSQL("DROP TABLE IF EXISTS `books`");
        _db.execSQL("DROP TABLE IF EXISTS `words`");
        _db.execSQL("DROP TABLE IF EXISTS `book_manager`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // mCallbacks is null when no callbacks were registered; otherwise each callback is
        // notified in list order.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase is set before the invalidation tracker is initialised and before any callback
        // runs, so both see the open connection.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // Builds the expected layout of each table and compares it with what TableInfo.read finds
        // in the database. Each Column takes a name, a declared type, a NOT NULL flag and a
        // primary-key position, where 1 marks the sole key column and 0 a non-key column. Tables
        // are checked in the order books, words, book_manager, and the first mismatch throws.
        final HashMap<String, TableInfo.Column> _columnsBooks = new HashMap<String, TableInfo.Column>(10);
        _columnsBooks.put("id", new TableInfo.Column("id", "TEXT", true, 1));
        _columnsBooks.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsBooks.put("order", new TableInfo.Column("order", "INTEGER", true, 0));
        _columnsBooks.put("cover", new TableInfo.Column("cover", "TEXT", false, 0));
        _columnsBooks.put("intro", new TableInfo.Column("intro", "TEXT", false, 0));
        _columnsBooks.put("level", new TableInfo.Column("level", "TEXT", false, 0));
        _columnsBooks.put("pageCount", new TableInfo.Column("pageCount", "INTEGER", true, 0));
        _columnsBooks.put("wordCount", new TableInfo.Column("wordCount", "INTEGER", true, 0));
        _columnsBooks.put("valid", new TableInfo.Column("valid", "INTEGER", true, 0));
        _columnsBooks.put("star", new TableInfo.Column("star", "TEXT", false, 0));
        // Empty sets mean the expected table has no foreign keys and no indices, so any that a
        // migration adds also count as a mismatch.
        final HashSet<TableInfo.ForeignKey> _foreignKeysBooks = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesBooks = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoBooks = new TableInfo("books", _columnsBooks, _foreignKeysBooks, _indicesBooks);
        final TableInfo _existingBooks = TableInfo.read(_db, "books");
        // A mismatch stops the open with an IllegalStateException whose message holds both the
        // expected and the found layout for comparison.
        if (! _infoBooks.equals(_existingBooks)) {
          throw new IllegalStateException("Migration didn't properly handle books(com.norrilor.lp4ex.data.bean.Book).\n"
                  + " Expected:\n" + _infoBooks + "\n"
                  + " Found:\n" + _existingBooks);
        }
        final HashMap<String, TableInfo.Column> _columnsWords = new HashMap<String, TableInfo.Column>(10);
        _columnsWords.put("word_id", new TableInfo.Column("word_id", "TEXT", true, 1));
        _columnsWords.put("book_id", new TableInfo.Column("book_id", "TEXT", false, 0));
        _columnsWords.put("word", new TableInfo.Column("word", "TEXT", false, 0));
        _columnsWords.put("word_order", new TableInfo.Column("word_order", "TEXT", false, 0));
        _columnsWords.put("meaning", new TableInfo.Column("meaning", "TEXT", false, 0));
        _columnsWords.put("tag", new TableInfo.Column("tag", "TEXT", false, 0));
        _columnsWords.put("audio", new TableInfo.Column("audio", "TEXT", false, 0));
        _columnsWords.put("dict_word_id", new TableInfo.Column("dict_word_id", "TEXT", false, 0));
        _columnsWords.put("pic", new TableInfo.Column("pic", "TEXT", false, 0));
        _columnsWords.put("phonics", new TableInfo.Column("phonics", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysWords = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesWords = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoWords = new TableInfo("words", _columnsWords, _foreignKeysWords, _indicesWords);
        final TableInfo _existingWords = TableInfo.read(_db, "words");
        if (! _infoWords.equals(_existingWords)) {
          throw new IllegalStateException("Migration didn't properly handle words(com.norrilor.lp4ex.data.bean.Word).\n"
                  + " Expected:\n" + _infoWords + "\n"
                  + " Found:\n" + _existingWords);
        }
        // book_manager is keyed on an INTEGER id, unlike the TEXT keys of books and words.
        final HashMap<String, TableInfo.Column> _columnsBookManager = new HashMap<String, TableInfo.Column>(7);
        _columnsBookManager.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsBookManager.put("words_finished", new TableInfo.Column("words_finished", "INTEGER", true, 0));
        _columnsBookManager.put("reading_finished", new TableInfo.Column("reading_finished", "INTEGER", true, 0));
        _columnsBookManager.put("grammar_finished", new TableInfo.Column("grammar_finished", "INTEGER", true, 0));
        _columnsBookManager.put("speaking_finished", new TableInfo.Column("speaking_finished", "INTEGER", true, 0));
        _columnsBookManager.put("quiz_finished", new TableInfo.Column("quiz_finished", "INTEGER", true, 0));
        _columnsBookManager.put("cur_stage", new TableInfo.Column("cur_stage", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBookManager = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesBookManager = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoBookManager = new TableInfo("book_manager", _columnsBookManager, _foreignKeysBookManager, _indicesBookManager);
        final TableInfo _existingBookManager = TableInfo.read(_db, "book_manager");
        if (! _infoBookManager.equals(_existingBookManager)) {
          throw new IllegalStateException("Migration didn't properly handle book_manager(com.norrilor.lp4ex.data.bean.BookManager).\n"
                  + " Expected:\n" + _infoBookManager + "\n"
                  + " Found:\n" + _existingBookManager);
        }
      }
    }, "6d415ddb99dd02bbd429ae8a280b0ec0", "7fabdb8601428c6e5021140f23d9693c");
    // The open helper is configured with the context, the database name and the callback built
    // above, and the configured factory creates it, so the create, open and validation steps run
    // when that helper opens the file.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Lists the three tables whose changes the tracker watches; a table not named here is not
    // tracked.
    return new InvalidationTracker(this, "books","words","book_manager");
  }

  @Override
  public void clearAllTables() {
    // Guards against running on the main thread, because the deletes, checkpoint and VACUUM below
    // all block on disk.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All three deletes run in one transaction, so if any DELETE throws, the commit is skipped
      // and no table is emptied.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `books`");
      _db.execSQL("DELETE FROM `words`");
      _db.execSQL("DELETE FROM `book_manager`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // After the transaction ends, a full WAL checkpoint writes the log back into the main file;
      // the cursor is closed at once because only the side effect is needed. VACUUM cannot run
      // inside a transaction, so it is skipped when this call is nested in an outer transaction
      // that is still open.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public BooksDao bookDao() {
    // Uses double-checked locking: the fast path returns an existing instance without locking, and
    // the check is repeated under the lock so that two racing threads create only one
    // BooksDao_Impl.
    if (_booksDao != null) {
      return _booksDao;
    } else {
      synchronized(this) {
        if(_booksDao == null) {
          _booksDao = new BooksDao_Impl(this);
        }
        return _booksDao;
      }
    }
  }

  @Override
  public WordsDao wordsDao() {
    // Uses the same lazy, create-once pattern as bookDao, here for the words DAO.
    if (_wordsDao != null) {
      return _wordsDao;
    } else {
      synchronized(this) {
        if(_wordsDao == null) {
          _wordsDao = new WordsDao_Impl(this);
        }
        return _wordsDao;
      }
    }
  }

  @Override
  public BookManagerDao bookManagerDao() {
    // Uses the same lazy, create-once pattern as bookDao, here for the book_manager DAO.
    if (_bookManagerDao != null) {
      return _bookManagerDao;
    } else {
      synchronized(this) {
        if(_bookManagerDao == null) {
          _bookManagerDao = new BookManagerDao_Impl(this);
        }
        return _bookManagerDao;
      }
    }
  }
}
