/*
 * Carries out the WordsDao operations against the words table through the database it is given.
 * The constructor sets up an insertion adapter and a shared delete statement once, and every call
 * reuses them. Each read builds a one-argument query, copies every column of each result row into
 * a new Word, and releases the query afterwards. Writes run inside a database transaction that is
 * committed only if the statement completes. Both reads match their argument with LIKE, and every
 * column is read and written as text.
 */
package com.norrilor.lp4ex.data.source.local;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.norrilor.lp4ex.data.bean.Word;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public final class WordsDao_Impl implements WordsDao {
  /**
   * Supplies the transactions, queries and statement objects that every method here relies on.
   */
  private final RoomDatabase __db;

  /**
   * Holds the INSERT OR REPLACE statement and the binding code that fills it from a Word.
   */
  private final EntityInsertionAdapter __insertionAdapterOfWord;

  /**
   * A compiled delete that is reused across calls; each acquire must be paired with a release so
   * the statement is available for the next call.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteWords;

  public WordsDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfWord = new EntityInsertionAdapter<Word>(__db) {
      @Override
      public String createQuery() {
        // With OR REPLACE, a row whose word_id already exists is deleted and the new one is
        // inserted, so the stored word takes every field from the new Word, nulls included.
        return "INSERT OR REPLACE INTO `words`(`word_id`,`book_id`,`word`,`word_order`,`meaning`,`tag`,`audio`,`dict_word_id`,`pic`,`phonics`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Word value) {
        // Parameters are bound by position, 1 to 10, in the column order of the INSERT above, and
        // a null field binds SQL NULL. word_id is declared NOT NULL with no default, so a Word
        // without an id makes the insert fail.
        if (value.getWordId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getWordId());
        }
        if (value.getBookId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getBookId());
        }
        if (value.getWord() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getWord());
        }
        if (value.getWordOrder() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getWordOrder());
        }
        if (value.getMeaning() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getMeaning());
        }
        if (value.getTag() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getTag());
        }
        if (value.getAudio() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getAudio());
        }
        if (value.getDictWordId() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getDictWordId());
        }
        if (value.getPic() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getPic());
        }
        if (value.getPhonics() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getPhonics());
        }
      }
    };
    this.__preparedStmtOfDeleteWords = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from words";
        return _query;
      }
    };
  }

  @Override
  public void insertWord(Word word) {
    // If the insert throws, setTransactionSuccessful is skipped, and endTransaction in the finally
    // block rolls the insert back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfWord.insert(word);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteWords() {
    // The statement is acquired before the transaction starts and released only after it ends,
    // even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteWords.acquire();
    __db.beginTransaction();
    try {
      // executeUpdateDelete returns the number of rows removed, and this method discards that
      // count.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteWords.release(_stmt);
    }
  }

  @Override
  public List<Word> getWords(String bookId) {
    final String _sql = "select * from words where book_id like ? order by word_order";
    // Acquires a pooled query sized for one argument; it must be released in the finally block so
    // it can be reused.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null bookId binds NULL, and book_id LIKE NULL is never true, so the result is an empty
    // list. LIKE also treats % and _ in the argument as wildcards and ignores ASCII letter case.
    if (bookId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, bookId);
    }
    // Rows come back sorted by word_order compared as text, so an order of "10" sorts before "2".
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are looked up by name once per query instead of being assumed from select
      // *; getColumnIndexOrThrow throws if a column is missing.
      final int _cursorIndexOfWordId = _cursor.getColumnIndexOrThrow("word_id");
      final int _cursorIndexOfBookId = _cursor.getColumnIndexOrThrow("book_id");
      final int _cursorIndexOfWord = _cursor.getColumnIndexOrThrow("word");
      final int _cursorIndexOfWordOrder = _cursor.getColumnIndexOrThrow("word_order");
      final int _cursorIndexOfMeaning = _cursor.getColumnIndexOrThrow("meaning");
      final int _cursorIndexOfTag = _cursor.getColumnIndexOrThrow("tag");
      final int _cursorIndexOfAudio = _cursor.getColumnIndexOrThrow("audio");
      final int _cursorIndexOfDictWordId = _cursor.getColumnIndexOrThrow("dict_word_id");
      final int _cursorIndexOfPic = _cursor.getColumnIndexOrThrow("pic");
      final int _cursorIndexOfPhonics = _cursor.getColumnIndexOrThrow("phonics");
      // getCount presizes the list to the number of rows. An empty result gives an empty list,
      // never null.
      final List<Word> _result = new ArrayList<Word>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Word _item;
        _item = new Word();
        final String _tmpWordId;
        // getString returns null for a NULL column, so nullable fields come back as null on the
        // Word.
        _tmpWordId = _cursor.getString(_cursorIndexOfWordId);
        _item.setWordId(_tmpWordId);
        final String _tmpBookId;
        _tmpBookId = _cursor.getString(_cursorIndexOfBookId);
        _item.setBookId(_tmpBookId);
        final String _tmpWord;
        _tmpWord = _cursor.getString(_cursorIndexOfWord);
        _item.setWord(_tmpWord);
        final String _tmpWordOrder;
        _tmpWordOrder = _cursor.getString(_cursorIndexOfWordOrder);
        _item.setWordOrder(_tmpWordOrder);
        final String _tmpMeaning;
        _tmpMeaning = _cursor.getString(_cursorIndexOfMeaning);
        _item.setMeaning(_tmpMeaning);
        final String _tmpTag;
        _tmpTag = _cursor.getString(_cursorIndexOfTag);
        _item.setTag(_tmpTag);
        final String _tmpAudio;
        _tmpAudio = _cursor.getString(_cursorIndexOfAudio);
        _item.setAudio(_tmpAudio);
        final String _tmpDictWordId;
        _tmpDictWordId = _cursor.getString(_cursorIndexOfDictWordId);
        _item.setDictWordId(_tmpDictWordId);
        final String _tmpPic;
        _tmpPic = _cursor.getString(_cursorIndexOfPic);
        _item.setPic(_tmpPic);
        final String _tmpPhonics;
        _tmpPhonics = _cursor.getString(_cursorIndexOfPhonics);
        _item.setPhonics(_tmpPhonics);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Word getWordById(String wordId) {
    // Matches with LIKE in the same way as getWords; if the pattern matches several rows, only the
    // first one returned is used.
    final String _sql = "select * from words where word_id like ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (wordId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, wordId);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfWordId = _cursor.getColumnIndexOrThrow("word_id");
      final int _cursorIndexOfBookId = _cursor.getColumnIndexOrThrow("book_id");
      final int _cursorIndexOfWord = _cursor.getColumnIndexOrThrow("word");
      final int _cursorIndexOfWordOrder = _cursor.getColumnIndexOrThrow("word_order");
      final int _cursorIndexOfMeaning = _cursor.getColumnIndexOrThrow("meaning");
      final int _cursorIndexOfTag = _cursor.getColumnIndexOrThrow("tag");
      final int _cursorIndexOfAudio = _cursor.getColumnIndexOrThrow("audio");
      final int _cursorIndexOfDictWordId = _cursor.getColumnIndexOrThrow("dict_word_id");
      final int _cursorIndexOfPic = _cursor.getColumnIndexOrThrow("pic");
      final int _cursorIndexOfPhonics = _cursor.getColumnIndexOrThrow("phonics");
      final Word _result;
      // moveToFirst is false for an empty result, and in that case the method returns null instead
      // of an empty Word.
      if(_cursor.moveToFirst()) {
        _result = new Word();
        final String _tmpWordId;
        _tmpWordId = _cursor.getString(_cursorIndexOfWordId);
        _result.setWordId(_tmpWordId);
        final String _tmpBookId;
        _tmpBookId = _cursor.getString(_cursorIndexOfBookId);
        _result.setBookId(_tmpBookId);
        final String _tmpWord;
        _tmpWord = _cursor.getString(_cursorIndexOfWord);
        _result.setWord(_tmpWord);
        final String _tmpWordOrder;
        _tmpWordOrder = _cursor.getString(_cursorIndexOfWordOrder);
        _result.setWordOrder(_tmpWordOrder);
        final String _tmpMeaning;
        _tmpMeaning = _cursor.getString(_cursorIndexOfMeaning);
        _result.setMeaning(_tmpMeaning);
        final String _tmpTag;
        _tmpTag = _cursor.getString(_cursorIndexOfTag);
        _result.setTag(_tmpTag);
        final String _tmpAudio;
        _tmpAudio = _cursor.getString(_cursorIndexOfAudio);
        _result.setAudio(_tmpAudio);
        final String _tmpDictWordId;
        _tmpDictWordId = _cursor.getString(_cursorIndexOfDictWordId);
        _result.setDictWordId(_tmpDictWordId);
        final String _tmpPic;
        _tmpPic = _cursor.getString(_cursorIndexOfPic);
        _result.setPic(_tmpPic);
        final String _tmpPhonics;
        _tmpPhonics = _cursor.getString(_cursorIndexOfPhonics);
        _result.setPhonics(_tmpPhonics);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed before the pooled query is released, on both the normal path and the
      // exception path.
      _cursor.close();
      _statement.release();
    }
  }
}
