/*
 * Uploads recording files one after another on a new background thread, each as an HTTP PUT of the
 * file's bytes with type audio/wav to IpConfig.FILE_SERVER followed by its server path. Only when
 * every file succeeds does it queue a one-time WorkManager job for UploadUserSpeakingInfo, with
 * the report string as its jsonBody input. The first failed or erroring upload ends the run, so
 * later files stay unsent and the report is never queued.
 */
package com.norrilor.lp4ex.net;

import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.norrilor.lp4ex.app.MyApp;
import com.norrilor.lp4ex.http.IpConfig;
import com.norrilor.lp4ex.speaking.UploadUserSpeakingInfo;
import com.norrilor.lp4ex.util.LogUtils;

import java.io.File;
import java.io.IOException;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Stores recordings in the file store (PUT of the raw file to IpConfig.FILE_SERVER + server path), then
 * hands the speaking report to UploadUserSpeakingInfo.
 */
public class UPYUNClient {
    private static final String TAG = "UPYUNClient";
    /**
     * Calls on this client run synchronously on the thread started by upload.
     */
    private final OkHttpClient mClient = new OkHttpClient();
    private final List<FilePathPair> mFiles;
    private final String mReport;

    public static class FilePathPair {
        /**
         * Path of the file on the device; the file is read only when its request is sent.
         */
        final String mLocalPath;
        /**
         * Appended as is to IpConfig.FILE_SERVER, so it carries any separator it needs.
         */
        final String mServerPath;

        public FilePathPair(String localPath, String serverPath) {
            mLocalPath = localPath;
            mServerPath = serverPath;
        }
    }

    public UPYUNClient(List<FilePathPair> files, String report) {
        mFiles = files;
        mReport = report;
    }

    public void upload() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (FilePathPair pair : mFiles) {
                    Request request = new Request.Builder().url(IpConfig.FILE_SERVER + pair.mServerPath)
                            .put(RequestBody.create(MediaType.get("audio/wav"), new File(pair.mLocalPath))).build();
                    // try-with-resources closes the response on every path, including the early
                    // returns.
                    try (Response response = mClient.newCall(request).execute()) {
                        if (!response.isSuccessful()) {
                            LogUtils.e(TAG, "upload failed " + response.code() + " " + pair.mServerPath);
                            return;
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        return;
                    }
                }
                // Reached only when the loop ends without returning; an empty file list queues the
                // report at once.
                WorkManager.getInstance(MyApp.getInstance()).enqueue(new OneTimeWorkRequest.Builder(UploadUserSpeakingInfo.class)
                        .setInputData(new Data.Builder().putString("jsonBody", mReport).build()).build());
            }
        }).start();
    }
}
