/*
 * Checks a version endpoint and, when the server reports a newer version code, shows a dialog that
 * leads to an APK download and install. checkUpgrade stores the caller's context in the static
 * sContext, which startDownload, installApk and isSignedLikeInstalledApp all read, so checkUpgrade
 * must run first. The download goes through the system DownloadManager to external storage. A
 * one-shot completion receiver then hands the file to installApk. installApk opens the system
 * installer only if the package name and signatures match the running app, then clears sContext
 * and kills the process.
 */
package com.norrilor.lp4ex;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.alibaba.fastjson.JSON;
import com.norrilor.lp4ex.app.MyApp;
import com.norrilor.lp4ex.data.bean.LatestAppVerBean;
import com.norrilor.lp4ex.http.HttpHelpImp;
import com.norrilor.lp4ex.http.HttpManager;
import com.norrilor.lp4ex.http.IpConfig;
import com.norrilor.lp4ex.http.OkHttpListener;
import com.norrilor.lp4ex.util.LogUtils;
import com.norrilor.lp4ex.util.Utils;

import java.io.File;
import java.util.Arrays;

/**
 * created to do automatic upgrade
 */

public class AutoUpgradeClient {

    /**
     * Log tag built from the fully qualified class name.
     */
    private static String TAG = AutoUpgradeClient.class.getName();

    private static final String AUTO_UPGRADE_CHECK_FILE_URL = "你的json文件url";
    private static final int PERMISSION_WRITE_EXTERNAL_STORAGE_REQUEST_CODE = 10001;
    /**
     * Shared by every static method here; null before checkUpgrade and after release.
     * startDownload casts it to Activity for the permission request, so it must be an Activity.
     */
    private static Context sContext;
    /**
     * Root of external storage with a trailing separator, so a file name can be appended directly.
     */
    private static String sOutputPath = Environment.getExternalStorageDirectory() + File.separator;

    public static void checkUpgrade(final Context context) {
        sContext = context;
        // Appends the current time in milliseconds so every check request has a distinct URL.
        String url = IpConfig.GET_LATEST_APP_VER + "t=" + System.currentTimeMillis();
        LogUtils.e(TAG, "onCreate understanding quiz url=" + url);
        HttpHelpImp versionHttp = new HttpHelpImp(MyApp.getInstance(), url);
        HttpManager.httpGet(versionHttp, new OkHttpListener() {
            @Override
            public void onSuccess(int responseCode, String result) {
                // Only HTTP 200 is parsed; any other code reaching onSuccess does nothing.
                if (responseCode == 200) {
                    final LatestAppVerBean bean = JSON.parseObject(result, LatestAppVerBean.class);
                    // Both the body's meta code and a strictly higher version are required: a
                    // server version of 411 against VERSION_CODE 410 shows the dialog, and 410
                    // does not.
                    if (bean.meta.code == 200 && bean.getData().getVersion() > BuildConfig.VERSION_CODE) {
                        // Not cancelable and with only a positive button, so the dialog closes
                        // only by starting the download.
                        new AlertDialog.Builder(context)
                                .setTitle("更新提示")
                                .setMessage("有新的版本了")
                                .setPositiveButton("去更新", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Passes the parsed data bean, whose version and apk_addr
                                        // give the file name and the download source.
                                        startDownload(bean.getData());
                                    }
                                })
                                .setCancelable(false)
                                .setIcon(android.R.drawable.ic_dialog_alert)
                                .show();
                    }
                }
            }

            @Override
            public void onFail(int responseCode, String result) {
                // Runs the listener's default failure handling before showing the toast.
                super.onFail(responseCode, result);
                Utils.showToast("获取测试失败");
            }
        });
    }

    private static void startDownload(final LatestAppVerBean.DataBean dataBean) {
        // Returns with no effect once release has cleared the context.
        if (sContext == null) {
            return;
        }
        // From Android M on, the permission is requested at runtime and this call returns without
        // downloading. The result comes back through the Activity's permission callback under
        // request code 10001.
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                && (ContextCompat.checkSelfPermission(sContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)) {
            ActivityCompat.requestPermissions((Activity) sContext, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_WRITE_EXTERNAL_STORAGE_REQUEST_CODE);
            LogUtils.e(TAG, "自动升级 Failure : Permission Not WRITE_EXTERNAL_STORAGE  ");
            return;
        }

        DownloadManager downloadManager = (DownloadManager) sContext.getSystemService(Context.DOWNLOAD_SERVICE);
        Uri uri = Uri.parse(dataBean.getApk_addr());
        DownloadManager.Request request = new DownloadManager.Request(uri);
        request.setTitle(sContext.getString(R.string.app_name) + "版本更新");
        request.setDescription("下载中");
        // 设置Notification的显示
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);

        // The file is named after the version number, e.g. version 411 gives "<external
        // storage>/411.apk".
        final String outPath = sOutputPath + dataBean.getVersion() + ".apk";
        File outFile = new File(outPath);
        Uri fileUri;
        // outPath always ends in ".apk", so this condition is false and the destination is always
        // a file URI from Uri.fromFile.
        if (!outFile.getAbsolutePath().endsWith(".apk") && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            fileUri = FileProvider.getUriForFile(sContext, BuildConfig.APPLICATION_ID + ".provider", outFile);
        } else {
            fileUri = Uri.fromFile(outFile);
        }
        request.setDestinationUri(fileUri);

        // Unregisters itself on the first completion broadcast it receives, so installApk runs at
        // most once per call.
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                context.unregisterReceiver(this);
                installApk(outPath);
            }
        };
        // Registered before enqueue so the completion broadcast cannot arrive before the receiver
        // exists.
        sContext.registerReceiver(receiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        downloadManager.enqueue(request);
    }

    private static void installApk(String filePath) {
        if (sContext == null) {
            return;
        }
        File file = new File(filePath);
        // A file that fails the package and signature check is deleted and never offered to the
        // installer.
        if (!isSignedLikeInstalledApp(file)) {
            LogUtils.e(TAG, "installApk rejected: package or signature does not match ");
            file.delete();
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK lets the installer start from this context, and the read grant lets it open a
        // content URI.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // From Android N on, the file is exposed through the FileProvider authority
        // "<applicationId>.provider"; older versions receive a plain file URI.
        intent.setDataAndType(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                ? FileProvider.getUriForFile(sContext, BuildConfig.APPLICATION_ID + ".provider", file)
                : Uri.fromFile(file), "application/vnd.android.package-archive");
        LogUtils.e(TAG, "installApk ");
        sContext.startActivity(intent);
        // Clears the context and then ends the process, leaving the installer in the foreground.
        release();
        //结束掉当前的进程
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * Returns true only when the archive parses, its package name equals this app's, and both
     * signature arrays are non-null. The archive must also have at least one signature, and the
     * two arrays must be equal element by element in the same order.
     */
    private static boolean isSignedLikeInstalledApp(File file) {
        PackageManager pm = sContext.getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        if (archive == null || !sContext.getPackageName().equals(archive.packageName)) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(sContext.getPackageName(), PackageManager.GET_SIGNATURES);
            return installed.signatures != null && archive.signatures != null
                    && archive.signatures.length > 0
                    && Arrays.equals(installed.signatures, archive.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            // If this app's own package info cannot be found, the check fails.
            return false;
        }
    }

    /**
     * After this, startDownload and installApk return immediately until checkUpgrade sets a
     * context again.
     */
    private static void release(){
        sContext = null;
    }
}
