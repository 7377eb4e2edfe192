/*
 * Holds a parsed reply for one dub record: the book's level, then its pages in reply order, each
 * with a picture and its sentences, each sentence with English text and the dub's audio.
 */
package com.norrilor.lp4ex.data.bean;

import java.util.List;

/**
 * One dub record: its book and pages, each sentence with the recorded dub.
 */
public class SpeakingItemBean extends ReceptionBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * Only the level is read from the book object; other keys the server sends are dropped by
         * Gson.
         */
        private BookBean book;
        private List<PagesBean> pages;

        public BookBean getBook() {
            return book;
        }

        public void setBook(BookBean book) {
            this.book = book;
        }

        public List<PagesBean> getPages() {
            return pages;
        }

        public void setPages(List<PagesBean> pages) {
            this.pages = pages;
        }

        public static class BookBean {
            /**
             * An int here, while LevelDetailBean gives a book's level as a string.
             */
            private int book_level;

            public int getBook_level() {
                return book_level;
            }

            public void setBook_level(int book_level) {
                this.book_level = book_level;
            }
        }

        public static class PagesBean {
            /**
             * Pages stay in the order the reply lists them; nothing here sorts by page_order.
             */
            private int page_order;
            private String page_pic;
            private List<SentencesBean> sentences;

            public int getPage_order() {
                return page_order;
            }

            public void setPage_order(int page_order) {
                this.page_order = page_order;
            }

            public String getPage_pic() {
                return page_pic;
            }

            public void setPage_pic(String page_pic) {
                this.page_pic = page_pic;
            }

            public List<SentencesBean> getSentences() {
                return sentences;
            }

            public void setSentences(List<SentencesBean> sentences) {
                this.sentences = sentences;
            }

            public static class SentencesBean {
                /**
                 * English sentence text as sent; null if the key is absent.
                 */
                private String sentence_en;
                /**
                 * Reaching the audio takes data, pages, sentences and dub in turn, and any link is
                 * null when its key is absent, so callers check each step.
                 */
                private DubBean dub;

                public String getSentence_en() {
                    return sentence_en;
                }

                public void setSentence_en(String sentence_en) {
                    this.sentence_en = sentence_en;
                }

                public DubBean getDub() {
                    return dub;
                }

                public void setDub(DubBean dub) {
                    this.dub = dub;
                }

                public static class DubBean {
                    /**
                     * Passed through as the server's string unchanged.
                     */
                    private String audio;

                    public String getAudio() {
                        return audio;
                    }

                    public void setAudio(String audio) {
                        this.audio = audio;
                    }
                }
            }
        }
    }
}
