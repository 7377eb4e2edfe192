/*
 * Holds the reply for a book's readable content: the book itself, its id and its pages, each page
 * listing its sentences in English and Chinese with audio. @SerializedName pins the JSON keys,
 * while unannotated fields use their own names.
 */
package com.norrilor.lp4ex.data.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PageSentencesBean extends ReceptionBean {
    public BookContent data;

    public static class BookContent {
        /**
         * Read from the key book into the Book bean of the same package.
         */
        public Book book;
        @SerializedName("book_id")
        public int bookId;
        public List<Page> pages;
    }

    public static class Page {
        @SerializedName("page_id")
        public int page_id;
        /**
         * Kept as an int as received, not a boolean.
         */
        @SerializedName("is_cover")
        public int is_cover;
        @SerializedName("book_id")
        public int book_id;
        @SerializedName("page_order")
        public int page_order;
        @SerializedName("page_pic")
        public String page_pic;
        /**
         * Sent by the server separately from sentences, so nothing here keeps the two equal.
         */
        @SerializedName("sentence_count")
        public int sentence_count;
        public List<Sentence> sentences;
    }

    public static class Sentence {
        @SerializedName("sentence_id")
        public int sentence_id;
        @SerializedName("page_id")
        public int page_id;
        /**
         * Order within the page as sent; the list is not sorted by it here.
         */
        @SerializedName("sentence_order")
        public int sentence_order;
        @SerializedName("sentence_en")
        public String sentence_en;
        @SerializedName("sentence_cn")
        public String sentence_cn;
        /**
         * No annotation, so it maps from the key audio by field name.
         */
        public String audio;
    }
}
