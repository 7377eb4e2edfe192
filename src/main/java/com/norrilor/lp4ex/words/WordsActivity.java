/*
 * Runs the words stage of a book: it loads the book's words and fetches each word's picture and
 * audio while a loading screen shows. It then walks the learner through each word twice, first as
 * a card and then as a picture choice. Progress is counted in the static sPicCount, raised by
 * onDownloadsChanged for each picture result and each download-tracker notice; once it reaches
 * twice the word count the first card is added. The fragments call back through playWordAudio and
 * changeToNextStep, which move mWordIdx and mCurStep forward. After the last word the book is
 * marked as finished with words and the app opens either the learning report or the reading stage.
 */
package com.norrilor.lp4ex.words;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.offline.DownloadRequest;
import com.google.android.exoplayer2.offline.DownloadService;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.norrilor.lp4ex.DownloadTracker;
import com.norrilor.lp4ex.LearningReportActivity;
import com.norrilor.lp4ex.MyDownloadService;
import com.norrilor.lp4ex.R;
import com.norrilor.lp4ex.activity.BaseActivity;
import com.norrilor.lp4ex.activity.LearnEntranceActivity;
import com.norrilor.lp4ex.activity.LearningNavActivity;
import com.norrilor.lp4ex.app.MyApp;
import com.norrilor.lp4ex.data.BookManagerDataSource;
import com.norrilor.lp4ex.data.WordsDataSource;
import com.norrilor.lp4ex.data.bean.BookManager;
import com.norrilor.lp4ex.data.bean.LocalDataBean;
import com.norrilor.lp4ex.data.bean.Word;
import com.norrilor.lp4ex.data.source.WordsRepository;
import com.norrilor.lp4ex.data.source.local.WordsLocalDataSource;
import com.norrilor.lp4ex.data.source.remote.WordsRemoteDataSource;
import com.norrilor.lp4ex.util.ActivityUtils;
import com.norrilor.lp4ex.util.AppExecutors;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

