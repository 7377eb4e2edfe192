/*
 * Encodes text as UTF-8 and then Base64, with '-' and '_' in place of '+' and '/', padding kept
 * and no line breaks; decode reverses this with the same flags.
 */
package com.norrilor.lp4ex.util.encrypt;

import java.nio.charset.StandardCharsets;

/** Base64 of UTF-8 text in the URL-safe alphabet (no '/'), so results can also name cache files. */
public class Base64 {
    private static final int FLAGS = android.util.Base64.URL_SAFE | android.util.Base64.NO_WRAP;

    public static String encode(String s) {
        return android.util.Base64.encodeToString(s.getBytes(StandardCharsets.UTF_8), FLAGS);
    }

    public static String decode(String s) {
        // android.util.Base64.decode throws IllegalArgumentException on input that is not valid
        // Base64.
        return new String(android.util.Base64.decode(s, FLAGS), StandardCharsets.UTF_8);
    }
}
