/*
 * A speaking-practice screen for a book's pages of sentences. onCreate runs init, initView,
 * setListener and fillData in that order, so views and the player exist before loading starts.
 * Page pictures and sentence audio are preloaded while a progress bar counts finished resources;
 * then the pages go into the pager. The user records each sentence, plays it back or plays the
 * original, and a recognition service grades it; EventBus events carry page changes and results
 * back to colour the words and show stars. When every sentence has a result, the next-game button
 * totals stars and averages, stores them, may upload the recordings, and moves on to the report or
 * quiz screen.
 */
package com.norrilor.lp4ex.speaking;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.BounceInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.offline.DownloadRequest;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.common.base.Predicate;
import com.google.common.collect.Iterables;
import com.norrilor.lp4ex.DownloadTracker;
import com.norrilor.lp4ex.IDataSource;
import com.norrilor.lp4ex.LearningReportActivity;
import com.norrilor.lp4ex.R;
import com.norrilor.lp4ex.activity.BaseActivity;
import com.norrilor.lp4ex.activity.LearnEntranceActivity;
import com.norrilor.lp4ex.activity.LearningNavActivity;
import com.norrilor.lp4ex.app.Config;
import com.norrilor.lp4ex.app.MyApp;
import com.norrilor.lp4ex.audio.AudioRecorder;
import com.norrilor.lp4ex.data.BookManagerDataSource;
import com.norrilor.lp4ex.data.bean.BookManager;
import com.norrilor.lp4ex.data.bean.GlobalLearningState;
import com.norrilor.lp4ex.data.bean.LocalDataBean;
import com.norrilor.lp4ex.data.bean.PageSentencesBean;
import com.norrilor.lp4ex.http.IpConfig;
import com.norrilor.lp4ex.net.UPYUNClient;
import com.norrilor.lp4ex.reading.PageSentenceChangedEvent;
import com.norrilor.lp4ex.util.LogUtils;
import com.norrilor.lp4ex.util.StringUtils;
import com.norrilor.lp4ex.util.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The screen is also a DownloadTracker listener, so each change the tracker reports advances the
 * same resource counter that page-image loads advance. It handles its operation CheckBoxes through
 * onOperationClicked, and view clicks only for the next-game button, which registers this screen
 * as its listener.
 */
public class SpeakingActivity extends BaseActivity implements View.OnClickListener, DownloadTracker.Listener {
    private static final String TAG = "SpeakingActivity";
    private Context mContext;
    private ProgressBar mResLoadingProgressbar;
    /**
     * Number of completion callbacks expected before the pages are shown: one per page picture
     * plus one per sentence audio, summed in loadRes.
     */
    private int mResNum;
    private ConstraintLayout mViewResLoading;
    private SpeakingBookPage mBookPageViewPager;
    private ProgressBar mProgressBarRecord;
    private ObjectAnimator mRecordCntAnimator;

    /**
     * Toggled only through setRecording; onBtnRecordClicked decides start or stop from this flag,
     * not from the checkbox state.
     */
    private boolean mRecording;
    /**
     * Shared by original-audio playback and recording playback, so starting either one stops what
     * the other left running.
     */
    private boolean mPlaying;
    private DownloadTracker mDownloadTracker;

    private MediaSource mRecordPromptSound;
    private ExoPlayer mPlayer;
    /**
     * mCurSentence and mCurPage index into mPageList and are set by page-change events; they also
     * name the recording file, so recording and play-record act on the same file for a position.
     */
    private int mCurSentence;
    private int mCurPage;
    private List<PageSentencesBean.Page> mPageList;
    /**
     * Static, so its value is shared by every instance of this screen; it counts callbacks up to
     * mResNum.
     */
    private static int sResCnt;
    /**
     * Page pictures keyed by page_order; a page whose picture failed to load has no entry.
     */
    private Map<Integer, Drawable> mPagePics;

    private LinearLayout mLayoutAudioPower;
    private static final String AUDIO_POWER_BAR_PREFIX = "game_record_blink_";
    /**
     * Bars per level group, 1+2+2+3+4+4 = 16 bars in all; group i uses drawable
     * game_record_blink_(i+1), and showPowerBarAnim addresses the bars by child index 0 to 15.
     */
    private int[] audioBarNum = new int[]{1, 2, 2, 3, 4, 4};

    private ConstraintLayout mProgressLayout;
    /**
     * 98 * 100 = 9800 ms is the length of the progress animation, whose end stops the recording.
     */
    private static final int sRecordingCount = 98 * 100; //录音时长，毫秒
    private AudioRecorder mAudioRecorder;
    /**
     * Latest recognition result per sentence_id. Its size is compared with the total sentence
     * count to decide whether every sentence has been recorded, and its entries feed stars,
     * average and upload.
     */
    private Map<Integer, RecordingEvent.RecognitionFinished.RecognitionResult> mSentenceGrade;

