/*
 * Holds the parsed reply to a dub upload, carrying the new dub id.
 */
package com.norrilor.lp4ex.data.bean;

/**
 * Reply to an uploaded dub: the id the server gave it.
 */
public class UploadDubBean extends ReceptionBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * A long, unlike the int ids of other replies; a missing key leaves 0.
         */
        private long dub_id;

        public long getDub_id() {
            return dub_id;
        }

        public void setDub_id(long dub_id) {
            this.dub_id = dub_id;
        }
    }
}
