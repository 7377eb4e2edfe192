/*
 * Gson target for a reply listing a book's key words; each word is turned into a Room Word row by
 * Word's copying constructor, which re-encodes phonics as text.
 */
package com.norrilor.lp4ex.data.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Key words of one book.
 */
public class BookWordsBean extends ReceptionBean {
    /**
     * Read-only: there are no setters, so Gson fills the fields by reflection.
     */
    private Data data;

    public Data getData() {
        return data;
    }

    /**
     * Wraps the list under the word_list key inside data.
     */
    public static class Data {
        @SerializedName("word_list")
        private List<Word> wordList;

        public List<Word> getWordList() {
            return wordList;
        }
    }

    public static class Word {
        /**
         * Ids and word_order arrive as strings and are copied as strings, matching the text
         * columns of Word.
         */
        @SerializedName("word_id")
        private String wordId;
        @SerializedName("book_id")
        private String bookId;
        private String word;
        @SerializedName("word_order")
        private String wordOrder;
        private String meaning;
        private String tag;
        private String audio;
        @SerializedName("dict_word_id")
        private String dictWordId;
        private String pic;
        /**
         * Null when the word has no phonics.
         */
        private List<com.norrilor.lp4ex.data.bean.Word.Phonics> phonics;

        public String getWordId() {
            return wordId;
        }

        public String getBookId() {
            return bookId;
        }

        public String getWord() {
            return word;
        }

        public String getWordOrder() {
            return wordOrder;
        }

        public String getMeaning() {
            return meaning;
        }

        public String getTag() {
            return tag;
        }

        public String getAudio() {
            return audio;
        }

        public String getDictWordId() {
            return dictWordId;
        }

        public String getPic() {
            return pic;
        }

        /**
         * Uses the Phonics type of the Room Word class, so the list can be written back out with
         * Gson unchanged.
         */
        public List<com.norrilor.lp4ex.data.bean.Word.Phonics> getPhonics() {
            return phonics;
        }
    }
}
