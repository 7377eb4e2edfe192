/*
 * Reply carrying one user's profile: id, mobile, coin balance, age, name, gender, membership and
 * unlock values, and a deadline string. toString prints each field for logging, and hashCode
 * defers to Object.
 */
package com.norrilor.lp4ex.data.bean;

public class UserBean extends ReceptionBean {
    public Data data;
    public static class Data {
        public int user_id;
        public long mobile;
        public int user_coin;
        public int age;
        public String user_name;
        public int gender;
        public int is_vip;
        public int unlock_bookmore;
        public int can_unlock;
        public String deadline;

        @Override
        public String toString() {
            // Every value goes through %s, so ints and the long mobile print in plain decimal, and
            // a null user_name or deadline prints as "null".
            return String.format("{\tuser_id=%s, mobile=%s, user_coin=%s, age=%s, user_name=%s," +
                            "gender=%s, is_vip=%s, unlock_bookmore=%s " +
                            "\t, can_unlock=%s " +
                            "\t, deadline=%s}",
                    user_id, mobile, user_coin, age, user_name, gender, is_vip, unlock_bookmore, can_unlock, deadline);
        }

        @Override
        public int hashCode() {
            // Keeps Object identity hashing, so two Data objects with equal fields usually hash
            // differently; equals is not overridden either, which keeps the two consistent.
            return super.hashCode();
        }
    }
}
