package com.norrilor.lp4ex.data.source.local;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.norrilor.lp4ex.data.bean.Word;

import java.util.List;

@Dao
public interface WordsDao {

    /**
     * Insert a word in the database. If the word already exists, replace it.
     *
     * @param word the word to be inserted.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertWord(Word word);

    /**
     * Clears the words table; books are untouched.
     */
    @Query("delete from words")
    void deleteWords();

    /**
     * Select words of corresponding book.
     *
     * @return words of corresponding book.
     */
    @Query("select * from words where book_id like :bookId order by word_order")
    List<Word> getWords(String bookId);
    /**
     * Select the word by id.
     *
     * @param wordId the word id.
     * @return the word with wordid.
     */
    @Query("select * from words where word_id like :wordId")
    Word getWordById(String wordId);
}
