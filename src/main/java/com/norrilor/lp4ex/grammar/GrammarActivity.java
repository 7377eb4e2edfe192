/*
 * Runs a grammar quiz for the current book: it marks the book's current stage as grammar, fetches
 * the quiz questions over HTTP, queues each question's audio with the download tracker, and shows
 * the pager only after the tracker has reported as many changes as there are questions. Each page
 * shows a question and tappable options. A tap springs right or wrong marks into view, plays a
 * feedback sound, locks the options, and after 500 ms moves to the next question and plays its
 * audio. After the last question the grammar step is saved as finished and the app opens either
 * the learning report or the speaking screen.
 */
package com.norrilor.lp4ex.grammar;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.dynamicanimation.animation.DynamicAnimation;
import androidx.dynamicanimation.animation.SpringAnimation;
import androidx.dynamicanimation.animation.SpringForce;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONObject;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.offline.DownloadRequest;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.norrilor.lp4ex.DownloadTracker;
import com.norrilor.lp4ex.LearningReportActivity;
import com.norrilor.lp4ex.R;
import com.norrilor.lp4ex.activity.BaseActivity;
import com.norrilor.lp4ex.activity.LearnEntranceActivity;
import com.norrilor.lp4ex.activity.LearningNavActivity;
import com.norrilor.lp4ex.app.MyApp;
import com.norrilor.lp4ex.data.BookManagerDataSource;
import com.norrilor.lp4ex.data.bean.BookGrammarQuizBean;
import com.norrilor.lp4ex.data.bean.BookManager;
import com.norrilor.lp4ex.data.bean.LocalDataBean;
import com.norrilor.lp4ex.http.HttpHelpImp;
import com.norrilor.lp4ex.http.HttpManager;
import com.norrilor.lp4ex.http.IpConfig;
import com.norrilor.lp4ex.http.OkHttpListener;
import com.norrilor.lp4ex.util.LogUtils;

import java.util.Arrays;
import java.util.List;

public class GrammarActivity extends BaseActivity implements DownloadTracker.Listener {
    private static final String TAG = "GrammarActivity";
    private ViewPager vp_questions;
    private Context mContext;
    /**
     * Null until the quiz request succeeds; the adapter reads it, so the adapter is attached only
     * after the downloads are counted.
     */
    List<BookGrammarQuizBean.Question> mQuestions;
    private MediaSource mWrongAudio;
    private MediaSource mCorrectAudio;
    private ExoPlayer mExoPlayer;
    private DownloadTracker mDownloadTracker;
    private final Handler mHandler = new Handler();

    /**
     * Number of tracker callbacks expected (one per question); mResCnt counts those received so
     * far.
     */
    private int mResNum;
    private int mResCnt;

    /**
     * Index of the question being played and answered, restored from the saved state on recreation
     * and read by playCurSentence.
     */
    private int mCurQues;
    ProgressBar mResLoadingProgressbar;

    //根据需求初始化变量，并发出第一个请求
    public void init() {
        mContext = this;
        mDownloadTracker = MyApp.getInstance().getDownloadTracker();
        mExoPlayer = MyApp.getInstance().getPlayer();
        // Both feedback sounds are built once from assets and prepared again on each answer tap.
        mWrongAudio = new ProgressiveMediaSource.Factory(MyApp.getInstance().getAssetFactory())
                .createMediaSource(Uri.parse("assets:///audioResource/game_choose_wrong.mp3"));
        mCorrectAudio = new ProgressiveMediaSource.Factory(MyApp.getInstance().getAssetFactory())
                .createMediaSource(Uri.parse("assets:///audioResource/game_choose_correct.mp3"));
        MyApp.getInstance().getBookManagerRepository().getBookManagerById(Integer.parseInt(MyApp.getInstance().mState.getBookId()),
                new BookManagerDataSource.GetBookCallback() {
                    @Override
                    public void onBookLoaded(BookManager bookManager) {
                        // Records grammar as the book's current stage; if the book is not found
                        // nothing is saved.
                        bookManager.setCur_stage("grammar");
                        MyApp.getInstance().getBookManagerRepository().saveBookManager(bookManager);
                    }

                    @Override
                    public void onDataNotAvailable() {
                    }
                });
    }

