/*
 * Holds a parsed reply with the pages of one extra-reading book; each page has an image, a text
 * flag and the sections of text with their audio.
 */
package com.norrilor.lp4ex.data.bean;

import java.util.List;

/**
 * Pages of one extra-reading book; need_show_text 1 shows the sections' text over the image.
 */
public class BookMorePageBean extends ReceptionBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        private String image;
        /**
         * When the key is missing from a page it stays 0, so the text stays hidden.
         */
        private int need_show_text;
        /**
         * Kept in the order the reply lists them; nothing here sorts by section_order.
         */
        private List<Section> sections;

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public int getNeed_show_text() {
            return need_show_text;
        }

        public void setNeed_show_text(int need_show_text) {
            this.need_show_text = need_show_text;
        }

        public List<Section> getSections() {
            return sections;
        }

        public void setSections(List<Section> sections) {
            this.sections = sections;
        }
    }

    /**
     * Declared at the outer level rather than inside DataBean, so it is referred to as
     * BookMorePageBean.Section.
     */
    public static class Section {
        private int section_order;
        private String text;
        /**
         * The audio string is passed through unchanged and is null when a section has none.
         */
        private String audio;

        public int getSection_order() {
            return section_order;
        }

        public void setSection_order(int section_order) {
            this.section_order = section_order;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getAudio() {
            return audio;
        }

        public void setAudio(String audio) {
            this.audio = audio;
        }
    }
}
