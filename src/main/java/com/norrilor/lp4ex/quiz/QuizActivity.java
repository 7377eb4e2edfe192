/*
 * Runs a book's quiz in two phases: word-matching steps over groups of the book's words, then one
 * comprehension step per question. fillData starts two async loads, words from the repository and
 * questions over HTTP, and loadRes waits until both are present before it counts and fetches every
 * picture and audio file. Each finished resource goes through onDownloadsChanged, and once the
 * count reaches the total, startGame groups the words and goToNextStage swaps in one fragment per
 * step. The fragments call back through the ParentController methods for their words, question,
 * pictures, sounds and correct answers. After the last question, stars and a score are recorded
 * and the next screen opens.
 */
package com.norrilor.lp4ex.quiz;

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

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.exoplayer2.offline.DownloadRequest;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.upstream.AssetDataSource;
import com.google.android.exoplayer2.upstream.DataSource;
import com.norrilor.lp4ex.DownloadTracker;
import com.norrilor.lp4ex.LearningReportActivity;
import com.norrilor.lp4ex.R;
import com.norrilor.lp4ex.activity.BaseActivity;
import com.norrilor.lp4ex.activity.LearnEntranceActivity;
import com.norrilor.lp4ex.activity.LearningNavActivity;
import com.norrilor.lp4ex.app.Config;
import com.norrilor.lp4ex.app.MyApp;
import com.norrilor.lp4ex.data.BookManagerDataSource;
import com.norrilor.lp4ex.data.WordsDataSource;
import com.norrilor.lp4ex.data.bean.BookComprehensionQuizBean;
import com.norrilor.lp4ex.data.bean.BookManager;
import com.norrilor.lp4ex.data.bean.GlobalLearningState;
import com.norrilor.lp4ex.data.bean.LocalDataBean;
import com.norrilor.lp4ex.data.bean.ReceptionBean;
import com.norrilor.lp4ex.data.bean.Word;
import com.norrilor.lp4ex.data.source.WordsRepository;
import com.norrilor.lp4ex.data.source.local.WordsLocalDataSource;
import com.norrilor.lp4ex.data.source.remote.WordsRemoteDataSource;
import com.norrilor.lp4ex.http.HttpHelpImp;
import com.norrilor.lp4ex.http.HttpManager;
import com.norrilor.lp4ex.http.IpConfig;
import com.norrilor.lp4ex.http.OkHttpListener;
import com.norrilor.lp4ex.util.ActivityUtils;
import com.norrilor.lp4ex.util.AppExecutors;
import com.norrilor.lp4ex.util.LogUtils;
import com.norrilor.lp4ex.util.Utils;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import okhttp3.FormBody;

/**
 * Serves as parent controller for both step fragments, so what getWords and getQuestion return
 * depends on mCurStep and mCurStage at the moment a fragment asks.
 */
public class QuizActivity extends BaseActivity implements DownloadTracker.Listener, MatchStepFragment.ParentController, ComprehensionStageFragment.ParentController {
    private static final String TAG = "QuizActivity";
    private DownloadTracker mDownloadTracker;
    private final Handler mHandler = new Handler();
    private WordsRepository mWordsRepository;
    private List<Word> mWords;
    private Map<String, Drawable> mWordPicMap;
    private Context mContext;
    /**
     * Index of the current step: the word-group key during matching, and the question index during
     * comprehension; it is reset to 0 when the phase changes.
     */
    private int mCurStage;
    /**
     * Null until the first step is shown, which is how goToNextStage tells the first call apart.
     */
    private Step mCurStep;
    /**
     * Keys run from 0 to the group count minus one with no gaps, so a missing key marks the end of
     * matching.
     */
    private Map<Integer, Set<Word>> mGroupedWords;
    private MediaSource mCorrectAudio;
    private MediaSource mWrongAudio;
    private List<BookComprehensionQuizBean.Question> mQuestions;
    private int mCorrectCnt;
    /**
     * Total number of resources to wait for, summed in loadRes.
     */
    private int mResNum;
    /**
     * Finished resources so far; it is set back to 0 once it equals mResNum.
     */
    private int mResCnt;
    private DataSource.Factory mAssetFactory;
    private Map<Integer, Drawable> mOptionPics;
    private ProgressBar mResLoadingProgressbar;
    private static final String CORRECT_CNT = "CORRECT_CNT";
    private ImageButton mPauseBtn;
    private boolean mNeedExChange;


