/*
 * Keeps an in-memory map from media URI to ExoPlayer Download state. The map is filled from the
 * download index at construction and kept current by a DownloadManager listener. Registered
 * Listener objects are told only when a download completes or fails. New downloads are started
 * through MyDownloadService, and callers query state with isDownloaded.
 */
package com.norrilor.lp4ex;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.google.android.exoplayer2.offline.Download;
import com.google.android.exoplayer2.offline.DownloadCursor;
import com.google.android.exoplayer2.offline.DownloadIndex;
import com.google.android.exoplayer2.offline.DownloadManager;
import com.google.android.exoplayer2.offline.DownloadRequest;
import com.google.android.exoplayer2.offline.DownloadService;
import com.google.android.exoplayer2.upstream.DataSource;
import com.norrilor.lp4ex.util.LogUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Tracks media that has been downloaded.
 */
public class DownloadTracker {

    private final static String TAG = "DownloadTracker";

    private final Context context;
    private final DataSource.Factory dataSourceFactory;
    /**
     * A copy-on-write set, so listeners can be added or removed while notifyDownloadsChanged is
     * iterating.
     */
    private final CopyOnWriteArraySet<Listener> listeners;
    /**
     * Keyed by request URI, so a later download with the same URI replaces the earlier entry.
     */
    private final HashMap<Uri, Download> downloads;
    private final DownloadIndex downloadIndex;

    public DownloadTracker(
            Context context, DataSource.Factory dataSourceFactory, DownloadManager downloadManager) {
        // Stores the application context so the tracker does not hold the passed-in context.
        this.context = context.getApplicationContext();
        this.dataSourceFactory = dataSourceFactory;
        listeners = new CopyOnWriteArraySet<>();
        downloads = new HashMap<>();
        downloadIndex = downloadManager.getDownloadIndex();
        downloadManager.addListener(new DownloadManagerListener());
        loadDownloads();
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    /**
     * Returns true for every known state except failed, so queued, downloading and removing
     * downloads also count as downloaded.
     */
    public boolean isDownloaded(Uri uri) {
        Download download = downloads.get(uri);
        return download != null && download.state != Download.STATE_FAILED;
    }

    public void toggleDownload(DownloadRequest request) {
        // Always sends an add request to MyDownloadService with the foreground flag false; nothing
        // here removes a download.
        DownloadService.sendAddDownload(context, MyDownloadService.class, request, false);
    }

    private void loadDownloads() {
        // The cursor is closed by try-with-resources. If the query throws, entries read before the
        // failure stay in the map.
        try (DownloadCursor loadedDownloads = downloadIndex.getDownloads()) {
            while (loadedDownloads.moveToNext()) {
                Download download = loadedDownloads.getDownload();
                downloads.put(download.request.uri, download);
            }
        } catch (IOException e) {
            Log.w(TAG, "Failed to query downloads", e);
        }
    }

    private class DownloadManagerListener implements DownloadManager.Listener {

        @Override
        public void onDownloadChanged(DownloadManager manager, Download download, Exception finalException) {
            // The map is updated on every state change, but listeners are notified only for
            // completed and failed states below.
            downloads.put(download.request.uri, download);
            switch (download.state) {
                case Download.STATE_COMPLETED:
                    LogUtils.e(TAG + "\t" + "media下载成功：" + "url=" + download.request.uri);
                    notifyDownloadsChanged();
                    break;
                case Download.STATE_FAILED:
                    LogUtils.e(TAG + "\t" + "media文件下载失败：" + "url=" + download.request.uri);
                    notifyDownloadsChanged();
                    break;
                case Download.STATE_QUEUED:
                case Download.STATE_STOPPED:
                case Download.STATE_DOWNLOADING:
                case Download.STATE_REMOVING:
                case Download.STATE_RESTARTING:
                default:
                    break;
            }
        }
    }

    /**
     * Callback for components that refresh when downloads finish or fail.
     */
    public interface Listener {
        /**
         * Called when the tracked downloads changed.
         */
        void onDownloadsChanged();
    }

    private void notifyDownloadsChanged() {
        for (Listener listener : listeners) {
            listener.onDownloadsChanged();
        }
    }
}
