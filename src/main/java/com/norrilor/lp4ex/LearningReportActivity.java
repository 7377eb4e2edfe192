/*
 * Shows a three-page report after a book is finished. Page one adds this book's words, grammar and
 * book count to the saved global totals. Page two lists the book's key words and its speaking and
 * quiz star grades. Page three shows the stars earned and, on certain books, a badge. Pages slide
 * sideways in step with mCurPageIdx, the back key is blocked, and the third page's button is the
 * only way out: it uploads any pending badge, advances the level's saved lesson and restarts
 * MainActivity as a new task.
 */
package com.norrilor.lp4ex;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.norrilor.lp4ex.activity.BaseActivity;
import com.norrilor.lp4ex.activity.MainActivity;
import com.norrilor.lp4ex.app.Config;
import com.norrilor.lp4ex.app.MyApp;
import com.norrilor.lp4ex.data.BooksDataSource;
import com.norrilor.lp4ex.data.WordsDataSource;
import com.norrilor.lp4ex.data.bean.BadgeEarnedBean;
import com.norrilor.lp4ex.data.bean.Book;
import com.norrilor.lp4ex.data.bean.GlobalLearningState;
import com.norrilor.lp4ex.data.bean.LevelDetailBean;
import com.norrilor.lp4ex.data.bean.LocalDataBean;
import com.norrilor.lp4ex.data.bean.ReceptionBean;
import com.norrilor.lp4ex.data.bean.Word;
import com.norrilor.lp4ex.http.HttpHelpImp;
import com.norrilor.lp4ex.http.HttpManager;
import com.norrilor.lp4ex.http.IpConfig;
import com.norrilor.lp4ex.http.OkHttpListener;
import com.norrilor.lp4ex.util.LogUtils;
import com.norrilor.lp4ex.util.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import okhttp3.FormBody;

public class LearningReportActivity extends BaseActivity {
    private static final String TAG = "LearningReportActivity";
    /**
     * Bundle keys for the page index and star count written in onSaveInstanceState and read back
     * in onCreate.
     */
    private static final String CUR_PAGE_IDX = "CUR_PAGE_IDX";
    private static final String STAR_NUM = "STAR_NUM";
    /**
     * Full display width in pixels; it is both the resting offset of hidden pages and the distance
     * each slide animation travels.
     */
    private int mScreenWidth;
    /**
     * The three page containers in index order page_0, page_1, page_2; mCurPageIdx indexes this
     * list and stays within 0..2.
     */
    private List<ViewGroup> mPages;
    private int mCurPageIdx;
    private ImageButton mBtnFirst;
    private ImageButton mBtnSecond;
    private ImageButton mBtnThird;
    /**
     * Badge to upload when leaving, where 0 means none; setPage3 sets it and clears it to 0 when
     * the badge is already held, the user is not logged in, or the check fails.
     */
    private int mBadgeId;
    /**
     * True when onCreate received a saved bundle, so setPage1 and setPage3 must not add the totals
     * again or re-read the star number.
     */
    private boolean mRestored;
    /**
     * Star count shown on page three, kept here because the stored value is zeroed as soon as it
     * is read.
     */
    private int mStarNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restoring must come before the setPage calls, because they read mRestored and mStarNum.
        if (savedInstanceState != null) {
            mRestored = true;
            mCurPageIdx = savedInstanceState.getInt(CUR_PAGE_IDX);
            mStarNum = savedInstanceState.getInt(STAR_NUM);
        }
        setContentView(R.layout.activity_learning_report);
        mPages = new ArrayList<>();
        mBtnFirst = findViewById(R.id.btn_first);
        mBtnSecond = findViewById(R.id.btn_second);
        mBtnThird = findViewById(R.id.btn_third);
        setPage1();
        setPage2();
        setPage3();

