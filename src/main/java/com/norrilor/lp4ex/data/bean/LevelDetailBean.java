/*
 * Gson target for a reply listing the books of a level; each entry is copied into the Room Book
 * row by its constructor, which stores star as text.
 */
package com.norrilor.lp4ex.data.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Books of one level, each with the user's star scores for it.
 */
public class LevelDetailBean extends ReceptionBean {
    /**
     * Read-only list with no setter; Gson fills it by reflection, and it is null when data is
     * absent.
     */
    private List<Book> data;

    public List<Book> getData() {
        return data;
    }

    /**
     * Separate from the Room entity of the same simple name in this package; refer to it as
     * LevelDetailBean.Book.
     */
    public static class Book {
        /**
         * The annotations map snake-case keys onto camel-case fields for Gson.
         */
        @SerializedName("book_id")
        private String bookId;
        @SerializedName("book_name")
        private String bookName;
        @SerializedName("book_order")
        private int bookOrder;
        @SerializedName("book_cover")
        private String bookCover;
        @SerializedName("book_intro")
        private String bookIntro;
        @SerializedName("book_level")
        private String bookLevel;
        /**
         * Counts default to 0 when the key is missing.
         */
        @SerializedName("page_count")
        private int pageCount;
        @SerializedName("word_count")
        private int wordCount;
        private int valid;
        /**
         * Null while the user has no score for the book.
         */
        private Star star;

        public String getBookId() {
            return bookId;
        }

        public String getBookName() {
            return bookName;
        }

        public int getBookOrder() {
            return bookOrder;
        }

        public String getBookCover() {
            return bookCover;
        }

        public String getBookIntro() {
            return bookIntro;
        }

        public String getBookLevel() {
            return bookLevel;
        }

        public int getPageCount() {
            return pageCount;
        }

        public int getWordCount() {
            return wordCount;
        }

        public int getValid() {
            return valid;
        }

        public Star getStar() {
            return star;
        }
    }

    /**
     * Scores from 0 to 100 for dubbing and quiz. Book keeps it as fastjson text and parses it back.
     */
    public static class Star {
        /**
         * Both scores default to 0 when the key is missing, the same as a real score of 0.
         */
        @SerializedName("star_dub")
        private int starDub;
        @SerializedName("star_quiz")
        private int starQuiz;

        public int getStarDub() {
            return starDub;
        }

        public void setStarDub(int starDub) {
            this.starDub = starDub;
        }

        public int getStarQuiz() {
            return starQuiz;
        }

        public void setStarQuiz(int starQuiz) {
            this.starQuiz = starQuiz;
        }
    }
}