    /**
     * The player is built with playWhenReady true, so preparing a source in playSentenceAudio is
     * enough to start playback. The stage update on the book record runs through a callback and
     * does nothing if the book is not found.
     */
    public void init() {
        mContext = this;
        // Resets the static counter so a new opening of the screen starts counting resources from
        // 0.
        sResCnt = 0;
        mDownloadTracker = MyApp.getInstance().getDownloadTracker();
        mAudioRecorder =  AudioRecorder.getInstance();
        mPagePics = new HashMap<>();
        mSentenceGrade= new HashMap<>();
        initAudioRecorder();

        // Prompt sound from the app assets, played on the app-wide effect player before each
        // recording.
        mRecordPromptSound = new ProgressiveMediaSource.Factory(MyApp.getInstance().getAssetFactory())
                .createMediaSource(Uri.parse("assets:///record/game_record_btn_2.mp3"));

        mPlayer = new SimpleExoPlayer.Builder(mContext).build();
        mPlayer.setPlayWhenReady(true);
        // The book id is held as a string and parsed here, so a non-numeric id throws
        // NumberFormatException.
        MyApp.getInstance().getBookManagerRepository()
                .getBookManagerById(Integer.parseInt(MyApp.getInstance().mState.getBookId()), new BookManagerDataSource.GetBookCallback() {
                    @Override
                    public void onBookLoaded(BookManager bookManager) {
                        bookManager.setCur_stage("speaking");
                        MyApp.getInstance().getBookManagerRepository().saveBookManager(bookManager);
                    }

                    @Override
                    public void onDataNotAvailable() {

                    }
                });
    }

    /**
     * The recorder is created only when both record and storage permissions are granted; otherwise
     * both are requested, and onRequestPermissionsResult calls this again once both are granted.
     */
    public void  initAudioRecorder() {
        if (checkRecordPermissionAllowed()) {
            mAudioRecorder.createDefaultAudio();
        } else {
            requestRecordPermission();
        }
    }