        DisplayMetrics dm = new DisplayMetrics();
        // getRealMetrics measures the whole display including system bars, so hidden pages sit
        // fully past the right edge.
        getWindowManager().getDefaultDisplay().getRealMetrics(dm);
        mScreenWidth = dm.widthPixels;
        LogUtils.e(TAG, "onCreate dmWidth" + mScreenWidth);
        for (int i = 0; i < 3; i++) {
            // Containers are resolved by name, so the layout must declare the ids page_0, page_1
            // and page_2; a missing id would leave a null entry in mPages.
            ViewGroup page = findViewById(getResources().getIdentifier("page_" + i,
                    "id", getPackageName()));
            LogUtils.e(TAG, "onCreate " + mCurPageIdx);
            // Only the current page rests at 0 and every other page starts one screen width to the
            // right; on a fresh start with a 1080-pixel screen, pages 1 and 2 sit at 1080.
            if(i!=mCurPageIdx){
                page.setTranslationX(dm.widthPixels);
            }
            mPages.add(page);
        }

        // The on-screen back button moves one page left; on page 0 it only shows a toast.
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goPrevPage();
            }
        });

        // The first two buttons only advance, and goNextPage ignores the call once page 2 is
        // showing.
        mBtnFirst.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goNextPage();
            }
        });

        mBtnSecond.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goNextPage();
            }
        });

        mBtnThird.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A zero id means either no badge is due or setPage3's checks dropped it, so
                // nothing is posted.
                if (mBadgeId != 0) {
                    postBookBadge(mBadgeId);
                }
                // 完成当前level课程之后，保存初始值为下一个课程
                int lesson = Config.getLatestLessonByLevel(MyApp.getInstance().mState.getLevelId());
                Config.saveLatestLessonByLevel(MyApp.getInstance().mState.getLevelId(), lesson + 1);
                // The clear-task flags make MainActivity the root of a fresh task, which drops
                // this report and anything below it from the back stack.
                Intent intent = new Intent(LearningReportActivity.this, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(intent);
                MyApp.getInstance().getBooksRepository().refreshBooks();
                finish();
            }
        });
    }

    /**
     * Fills page one: the book name and today's date come from the books repository callback,
     * while the word counts are computed here from the level id, which must parse as an integer.
     */
    void setPage1() {
        TextView tv_new_words = findViewById(R.id.new_words);
        TextView tv_learned_words = findViewById(R.id.learned_words);
        TextView tv_learned_grammars = findViewById(R.id.learned_grammars);
        TextView tv_learned_books = findViewById(R.id.learned_books);
        TextView tv_learned_progress_now = findViewById(R.id.progress_now);
        TextView tv_learned_progress_remain = findViewById(R.id.progress_remain);
        ProgressBar progressBar = findViewById(R.id.learning_progressbar);

        MyApp.getInstance().getBooksRepository().getBooks(MyApp.getInstance().mState.getLevelId(),
                new BooksDataSource.LoadBooksCallback() {
                    @Override
                    public void onBooksLoaded(List<Book> books) {
                        // 获得对应的书
                        int idx = MyApp.getInstance().mState.getBookOrder() - 1;
                        // Book order is 1-based, so order 3 reads books.get(2); a list shorter
                        // than the order throws.
                        Book curBook = books.get(idx);
                        ((TextView) findViewById(R.id.book_name_1)).setText(curBook.getName());
                        ((TextView) findViewById(R.id.date_1)).
                                setText("Last time: " + new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date()));
                    }

                    @Override
                    public void onDataNotAvailable() {

                    }
                });
        int levelId = Integer.parseInt(MyApp.getInstance().mState.getLevelId());
        // New words per book depend on the level: levels 1–2 give 4, levels 3–4 give 6, and levels
        // above 4 give 8, so level 3 shows 6.
        int newWordsNum = 4;
        if (levelId > 4) {
            newWordsNum = 8;
        } else if (levelId > 2) {
            newWordsNum = 6;
        }
        tv_new_words.setText(newWordsNum + "");
        // 已学习的单词、语法
        // Counted on the first creation only; a recreated report shows the totals already saved.
        GlobalLearningState state = Config.getGlobalLearningState();
        if (!mRestored) {
            state.words += newWordsNum;
            // Grammar grows by the same number as words, and each report counts one finished book.
            state.grammar += newWordsNum;
            state.books++;
            Config.saveGlobalLearningState(state);
        }
        tv_learned_words.setText(state.words + "");
        tv_learned_books.setText(state.books + "");
        tv_learned_grammars.setText(state.grammar + "");
        tv_learned_progress_now.setText(String.format("已学习 %s 个核心词汇",state.words));
        tv_learned_progress_remain.setText(String.format("还剩 %s 个",state.total-state.words));
        // The percentage is rounded up: 150 of 1000 words gives ceil(15.0)=15, while 151 gives
        // ceil(15.1)=16.
        progressBar.setProgress((int) Math.ceil(state.words * 100f / state.total));
    }

    /**
     * Fills page two from two repository callbacks: the book's words label the key-word slots, and
     * the current book's stored star JSON lights the speaking and quiz stars.
     */
    void setPage2() {
        final ViewGroup keyWordsLayout = findViewById(R.id.key_words_layout);
        final ViewGroup speakingGradeLayout = findViewById(R.id.speaking_grade_layout);
        final ViewGroup quizGradeLayout = findViewById(R.id.quiz_grade_layout);


        MyApp.getInstance().getWordsRepository().getWords(MyApp.getInstance().mState.getBookId(),
                new WordsDataSource.LoadWordsCallback() {
                    @Override
                    public void onWordsLoaded(List<Word> words) {
                        // Each word goes into the child at the same position, so key_words_layout
                        // must hold at least as many TextView children as the book has words.
                        for (int j = 0; j < words.size(); j++) {
                            TextView wordView = (TextView) keyWordsLayout.getChildAt(j);
                            wordView.setText(words.get(j).getWord());
                        }
                    }

                    @Override
                    public void onDataNotAvailable() {

                    }
                });

        // TODO: 在线的时候可以更新，但是离线的时候呢？
        // 重新加载新的data
        MyApp.getInstance().reloadBooks();
        MyApp.getInstance().getBooksRepository().getBooks(MyApp.getInstance().mState.getLevelId(),
                new BooksDataSource.LoadBooksCallback() {
                    @Override
                    public void onBooksLoaded(List<Book> books) {
                        // 获得对应的书
                        int idx = MyApp.getInstance().mState.getBookOrder() - 1;
                        Book curBook = books.get(idx);
                        ((TextView) findViewById(R.id.book_name)).setText(curBook.getName());
                        ((TextView) findViewById(R.id.time)).setText("Last time: " + new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date()));
                        // 获得书本评分
                        LevelDetailBean.Star star = JSON.parseObject(curBook.getStar(), LevelDetailBean.Star.class);
                        // With no parsed star data, all six stars keep their default look.
                        if (star == null) {
                            return;
                        }
                        LogUtils.e(String.format("book stars starDub=%s, starQuiz=%s", star.getStarDub(), star.getStarQuiz()));
                        // Each score lights one to three stars in its row: above 0 lights one, 60
                        // or more lights two, and 80 or more lights three, so a dub score of 75
                        // lights the first two speaking stars.
                        if (star.getStarDub() > 0) {
                            speakingGradeLayout.getChildAt(0).setBackgroundResource(R.drawable.home_star_1_n);
                        }
                        if (star.getStarDub() >= 60) {
                            speakingGradeLayout.getChildAt(1).setBackgroundResource(R.drawable.home_star_1_n);
                        }
                        if (star.getStarDub() >= 80) {
                            speakingGradeLayout.getChildAt(2).setBackgroundResource(R.drawable.home_star_1_n);
                        }
                        if (star.getStarQuiz() > 0) {
                            quizGradeLayout.getChildAt(0).setBackgroundResource(R.drawable.home_star_1_n);
                        }
                        if (star.getStarQuiz() >= 60) {
                            quizGradeLayout.getChildAt(1).setBackgroundResource(R.drawable.home_star_1_n);
                        }
                        if (star.getStarQuiz() >= 80) {
                            quizGradeLayout.getChildAt(2).setBackgroundResource(R.drawable.home_star_1_n);
                        }
                    }

                    @Override
                    public void onDataNotAvailable() {

                    }
                });
    }

    /**
     * Decides whether finishing this book earns a badge and puts its global id in mBadgeId. It
     * then asks the server whether the user already holds it and shows the medal only if not.
     * Afterwards it shows the level's temporary star count and clears it.
     */
    void setPage3() {
        View badge = findViewById(R.id.badge);
        String levelId = MyApp.getInstance().mState.getLevelId();
        int bookOrder = MyApp.getInstance().mState.getBookOrder();
        // 刚刚完成book_order==1或者book_order%6==0时可获得勋章
        if (bookOrder == 1 || (bookOrder % 6 == 0)) {
            // Badge number within the level: order 1 gives 1/6+1=1, order 6 gives 2, and order 12
            // gives 3.
            int badgeId = bookOrder / 6 + 1;
            int levelI = Integer.parseInt(levelId);
            // 勋章的id映射
            if (levelI <= 4) {
                mBadgeId = (levelI - 1) * 5 + badgeId;
            } else {
                mBadgeId = (levelI - 4 - 1) * 7 + 20 + badgeId;
            }
            // 向服务器询问用户是否有此勋章可以上传此次的勋章
            if (Config.getUserInfo() != null) {
                String url = IpConfig.USER_BADGE_EARNED + "user_id=" + Config.getUserInfo().user_id +
                        "&t=" + System.currentTimeMillis();
                HttpHelpImp httpHelpImp = new HttpHelpImp(MyApp.getInstance(), url);
                HttpManager.httpGet(httpHelpImp, new OkHttpListener() {
                    @Override
                    public void onSuccess(int status, String result) {
                        try {
                            LogUtils.e("get badge resp=" + result);
                            BadgeEarnedBean response = JSON.parseObject(result, BadgeEarnedBean.class);
                            // Only a 200 meta code is acted on; any other code leaves mBadgeId as
                            // it is.
                            if (response.meta.code == 200) {
                                // 检查是否获得这个勋章
                                boolean isEarned = false;
                                // The whole list is scanned, and a match anywhere marks the badge
                                // as already held.
                                for (BadgeEarnedBean.DataBean.BadgeListBean r : response.getData().getBadge_list()) {
                                    LogUtils.e("r badge id=" + r.getBadge_id());
                                    if (r.getBadge_id() == mBadgeId) {
                                        isEarned = true;
                                    }
                                }
                                LogUtils.e("isEarned " + isEarned + " badgeId=" + mBadgeId);
                                if (isEarned) {
                                    // 已经获得这个勋章就不用在上传了
                                    mBadgeId = 0;
                                } else {
                                    // The medal is drawn only when the badge number is within the
                                    // level's count in levelBadgeNum, using the drawable
                                    // medal_<levelsEn entry>_<number>; a level missing from that
                                    // map throws inside the try, which clears mBadgeId.
                                    if (badgeId <= LocalDataBean.levelBadgeNum.get(levelId)) { // 说明这个level合理
                                        findViewById(R.id.badge_num).setVisibility(View.VISIBLE);
                                        badge.setBackgroundResource(getResources().getIdentifier(String.format("medal_%s_%s",
                                                LocalDataBean.levelsEn.get(levelId), badgeId),
                                                "drawable", getPackageName()));
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // An unreadable reply, like a failed request, uploads no badge.
                            mBadgeId = 0;
                        }
                    }

                    @Override
                    public void onFail(int code, String content) {
                        super.onFail(code, content);
                        // 如果获取网络失败，不上传勋章
                        mBadgeId = 0;
                    }
                });
            } else { // 如果用户没有登录，直接舍弃
                mBadgeId = 0;
            }
        }
        // 获得星星的数目
        // The stored number is cleared below, so a recreated report shows the number it saved.
        if (!mRestored) mStarNum = Config.getLevelTempStarNum(levelId);
        ((TextView) findViewById(R.id.star_num)).setText("x" + mStarNum);
        // 清零星星数目
        Config.saveLevelTempStarNum(levelId, 0);
    }

    /**
     * Slides one page back: the previous page moves from its resting offset to 0 while the current
     * one moves out to +screen width, both over 600 ms. mCurPageIdx changes before the animations
     * start, so a quick second tap works from the new index.
     */
    private void goPrevPage() {
        if (mCurPageIdx > 0){
            int next = mCurPageIdx - 1;
            int nowIdx = mCurPageIdx;
            mCurPageIdx = next;
            float bmNext = (mScreenWidth - mPages.get(next).getWidth()) / 2f;
            float bmNow = (mScreenWidth - mPages.get(nowIdx).getWidth()) / 2f;
            LogUtils.e(TAG, "exchangePage " + String.format("bmNext=%s, bmNow=%s", bmNext, bmNow));
            ObjectAnimator animator1, animator2;
            // 新的页面从左边进入，所以它的起始位置是-screenWidth
            // 旧页面从右边出去。
            animator1 = ObjectAnimator.ofFloat(mPages.get(mCurPageIdx), "translationX",
                    mPages.get(mCurPageIdx).getTranslationX(), 0);
            // The outgoing page always starts from 0, its position while it is shown.
            animator2 = ObjectAnimator.ofFloat(mPages.get(nowIdx), "translationX", 0, mScreenWidth);

            animator1.setDuration(600);
            animator2.setDuration(600);
            animator1.start();
            animator2.start();
        } else {
            Utils.showToast("领取奖励后再返回首页吧");
        }
    }

    /**
     * Mirrors goPrevPage: the next page slides in from its resting offset to 0 while the current
     * page leaves to -screen width, so a page passed by waits on the left and goPrevPage can bring
     * it back from there.
     */
    private void goNextPage() {
        if (mCurPageIdx < 2) {
            int next = mCurPageIdx + 1;
            int nowIdx = mCurPageIdx;
            mCurPageIdx = next;
            float bmNext = (mScreenWidth - mPages.get(next).getWidth()) / 2f;
            float bmNow = (mScreenWidth - mPages.get(nowIdx).getWidth()) / 2f;
            LogUtils.e(TAG, "exchangePage " + String.format("bmNext=%s, bmNow=%s", bmNext, bmNow));
            ObjectAnimator animator1, animator2;
            // 新的页面从右边进入，所以它的起始位置是屏幕的宽度
            // 旧页面从左边出去。
            animator1 = ObjectAnimator.ofFloat(mPages.get(mCurPageIdx), "translationX",
                    mPages.get(mCurPageIdx).getTranslationX(), 0);
            animator2 = ObjectAnimator.ofFloat(mPages.get(nowIdx), "translationX", 0, -mScreenWidth);

            animator1.setDuration(600);
            animator2.setDuration(600);
            animator1.start();
            animator2.start();
        }
    }

    /**
     * Saves the page so a recreated report reopens where it was, and saves the star count because
     * the stored value is already zeroed.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(CUR_PAGE_IDX, mCurPageIdx);
        outState.putInt(STAR_NUM, mStarNum);
    }

    /**
     * Every back key event is consumed with a toast, so the report can be left only through the
     * third page's button.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            Utils.showToast("领取奖励后再返回首页吧");
            return true;
        }
        return super.dispatchKeyEvent(event);
    }



    /**
     * Sends the badge as a form POST with the user, the current book and the badge id; without a
     * login it shows a toast instead, and only a successful reply is logged.
     */
    private void postBookBadge(int badgeId) {
        if (Config.getUserInfo() == null) {
            Utils.showToast("没有登陆，无法获得勋章");
            return;
        }
        FormBody requestBody = new FormBody.Builder()
                .add("action", "add_badge")
                .add("user_id", "" + Config.getUserInfo().user_id)
                .add("book_id", MyApp.getInstance().mState.getBookId())
                .add("badge_id", badgeId + "").build();
        HttpHelpImp httpHelpImp = new HttpHelpImp(MyApp.getInstance(), IpConfig.POST_USER_GRADE);
        HttpManager.httpPost(httpHelpImp, requestBody, new OkHttpListener() {
            @Override
            public void onSuccess(int status, String result) {
                // The reply is mapped by fastjson, and a meta.code of 200 marks success.
                ReceptionBean response = JSON.parseObject(result, ReceptionBean.class);
                if (response.meta.code == 200) {
                    LogUtils.e("上传badge信息成功");
                }
            }
        });
    }
}
