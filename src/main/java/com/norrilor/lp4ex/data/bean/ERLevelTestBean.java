/*
 * Holds a parsed reply of level-test questions grouped by level; each question carries a type, a
 * word and sentence, two pictures and three meaning strings.
 */
package com.norrilor.lp4ex.data.bean;

import java.util.List;

/**
 * Level test questions grouped by level; type 0, 1 or 2 picks the question layout.
 */
public class ERLevelTestBean extends ReceptionBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * Level number of this group; groups arrive in the reply's order and nothing here sorts
         * them.
         */
        private int level;
        private List<QuestionsBean> questions;

        public int getLevel() {
            return level;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public List<QuestionsBean> getQuestions() {
            return questions;
        }

        public void setQuestions(List<QuestionsBean> questions) {
            this.questions = questions;
        }

        /**
         * One question; which of its string fields are filled is left to the server, and every
         * absent key leaves null.
         */
        public static class QuestionsBean {
            /**
             * A missing key leaves 0, which is one of the valid layouts, so a malformed question
             * still renders as type 0.
             */
            private int type;
            private String word;
            private String sentence;
            /**
             * pic_good and pic_error are two image strings kept side by side; nothing here decides
             * which one a screen shows first.
             */
            private String pic_good;
            private String pic_error;
            /**
             * meaning, meaning_1 and meaning_2 are three separate strings, not a list, so adding a
             * fourth needs a new field.
             */
            private String meaning;
            private String meaning_1;
            private String meaning_2;

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            public String getWord() {
                return word;
            }

            public void setWord(String word) {
                this.word = word;
            }

            public String getSentence() {
                return sentence;
            }

            public void setSentence(String sentence) {
                this.sentence = sentence;
            }

            public String getPic_good() {
                return pic_good;
            }

            public void setPic_good(String pic_good) {
                this.pic_good = pic_good;
            }

            public String getPic_error() {
                return pic_error;
            }

            public void setPic_error(String pic_error) {
                this.pic_error = pic_error;
            }

            public String getMeaning() {
                return meaning;
            }

            public void setMeaning(String meaning) {
                this.meaning = meaning;
            }

            public String getMeaning_1() {
                return meaning_1;
            }

            public void setMeaning_1(String meaning_1) {
                this.meaning_1 = meaning_1;
            }

            public String getMeaning_2() {
                return meaning_2;
            }

            public void setMeaning_2(String meaning_2) {
                this.meaning_2 = meaning_2;
            }
        }
    }
}
