/*
 * Holds a parsed reply whose data object carries a list of earned badges, each a badge id, a level
 * id and an order value.
 */
package com.norrilor.lp4ex.data.bean;

import java.util.List;

/**
 * Badges the user has earned, under data.badge_list.
 */
public class BadgeEarnedBean extends ReceptionBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * The property name matches the JSON key badge_list exactly, since nothing renames it; it
         * stays null when the key is absent.
         */
        private List<BadgeListBean> badge_list;

        public List<BadgeListBean> getBadge_list() {
            return badge_list;
        }

        public void setBadge_list(List<BadgeListBean> badge_list) {
            this.badge_list = badge_list;
        }

        public static class BadgeListBean {
            private int badge_id;
            private int level_id;
            /**
             * Kept as reported; nothing here sorts the list by it, and a missing key leaves 0.
             */
            private int order;

            public int getBadge_id() {
                return badge_id;
            }

            public void setBadge_id(int badge_id) {
                this.badge_id = badge_id;
            }

            public int getLevel_id() {
                return level_id;
            }

            public void setLevel_id(int level_id) {
                this.level_id = level_id;
            }

            public int getOrder() {
                return order;
            }

            public void setOrder(int order) {
                this.order = order;
            }
        }
    }
}
