/*
 * Runs as a WorkManager task that uploads a speaking result. It POSTs the JSON string from input
 * key "jsonBody" to the dub upload endpoint. If the reply has code 200 and a user is logged in, it
 * posts a star_dub grade form tied to the returned dub_id and reloads books once that succeeds.
 * doWork waits only for the first request's callback, returning retry on failure and success
 * otherwise; the grade post finishes on its own.
 */
package com.norrilor.lp4ex.speaking;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.alibaba.fastjson.JSON;
import com.norrilor.lp4ex.app.Config;
import com.norrilor.lp4ex.app.MyApp;
import com.norrilor.lp4ex.data.bean.ReceptionBean;
import com.norrilor.lp4ex.data.bean.UploadDubBean;
import com.norrilor.lp4ex.http.HttpHelpImp;
import com.norrilor.lp4ex.http.HttpManager;
import com.norrilor.lp4ex.http.IpConfig;
import com.norrilor.lp4ex.http.OkHttpListener;
import com.norrilor.lp4ex.util.LogUtils;
import com.norrilor.lp4ex.util.Utils;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

public class UploadUserSpeakingInfo extends Worker {

    private static final String  TAG = "UploadUserSpeakingInfo";
    private static final String url = IpConfig.UPLOAD_DUB;
    private OkHttpClient  mClient = new OkHttpClient();

    //同步：等待结果
    private volatile boolean mPostFinished;
    private volatile boolean mPostFailed;

    public UploadUserSpeakingInfo(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public ListenableWorker.Result doWork() {
        mPostFinished = false;
        postUserSpeakingInfo(url, getInputData().getString("jsonBody"));
        // Polls until either callback of the first request sets mPostFinished, logging on every
        // pass.
        while (!mPostFinished) {
            LogUtils.e(TAG, "doWork 等待post返回结果");
        }
        // A non-200 code in a successful response still counts as success, since only onFail sets
        // mPostFailed.
        return mPostFailed ? ListenableWorker.Result.retry() : ListenableWorker.Result.success();
    }

    void postUserSpeakingInfo(String url, String json) {
        HttpHelpImp httpHelp = new HttpHelpImp(MyApp.getInstance(), url);
        LogUtils.e(TAG, "postUserSpeakingInfo " + url);

        HttpManager.httpPost(httpHelp, RequestBody.create(MediaType.get("application/json; charset=utf-8"), json), new OkHttpListener() {
            @Override
            public void onSuccess(int statusCode, String responseString) {
                LogUtils.e(TAG, "onSuccess " + responseString);
                // Set before parsing, so doWork can return while the grade request is still
                // pending. A parse error here does not change the result.
                mPostFinished = true;

                UploadDubBean uploadDubBean = JSON.parseObject(responseString, UploadDubBean.class);
                if (uploadDubBean.meta.code == 200) {
                    // Without a logged-in user, a toast is shown and the grade step is skipped.
                    if (Config.getUserInfo() == null) {
                        Utils.showToast("没有登陆，无法上传录音得分");
                        return;
                    }
                    // The grade uses the current book id and the star_dub value from Config for
                    // the current level id.
                    FormBody body = new FormBody.Builder()
                            .add("action", "star_dub")
                            .add("user_id", Config.getUserInfo().user_id+"")
                            .add("book_id", MyApp.getInstance().mState.getBookId())
                            .add("star_dub",  Config.getStarDub(MyApp.getInstance().mState.getLevelId()) + "")
                            .add("dub_id", uploadDubBean.getData().getDub_id()+"")
                            .build();
                    HttpManager.httpPost(new HttpHelpImp(MyApp.getInstance(), IpConfig.POST_USER_GRADE), body, new OkHttpListener() {
                        @Override
                        public void onSuccess(int statusCode, String responseString) {
                            ReceptionBean bean = JSON.parseObject(responseString, ReceptionBean.class);
                            if (bean.meta.code == 200) {
                                // Books are reloaded only when the grade reply also has code 200.
                                MyApp.getInstance().reloadBooks();
                            }
                        }

                        @Override
                        public void onFail(int statusCode, String responseString) {
                            super.onFail(statusCode, responseString);
                            LogUtils.e("error " + responseString);
                        }
                    });
                }
            }

            @Override
            public void onFail(int statusCode, String responseString) {
                super.onFail(statusCode, responseString);
                // mPostFailed is set before mPostFinished so the loop in doWork never exits and
                // reads the failure flag before it is true.
                mPostFailed = true;
                mPostFinished = true;
                LogUtils.e(TAG, "onFail");
            }
        });
    }
}