    /**
     * Must run before fillData, because the loading callbacks update the progress bar, the loading
     * view and the pager found here.
     */
    public void initView() {
        setContentView(R.layout.activity_speaking);
        setLoadingView("speaking");
        mResLoadingProgressbar = findViewById(R.id.res_loading);
        mViewResLoading = findViewById(R.id.view_res_loading);
        mBookPageViewPager = findViewById(R.id.book_page);

        mLayoutAudioPower = findViewById(R.id.audio_power);
        // Bars are added top to bottom group by group; the child order matters because
        // showPowerBarAnim shows or hides them by index.
        for (int i = 0; i < audioBarNum.length; i++) {
            int num = audioBarNum[i];
            int cnt = 1;
            for (int j = 0; j < num ; j++) {
                ImageView power = new ImageView(mContext);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, Utils.dp2Pixel(mContext, 15f));
                params.setMargins(0, 0, 0, 5);
                power.setLayoutParams(params);
                // A failing drawable lookup is printed and leaves the bar without background; the
                // bar is still added so the indices stay fixed.
                try {
                    Drawable drawable = getDrawable(getResources().getIdentifier(AUDIO_POWER_BAR_PREFIX + (i + 1), "drawable", getPackageName()));
                    power.setBackground(drawable);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // cnt restarts at 1 in each group, so the tag numbers a bar only within its group.
                power.setTag("audio_power_" + cnt);
                power.setVisibility(View.INVISIBLE);
                mLayoutAudioPower.addView(power);
                cnt ++;
            }

        }
        mProgressLayout = findViewById(R.id.progress_layout);
        mProgressBarRecord = findViewById(R.id.progressbar_record);
        // Animates the bar from 0 to 100; the duration is set at each recording start.
        mRecordCntAnimator = ObjectAnimator.ofInt(mProgressBarRecord, "progress", 0, 100);
        mRecordCntAnimator.setInterpolator(new DecelerateInterpolator());
        // Pause opens the navigation screen with is_learning set; this screen is not finished, so
        // it can be returned to.
        findViewById(R.id.btn_pause).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, LearningNavActivity.class);
                intent.putExtra("is_learning", true);
                startActivity(intent);
            }
        });
    }

    public void setListener() {
        // The listener is removed in onDownloadsChanged once every resource is counted, and again
        // in onDestroy.
        mDownloadTracker.addListener(this);
    }

    /**
     * If no pages are available, mPageList stays null and loadRes is not called, so the loading
     * view is never hidden.
     */
    public void fillData() {
        PageData.getInstance().getPages(new IDataSource.LoadDataCallback<PageSentencesBean.Page>() {
            @Override
            public void onDataLoaded(List<PageSentencesBean.Page> data) {
                mPageList = data;
                loadRes(mPageList);

            }

            @Override
            public void onDataNotAvailable() {
                mPageList = null;
            }
        });
    }

    /**
     * Runs from the next-game button. Without a result for every sentence it only shows a toast;
     * otherwise it awards stars, stores the average, builds the report and opens the next screen.
     */
    public void goToNextGame() {
        LogUtils.e("SpeakingActivity", "goToNextGame ");
        if (mSentenceGrade.size() < PageData.getInstance().getSentencesTotalNum()) {
            Utils.showToast("还有未录音的句子，全部完成有星星，勋章奖励哦");
        } else {
            int userId;
            // Without a logged-in user the id 0 is used: stars and the average are still stored
            // locally, but the upload below is skipped.
            if (Config.getUserInfo() == null) {
                userId = 0;
                Utils.showToast("登陆后才可以领取奖励哦");
            } else {
                userId = Config.getUserInfo().user_id;
            }
            Map<String, Object> report = new HashMap<>();
            report.put("book_id", MyApp.getInstance().mState.getBookId());
            report.put("user_id", userId + "");
            // Seconds since the epoch, one value shared by every file name in this report.
            String timestamp = System.currentTimeMillis() / 1000 + "";
            List<Map<String, Object>> record = new ArrayList<>();
            // 上传录音
            List<UPYUNClient.FilePathPair> filePairs = new ArrayList<>();

            int sentenceStars;
            int star = 0;
            int totalGrade = 0;
            // For each graded sentence: a remote path, a local-to-remote file pair, a report row
            // and the star tally. Grades 85, 70 and 40 give 3 + 2 + 1 = 6 stars and a totalGrade
            // of 195.
            for (Map.Entry<Integer, RecordingEvent.RecognitionFinished.RecognitionResult> entry : mSentenceGrade.entrySet()) {
                // Files go under a folder named by today's date, as
                // sentenceId_grade_userId_seconds_android.wav, e.g. sentence 12, grade 85, user 7
                // gives 12_85_7_<seconds>_android.wav.
                String serverFilePath = "/titianreading/dub/" + new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date()) +
                        "/" + String.format("%s_%s_%s_%s_android.wav", entry.getKey(),  entry.getValue().mGrade, userId, timestamp);
                filePairs.add(new UPYUNClient.FilePathPair(entry.getValue().mFileName, serverFilePath));
                Map<String, Object> recordInfo = new HashMap<>();
                recordInfo.put("sentence_id", entry.getKey() + "");
                recordInfo.put("audio", IpConfig.FILE_SERVER + serverFilePath);
                recordInfo.put("score", entry.getValue().mGrade + "");
                record.add(recordInfo);
                totalGrade += entry.getValue().mGrade;
                // Same thresholds as showStarsEarned: 80 and up gives 3, 60 to 79 gives 2, 1 to 59
                // gives 1, and 0 or the invalid grade -1 gives none.
                if (entry.getValue().mGrade >= 80) {
                    sentenceStars = 3;
                    star += sentenceStars;
                } else if (entry.getValue().mGrade >= 60) {
                    sentenceStars = 2;
                    star += sentenceStars;
                } else if (entry.getValue().mGrade > 0) {
                    sentenceStars = 1;
                    star += sentenceStars;
                }
            }
            // The stars go both to the global total and to the current level's temporary count.
            GlobalLearningState learningState = Config.getGlobalLearningState();
            learningState.starNum += star;
            Config.saveGlobalLearningState(learningState);

            int levelTempStarNum = Config.getLevelTempStarNum(MyApp.getInstance().mState.getLevelId());
            Config.saveLevelTempStarNum(MyApp.getInstance().mState.getLevelId(), levelTempStarNum + star);
            // The average divides by the number of graded sentences, which is at least the
            // sentence count here.
            int avg = (int)(totalGrade * 1.0f / mSentenceGrade.size());
            LogUtils.e("SpeakingActivity", "goToNextGame " + avg);
            // With grades 85, 70 and 40 the average is 195 / 3 = 65, saved as the level's dub
            // score; the float division is truncated by the int cast.
            Config.saveStarDub(MyApp.getInstance().mState.getLevelId(), avg);
            report.put("sentences", record);

            // The client receives the file pairs and the report JSON holding book_id, user_id and
            // the sentences rows.
            if (userId != 0) {
                UPYUNClient yunClient = new UPYUNClient(filePairs, JSON.toJSONString(report));
                yunClient.upload();
            }

            // After speaking is marked finished, isFinished picks the destination: a fully
            // finished book has its flags reset and opens the report, any other opens the activity
            // registered under "quiz". Both paths finish this screen; if the book is not found
            // nothing happens.
            MyApp.getInstance().getBookManagerRepository().getBookManagerById(Integer.parseInt(MyApp.getInstance().mState.getBookId()), new BookManagerDataSource.GetBookCallback() {
                @Override
                public void onBookLoaded(BookManager bookManager) {
                    bookManager.setSpeaking_finished(true);
                    MyApp.getInstance().getBookManagerRepository().saveBookManager(bookManager);

                    if (bookManager.isFinished()) {
                        bookManager.resetFinish();
                        MyApp.getInstance().getBookManagerRepository().saveBookManager(bookManager);
                        startActivity(new Intent(mContext, LearningReportActivity.class));
                        finish();
                    } else {
                        Intent intent = new Intent(mContext, LocalDataBean.learnNav.get("quiz"));
                        startActivity(intent);
                        finish();
                    }
                }

                @Override
                public void onDataNotAvailable() {

                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public void onOperationClicked(View view) {
        // The CheckBox has already flipped its checked state when clicked, so the size change
        // follows the new state before the action runs; any view routed here must be a CheckBox.
        CheckBox btnCB = (CheckBox) view;
        switchBtnState(btnCB);
        LogUtils.e(TAG + "\t bnt" + btnCB.getId() + "\t" + "isChecked=" + btnCB.isChecked());
        onOperationBtnClicked(btnCB);
    }

    /**
     * Checked buttons shrink to 40 dp and sit at the bottom, unchecked ones are 51 dp and centred.
     * The cast needs the button's parent to be a LinearLayout.
     */
    private void switchBtnState(CheckBox btnCB) {
        if (btnCB.isChecked()) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)btnCB.getLayoutParams();
            params.height = Utils.dip2px(40);
            params.gravity = Gravity.BOTTOM;
            btnCB.setLayoutParams(params);
        } else {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)btnCB.getLayoutParams();
            params.height = Utils.dip2px(51);
            params.gravity = Gravity.CENTER;
            btnCB.setLayoutParams(params);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
        initView();
        setListener();
        fillData();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registers the @Subscribe handlers below for page changes and recording results; they are
        // unregistered in onStop.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        // This stops the screen's sentence player on every stop. Subscriptions exist only
        // between start and stop, so events sent while the screen is stopped are missed.
        mPlayer.stop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mDownloadTracker.removeListener(this);
        // Releases the player built in init; it must not be used after this.
        mPlayer.release();
    }


    public Context getContext() {
        return mContext;
    }

    /**
     * Passes pages and pictures to the pager, the same call onDownloadsChanged makes after
     * loading.
     */
    public void initBookPage(List<PageSentencesBean.Page> pageList, Map<Integer, Drawable> pagePics) {
        mBookPageViewPager.setData(mContext, pageList, pagePics);
    }

    public void requestRecordPermission() {
        // Request code 1 is not checked when the result arrives.
        ActivityCompat.requestPermissions(this,
                new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
    }

    /**
     * Finds the page by tag page_<index> and its sentence row by sentence_<index>, then renders
     * the HTML with word colours from onRecognizeFinished. pageView is dereferenced directly, so
     * the page must exist in the pager.
     */
    public void updateSentenceEn(int pageIndex, int sentenceIndex, String sentenceEn) {
        View pageView = mBookPageViewPager.findViewWithTag("page_" + pageIndex);
        TextView sentence = pageView.findViewWithTag("sentence_" + sentenceIndex).
                findViewById(R.id.sentence);
        sentence.setText(Html.fromHtml(sentenceEn));
    }

    /**
     * The pager may not have created the page yet, for example right after setData, so the lookup
     * retries every 500 ms until it succeeds, then slides the star bar up 23 dp over 500 ms.
     */
    public void showStarBar(final int pageIdx) {
        LogUtils.e(TAG, "showStarBar showStarBar pageId=" + pageIdx);
        final View pageView = mBookPageViewPager.findViewWithTag("page_" + pageIdx);
        if (pageView == null) {
            mBookPageViewPager.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showStarBar(pageIdx);
                }
            }, 500);
            return;
        }
        View starBar = pageView.findViewById(R.id.star_bar);
        final ObjectAnimator ani = ObjectAnimator.ofFloat(starBar, "translationY", 0, Utils.dip2px(-23));
        ani.setInterpolator(new AccelerateDecelerateInterpolator());
        ani.setDuration(500);
        ani.start();
    }

    /**
     * Returns 0 when the sentence has no result yet or the lookup throws, for example before the
     * page list has loaded; a stored -1 is returned unchanged.
     */
    private int getCurSentenceGrade() {
        int grade = 0;
        try {
            int sentenceId = mPageList.get(mCurPage).sentences.get(mCurSentence).sentence_id;
            if (mSentenceGrade.get(sentenceId) != null) {
                grade = mSentenceGrade.get(sentenceId).mGrade;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return grade;
    }

    /**
     * Only an existing entry is replaced, keeping its matched words and file name, so a sentence
     * without a result still has none and the count in goToNextGame does not change. Called with 0
     * at recording start, so a re-recorded sentence shows no stars until it is graded again.
     */
    private void setCurSentenceGrade(int grade) {
        try {
            int sentenceId = mPageList.get(mCurPage).sentences.get(mCurSentence).sentence_id;
            RecordingEvent.RecognitionFinished.RecognitionResult old = mSentenceGrade.get(sentenceId);
            if (old != null) {
                mSentenceGrade.put(sentenceId, new RecordingEvent.RecognitionFinished.RecognitionResult(old.mMatchedWords, grade, old.mFileName));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the same grade thresholds as goToNextGame. With animation, earned stars pop in one
     * after another: grade 70 earns stars 0 and 1, the second starting 300 ms after the first.
     * Without animation every star jumps straight to its final alpha and scale.
     */
    public void showStarsEarned(boolean showAnim) {
        final View pageView = mBookPageViewPager.findViewWithTag("page_" + mCurPage);
        if (pageView == null) {
            return;
        }
        ViewGroup starBar = pageView.findViewById(R.id.star_bar);

        int curSentenceGrade = getCurSentenceGrade();
        int starsNum = 0;
        if (curSentenceGrade >= 80 ) {
            starsNum = 3;
        } else if (curSentenceGrade >= 60) {
            starsNum = 2;
        } else if (curSentenceGrade > 0){
            starsNum = 1;
        }

        for (int i = 0; i < starBar.getChildCount(); i++) {
            View star = starBar.getChildAt(i);
            if (i >= starsNum) { // 深色隐藏星星
                // Only a fully opaque star fades out; a star already hidden is snapped to its
                // hidden state instead, so it does not flash.
                if (showAnim && Float.compare(1, star.getAlpha()) == 0) {
                    ObjectAnimator fadeOut = ObjectAnimator.ofFloat(star, "alpha", 1f, 0f);
                    fadeOut.setDuration(1000);
                    fadeOut.setInterpolator(new DecelerateInterpolator());
                    fadeOut.start();
                } else {
                    star.setAlpha(0f);
                    star.setScaleX(0.1f);
                    star.setScaleY(0.1f);
                }

            } else {
                if (showAnim) {
                    AnimatorSet starVisibleSet = new AnimatorSet();
                    ObjectAnimator fadeIn = ObjectAnimator.ofFloat(star, "alpha", 0f, 1f);
                    ObjectAnimator scaleXIn = ObjectAnimator.ofFloat(star, "scaleX", 0.1f, 1f);
                    ObjectAnimator scaleYIn = ObjectAnimator.ofFloat(star, "scaleY", 0.1f, 1f);
                    starVisibleSet.playTogether(fadeIn ,scaleXIn, scaleYIn);
                    starVisibleSet.setDuration(300);
                    starVisibleSet.setStartDelay(i * 300);
                    starVisibleSet.setInterpolator(new BounceInterpolator());
                    starVisibleSet.start();
                } else {
                    star.setAlpha(1f);
                    star.setScaleX(1f);
                    star.setScaleY(1f);
                }

            }
        }
    }

    public void showNextGameBtn(boolean display) {
        // The button is looked up on the pager's current page; the click listener is attached only
        // when it is shown.
        ImageButton btnNextGame = mBookPageViewPager.getCurrentPage().findViewById(R.id.btn_next_game);
        if (display) {
            btnNextGame.setVisibility(View.VISIBLE);
            btnNextGame.setOnClickListener(this);
        } else {
            btnNextGame.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Shows the countdown bar while recording and passes the recording state to the pager's
     * switchPageSlide.
     */
    public void onRecordStateChange(boolean start) {
        if (start) {
            mProgressLayout.setVisibility(View.VISIBLE);
        } else {
            mProgressLayout.setVisibility(View.INVISIBLE);
        }
        mBookPageViewPager.switchPageSlide(start);
    }

    /**
     * Shows the power bars for the given recording level; bars with an index above the threshold become visible.
     * @param db recording level
     */
    public void showPowerBarAnim(int db) {
        // 录音分贝数
        LogUtils.e(TAG, "showPowerBarAnim " + db);
        // Level 8 or less gives -1, so all 16 bars show; level 10 gives 3, so children 4 to 15 (12
        // bars) show; 30 to 41 gives 12, bars 13 to 15; 42 or more gives 16, so none show.
        int topBar;

        if (db <= 8) {
            topBar = -1;
        } else if (db < 12) {
            topBar = 3;
        } else if (db <= 18) {
            topBar = 5;
        } else if (db < 30)  {
            topBar = 8;
        } else if (db >= 42) {
            topBar = 16;
        } else topBar = 12;

        // Posted to the layout's queue so the visibility changes run on the UI thread.
        mLayoutAudioPower.post(new Runnable() {
            @Override
            public void run() {
                for (int i = mLayoutAudioPower.getChildCount() - 1; i > -1; --i) {
                    View bar = mLayoutAudioPower.getChildAt(i);
                    if (i > topBar) {
                        bar.setVisibility(View.VISIBLE);
                        bar.postInvalidateOnAnimation();
                    } else {
                        bar.setVisibility(View.INVISIBLE);
                    }
                }
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        String[] allowedPermission = new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        int[] allowedResult = new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED};
        LogUtils.e(TAG, "onRequestPermissionsResult 权限获取结果");
        if (Arrays.equals(allowedPermission, permissions) && Arrays.equals(allowedResult, grantResults)) {
            LogUtils.e(TAG, "onRequestPermissionsResult 录音权限正确获取了");
            initAudioRecorder();
        } else {
            Utils.showToast("没有授权录音将会无法进行本环节");

        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onClick(View v) {
        // Only the next-game button routes here, through the listener set in showNextGameBtn.
        if (v.getId() == R.id.btn_next_game) {
            // Jump to Next Game
            LogUtils.e("SpeakingActivity", "onClick btn_next_game");
            goToNextGame();

        }
    }

    /**
     * Two pages with 3 and 4 sentences give mResNum = 1 + 3 + 1 + 4 = 9. The totals are counted
     * before any load starts, so no callback compares against a partial total.
     */
    private void loadRes(List<PageSentencesBean.Page> pageList) {

        for (PageSentencesBean.Page page : pageList) {
            mResNum += 1;
            mResNum += page.sentence_count;
        }

        for (final PageSentencesBean.Page page : pageList) {
            // Success and failure both call onDownloadsChanged, so a picture that fails to load
            // still counts and does not hold the loading screen open.
            Glide.with(mContext)
                    .load(page.page_pic)
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .into(new CustomTarget<Drawable>() {
                        @Override
                        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                            try {
                                LogUtils.e(TAG, "加载图片成功: url=" + page.page_pic);
                                mPagePics.put(page.page_order, resource);
                                onDownloadsChanged();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {
                        }

                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            LogUtils.e(TAG, "加载图片失败，使用替代: url=" + page.page_pic);
                            onDownloadsChanged();
                            super.onLoadFailed(errorDrawable);
                        }
                    });
            // Each sentence's audio is passed to the tracker with its URL as the request id;
            // progress comes back through onDownloadsChanged.
            for (PageSentencesBean.Sentence sentence: page.sentences) {
                LogUtils.e(TAG + "\t download audio" + " uri=" + sentence.audio);
                DownloadRequest downloadRequest = new DownloadRequest.Builder(sentence.audio, Uri.parse(sentence.audio)).build();
                mDownloadTracker.toggleDownload(downloadRequest);
            }
        }
    }

    @Override
    public void onDownloadsChanged() {
        sResCnt += 1;
        LogUtils.e(TAG, "onDownloadsChanged: curCnt=" + sResCnt + "total=" + mResNum);
        mResLoadingProgressbar.setProgress((int) ((sResCnt / (float)mResNum) * 100));//设置进度值
        if (sResCnt == mResNum) {
            mDownloadTracker.removeListener(this);
            // The count is static, so it is reset to 0 here and in init, so that each opening of
            // this screen starts from 0, even after one left before its total.
            sResCnt = 0;
            // At equality the ratio is exactly 1, so the progress is 100 and the bar is hidden.
            if (mResLoadingProgressbar.getProgress() >= 100) {
                mResLoadingProgressbar.setVisibility(View.GONE);
            }
            // After 600 ms the loading view is hidden, the pager is filled with the pages and the
            // pictures that did load, and the star bar for the current page is raised.
            mViewResLoading.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mViewResLoading.setVisibility(View.GONE);
                    mBookPageViewPager.setData(mContext, mPageList, mPagePics);
                    showStarBar(mCurPage);
                }
            }, 600);
        }
    }

    /**
     * Works like a radio group: every child of the parent must be a CheckBox. Other checked
     * siblings are unchecked and their handlers run with that state, so tapping play-original
     * while recording first stops the recording.
     */
    public void onOperationBtnClicked(CheckBox btnCB) {
        ViewGroup btnGroupView = (ViewGroup) btnCB.getParent();
        for (int i = 0; i < btnGroupView.getChildCount(); ++i) {
            CheckBox sameBtnCB = (CheckBox) btnGroupView.getChildAt(i);
            if (btnCB.getId() != sameBtnCB.getId()) {
                if (sameBtnCB.isChecked()) {
                    sameBtnCB.setChecked(false);
                    switchBtnState(sameBtnCB);
                    switch (sameBtnCB.getId()) {
                        case R.id.btn_record:
                            onBtnRecordClicked(sameBtnCB);
                            break;
                        case R.id.btn_play_record:
                            onBtnPlayRecordClicked(sameBtnCB);
                            break;
                        case R.id.btn_play_raw:
                            onBtnPlayRawClicked(sameBtnCB);
                            break;
                    }
                }
            }
        }

        switch (btnCB.getId()) {
            case R.id.btn_record:
                // Without permission the click is undone: the checked state flips back, the size
                // is restored and permissions are requested, so no action starts.
                if (!checkRecordPermissionAllowed()) {
                    btnCB.setChecked(!btnCB.isChecked());
                    switchBtnState(btnCB);
                    requestRecordPermission();
                    return;
                }
                onBtnRecordClicked(btnCB);
                break;
            case R.id.btn_play_record:
                if (!checkRecordPermissionAllowed()) {
                    btnCB.setChecked(!btnCB.isChecked());
                    switchBtnState(btnCB);
                    requestRecordPermission();
                    return;
                }
                onBtnPlayRecordClicked(btnCB);
                break;
            case R.id.btn_play_raw:
                onBtnPlayRawClicked(btnCB);
                break;
        }
    }

    /**
     * Start sets the recording state, plays the prompt, and when it ends starts the recorder and
     * the 9800 ms countdown. Stop cancels the countdown; while it runs, cancel also delivers
     * onAnimationEnd, which stops the recorder and unchecks the button.
     */
    public void onBtnRecordClicked(final CheckBox btnCB) {
        if (mPlaying) {
            mPlayer.stop();
        }
        if (mRecording) {
            setRecording(false);
            MyApp.getInstance().getAudioEffectPlayer().stop();
            mRecordCntAnimator.cancel();
        } else {
            setRecording(true);
            mRecordCntAnimator.setDuration(sRecordingCount);
            mRecordCntAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    LogUtils.e(TAG, "onBtnRecordClicked>onAnimationEnd ");
                    // The listener removes itself so listeners do not pile up over repeated
                    // recordings; the bar's progress is reset to 0.
                    mRecordCntAnimator.removeListener(this);
                    ((ProgressBar)mRecordCntAnimator.getTarget()).setProgress(0);
                    setRecording(false);
                    mAudioRecorder.stopRecord();
                    btnCB.setChecked(false);
                    switchBtnState(btnCB);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    LogUtils.e(TAG, "onBtnRecordClicked>onAnimationCancel ");
                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            // Recording begins only after the prompt sound ends, so the prompt is not captured.
            MyApp.getInstance().getAudioEffectPlayer().prepare(mRecordPromptSound);
            MyApp.getInstance().getAudioEffectPlayer().addListener(new Player.EventListener() {
                @Override
                public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                    if (playbackState == Player.STATE_ENDED) {
                        LogUtils.e(TAG, "onBtnRecordClicked>onPlayerStateChanged end ");
                        MyApp.getInstance().getAudioEffectPlayer().removeListener(this);
                        // Book 5, page 2, sentence 0 gives 5_2_0; onBtnPlayRecordClicked builds
                        // the same name to play it back.
                        String fileName = String.format("%s_%s_%s", MyApp.getInstance().mState.getBookId(), mCurPage, mCurSentence);
                        mAudioRecorder.startRecord(fileName, new AudioRecorder.AudioRecordCallBack() {
                            @Override
                            public void onAudioLevelBack(int level) {
                                showPowerBarAnim(level);
                            }
                        });
                        mRecordCntAnimator.start();
                        // Zeroing the grade and then showing stars fades out any stars the earlier
                        // attempt earned.
                        setCurSentenceGrade(0);
                        showStarsEarned(true);

                    }
                }

                @Override
                public void onIsPlayingChanged(boolean isPlaying) {
                    // Also removed when playback stops, so a prompt stopped before its end leaves
                    // no listener behind.
                    if (isPlaying == false) {
                        LogUtils.e(TAG, "onBtnRecordClicked>onIsPlayingChanged stopped");
                        MyApp.getInstance().getAudioEffectPlayer().removeListener(this);
                    }
                }
            });
        }
    }

    /**
     * Keeps the flag, the countdown bar and the pager's slide state in step.
     */
    private void setRecording(boolean yes) {
        mRecording = yes;
        onRecordStateChange(mRecording);
    }

    public void onBtnPlayRawClicked(final CheckBox btnCB) {
        // The checked state is the new state after the click: checked starts the original audio,
        // unchecked stops it.
        if (btnCB.isChecked()) { //switch to play
            LogUtils.e(TAG, "onBtnPlayRawClicked open");
            if (mPlaying) {
                mPlayer.stop();
            }
            mPlaying = true;
            playSentenceAudio();
            // A new listener is added on every play and removes itself once playback stops.
            mPlayer.addListener(new Player.EventListener() {
                @Override
                public void onIsPlayingChanged(boolean isPlaying) {
                    if (!isPlaying) {
                        mPlayer.removeListener(this);
                        btnCB.setChecked(false);
                        switchBtnState(btnCB);
                    }
                }
            });
        } else { //stop playing
            LogUtils.e(TAG, "onBtnPlayRawClicked close");
            mPlaying = false;
            mPlayer.stop();
        }
    }

    public void onBtnPlayRecordClicked(final CheckBox btnCB) {
        // Plays the file recorded for the current position; the callbacks reset the button through
        // View.post, so the change runs on the UI thread.
        if (btnCB.isChecked()) {
            if (mPlaying)
                mAudioRecorder.stopPlay();
            mPlaying = true;

            String fileName = String.format("%s_%s_%s", MyApp.getInstance().mState.getBookId(), mCurPage, mCurSentence);
            mAudioRecorder.play(fileName, new AudioRecorder.AudioPlayCallback() {
                @Override
                public void onPlayFinished() {
                    LogUtils.e("播放成功 ");
                    mPlaying = false;
                    btnCB.post(new Runnable() {
                        @Override
                        public void run() {
                            btnCB.setChecked(false);
                            switchBtnState(btnCB);
                        }
                    });
                }

                @Override
                public void onFileNotFound() {
                    LogUtils.e("播放失败 ");
                    btnCB.post(new Runnable() {
                        @Override
                        public void run() {
                            btnCB.setChecked(false);
                            switchBtnState(btnCB);
                            Utils.showToast("还没有录制对应的句子");
                        }
                    });
                }
            });
        } else {
            mPlaying = false;
            mAudioRecorder.stopPlay();
        }
    }

    /**
     * Only prepares the source; playWhenReady starts it. A missing page list or an index out of
     * range is caught and leaves mPlaying false.
     */
    private void playSentenceAudio() {
        LogUtils.e(TAG, "play cur sentence");
        try {
            MediaSource sentenceSource = new ProgressiveMediaSource.Factory(
                    MyApp.getInstance().buildDataSourceFactory())
                    .createMediaSource(Uri.parse(mPageList.get(mCurPage).sentences.get(mCurSentence).audio));
            mPlayer.prepare(sentenceSource);
            mPlaying = true;
        } catch (Exception e) {
            e.printStackTrace();
            mPlaying = false;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPageOrSentenceChanged(PageSentenceChangedEvent event) {
        mCurPage = event.mPageId;
        mCurSentence = event.mSentenceId;
        showStarBar(mCurPage);
        showStarsEarned(false);
        if (mCurPage == mPageList.size() - 1 && mCurSentence == mPageList.get(mCurPage).sentence_count - 1){
            showNextGameBtn(true);
        } else {
            showNextGameBtn(false);
        }
        LogUtils.e(TAG, String.format("nPageOrSentenceChanged: page=%s, sen=%s", mCurPage, mCurSentence));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRecordFinish(RecordingEvent.RecordFinished event) { //录完音发任务去纠错
        LogUtils.e(TAG, "onRecordFinish " + event.mFilePath);
        Intent service = new Intent(mContext, AudioRecogService.class);
        for (int i = 0; i < mLayoutAudioPower.getChildCount(); ++i) {
            View bar = mLayoutAudioPower.getChildAt(i);
            bar.setVisibility(View.INVISIBLE);
        }
        service.putExtra("wavePath", event.mFilePath);
        service.putExtra("sentence_en", mPageList.get(mCurPage).sentences.get(mCurSentence).sentence_en);
        startService(service);

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRecognizeFinished(RecordingEvent.RecognitionFinished event) { // 语音识别结束
        RecordingEvent.RecognitionFinished.RecognitionResult result = event.mResult;
        if (result.mGrade == -1) {
            Utils.showToast("无效录音，请重新录音~");
        }
        LogUtils.e("SpeakingActivity", String.format("录音分数 grade=%s", result.mGrade));
        PageSentencesBean.Sentence sentence = getCurSentence();
        if (sentence != null) {
            mSentenceGrade.put(sentence.sentence_id, result);
            // Words are split on single spaces, and index j is compared with the keys of the
            // matched-word map.
            String[] byWord = sentence.sentence_en.split(" ");

            for (int j = 0; j < byWord.length; ++j) {
                String word = byWord[j];
                // split("") yields single characters; keeping those StringUtils.isWord accepts
                // strips punctuation, so "world!" becomes "world".
                word = TextUtils.join("", Iterables.filter(Arrays.asList(word.split("")), new Predicate<String>() {
                    @Override
                    public boolean apply(@Nullable String input) {
                        return StringUtils.isWord(input);
                    }
                }));
                LogUtils.e(TAG, "onRecognizeFinished pureWord=" + word);

                // Matched words are wrapped in green, the rest in red: an unmatched "world!"
                // becomes <font color='#EB5248'>world</font>!.
                if (result.mMatchedWords.containsKey(j)) {
                    byWord[j] = byWord[j].replace(word,"<font color='#00BA73'>" + word + "</font>");
                } else {
                    byWord[j] = byWord[j].replace(word,"<font color='#EB5248'>" + word + "</font>");
                }
            }

            LogUtils.e(TAG, "onRecognizeFinished " + Arrays.toString(byWord));
            updateSentenceEn(mCurPage, mCurSentence, TextUtils.join(" ", byWord));
            showStarsEarned(true);
        } else {
            LogUtils.e(TAG, String.format("onRecognizeFinished 没有得到有效的sentence, curPage=%s, curSentence=%s", mCurPage, mCurSentence));
        }
    }

    /**
     * Returns null when the list has not loaded or an index is negative; an index past the end
     * still throws.
     */
    private PageSentencesBean.Sentence getCurSentence() {
        if (mPageList != null && mCurPage >= 0 && mCurSentence >= 0) {
            return mPageList.get(mCurPage).sentences.get(mCurSentence);
        } else {
            return null;
        }
    }

    private void setLoadingView(String game) {
        // The background is chosen by level id, e.g. level 3 gives home_bg_3; the title comes from
        // the gameCn map for the given key.
        ImageView bg = findViewById(R.id.loading_bg);
        int resourceId = getResources().getIdentifier("home_bg_" + MyApp.getInstance().mState.getLevelId(), "drawable",
                getPackageName());
        bg.setImageResource(resourceId);
        TextView gameName = findViewById(R.id.loading_title);
        gameName.setText(LocalDataBean.gameCn.get(game));
    }

    @Override
    public void onBackPressed() {
        // super finishes this screen, then the entrance screen is opened with CLEAR_TOP, which
        // removes activities above an existing instance of it from the back stack.
        super.onBackPressed();
        Intent intent = new Intent(mContext, LearnEntranceActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /**
     * Both permissions are needed, for recording and for storing the recorded files; either one
     * missing returns false.
     */
    private boolean checkRecordPermissionAllowed() {
        return ContextCompat.checkSelfPermission(MyApp.getInstance(), Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(MyApp.getInstance(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }
}
