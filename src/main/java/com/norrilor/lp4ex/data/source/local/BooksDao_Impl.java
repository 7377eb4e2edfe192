/*
 * Carries out the BooksDao queries on a RoomDatabase, blocking the calling thread;
 * BooksLocalDataSource runs them on its diskIO executor. The constructor builds two reusable
 * pieces tied to the database: an insertion adapter that writes every Book column as INSERT OR
 * REPLACE, and a shared delete statement. insertBook and deleteBooks run these inside a
 * transaction. The two reads take a pooled RoomSQLiteQuery, bind their one argument, map cursor
 * rows by column name into new Book objects, and close and release everything in a finally block.
 */
package com.norrilor.lp4ex.data.source.local;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.norrilor.lp4ex.data.bean.Book;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public final class BooksDao_Impl implements BooksDao {
  /**
   * The database whose transactions, statements and queries every method here uses.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfBook;

  private final SharedSQLiteStatement __preparedStmtOfDeleteBooks;

  public BooksDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Binds Book fields to the ten placeholders, 1-based, in the column order of createQuery;
    // nullable strings bind SQL NULL instead of calling bindString with null.
    this.__insertionAdapterOfBook = new EntityInsertionAdapter<Book>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE turns a clash on a unique or primary key into a replacement of the old row,
        // as the REPLACE strategy on insertBook asks.
        return "INSERT OR REPLACE INTO `books`(`id`,`name`,`order`,`cover`,`intro`,`level`,`pageCount`,`wordCount`,`valid`,`star`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Book value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        // order, pageCount, wordCount and valid are bound as numbers with no null check, unlike
        // the string columns.
        stmt.bindLong(3, value.getOrder());
        if (value.getCover() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getCover());
        }
        if (value.getIntro() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getIntro());
        }
        if (value.getLevel() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getLevel());
        }
        stmt.bindLong(7, value.getPageCount());
        stmt.bindLong(8, value.getWordCount());
        stmt.bindLong(9, value.getValid());
        if (value.getStar() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getStar());
        }
      }
    };
    // The delete is compiled once and the same statement is lent out; acquire and release bracket
    // each use.
    this.__preparedStmtOfDeleteBooks = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from books";
        return _query;
      }
    };
  }

  @Override
  public void insertBook(Book book) {
    // Without setTransactionSuccessful before endTransaction the change is rolled back, which is
    // what happens when insert throws.
    __db.beginTransaction();
    try {
      __insertionAdapterOfBook.insert(book);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteBooks() {
    // Acquired before the transaction and released in finally after it ends, so the shared
    // statement goes back even if the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteBooks.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteBooks.release(_stmt);
    }
  }

  @Override
  public List<Book> getBooks(String level) {
    final String _sql = "select * from books where level like ? order by `order`";
    // Takes a query object from Room's pool sized for one argument; the release in finally returns
    // it for reuse.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null level binds SQL NULL, and LIKE against NULL matches no row, so the list comes back
    // empty. SQLite's LIKE also ignores ASCII case, so a level of "a" matches "A".
    if (level == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, level);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      // Indexes are looked up once by name before the loop; getColumnIndexOrThrow throws if the
      // result lacks a column instead of reading a wrong one.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfOrder = _cursor.getColumnIndexOrThrow("order");
      final int _cursorIndexOfCover = _cursor.getColumnIndexOrThrow("cover");
      final int _cursorIndexOfIntro = _cursor.getColumnIndexOrThrow("intro");
      final int _cursorIndexOfLevel = _cursor.getColumnIndexOrThrow("level");
      final int _cursorIndexOfPageCount = _cursor.getColumnIndexOrThrow("pageCount");
      final int _cursorIndexOfWordCount = _cursor.getColumnIndexOrThrow("wordCount");
      final int _cursorIndexOfValid = _cursor.getColumnIndexOrThrow("valid");
      final int _cursorIndexOfStar = _cursor.getColumnIndexOrThrow("star");
      // Presized to the row count; no rows gives an empty list, never null, which
      // BooksLocalDataSource.getBooks relies on when it calls isEmpty.
      final List<Book> _result = new ArrayList<Book>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Book _item;
        _item = new Book();
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.setName(_tmpName);
        final int _tmpOrder;
        // getInt on a NULL column yields 0, so a missing order, page count, word count or valid
        // reads as 0, while string columns stay null.
        _tmpOrder = _cursor.getInt(_cursorIndexOfOrder);
        _item.setOrder(_tmpOrder);
        final String _tmpCover;
        _tmpCover = _cursor.getString(_cursorIndexOfCover);
        _item.setCover(_tmpCover);
        final String _tmpIntro;
        _tmpIntro = _cursor.getString(_cursorIndexOfIntro);
        _item.setIntro(_tmpIntro);
        final String _tmpLevel;
        _tmpLevel = _cursor.getString(_cursorIndexOfLevel);
        _item.setLevel(_tmpLevel);
        final int _tmpPageCount;
        _tmpPageCount = _cursor.getInt(_cursorIndexOfPageCount);
        _item.setPageCount(_tmpPageCount);
        final int _tmpWordCount;
        _tmpWordCount = _cursor.getInt(_cursorIndexOfWordCount);
        _item.setWordCount(_tmpWordCount);
        final int _tmpValid;
        _tmpValid = _cursor.getInt(_cursorIndexOfValid);
        _item.setValid(_tmpValid);
        final String _tmpStar;
        _tmpStar = _cursor.getString(_cursorIndexOfStar);
        _item.setStar(_tmpStar);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Runs even if mapping throws, so the cursor is always closed and the pooled query always
      // handed back.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Book getBookById(String bookId) {
    final String _sql = "select * from books where id like ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (bookId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, bookId);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfOrder = _cursor.getColumnIndexOrThrow("order");
      final int _cursorIndexOfCover = _cursor.getColumnIndexOrThrow("cover");
      final int _cursorIndexOfIntro = _cursor.getColumnIndexOrThrow("intro");
      final int _cursorIndexOfLevel = _cursor.getColumnIndexOrThrow("level");
      final int _cursorIndexOfPageCount = _cursor.getColumnIndexOrThrow("pageCount");
      final int _cursorIndexOfWordCount = _cursor.getColumnIndexOrThrow("wordCount");
      final int _cursorIndexOfValid = _cursor.getColumnIndexOrThrow("valid");
      final int _cursorIndexOfStar = _cursor.getColumnIndexOrThrow("star");
      final Book _result;
      // Only the first row is read; with none the result is null, which
      // BooksLocalDataSource.getBook turns into onDataNotAvailable.
      if(_cursor.moveToFirst()) {
        _result = new Book();
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _result.setName(_tmpName);
        final int _tmpOrder;
        _tmpOrder = _cursor.getInt(_cursorIndexOfOrder);
        _result.setOrder(_tmpOrder);
        final String _tmpCover;
        _tmpCover = _cursor.getString(_cursorIndexOfCover);
        _result.setCover(_tmpCover);
        final String _tmpIntro;
        _tmpIntro = _cursor.getString(_cursorIndexOfIntro);
        _result.setIntro(_tmpIntro);
        final String _tmpLevel;
        _tmpLevel = _cursor.getString(_cursorIndexOfLevel);
        _result.setLevel(_tmpLevel);
        final int _tmpPageCount;
        _tmpPageCount = _cursor.getInt(_cursorIndexOfPageCount);
        _result.setPageCount(_tmpPageCount);
        final int _tmpWordCount;
        _tmpWordCount = _cursor.getInt(_cursorIndexOfWordCount);
        _result.setWordCount(_tmpWordCount);
        final int _tmpValid;
        _tmpValid = _cursor.getInt(_cursorIndexOfValid);
        _result.setValid(_tmpValid);
        final String _tmpStar;
        _tmpStar = _cursor.getString(_cursorIndexOfStar);
        _result.setStar(_tmpStar);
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