    /**
     * Builds the shared maps, the repository and the two feedback sounds, then marks the current
     * book's stage as "quiz" in the book store. It must run before the other setup methods, which
     * use these fields.
     */
    public void init() {
        mContext = this;
        mWordPicMap = new HashMap<>();
        mGroupedWords = new HashMap<>();
        mOptionPics = new HashMap<>();
        mDownloadTracker = MyApp.getInstance().getDownloadTracker();
        mWordsRepository = WordsRepository.getInstance(WordsRemoteDataSource.getInstance(), WordsLocalDataSource.getInstance(new AppExecutors(), MyApp.getInstance().getDatabaseHelper().wordsDao()));
        // Reads from the app's bundled assets, so the two feedback sounds below need no download.
        mAssetFactory = new DataSource.Factory() {
            @Override
            public DataSource createDataSource() {
                return new AssetDataSource(MyApp.getInstance());
            }
        };
        mCorrectAudio = new ProgressiveMediaSource.Factory(mAssetFactory).createMediaSource(Uri.parse("assets:///audioResource/game_choose_correct.mp3"));
        mWrongAudio = new ProgressiveMediaSource.Factory(mAssetFactory).createMediaSource(Uri.parse("assets:///audioResource/game_choose_wrong.mp3"));

        // Runs asynchronously. If the book is not found, its stage is left unchanged.
        MyApp.getInstance().getBookManagerRepository().getBookManagerById(Integer.parseInt(MyApp.getInstance().mState.getBookId()), new BookManagerDataSource.GetBookCallback() {
            @Override
            public void onBookLoaded(BookManager bookManager) {
                bookManager.setCur_stage("quiz");
                MyApp.getInstance().getBookManagerRepository().saveBookManager(bookManager);
            }

            @Override
            public void onDataNotAvailable() {

            }
        });
    }

    /**
     * setLoadingView looks its views up with findViewById, so it can only run after
     * setContentView.
     */
    public void initView() {
        setContentView(R.layout.activity_quiz);
        setLoadingView("quiz");

        mResLoadingProgressbar = findViewById(R.id.res_loading);
        mPauseBtn = findViewById(R.id.btn_pause);
    }

