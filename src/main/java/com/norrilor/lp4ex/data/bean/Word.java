/*
 * Room row for one key word of a book, built by Room through the empty constructor and setters or
 * copied from a BookWordsBean.Word. Gson writes the phonics column at copy time, so readers decode
 * it with Gson.
 */
package com.norrilor.lp4ex.data.bean;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import com.google.gson.Gson;

import java.util.List;

/**
 * A key word of a book as stored in the words table. Phonics are kept as a JSON array of
 * {@link Phonics}, or null when the word has none.
 */
@Entity(tableName = "words")
public class Word {
    /**
     * Primary key stored in column word_id, so a copied server word must carry a non-null word_id.
     */
    @PrimaryKey
    @NonNull
    @ColumnInfo(name = "word_id")
    private String wordId;
    @ColumnInfo(name = "book_id")
    private String bookId;
    private String word;
    /**
     * Stored as text, so a text comparison puts "10" before "2".
     */
    @ColumnInfo(name = "word_order")
    private String wordOrder;
    private String meaning;
    private String tag;
    private String audio;
    @ColumnInfo(name = "dict_word_id")
    private String dictWordId;
    private String pic;
    private String phonics;

    public Word() {
    }

    @Ignore
    public Word(BookWordsBean.Word word) {
        this.wordId = word.getWordId();
        this.bookId = word.getBookId();
        this.word = word.getWord();
        this.wordOrder = word.getWordOrder();
        this.meaning = word.getMeaning();
        this.tag = word.getTag();
        this.audio = word.getAudio();
        this.dictWordId = word.getDictWordId();
        this.pic = word.getPic();
        // A null list stays a null column instead of becoming the text "null" from Gson, so a null
        // check on getPhonics tells whether the word has phonics.
        this.phonics = word.getPhonics() == null ? null : new Gson().toJson(word.getPhonics());
    }

    @NonNull
    public String getWordId() {
        return wordId;
    }

    public void setWordId(@NonNull String wordId) {
        this.wordId = wordId;
    }

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public String getWordOrder() {
        return wordOrder;
    }

    public void setWordOrder(String wordOrder) {
        this.wordOrder = wordOrder;
    }

    public String getMeaning() {
        return meaning;
    }

    public void setMeaning(String meaning) {
        this.meaning = meaning;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getAudio() {
        return audio;
    }

    public void setAudio(String audio) {
        this.audio = audio;
    }

    public String getDictWordId() {
        return dictWordId;
    }

    public void setDictWordId(String dictWordId) {
        this.dictWordId = dictWordId;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getPhonics() {
        return phonics;
    }

    public void setPhonics(String phonics) {
        this.phonics = phonics;
    }

    /**
     * One sound of the word: the name of its clip under assets/phonics and the 0-based positions
     * of the letters that make it.
     */
    public static class Phonics {
        private String sound;
        /**
         * Letter positions are 0-based, so for a 4-letter word the valid values run from 0 to 3.
         */
        private List<Integer> position;

        public String getSound() {
            return sound;
        }

        public List<Integer> getPosition() {
            return position;
        }
    }
}
