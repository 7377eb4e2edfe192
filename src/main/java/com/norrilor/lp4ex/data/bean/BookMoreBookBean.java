/*
 * Holds a parsed reply listing the books of one extra-reading level; each entry gives the id,
 * name, cover image, a quiz flag, the level number and an orientation string.
 */
package com.norrilor.lp4ex.data.bean;

import java.util.List;

/**
 * Books of one extra-reading level.
 */
public class BookMoreBookBean extends ReceptionBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * An int here, while LevelDetailBean carries book ids as strings, so ids from the two
         * replies are not directly interchangeable.
         */
        private int book_id;
        private String book_name;
        private String cover_image;
        /**
         * Integer flag as sent by the server; a missing key leaves 0.
         */
        private int has_quiz;
        private int level;
        /**
         * Passed through as the server's string; nothing here checks its value, and it is null
         * when absent.
         */
        private String orientation;

        public int getBook_id() {
            return book_id;
        }

        public void setBook_id(int book_id) {
            this.book_id = book_id;
        }

        public String getBook_name() {
            return book_name;
        }

        public void setBook_name(String book_name) {
            this.book_name = book_name;
        }

        public String getCover_image() {
            return cover_image;
        }

        public void setCover_image(String cover_image) {
            this.cover_image = cover_image;
        }

        public int getHas_quiz() {
            return has_quiz;
        }

        public void setHas_quiz(int has_quiz) {
            this.has_quiz = has_quiz;
        }

        public int getLevel() {
            return level;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public String getOrientation() {
            return orientation;
        }

        public void setOrientation(String orientation) {
            this.orientation = orientation;
        }
    }
}