    //给View控件获取实例
    public void initView() {
        setContentView(R.layout.activity_gramar);
        setLoadingView("grammar");
        vp_questions = findViewById(R.id.question_pager);
        mResLoadingProgressbar = findViewById(R.id.res_loading);
        findViewById(R.id.btn_pause).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, LearningNavActivity.class);
                intent.putExtra("is_learning", true);
                startActivity(intent);
            }
        });
    }

    //设置下载监听器
    public void setListener() {
        mDownloadTracker.addListener(this);
    }

    public void fillData() {
        String url = IpConfig.BOOK_GRAMMAR_QUIZ + "book_id=" + MyApp.getInstance().mState.getBookId();
        HttpManager.httpGet(new HttpHelpImp(MyApp.getInstance(), url), new OkHttpListener() {
            @Override
            public void onSuccess(int code, String body) {
                BookGrammarQuizBean bookGrammarQuizBean = JSONObject.parseObject(body, BookGrammarQuizBean.class);
                // Only a meta code of 200 starts the downloads; any other code leaves the loading
                // view showing.
                if (bookGrammarQuizBean.meta.code == 200) {
                    mQuestions = bookGrammarQuizBean.data.questions;
                    LogUtils.e(TAG, "onSuccess questions=" + mQuestions);
                    loadRes();
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restored before init and fillData, so the first audio played after loading is the saved
        // question's.
        if (savedInstanceState != null) mCurQues = savedInstanceState.getInt("curQues");
        // The order matters: init sets mDownloadTracker, which setListener and the downloads
        // started by fillData both need.
        init();
        initView();
        setListener();
        fillData();
    }

    @Override
    protected void onDestroy() {
        // The player is stopped before its reference and the feedback sources are cleared; the
        // tracker and the pending delayed steps let go of this screen.
        mDownloadTracker.removeListener(this);
        mHandler.removeCallbacksAndMessages(null);
        mExoPlayer.stop();
        mWrongAudio = null;
        mCorrectAudio = null;
        mExoPlayer = null;
        super.onDestroy();
    }

    @Override
    public void onDownloadsChanged() { //资源下载完毕
        mResCnt ++;
        LogUtils.e(TAG, "onDownloadsChanged: curCnt=" + mResCnt + "total=" + mResNum);
        // Float division gives the fraction before scaling; for example, 3 of 4 callbacks gives
        // 0.75 × 100 = 75. Integer division would give 0 until the last callback.
        mResLoadingProgressbar.setProgress((int) (((float) mResCnt / (float)mResNum) * 100));
        // When the count reaches the total, the counter is reset and the listener removed, so
        // later tracker changes do not trigger the adapter setup again.
        if (mResCnt == mResNum) {
            mResCnt = 0;
            mDownloadTracker.removeListener(this);
            // The progress bar's parent is treated as the whole loading overlay and is hidden
            // after the delay.
            final View loadingView = (View) mResLoadingProgressbar.getParent();
            if (mResLoadingProgressbar.getProgress() >= 100) {
                mResLoadingProgressbar.setVisibility(View.GONE);
            }
            // Posted through mHandler so that onDestroy can cancel it; the 600 ms pass before the
            // overlay is hidden, the adapter is attached and the first audio plays.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadingView.setVisibility(View.GONE);

                    vp_questions.setAdapter(new QuestionPageAdapter());
                    playCurSentence();
                }
            }, 600);
        }
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        outState.putInt("curQues", mCurQues);
        super.onSaveInstanceState(outState);
    }

    private void loadRes() {
        // One download is queued per question, so the expected callback count equals the number of
        // questions.
        mResNum = mQuestions.size();
        //资源加载到资源管理器
        for (BookGrammarQuizBean.Question question : mQuestions) {
            String url = question.question_audio;
            LogUtils.e(TAG + "\t download audio uri=" + url);
            DownloadRequest downloadRequest =
                    new DownloadRequest.Builder(url, Uri.parse(url)).build();
            mDownloadTracker.toggleDownload(downloadRequest);
        }
    }

    private void playCurSentence() {
        // A new source is built on each call through the app's data source factory, and prepare
        // replaces whatever is loaded in the shared player, including a feedback sound.
        ProgressiveMediaSource audioSource = new ProgressiveMediaSource.Factory(MyApp.getInstance().buildDataSourceFactory())
                .createMediaSource(Uri.parse(mQuestions.get(mCurQues).question_audio));
        mExoPlayer.prepare(audioSource);
    }

    private void nextQues() {
        // Advances only while a later question exists; with 5 questions, index 4 goes to the
        // completion branch.
        if (mCurQues < mQuestions.size() - 1) {
            mCurQues ++;
            LogUtils.e(TAG, "nextQues " + mCurQues);
            vp_questions.setCurrentItem(mCurQues, true);
            playCurSentence();
        } else {
            MyApp.getInstance().getBookManagerRepository().getBookManagerById(Integer.parseInt(MyApp.getInstance().mState.getBookId()),
                    new BookManagerDataSource.GetBookCallback() {
                        @Override
                        public void onBookLoaded(BookManager bookManager) {
                            // The finished flag is saved first. If the book then reports
                            // isFinished, its flags are reset and saved again and the report
                            // opens. Otherwise the screen mapped to "speaking" opens and this one
                            // finishes.
                            bookManager.setGrammar_finished(true);
                            MyApp.getInstance().getBookManagerRepository().saveBookManager(bookManager);
                            if (bookManager.isFinished()) {
                                bookManager.resetFinish();
                                MyApp.getInstance().getBookManagerRepository().saveBookManager(bookManager);
                                startActivity(new Intent(mContext, LearningReportActivity.class));
                            } else {
                                startActivity(new Intent(mContext, LocalDataBean.learnNav.get("speaking")));
                                finish();
                            }
                        }

                        @Override
                        public void onDataNotAvailable() {
                        }
                    });
        }
    }

    /**
     * Springs the view's Y from its current position to posY with medium bounce and low stiffness.
     */
    private void popUpAnswer(View logo, float posY) {
        // setup a spring with a medium bounciness and a low stiffness
        SpringForce force = new SpringForce(posY).setDampingRatio(SpringForce.DAMPING_RATIO_MEDIUM_BOUNCY).setStiffness(SpringForce.STIFFNESS_LOW);
        // create the animation and have it run
        new SpringAnimation(logo, DynamicAnimation.Y).setSpring(force).start();
    }

    /**
     * Returns window coordinates as {x, y}.
     */
    private int[] getViewPos(View v) {
        int[] loc = new int[2];
        v.getLocationInWindow(loc);
        return loc;
    }

    private void setLoadingView(String game) {
        ImageView iv_loading_bg = findViewById(R.id.loading_bg);
        // The background is looked up by the resource name "home_bg_" plus the level id;
        // getIdentifier returns 0 when no drawable has that name.
        iv_loading_bg.setImageResource(getResources().getIdentifier("home_bg_" + MyApp.getInstance().mState.getLevelId(), "drawable", getPackageName()));
        ((TextView)findViewById(R.id.loading_title)).setText(LocalDataBean.gameCn.get(game));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // After the normal back handling, LearnEntranceActivity opens with CLEAR_TOP, which
        // removes activities above it if it is already in the task.
        Intent backHome = new Intent(mContext, LearnEntranceActivity.class);
        backHome.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(backHome);
    }

    /**
     * The view fields hold the views of whichever page was instantiated last. ViewPager also
     * builds neighbouring pages, so the click handler looks up views on the current page by its
     * tag.
     */
    public class QuestionPageAdapter extends PagerAdapter {
        ImageButton ib_play;
        TextView tv_title;
        LinearLayout ll_option;
        ImageView iv_right;
        ImageView iv_wrong;

        @Override
        public int getCount() {
            return mQuestions.size();
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            View v = LayoutInflater.from(container.getContext()).inflate(R.layout.options_question, container, false);
            tv_title = v.findViewById(R.id.question_title);
            ll_option = v.findViewById(R.id.option_layout);
            iv_right = v.findViewById(R.id.log_right);
            iv_wrong = v.findViewById(R.id.log_wrong);

            ib_play = v.findViewById(R.id.btn_play);
            // Replays the audio for mCurQues, which is the question being answered, not
            // necessarily this page's position.
            ib_play.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    playCurSentence();
                }
            });

            updateQues(position);

            //用页标签标记页面，之后可根据标签找回创建好的view
            v.setTag("page" + position);
            container.addView(v);
            return v;
        }

        private void updateQues(int position) {
            BookGrammarQuizBean.Question question = mQuestions.get(position);
            tv_title.setText(question.question_title);

            // Cleared before filling, so the page's options are rebuilt from the question's data.
            ll_option.removeAllViews();
            for (BookGrammarQuizBean.Question.Option option : question.options) {
                TextView tv_option;
                tv_option = (TextView) getLayoutInflater().inflate(R.layout.text_option, ll_option, false);
                tv_option.setText(option.option_text);
                if (option.is_correct) {
                    // Only correct options get the "right" tag; the click handler uses it both to
                    // judge the answer and to find the correct option.
                    tv_option.setTag("right");
                }
                tv_option.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //得到当前页面的view
                        final View curPage = vp_questions.findViewWithTag("page" + vp_questions.getCurrentItem());
                        LogUtils.e(TAG, "view tag= " + v.getTag());
                        int[] loc;
                        loc = getViewPos(v);
                        View iv_right = curPage.findViewById(R.id.log_right);
                        View iv_wrong = curPage.findViewById(R.id.log_wrong);

                        if ("right".equals(v.getTag())){
                            LogUtils.e(TAG, "onClick " + Arrays.toString(loc));
                            // Centres the mark on the tapped option; for example, option x = 100,
                            // width 200 and mark width 40 give 100 + 100 − 20 = 180.
                            iv_right.setX(loc[0] + v.getWidth() / 2f - iv_right.getWidth() / 2f);
                            // Puts the mark's centre on the option's bottom edge; for example, y =
                            // 300, height 60 and mark height 40 give 300 + 60 − 20 = 340.
                            float posY = loc[1] + v.getHeight() - iv_right.getHeight() / 2f;
                            popUpAnswer(iv_right, posY);

                            mExoPlayer.prepare(mCorrectAudio);

                            mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    nextQues();
                                }
                            }, 500);
                        } else {
                            iv_wrong.setX(loc[0] + v.getWidth() / 2f - iv_wrong.getWidth() / 2f);

                            // The right mark moves to the first "right"-tagged option's x and is
                            // centred using the tapped option's width.
                            iv_right.setX(getViewPos(curPage.findViewWithTag("right"))[0] + v.getWidth() / 2f - iv_right.getWidth() / 2f);
                            // Both marks rise to the tapped option's level, so they appear on one
                            // line.
                            float posY = loc[1] + v.getHeight() - iv_right.getHeight() / 2f;
                            popUpAnswer(iv_wrong, posY);
                            popUpAnswer(iv_right, posY);

                            mExoPlayer.prepare(mWrongAudio);

                            mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    nextQues();
                                }
                            }, 500);
                        }
                        // Disables every option on the page so that only one answer is taken and
                        // nextQues is queued once per question.
                        LinearLayout ll_option = curPage.findViewById(R.id.option_layout);
                        for (int i = 0; i < ll_option.getChildCount(); i++) {
                            ll_option.getChildAt(i).setClickable(false);
                        }
                    }
                });
                ll_option.addView(tv_option);
            }
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // Each page's view is itself the key object returned by instantiateItem.
            return view == object;
        }
    }
}