public class WordsActivity extends BaseActivity
        implements WordCardFragment.OnInteractionListener,
        WordPicChoosingFragment.OnInteractionListener, DownloadTracker.Listener {

    private static final String TAG = "WordsActivity";

    /**
     * Which of the two screens for the current word is showing; changeToNextStep switches on it.
     */
    private enum Step {
        wordCard, wordPicChoose
    }

    private ProgressBar mResLoadingProgressbar;
    private ConstraintLayout mViewResLoading;
    private Context mContext;
    private List<Word> mWords;
    private MediaSource mWordSource = null;
    /**
     * Set when mWordIdx moves so the next playWordAudio builds a new source instead of reusing the
     * previous word's.
     */
    private boolean isWordSourceDirty = false;
    private ImageButton mPauseBtn;
    private Step mCurStep;
    /**
     * Index into mWords of the word being taught.
     */
    private int mWordIdx = 0;
    private WordsRepository mWordsRepository;
    private DownloadTracker mDownloadTracker;
    private final Handler mHandler = new Handler();
    /**
     * Count of finished resource loads; being static, it is reset in init and again once loading
     * completes.
     */
    private static volatile int sPicCount;
    /**
     * Loaded drawables keyed by word id; a failed load stores a fallback image, so each word still
     * gets an entry.
     */
    private Map<String, Drawable> mWordPics = new HashMap<>();

    public static int getPicCount() {
        return sPicCount;
    }

    public static void setPicCount(int picCount) {
        sPicCount = picCount;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_words);

        setLoadingView("words");

        mContext = this;
        // Words come from a repository built on remote and local sources, the local one backed by
        // the app's database.
        mWordsRepository = WordsRepository.getInstance(
                WordsRemoteDataSource.getInstance(),
                WordsLocalDataSource.getInstance(
                        new AppExecutors(), MyApp.getInstance().getDatabaseHelper().wordsDao()));
        mDownloadTracker = MyApp.getInstance().getDownloadTracker();
        // Registered before loading starts so notices for the word audio downloads reach
        // onDownloadsChanged.
        mDownloadTracker.addListener(this);
        init();
        // Starting a plain service can throw IllegalStateException when the app may not start
        // background services; the foreground start is used then.
        try {
            DownloadService.start(this, MyDownloadService.class);
        } catch (IllegalStateException e) {
            DownloadService.startForeground(this, MyDownloadService.class);
        }

        // Resources load only once words arrive; if none are available nothing happens and the
        // loading screen stays.
        mWordsRepository.getWords(MyApp.getInstance().mState.getBookId(), new WordsDataSource.LoadWordsCallback() {
            @Override
            public void onWordsLoaded(List<Word> words) {

                mWords = words;
                loadRes();
            }

            @Override
            public void onDataNotAvailable() {

            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onStop() {
        super.onStop();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The step after loading does not run once the screen is gone.
        mHandler.removeCallbacksAndMessages(null);
        if (mDownloadTracker != null) {
            mDownloadTracker.removeListener(this);
        }
    }

    private void init() {
        // Cleared because the static count may still hold a value from an earlier instance.
        sPicCount = 0;
        mResLoadingProgressbar = findViewById(R.id.res_loading);
        mViewResLoading = findViewById(R.id.view_res_loading);

        mPauseBtn = findViewById(R.id.btn_pause);
        // The pause button opens the navigation screen with the is_learning flag set.
        mPauseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, LearningNavActivity.class);
                intent.putExtra("is_learning", true);
                startActivity(intent);
            }
        });
        // 更新当前阶段
        MyApp.getInstance().getBookManagerRepository()
                .getBookManagerById(
                        Integer.parseInt(MyApp.getInstance().mState.getBookId()),
                        new BookManagerDataSource.GetBookCallback() {
                            @Override
                            public void onBookLoaded(BookManager bookManager) {
                                bookManager.setCur_stage("words");
                                MyApp.getInstance().getBookManagerRepository().saveBookManager(bookManager);
                            }

                            @Override
                            public void onDataNotAvailable() {

                            }
                        });
    }

    private void loadRes() {
        // Each word starts two loads, its picture and its audio download, and each is meant to end
        // in one onDownloadsChanged call.
        for (final Word word : mWords) {

            // Loads into a custom target rather than a view so the drawable can be stored in
            // mWordPics.
            Glide.with(this).load(word.getPic())
                    .placeholder(R.drawable.game_img_circle_2)
                    .skipMemoryCache(false)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(new CustomTarget<Drawable>() {
                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    Log.d(TAG, "加载图片失败，使用替代: url=" + word.getPic());
                    // A failed picture is replaced by a fallback drawable and still counted, so
                    // one bad URL does not hold up loading.
                    mWordPics.put(word.getWordId(), getDrawable(R.drawable.home_btn_book_cover));
                    onDownloadsChanged();
                    super.onLoadFailed(errorDrawable);
                }

                @Override
                public void onLoadCleared(@Nullable Drawable placeholder) {
                    Log.d(TAG, "onLoadCleared: " + sPicCount);
                }

                @Override
                public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                    try {
                        mWordPics.put(word.getWordId(), resource);
                        Log.d(TAG, "加载图片成功: url=" + word.getPic());
                        onDownloadsChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            // 单词音频的下载
            DownloadRequest downloadRequest = new DownloadRequest.Builder(word.getAudio(), Uri.parse(word.getAudio())).build();

            // Hands an audio download request, with the URL itself as its id, to the download
            // tracker.
            mDownloadTracker.toggleDownload(downloadRequest);
        }
    }

    @Override
    public void onDownloadsChanged() {
        // Notices arriving before the word list are ignored and not counted.
        if (mWords == null) return;
        // *2 表示在加载单词图片和单词音频
        // 这个对象需要设计成线程安全的对象
        sPicCount++;
        Log.d(TAG, "onDownloadsChanged: curCnt=" + sPicCount + "total=" + mWords.size() * 2);
        // Progress is the share of 2 × word count done; with 3 words and a count of 4 it is 4 / 3
        // / 2 × 100, which truncates to 66.
        mResLoadingProgressbar.setProgress(
                (int) ((float) sPicCount / mWords.size() / 2 * 100));
        // Only an exact match starts the lesson, so the count is reset and the listener removed to
        // stop later notices from counting.
        if (sPicCount == mWords.size() * 2) {
            sPicCount = 0;
            mDownloadTracker.removeListener(this);
            if (mResLoadingProgressbar.getProgress() >= 100)
                mResLoadingProgressbar.setVisibility(View.GONE);
            // The first card appears 600 ms later, when the loading cover is hidden and the first
            // word is played.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mCurStep = Step.wordCard;
                    ActivityUtils.addFragmentToActivity(
                            getSupportFragmentManager(),
                            WordCardFragment.newInstance(mWords.get(0)),
                            R.id.container
                    );
                    mViewResLoading.setVisibility(View.GONE);
                    playWordAudio(null);
                }
            }, 600);
        }
    }

    @Override
    public void playWordAudio(Player.EventListener eventListener) {
        // The media source is rebuilt only on first use or after the word changes; otherwise the
        // same source is prepared again to replay the word.
        if (mWordSource == null || isWordSourceDirty) {
            mWordSource = new ProgressiveMediaSource.Factory(MyApp.getInstance().buildDataSourceFactory())
                    .createMediaSource(Uri.parse(mWords.get(mWordIdx).getAudio()));
            isWordSourceDirty = false;
        }
        MyApp.getInstance().getPlayer().prepare(mWordSource);
        // A listener, when given, is added to the shared player.
        if (eventListener != null)
            MyApp.getInstance().getPlayer().addListener(eventListener);
    }

    @Override
    public void changeToNextStep() {
        // Each word shows a card, then a picture choice, and the index advances after the choice;
        // with 3 words the order is card 0, choice 0, card 1, choice 1, card 2, choice 2, then the
        // finishing branch.
        if (mCurStep == Step.wordCard) {
            mCurStep = Step.wordPicChoose;
            changeToWordPicChoose();
        } else {
            if (mWordIdx < mWords.size() - 1) {
                mWordIdx++;
                isWordSourceDirty = true;
                mCurStep = Step.wordCard;
                changeToWordCard();
            } else {
                MyApp.getInstance().getBookManagerRepository().getBookManagerById(
                        Integer.parseInt(MyApp.getInstance().mState.getBookId()),
                        new BookManagerDataSource.GetBookCallback() {
                            @Override
                            public void onBookLoaded(BookManager bookManager) {
                                // The words flag is saved first; isFinished then chooses between
                                // the report, after resetting the flags, and the reading stage.
                                bookManager.setWords_finished(true);
                                MyApp.getInstance().getBookManagerRepository().saveBookManager(bookManager);
                                if (bookManager.isFinished()) {
                                    bookManager.resetFinish();
                                    MyApp.getInstance().getBookManagerRepository().saveBookManager(bookManager);
                                    // This branch starts the report without finishing this
                                    // activity, unlike the reading branch below.
                                    startActivity(new Intent(mContext, LearningReportActivity.class));
                                } else {
                                    startActivity(new Intent(mContext, LocalDataBean.learnNav.get("reading")));
                                    finish();
                                }
                            }

                            @Override
                            public void onDataNotAvailable() {

                            }
                        });
            }
        }
    }

    private void changeToWordCard() {
        Word curWord = mWords.get(mWordIdx);
        // Replaces the current fragment with the next word's card, using the slide animations.
        ActivityUtils.replaceFragmentAtActivity(
                getSupportFragmentManager(),
                WordCardFragment.newInstance(curWord),
                R.id.container,
                R.anim.slide_in_end, R.anim.slide_out_start
        );
    }

    private void changeToWordPicChoose() {
        Word curWord = mWords.get(mWordIdx);
        List<String> wordPics = new ArrayList<>();
        List<String> words = new ArrayList<>();
        wordPics.add(curWord.getPic());
        words.add((curWord.getWord()));
        // rightPos is the last index of the picture list, so the list ends with rightPos + 1
        // pictures; the level id must parse as an integer or parseInt throws
        // NumberFormatException.
        int rightPos = 2;
        int level = Integer.parseInt(MyApp.getInstance().mState.getLevelId());
        if (level < 5) rightPos = 1; // 5 级之前总共有两张图片，之后有三张
        // A book with fewer distinct words shows one picture for each of them.
        Set<String> distinct = new HashSet<>();
        for (Word word : mWords) distinct.add(word.getWord());
        // Capped so the loop below can always find enough distinct words; at level 3 with 5
        // distinct words rightPos stays 1 and one distractor is added, while a book with one
        // distinct word gets none.
        rightPos = Math.min(rightPos, distinct.size() - 1);
        // Random distractors are added until the list is full, skipping words already present.
        while (wordPics.size() <= rightPos) {
            // Draws a random index from 0 to size - 1; a word already present is skipped, so the
            // loop repeats until an unused word is drawn.
            int ran = (int) (Math.random() * mWords.size());
            if (!words.contains(mWords.get(ran).getWord())) {
                words.add(mWords.get(ran).getWord());
                wordPics.add(mWords.get(ran).getPic());
            }
        }
        // Both lists get Random objects made from the same seed; with equal sizes this gives the
        // same permutation, so each picture keeps its word.
        long seed = new Random().nextLong();
        Log.d(TAG, "changeToWordPicChoose: seed=" + seed);
        Collections.shuffle(wordPics, new Random(seed));
        Collections.shuffle(words, new Random(seed));
        Log.d(TAG, "changeToWordPicChoose: words=" + words);
        ActivityUtils.replaceFragmentAtActivity(
                getSupportFragmentManager(),
                WordPicChoosingFragment.newInstance(curWord.getWord(), wordPics, words),
                R.id.container,
                R.anim.slide_in_end, R.anim.slide_out_start
        );
    }

    private void setLoadingView(String stage) {
        ImageView loadingBg = findViewById(R.id.loading_bg);
        // The background drawable is found by the name home_bg_ plus the level id.
        int id = getResources().getIdentifier("home_bg_" + MyApp.getInstance().mState.getLevelId(), "drawable", getPackageName());
        loadingBg.setImageResource(id);
        TextView loadingTitle = findViewById(R.id.loading_title);
        // The title is looked up by stage name in a shared map.
        loadingTitle.setText(LocalDataBean.gameCn.get(stage));
    }

    // 按下返回键
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // After the default back handling, the entrance screen is opened with CLEAR_TOP, which
        // clears activities above an existing instance of it.
        Intent intent = new Intent(mContext, LearnEntranceActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

}
