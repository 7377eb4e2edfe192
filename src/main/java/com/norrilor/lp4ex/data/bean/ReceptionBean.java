/*
 * Common reply envelope. Every bean that extends it inherits meta, which holds a numeric code and
 * a message.
 */
package com.norrilor.lp4ex.data.bean;

public class ReceptionBean {

    public Meta meta;

    public static class Meta {

        public int code;
        public String message;
    }
}
