/*
 * Reading screen that fetches a book's pages and sentences, preloads every page picture and
 * sentence audio, then shows them in a ReadingBookPage and plays the current sentence. onCreate
 * runs init, initView and setListener, then takes the page list from a Base64 cache file or from
 * the server and calls loadRes. Each finished picture or download bumps the shared counter in
 * onDownloadsChanged. When the counter reaches the total, the pager receives the data after a
 * short delay and playback starts. From then on, bus events from the pager choose the sentence to
 * play, and an idle event on the last sentence ends the stage.
 */
package com.norrilor.lp4ex.reading;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.exoplayer2.offline.DownloadRequest;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.upstream.DataSource;
import com.norrilor.lp4ex.DownloadTracker;
import com.norrilor.lp4ex.LearningReportActivity;
import com.norrilor.lp4ex.R;
import com.norrilor.lp4ex.activity.BaseActivity;
import com.norrilor.lp4ex.activity.LearnEntranceActivity;
import com.norrilor.lp4ex.activity.LearningNavActivity;
import com.norrilor.lp4ex.app.MyApp;
import com.norrilor.lp4ex.data.BookManagerDataSource;
import com.norrilor.lp4ex.data.bean.BookManager;
import com.norrilor.lp4ex.data.bean.LocalDataBean;
import com.norrilor.lp4ex.data.bean.PageSentencesBean;
import com.norrilor.lp4ex.http.HttpHelpImp;
import com.norrilor.lp4ex.http.HttpManager;
import com.norrilor.lp4ex.http.IpConfig;
import com.norrilor.lp4ex.http.OkHttpListener;
import com.norrilor.lp4ex.myspeakinglist.BookPage;
import com.norrilor.lp4ex.util.FileIOUtils;
import com.norrilor.lp4ex.util.FileUtils;
import com.norrilor.lp4ex.util.LogUtils;
import com.norrilor.lp4ex.util.encrypt.Base64;

