/*
 * Hashes a string's UTF-8 bytes with SHA-1 into 40 lower-case hex digits.
 */
package com.norrilor.lp4ex.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Sha1Utils {
    /** Lower-case hex SHA-1 of the UTF-8 bytes. */
    public static String encryptToSHA(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(s.getBytes(StandardCharsets.UTF_8))) {
                // %02x prints a byte unsigned in two digits, so -1 becomes "ff" and 10 becomes
                // "0a".
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform provides SHA-1, so this branch is not expected to run.
            throw new IllegalStateException(e);
        }
    }
}
