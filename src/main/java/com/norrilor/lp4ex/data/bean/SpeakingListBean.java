/*
 * Reply listing dubbing records, each with a datetime string, a long dub id, a book name and a
 * star count.
 */
package com.norrilor.lp4ex.data.bean;

import java.util.List;

public class SpeakingListBean extends ReceptionBean {


    /**
     * Gson leaves this null, rather than empty, when the reply has no data key.
     */
    public List<Item> data;

    public static class Item {

        public String datetime;
        public long dub_id;
        public String book_name;
        public int star_dub;
    }
}