import java.io.File;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ReadingActivity extends BaseActivity implements DownloadTracker.Listener {

    private static final String TAG = "ReadingActivity";
    private static final String APP_VER = "4.1.0";
    /**
     * Cache directory under the app's files dir, kept per APP_VER, so a cache written under one
     * version string is not read under another; it is computed once when the class loads.
     */
    private static final String FILE_HOME = MyApp.getInstance().getFilesDir().getAbsolutePath()
            + File.separator + "documents" + File.separator + APP_VER + File.separator;

    private static final String storeFilePrefix = "page_sentences_";
    /**
     * Replaced in onCreate by the prefix plus the Base64 of the book id, so each book has its own
     * cache file.
     */
    private String storeFileName = "page_sentences.json";

    private Context mContext;

    private ProgressBar mResLoadingProgressbar;
    private ConstraintLayout mViewResLoading;

    private ReadingBookPage mBookPageViewPager;
    /**
     * Total number of resources to wait for: one picture per page plus one audio per sentence,
     * summed in loadRes.
     */
    private int mResNum;
    /**
     * Static, so it outlives a single activity instance; init and onDownloadsChanged reset it to
     * zero.
     */
    private static int sResCnt = 0;
    private DownloadTracker mDownloadTracker;
    private final Handler mHandler = new Handler();
    /**
     * Loaded page pictures keyed by page order; a page whose picture failed to load has no entry.
     */
    private HashMap<Integer, Drawable> mPagePics;

    private List<BookPage> mPageList = new ArrayList<>();

    /**
     * Both start at 0, so the first playback after loading is sentence 0 of page 0; pager events
     * overwrite them.
     */
    private int mCurPage;
    private int mCurSentence;

    public void init() {
        mContext = this;

        mPagePics = new HashMap<>();
        sResCnt = 0;
        mDownloadTracker = MyApp.getInstance().getDownloadTracker();


        // With play-when-ready on, each later prepare in playSentenceAudio starts sound as soon as
        // the source is ready.
        MyApp.getInstance().getPlayer().setPlayWhenReady(true);
        
        // Records "reading" as the book's current stage; when the book is not found nothing is
        // saved.
        MyApp.getInstance().getBookManagerRepository().getBookManagerById(Integer.parseInt(MyApp.getInstance().
                mState.getBookId()), new BookManagerDataSource.GetBookCallback() {
            @Override
            public void onBookLoaded(BookManager book) {
                book.setCur_stage("reading");
                MyApp.getInstance().getBookManagerRepository().saveBookManager(book);
            }

            @Override
            public void onDataNotAvailable() {

            }
        });

    }

    public void initView() {
        setContentView(R.layout.activity_reading);
        setLoadingView("reading");

        mResLoadingProgressbar = findViewById(R.id.res_loading);

        mViewResLoading = findViewById(R.id.view_res_loading);

        mBookPageViewPager = findViewById(R.id.book_page);

        findViewById(R.id.btn_pause).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, LearningNavActivity.class);
                intent.putExtra("is_learning", true);

                // NO_HISTORY keeps the nav screen off the back stack once the user leaves it.
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                startActivity(intent);
            }
        });
    }

    public void setListener() {
        mDownloadTracker.addListener(this);
    }

    private void loadRes() {
        for (BookPage bookPage : mPageList) {
            // Example: pages with 3 and 2 sentences give (1+3) + (1+2) = 7 resources to wait for.
            mResNum += 1 + bookPage.getSentences().size();
        }

        for (final BookPage bookPage : mPageList) {
            CustomTarget<Drawable> target = new CustomTarget<Drawable>() {
                @Override
                public void onLoadFailed(Drawable errorDrawable) {
                    Log.d(TAG, "加载图片失败，使用替代: url=" + bookPage.getPagePic());
                    // A failed picture is still counted, so the progress can reach the total; the
                    // pager then gets no drawable for that page.
                    onDownloadsChanged();
                    super.onLoadFailed(errorDrawable);
                }

                @Override
                public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                    try {
                        Log.d(TAG, "加载图片成功: url=" + bookPage.getPagePic());
                        // The pager later reads this map by its adapter position.
                        mPagePics.put(bookPage.getPageOrder(), resource);
                        onDownloadsChanged();
                    } catch (Exception e){
                        e.printStackTrace();
                    }
                }

                @Override
                public void onLoadCleared(Drawable placeholder) {

                }
            };
            // Skips the memory cache and keeps the decoded resource in the disk cache; the result
            // is delivered only to the target above.
            Glide.with(this).load(bookPage.getPagePic())
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .into(target);

            for (final BookPage.Sentence sentence : bookPage.getSentences()) {
                LogUtils.e(TAG + "\t download audio uri=" + sentence.getAudio());
                // The audio URL serves as both the download id and its URI.
                DownloadRequest downloadRequest = new DownloadRequest.Builder(sentence.getAudio(), Uri.parse(sentence.getAudio())).build();
                mDownloadTracker.toggleDownload(downloadRequest);
            }
        }
    }

    @Override
    public void onDownloadsChanged() {
        ++sResCnt;
        // Example: with mResNum 7, the third call gives (int)(3 / 7f * 100) = 42; the float cast
        // keeps the division from truncating to 0.
        mResLoadingProgressbar.setProgress((int) (sResCnt / (float)mResNum * 100));
        if (sResCnt >= mResNum) {
            // Unregistering here stops later tracker callbacks from counting again into the
            // counter that is reset below.
            mDownloadTracker.removeListener(this);

            sResCnt = 0;

            if (mResLoadingProgressbar.getProgress() >= 100) {
                mResLoadingProgressbar.setVisibility(View.GONE);
            }

            // Runs 600 ms later on the main thread; onDestroy removes it if the screen closes
            // first.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mBookPageViewPager.setData(mContext, mPageList, mPagePics);
                    mViewResLoading.setVisibility(View.GONE);
                    playSentenceAudio();
                }
            }, 600);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Order matters: init supplies the tracker that setListener registers with, and initView
        // finds the progress bar that onDownloadsChanged updates.
        init();
        initView();
        setListener();

        storeFileName = storeFilePrefix + Base64.encode(MyApp.getInstance().mState.getBookId());

        // The prefix page_sentences_ is 15 characters long, so substring(15) is exactly the
        // encoded book id appended above; the cache is used when that part matches and the file
        // exists.
        if (storeFileName.substring(15).equals(Base64.encode(MyApp.getInstance().mState.getBookId()))
                        && FileUtils.isFileExists(FILE_HOME + storeFileName)) {
            byte[] resultBytes = FileIOUtils.readFile2BytesByStream(FILE_HOME + storeFileName);

            String result = new String(resultBytes, Charset.forName("utf-8"));
            // The file holds the whole JSON response Base64-encoded, as the network branch writes
            // it, so it is decoded before parsing.
            result = Base64.decode(result);
            PageSentencesBean pageSentencesBean = JSONObject.parseObject(result, PageSentencesBean.class);
            for (PageSentencesBean.Page page : pageSentencesBean.data.pages) {
                mPageList.add(new ReadingPage(page));
            }
            loadRes();
        } else {
            String url = IpConfig.PAGE_SENTENCES + "book_id=" + MyApp.getInstance().mState.getBookId();

            HttpHelpImp httpHelpImp = new HttpHelpImp(MyApp.getInstance(), url);
            HttpManager.httpGet(httpHelpImp, new OkHttpListener() {
                @Override
                public void onSuccess(int responseCode, String result) {
                    PageSentencesBean pageSentencesBean = JSONObject.parseObject(result, PageSentencesBean.class);
                    // Only a meta code of 200 is cached and loaded; any other code leaves the
                    // loading view on screen.
                    if (pageSentencesBean.meta.code == 200) {
                        // The raw response text, not the parsed bean, is encoded and stored, so
                        // the cache branch can parse it the same way.
                        String resultFixed = Base64.encode(result);
                        FileIOUtils.writeFileFromString(FILE_HOME + storeFileName, resultFixed);

                        for (PageSentencesBean.Page page : pageSentencesBean.data.pages) {
                            mPageList.add(new ReadingPage(page));
                        }
                        loadRes();
                    }
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The step after loading does not run once the screen is gone.
        mHandler.removeCallbacksAndMessages(null);
        mDownloadTracker.removeListener(this);
        MyApp.getInstance().getPlayer().stop();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered only while the screen is started, so pager events are handled only between
        // onStart and the unregister in onStop.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        MyApp.getInstance().getPlayer().stop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Builds a progressive source from the current sentence's audio URL through the app's data
     * source factory and prepares the shared player. A bad index, such as mCurPage at -1 after the
     * book ends, throws inside the try and is only logged.
     */
    void playSentenceAudio() {
        try {
            DataSource.Factory dataSourceFactory = MyApp.getInstance().buildDataSourceFactory();
            MediaSource msource = new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(
                    Uri.parse(mPageList.get(mCurPage).getSentences().get(mCurSentence).getAudio()));
            MyApp.getInstance().getPlayer().prepare(msource);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.e(TAG + "\t PlaySentenceEvent的pageId="
                    + mCurPage + " sentenceId=" + mCurSentence);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPageSentenceChanged(PageSentenceChangedEvent e) {
        mCurPage = e.mPageId;
        mCurSentence = e.mSentenceId;
        playSentenceAudio();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPageEnd(PageIdleEvent e) {
        // Acts only when the current position is the last sentence of the last page; an idle event
        // anywhere else is ignored.
        if (mCurPage == mPageList.size() - 1
                && mCurSentence == mPageList.get(mCurPage).getSentences().size() - 1) {
            LogUtils.e(TAG, "onPageEnd ");
            // Moving mCurPage off the end keeps a further idle event from passing the test above
            // and running this flow a second time.
            mCurPage = -1;
            MyApp.getInstance().getBookManagerRepository().getBookManagerById(Integer.parseInt(MyApp.getInstance().
                    mState.getBookId()), new BookManagerDataSource.GetBookCallback() {
                @Override
                public void onBookLoaded(BookManager book) {
                    book.setReading_finished(true);
                    MyApp.getInstance().getBookManagerRepository().saveBookManager(book);
                    // If isFinished holds, the finish state is reset and saved before the report
                    // opens; otherwise the grammar stage's activity from LocalDataBean.learnNav
                    // opens and this screen closes.
                    if (book.isFinished()) {
                        book.resetFinish();
                        MyApp.getInstance().getBookManagerRepository().saveBookManager(book);
                        startActivity(new Intent(mContext, LearningReportActivity.class));
                    } else {
                        startActivity(new Intent(mContext, LocalDataBean.learnNav.get("grammar")));
                        finish();
                    }
                }

                @Override
                public void onDataNotAvailable() {

                }
            });
        }
    }

    private void setLoadingView(String stage) {
        ImageView iv_bg = findViewById(R.id.loading_bg);
        // The background drawable is looked up by name: home_bg_ followed by the level id.
        int resBg = getResources().getIdentifier("home_bg_" + MyApp.getInstance().mState.getLevelId(),
                "drawable", getPackageName());
        iv_bg.setImageResource(resBg);

        TextView tv_title = findViewById(R.id.loading_title);
        // The title text is the stage's entry in LocalDataBean.gameCn.
        tv_title.setText(LocalDataBean.gameCn.get(stage));
    }

    @Override
    public void onBackPressed() {
        // super finishes this screen; the learning entrance then opens with CLEAR_TOP, which
        // removes any activities above an existing instance of it.
        super.onBackPressed();
        Intent intent = new Intent(mContext, LearnEntranceActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

}
