/*
 * Runs ExoPlayer downloads as a foreground service. It uses the download manager owned by the
 * application object and a platform job scheduler, so the system can restart downloads later.
 * Progress appears as one fixed generic notification on the download channel, and download changes
 * get no extra handling.
 */
package com.norrilor.lp4ex;

import android.app.Notification;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.google.android.exoplayer2.offline.Download;
import com.google.android.exoplayer2.offline.DownloadManager;
import com.google.android.exoplayer2.offline.DownloadService;
import com.google.android.exoplayer2.scheduler.PlatformScheduler;
import com.google.android.exoplayer2.util.Util;
import com.norrilor.lp4ex.app.MyApp;

import java.util.List;

public class MyDownloadService extends DownloadService {
    private static final String TAG = "MyDownloadService";
    private static final String CHANNEL_ID = "download_channel";
    private static final int JOB_ID = 1;

    private static final int FOREGROUND_NOTIFICATION_ID = 1;

    private static int nextNotificationId = FOREGROUND_NOTIFICATION_ID + 1;

    public MyDownloadService() {
        // Foreground notification id 1 is refreshed at the library's default interval on the
        // channel named by the string resource.
        super(
                FOREGROUND_NOTIFICATION_ID,
                DEFAULT_FOREGROUND_NOTIFICATION_UPDATE_INTERVAL,
                CHANNEL_ID,
                R.string.exo_download_notification_channel_name,
                0);
        nextNotificationId = FOREGROUND_NOTIFICATION_ID + 1;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    protected DownloadManager getDownloadManager() {
        return ((MyApp) getApplication()).getDownloadManager();
    }

    @Override
    protected PlatformScheduler getScheduler() {
        // PlatformScheduler relies on JobScheduler, which exists from API 21; older devices get no
        // scheduler.
        return Util.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? new PlatformScheduler(this, JOB_ID) : null;
    }

    @Override
    protected Notification getForegroundNotification(List<Download> list) {
        return new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle("download")
                .setContentText("download")
                .setPriority(NotificationCompat.PRIORITY_DEFAULT).build();
    }

    @Override
    protected void onDownloadChanged(Download download){
    }
}