    /**
     * The tracker listener is added before fillData starts any downloads, so the first change it
     * reports is not missed.
     */
    public void setListener() {
        mDownloadTracker.addListener(this);
        mPauseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the navigation screen over the quiz and does not finish this one, so the
                // quiz can be returned to.
                Intent intent = new Intent(mContext, LearningNavActivity.class);
                intent.putExtra("is_learning", true);
                startActivity(intent);

            }
        });
    }

    /**
     * Both loads call loadRes when they finish, and whichever arrives second does the work. If
     * either source reports no data, loadRes never passes its check and the loading screen stays
     * up.
     */
    public void fillData() {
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

        String url = IpConfig.BOOK_COMPREHENSION_QUIZ + "book_id="
                + MyApp.getInstance().mState.getBookId();
        HttpHelpImp help = new HttpHelpImp(MyApp.getInstance(), url);
        HttpManager.httpGet(help, new OkHttpListener() {
            @Override
            public void onSuccess(int status, String response) {
                BookComprehensionQuizBean baseBean = JSONObject.parseObject(response, BookComprehensionQuizBean.class);
                // Any code other than 200 leaves mQuestions null, so resource loading never
                // starts.
                if (baseBean.meta.code == 200) {
                    mQuestions = baseBean.data.questions;
                    LogUtils.e(TAG, "onSuccess questions=" + mQuestions);
                    loadRes();
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The game is loaded and started afresh on each creation, so the system restores none of
        // the old steps: they would have no controller and no words.
        super.onCreate(null);
        // Only the correct-answer count survives a re-creation, since the steps themselves
        // restart.
        if (savedInstanceState != null) mCorrectCnt = savedInstanceState.getInt(CORRECT_CNT);
        init();
        initView();
        setListener();
        fillData();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The step after loading does not run once the screen is gone.
        mHandler.removeCallbacksAndMessages(null);
        mDownloadTracker.removeListener(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(CORRECT_CNT, mCorrectCnt);
    }

    /**
     * Called by the download tracker for each change it reports, and directly by the Glide targets
     * for each picture, whether it loaded or failed. Every call counts as one finished resource.
     */
    @Override
    public void onDownloadsChanged() {
        mResCnt++;
        LogUtils.e(TAG, "onDownloadsChanged: curCnt=" + mResCnt + "total=" + mResNum);
        // For example, 3 of 15 gives (3 / 15) * 100 = 20. The float cast keeps the integer
        // division from giving 0.
        mResLoadingProgressbar.setProgress((int) (((float) mResCnt / mResNum) * 100f));
        // Needs an exact match, so every resource counted in loadRes must report exactly once.
        if (mResCnt == mResNum) {
            mResCnt = 0;
            mDownloadTracker.removeListener(this);
            // The float result can fall just short of 100, and then the bar stays visible until
            // its parent layout is hidden below.
            if (mResLoadingProgressbar.getProgress() >= 100)
                mResLoadingProgressbar.setVisibility(View.GONE);
            View progressBarLayout = (View) mResLoadingProgressbar.getParent();
            // The delay leaves the full bar on screen briefly before the first step replaces it.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    startGame();
                    progressBarLayout.setVisibility(View.GONE);
                }
            }, 600);
        }
    }

    /**
     * Returns early unless both words and questions are present and non-empty. Each word counts
     * twice (picture and audio), and each question counts once for its audio plus once per option
     * when its options are pictures. Example: 5 words and 2 questions, one with 3 picture options,
     * gives 10 + 2 + 3 = 15.
     */
    private void loadRes() {
        if (mWords == null || mQuestions == null || mWords.isEmpty() || mQuestions.isEmpty()) return;
        mResNum += 2 * mWords.size();
        for (BookComprehensionQuizBean.Question question : mQuestions) {
            mResNum++;
            if (question.is_pic_option) {
                mResNum += question.options.size();
            }
        }
        loadWordRes();
        loadComprehensionQuizRes();
    }

    /**
     * Starts one picture load and one audio download per word, matching the two per word counted
     * in loadRes.
     */
    private void loadWordRes() {
        for (Word word : mWords) {
            Glide.with(this).load(word.getPic()).skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(new CustomTarget<Drawable>() {
                @Override
                public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                    try {
                        mWordPicMap.put(word.getWordId(), resource);
                        Log.d(TAG, "加载图片成功: url=" + word.getPic());
                        onDownloadsChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onLoadCleared(Drawable placeholder) {

                }

                @Override
                public void onLoadFailed(Drawable errorDrawable) {
                    Log.d(TAG, "加载图片失败，使用替代: url=" + word.getPic());
                    // A failed picture is replaced with the book cover drawable and still counted,
                    // so loading finishes and getWordPic still returns a drawable.
                    mWordPicMap.put(word.getWordId(), getDrawable(R.drawable.home_btn_book_cover));
                    onDownloadsChanged();
                    super.onLoadFailed(errorDrawable);
                }
            });
            // The audio URL serves as both the request id and its URI.
            DownloadRequest request = new DownloadRequest.Builder(word.getAudio(), Uri.parse(word.getAudio())).build();
            mDownloadTracker.toggleDownload(request);
        }
    }

    /**
     * Only questions flagged is_pic_option fetch option pictures. Text options add nothing to the
     * count and load nothing.
     */
    private void loadComprehensionQuizRes() {
        for (BookComprehensionQuizBean.Question question : mQuestions) {
            DownloadRequest request = new DownloadRequest.Builder(question.question_audio, Uri.parse(question.question_audio)).build();
            mDownloadTracker.toggleDownload(request);

            if (question.is_pic_option) {
                for (BookComprehensionQuizBean.Question.Option option : question.options) {
                    Glide.with(this).load(option.option_pic).skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(new CustomTarget<Drawable>() {
                        @Override
                        public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                            try {
                                mOptionPics.put(option.option_id, resource);
                                Log.d(TAG, "加载图片成功: url=" + option.option_pic);
                                onDownloadsChanged();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onLoadCleared(Drawable placeholder) {

                        }

                        @Override
                        public void onLoadFailed(Drawable errorDrawable) {
                            Log.d(TAG, "加载图片失败，使用替代: url=" + option.option_pic);
                            mOptionPics.put(option.option_id, getDrawable(R.drawable.home_btn_book_cover));
                            onDownloadsChanged();
                            super.onLoadFailed(errorDrawable);
                        }
                    });
                }


            }
        }
    }

    /**
     * The fixed seed 64 gives the same order for the same input list each time. The words are then
     * cut into groups of four, and a short final group is filled with random words not already in
     * it. Example: 10 words give ceil(10 / 4) = 3 groups: words 0–3, words 4–7, then words 8 and 9
     * plus two random distinct words.
     */
    private void startGame() {
        Collections.shuffle(mWords, new Random(64));
        int groupCnt = (int) Math.ceil(mWords.size() / 4f);
        int wordIndex = 0;
        int idx = 0;
        for (int group = 0; group < groupCnt; group++) {
            Set<Word> words = new HashSet<>();
            // With fewer than four words, each group holds all of them, so the loop can still end.
            while (words.size() < Math.min(4, mWords.size())) {
                if (wordIndex < mWords.size()) {
                    words.add(mWords.get(wordIndex));
                } else {
                    Word word;
                    // Keeps drawing until it finds a word the group does not already hold; the set
                    // size guarantees one exists.
                    do {
                        int rIdx = (int) (Math.random() * mWords.size());
                        word = mWords.get(rIdx);
                    } while (words.contains(word));
                    words.add(word);
                }
                wordIndex++;
            }
            mGroupedWords.put(idx++, words);
        }
        LogUtils.e(TAG, "startGame " + mGroupedWords);


        goToNextStage();
    }

    /**
     * Returns the current word group during matching. During comprehension it returns the group
     * with the same index as the question.
     */
    @Override
    public Set<Word> getWords() {
        return mGroupedWords.get(mCurStage);
    }

    @Override
    public BookComprehensionQuizBean.Question getQuestion() {
        return mQuestions.get(mCurStage);
    }

    @Override
    public Drawable getWordPic(String wordId) {
        return mWordPicMap.get(wordId);
    }

    /**
     * Hands the bundled sound to the app's shared player; each call prepares the source again.
     */
    @Override
    public void playCorrectAudio() {
        MyApp.getInstance().getPlayer().prepare(mCorrectAudio);
    }

    @Override
    public void playWrongAudio() {
        MyApp.getInstance().getPlayer().prepare(mWrongAudio);
    }

    /**
     * Moves through the steps: first call shows match group 0, then each later group, then
     * question 0 (mCurStage reset), then each later question. After the last question it records
     * the results and leaves the screen.
     */
    @Override
    public void goToNextStage() {
        if (mCurStep == null) {
            LogUtils.e(TAG, "init stage ");
            mCurStep = Step.matchStep;
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(),
                    MatchStepFragment.newInstance(this), R.id.container);
        } else if (mCurStep == Step.matchStep) {
            // The pre-increment moves to the next group before the check, so the last group is
            // followed by the comprehension phase.
            if (mGroupedWords.containsKey(++mCurStage))
                ActivityUtils.replaceFragmentAtActivity(getSupportFragmentManager(), MatchStepFragment.newInstance(this), R.id.container, R.anim.slide_in_end, R.anim.slide_out_start);
            else {
                mCurStep = Step.comprehensionStage;
                mCurStage = 0;
                ActivityUtils.replaceFragmentAtActivity(getSupportFragmentManager(), ComprehensionStageFragment.newInstance(this), R.id.container, R.anim.slide_in_end, R.anim.slide_out_start);
            }
        } else {
            if (mCurStage + 1 < mQuestions.size()) {
                mCurStage++;
                ActivityUtils.replaceFragmentAtActivity(getSupportFragmentManager(), ComprehensionStageFragment.newInstance(this), R.id.container, R.anim.slide_in_end, R.anim.slide_out_start);
            } else {
                LogUtils.e(TAG, "goToNextStage 环节结束");

                GlobalLearningState globalState = Config.getGlobalLearningState();
                // Stars are the correct-answer count plus four per word group. Example: 10 words
                // (3 groups) and 3 correct answers give 3 + 12 = 15. The same amount is added to
                // the level's running total below.
                globalState.starNum += mCorrectCnt + 4 * ((int) Math.ceil(mWords.size() / 4f));
                Config.saveGlobalLearningState(globalState);
                int levelStarNum = Config.getLevelTempStarNum(MyApp.getInstance().mState.getLevelId());
                levelStarNum += mCorrectCnt + 4 * ((int) Math.ceil(mWords.size() / 4f));
                Config.saveLevelTempStarNum(MyApp.getInstance().mState.getLevelId(), levelStarNum);

                // The score is the percent of correct answers, truncated. Example: 3 of 4 gives
                // 75.
                postBookStarQuiz("" + (int) (mCorrectCnt * 100f / mQuestions.size()));

                // If every part of the book is now finished, its flags are reset and the report
                // opens. Otherwise the entrance screen is brought back and this screen finishes.
                // If the book is not found, nothing happens, and the screen stays on the last
                // question.
                MyApp.getInstance().getBookManagerRepository().getBookManagerById(Integer.parseInt(MyApp.getInstance().mState.getBookId()), new BookManagerDataSource.GetBookCallback() {
                    @Override
                    public void onBookLoaded(BookManager bookManager) {
                        bookManager.setQuiz_finished(true);
                        MyApp.getInstance().getBookManagerRepository().saveBookManager(bookManager);
                        if (bookManager.isFinished()) {
                            bookManager.resetFinish();
                            MyApp.getInstance().getBookManagerRepository().saveBookManager(bookManager);
                            startActivity(new Intent(mContext, LearningReportActivity.class));
                        } else {
                            Intent intent = new Intent(mContext, LearnEntranceActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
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

    }

    /**
     * Sends the score as a form post under the current user. On a 200 reply, the app's book list
     * is reloaded.
     */
    private void postBookStarQuiz(String score) {
        // Without a logged-in user, a toast is shown and nothing is sent; the local stars above
        // are already saved.
        if (Config.getUserInfo() == null) {
            Utils.showToast("没有登陆，无法上传测试分数");
            return;
        }

        FormBody body;

        body = new FormBody.Builder()
                .add("action", "star_quiz")
                .add("user_id", Config.getUserInfo().user_id + "")
                .add("book_id", MyApp.getInstance().mState.getBookId())
                .add("star_quiz", score)
                .build();
        HttpHelpImp help = new HttpHelpImp(MyApp.getInstance(), IpConfig.POST_USER_GRADE);
        HttpManager.httpPost(help, body, new OkHttpListener() {
            @Override
            public void onSuccess(int status, String response) {
                ReceptionBean bean = JSON.parseObject(response, ReceptionBean.class);
                if (bean.meta.code == 200) {
                    LogUtils.e("上传star_quiz信息成功");
                    MyApp.getInstance().reloadBooks();
                }
            }
        });
    }

    /**
     * Called by the step fragments for each correct answer. The total feeds both the stars and the
     * score percentage.
     */
    @Override
    public void incrementCorrectCnt() {
        mCorrectCnt++;
    }

    /**
     * Returns null for options that had no picture to load.
     */
    @Override
    public Drawable getOptionPic(int optionId) {
        return mOptionPics.get(optionId);
    }

    private void setLoadingView(String type) {
        ImageView loadingBg = findViewById(R.id.loading_bg);
        // Picks the background by building the resource name "home_bg_" plus the current level id.
        loadingBg.setImageResource(getResources().getIdentifier("home_bg_" + MyApp.getInstance().mState.getLevelId(), "drawable", getPackageName()));

        TextView title = findViewById(R.id.loading_title);
        title.setText(LocalDataBean.gameCn.get(type));
    }

    private enum Step {matchStep, comprehensionStage}

    private void changeToMatchStep() {
    }

    private void changeToComprehensionStep() {
    }


    /**
     * Returns to the entrance screen with FLAG_ACTIVITY_CLEAR_TOP after the default back handling,
     * and records no stars or score.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent intent = new Intent(mContext, LearnEntranceActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }
}
