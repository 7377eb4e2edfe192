/*
 * A shared instance that measures and empties Glide's disk cache. The size is the byte total of
 * every file under the cache folder, shown in the largest unit that keeps the number at or above
 * 1. Clearing runs Glide on a separate thread and blocks the caller until that thread ends.
 */
package com.norrilor.lp4ex.util;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;

import java.io.File;
import java.util.Locale;

/** Size and clearing of Glide's disk cache (its default folder in the app's cache dir). */
public class GlideCacheUtil {
    private static final GlideCacheUtil INSTANCE = new GlideCacheUtil();

    public static GlideCacheUtil getInstance() {
        return INSTANCE;
    }

    public String getCacheSize(Context context) {
        double size = folderSize(new File(context.getCacheDir(), InternalCacheDiskCacheFactory.DEFAULT_DISK_CACHE_DIR));
        String[] units = {"B", "KB", "MB", "GB"};
        int u = 0;
        // Divides by 1024 until the value is under 1024 or the unit is GB: 1,572,864 bytes gives
        // 1536 KB, then 1.5 MB, shown as "1.50MB"; 800 bytes stays "800B".
        while (size >= 1024 && u < units.length - 1) {
            size /= 1024;
            u++;
        }
        // Locale.US keeps the decimal point a dot whatever the device language.
        return u == 0 ? (long) size + units[0] : String.format(Locale.US, "%.2f%s", size, units[u]);
    }

    /** Clears the disk cache on a worker thread (Glide requires one) and waits for it. */
    public void clearImageDiskCache(final Context context) {
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                Glide.get(context).clearDiskCache();
            }
        });
        t.start();
        try {
            // join makes the call synchronous; called on the main thread, it holds that thread for
            // the whole clear.
            t.join();
        } catch (InterruptedException e) {
            // On interrupt the flag is restored and the method returns, possibly before the clear
            // has finished.
            Thread.currentThread().interrupt();
        }
    }

    private static long folderSize(File file) {
        File[] children = file.listFiles();
        // A path that is neither a folder nor a regular file, such as a missing one, counts as 0
        // bytes.
        if (children == null) return file.isFile() ? file.length() : 0;
        long size = 0;
        for (File child : children) size += folderSize(child);
        return size;
    }
}
