/*
 * Robolectric tests of the settings screen and the app's upgrade check, each run under
 * AppTestRunner against the shared server(). A visitor sees the cache size, can clear it and gets
 * no lesson pickers. A paid user picks a level and a lesson, and the lesson is stored per level.
 * An upgrade dialog appears only when the server reports a newer version code, and the apk it then
 * downloads is refused.
 */
package com.norrilor.lp4ex.user;

import android.Manifest;
import android.app.AlertDialog;
import android.os.AsyncTask;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;
import com.norrilor.lp4ex.AppTestRunner;
import com.norrilor.lp4ex.Await;
import com.norrilor.lp4ex.AutoUpgradeClient;
import com.norrilor.lp4ex.BuildConfig;
import com.norrilor.lp4ex.Host;
import com.norrilor.lp4ex.R;
import com.norrilor.lp4ex.activity.MainActivity;
import com.norrilor.lp4ex.app.Config;
import com.norrilor.lp4ex.app.MyApp;
import com.norrilor.lp4ex.data.bean.LocalDataBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.ThreadPoolExecutor;

import static com.norrilor.lp4ex.AppTestRunner.server;
import static com.norrilor.lp4ex.Ui.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppTestRunner.class)
public class SettingsTest {

    @Test
    public void showsAndClearsCacheAndVersionWithoutPickersForVisitor() throws Exception {
        Glide.tearDown(); // its singleton may hold an earlier test's cache folder
        // The screen's cache figure counts this folder, Glide's internal disk cache inside the
        // app's cache directory, so a file written here shows up in it.
        File dir = new File(MyApp.getInstance().getCacheDir(), InternalCacheDiskCacheFactory.DEFAULT_DISK_CACHE_DIR);
        dir.mkdirs();
        // The file holds 2048 zero bytes, which the screen shows as 2048 / 1024 = 2.00KB.
        Files.write(new File(dir, "picture.0").toPath(), new byte[2048]);
        UserSettingActivity settings = Robolectric.setupActivity(UserSettingActivity.class);
        assertEquals("缓存共2.00KB", text(settings, R.id.setting_cache_tv));
        // Clearing removes the file, so the total drops to 0B.
        settings.findViewById(R.id.setting_clear_cache_btn).performClick();
        assertEquals("缓存共0B", text(settings, R.id.setting_cache_tv));
        assertEquals(BuildConfig.VERSION_NAME, text(settings, R.id.app_ver));
        // No one is signed in, so the progress and deadline rows stay hidden.
        assertEquals(View.GONE, settings.findViewById(R.id.setting_progress_layout).getVisibility());
        assertEquals(View.GONE, settings.findViewById(R.id.deadline_layout).getVisibility());
    }

    @Test
    public void unlockingUserSetsLatestLesson() {
        // The user is made paid before signing in, so the sign-in answer already carries the paid
        // flags and this deadline.
        server().setPaidUser("13800000301", "2099-12-31");
        LoginTest.signIn("13800000301");
        UserSettingActivity settings = Robolectric.setupActivity(UserSettingActivity.class);
        assertEquals("2099-12-31", text(settings, R.id.deadline_text));
        assertEquals(View.VISIBLE, settings.findViewById(R.id.setting_progress_layout).getVisibility());
        assertEquals("Lesson 1", text(settings, R.id.setting_lesson_btn));
        settings.findViewById(R.id.setting_level_btn).performClick();
        assertEquals(View.VISIBLE, settings.findViewById(R.id.setting_level_sv).getVisibility());
        ((ViewGroup) settings.findViewById(R.id.setting_level_list_layout)).getChildAt(1).performClick();
        assertEquals("Level 2 " + LocalDataBean.levels.get("2"), text(settings, R.id.setting_level_btn));
        ViewGroup lessons = settings.findViewById(R.id.setting_lesson_list_layout);
        // Level 2 offers 24 lessons, and index 4 is the fifth, Lesson 5.
        assertEquals(24, lessons.getChildCount());
        lessons.getChildAt(4).performClick();
        assertEquals("Lesson 5", text(settings, R.id.setting_lesson_btn));
        // The chosen lesson is kept per level: level 2 moves to 5 while level 1 keeps its first
        // lesson.
        assertEquals(5, Config.getLatestLessonByLevel("2"));
        assertEquals(1, Config.getLatestLessonByLevel("1"));
        // The toast does not appear at once, so it is polled for.
        Await.until(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().endsWith("解锁到Lesson 5"));
    }

    @Test
    public void upgradeDialogOnlyForNewerServerVersionThenDownloadChecksTheApk() throws Exception {
        // The first start runs at the app's own version code, which the server does not report as
        // newer.
        Robolectric.setupActivity(MainActivity.class);
        // The answer is logged on a worker, which hands the result to the main looper before it is idle.
        Await.until(() -> ShadowLog.getLogsForTag("HttpManager").stream().anyMatch(l -> l.msg.contains("apk_addr"))
                && ((ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR).getActiveCount() == 0);
        // An equal version code gives no dialog.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // The server now reports one above the built version code, so the next start sees a newer
        // release.
        server().setVersion(BuildConfig.VERSION_CODE + 1);
        // The finally block puts the version back, so other tests using server() see no upgrade.
        try {
            Robolectric.setupActivity(MainActivity.class);
            Await.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("有新的版本了", shadowOf(dialog).getMessage().toString());
            // With storage allowed, the apk the data names is downloaded; a file not signed like the app is refused.
            shadowOf(MyApp.getInstance()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            Await.idle(0);
            Host.completeDownloads();
            Await.until(() -> ShadowLog.getLogsForTag(AutoUpgradeClient.class.getName()).stream().anyMatch(l -> l.msg.startsWith("installApk rejected")));
            // The refused apk, named after the new version code, is not left in external storage.
            assertFalse(new File(Environment.getExternalStorageDirectory(), (BuildConfig.VERSION_CODE + 1) + ".apk").exists());
        } finally {
            server().setVersion(BuildConfig.VERSION_CODE);
        }
    }
}
