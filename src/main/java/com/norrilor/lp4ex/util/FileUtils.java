/*
 * Small File helpers for deleting a whole tree, checking for a regular file, and listing a folder
 * without ever returning null.
 */
package com.norrilor.lp4ex.util;

import java.io.File;

public class FileUtils {
    /** Deletes a file, or a folder with everything in it. */
    public static void delete(File file) {
        // listFiles is null for a regular file or a missing or unreadable path, so only folders
        // recurse; children go first because a non-empty folder cannot be deleted.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) delete(child);
        }
        file.delete();
    }

    public static boolean isFileExists(String path) {
        // False for folders as well as for missing paths.
        return new File(path).isFile();
    }

    /** The entries of a folder; empty when it does not exist. */
    public static File[] listFilesInDir(String dirPath) {
        File[] files = new File(dirPath).listFiles();
        return files == null ? new File[0] : files;
    }
}
