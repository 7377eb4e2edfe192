/*
 * Holds the reply listing levels. Gson's @SerializedName maps each snake_case JSON key to a
 * camelCase field, so renaming a field does not change the key it reads. The list and every level
 * use private fields with getters and setters, unlike the public-field beans beside it.
 */
package com.norrilor.lp4ex.data.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LevelListBean extends ReceptionBean {
    /**
     * Read from the JSON key data by field name. Gson leaves it null when the reply has no such
     * key, so callers must check before iterating.
     */
    private List<Level> data;

    public List<Level> getData() {
        return data;
    }

    public void setData(List<Level> data) {
        this.data = data;
    }

    public static class Level {
        @SerializedName("level_id")
        private int levelId;
        @SerializedName("level_name")
        private String levelName;
        @SerializedName("level_intro")
        private String levelIntro;
        /**
         * The count comes from the server as sent, and nothing here ties it to any book list.
         */
        @SerializedName("book_count")
        private int bookCount;
        @SerializedName("level_cover")
        private String levelCover;
        /**
         * Kept as an int exactly as received rather than converted to a boolean.
         */
        @SerializedName("valid")
        private int valid;

        public int getLevelId() {
            return levelId;
        }

        public void setLevelId(int levelId) {
            this.levelId = levelId;
        }

        public String getLevelName() {
            return levelName;
        }

        public void setLevelName(String levelName) {
            this.levelName = levelName;
        }

        public String getLevelIntro() {
            return levelIntro;
        }

        public void setLevelIntro(String levelIntro) {
            this.levelIntro = levelIntro;
        }

        public int getBookCount() {
            return bookCount;
        }

        public void setBookCount(int bookCount) {
            this.bookCount = bookCount;
        }

        public String getLevelCover() {
            return levelCover;
        }

        public void setLevelCover(String levelCover) {
            this.levelCover = levelCover;
        }

        public int getValid() {
            return valid;
        }

        public void setValid(int valid) {
            this.valid = valid;
        }
    }
}
