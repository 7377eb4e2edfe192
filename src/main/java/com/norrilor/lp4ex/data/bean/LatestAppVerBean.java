/*
 * Holds a parsed reply with the newest app version number and the address of its apk.
 */
package com.norrilor.lp4ex.data.bean;

/**
 * Latest published app version and where its apk is downloaded from.
 */
public class LatestAppVerBean extends ReceptionBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * An int, so a missing key leaves 0 rather than null.
         */
        private int version;
        /**
         * Null when the key is absent.
         */
        private String apk_addr;

        public int getVersion() {
            return version;
        }

        public void setVersion(int version) {
            this.version = version;
        }

        public String getApk_addr() {
            return apk_addr;
        }

        public void setApk_addr(String apk_addr) {
            this.apk_addr = apk_addr;
        }
    }
}
