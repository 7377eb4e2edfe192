/*
 * Implements the progress DAO over a RoomDatabase. Writes go through a prepared INSERT OR REPLACE
 * inside a transaction. Reads run a pooled one-argument query and map the first row back to a
 * BookManager. The five progress booleans are stored as 0 or 1 and cur_stage as nullable text, so
 * binding and reading must use the same column order and conversions.
 */
package com.norrilor.lp4ex.data.source.local;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.norrilor.lp4ex.data.bean.BookManager;

@SuppressWarnings("unchecked")
public final class BookManagerDao_Impl implements BookManagerDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfBookManager;

  public BookManagerDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfBookManager = new EntityInsertionAdapter<BookManager>(__db) {
      @Override
      public String createQuery() {
        // Placeholders 1 to 7 follow this column list, so bind must fill them in the same order;
        // OR REPLACE turns a repeated id into an overwrite.
        return "INSERT OR REPLACE INTO `book_manager`(`id`,`words_finished`,`reading_finished`,`grammar_finished`,`speaking_finished`,`quiz_finished`,`cur_stage`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BookManager value) {
        stmt.bindLong(1, value.getId());
        final int _tmp;
        // true binds 1 and false binds 0; the read path maps any nonzero value back to true.
        _tmp = value.isWords_finished() ? 1 : 0;
        stmt.bindLong(2, _tmp);
        final int _tmp_1;
        _tmp_1 = value.isReading_finished() ? 1 : 0;
        stmt.bindLong(3, _tmp_1);
        final int _tmp_2;
        _tmp_2 = value.isGrammar_finished() ? 1 : 0;
        stmt.bindLong(4, _tmp_2);
        final int _tmp_3;
        _tmp_3 = value.isSpeaking_finished() ? 1 : 0;
        stmt.bindLong(5, _tmp_3);
        final int _tmp_4;
        _tmp_4 = value.isQuiz_finished() ? 1 : 0;
        stmt.bindLong(6, _tmp_4);
        // A null stage binds SQL NULL, since bindString rejects null.
        if (value.getCur_stage() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getCur_stage());
        }
      }
    };
  }

  @Override
  public void insertBookManager(BookManager bookManager) {
    // The single insert is committed only when setTransactionSuccessful runs; if insert throws,
    // endTransaction rolls it back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfBookManager.insert(bookManager);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public BookManager getBookManagerById(int id) {
    final String _sql = "select * from book_manager where id = ?";
    // Taken from a shared pool sized for one argument and handed back by release in the finally
    // block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Columns are looked up by name, so a renamed column throws IllegalArgumentException here
      // instead of returning wrong data.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfWordsFinished = _cursor.getColumnIndexOrThrow("words_finished");
      final int _cursorIndexOfReadingFinished = _cursor.getColumnIndexOrThrow("reading_finished");
      final int _cursorIndexOfGrammarFinished = _cursor.getColumnIndexOrThrow("grammar_finished");
      final int _cursorIndexOfSpeakingFinished = _cursor.getColumnIndexOrThrow("speaking_finished");
      final int _cursorIndexOfQuizFinished = _cursor.getColumnIndexOrThrow("quiz_finished");
      final int _cursorIndexOfCurStage = _cursor.getColumnIndexOrThrow("cur_stage");
      final BookManager _result;
      // Only the first row is read; any further rows are ignored.
      if(_cursor.moveToFirst()) {
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        // The id goes through the constructor and the other fields through setters.
        _result = new BookManager(_tmpId);
        final boolean _tmpWordsFinished;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfWordsFinished);
        _tmpWordsFinished = _tmp != 0;
        _result.setWords_finished(_tmpWordsFinished);
        final boolean _tmpReadingFinished;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfReadingFinished);
        _tmpReadingFinished = _tmp_1 != 0;
        _result.setReading_finished(_tmpReadingFinished);
        final boolean _tmpGrammarFinished;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfGrammarFinished);
        _tmpGrammarFinished = _tmp_2 != 0;
        _result.setGrammar_finished(_tmpGrammarFinished);
        final boolean _tmpSpeakingFinished;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfSpeakingFinished);
        _tmpSpeakingFinished = _tmp_3 != 0;
        _result.setSpeaking_finished(_tmpSpeakingFinished);
        final boolean _tmpQuizFinished;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfQuizFinished);
        _tmpQuizFinished = _tmp_4 != 0;
        _result.setQuiz_finished(_tmpQuizFinished);
        final String _tmpCurStage;
        // getString gives null for a NULL column, matching the null bind on the write side.
        _tmpCurStage = _cursor.getString(_cursorIndexOfCurStage);
        _result.setCur_stage(_tmpCurStage);
      } else {
        // No matching row returns null, not an exception, so callers must check.
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed and the statement released back to the pool even when reading a
      // column throws.
      _cursor.close();
      _statement.release();
    }
  }
}
