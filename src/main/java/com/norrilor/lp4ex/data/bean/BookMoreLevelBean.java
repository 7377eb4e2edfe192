/*
 * Holds a parsed reply listing extra-reading levels, each a level number with its display name.
 */
package com.norrilor.lp4ex.data.bean;

import java.util.List;

/**
 * Extra-reading levels.
 */
public class BookMoreLevelBean extends ReceptionBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        private int level;
        /**
         * Snake-case names match the JSON keys, since nothing renames them; a missing name stays
         * null.
         */
        private String level_name;

        public int getLevel() {
            return level;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public String getLevel_name() {
            return level_name;
        }

        public void setLevel_name(String level_name) {
            this.level_name = level_name;
        }
    }
}
