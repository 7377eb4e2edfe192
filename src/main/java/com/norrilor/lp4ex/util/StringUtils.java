/*
 * Null-tolerant text checks.
 */
package com.norrilor.lp4ex.util;

public class StringUtils {
    public static boolean isBlank(String s) {
        // True for null, "" and "   ".
        return s == null || s.trim().isEmpty();
    }

    /** Letters and the apostrophe of contractions such as "let's". */
    public static boolean isWord(String s) {
        // The whole string must match and must have at least one character, so "" and "don't." are
        // false.
        return s != null && s.matches("[A-Za-z']+");
    }
}
