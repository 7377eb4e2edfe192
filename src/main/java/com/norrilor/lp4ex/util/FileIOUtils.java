/*
 * Whole-file helpers: reading a file into one byte array and writing a string over a file. Neither
 * throws I/O errors; reading signals them with null, while writing only prints them and returns
 * normally.
 */
package com.norrilor.lp4ex.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

public class FileIOUtils {
    /** The file's bytes, or null when it cannot be read. */
    public static byte[] readFile2BytesByStream(String path) {
        try (InputStream in = new FileInputStream(path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Copied in 8 KB chunks until read returns -1; the whole file ends up in memory, so
            // its size is bounded by the heap.
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) out.write(buf, 0, n);
            return out.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /** Writes the text as UTF-8, replacing the file and creating its folders. */
    public static void writeFileFromString(String path, String content) {
        File file = new File(path);
        // The folders are made first because FileOutputStream does not create them; if that fails,
        // the open throws and the error is printed.
        file.getParentFile().mkdirs();
        // FileOutputStream truncates an existing file, so the old contents are replaced rather
        // than appended to.
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(content.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
