/*
 * Plays back one recorded speaking session as a paged picture book. onCreate fetches the session
 * by dub id and wraps each page in a SpeakingItemPage. loadRes then starts one image load per page
 * and one audio download per sentence. Every resource that reports back calls onDownloadsChanged,
 * which counts toward the total and, once all have reported, hands pages and pictures to the pager
 * and starts audio. After that, EventBus page and sentence events choose which sentence the shared
 * player plays, and the activity closes once the last sentence of the last page goes idle.
 */
package com.norrilor.lp4ex.myspeakinglist;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.exoplayer2.offline.DownloadRequest;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.norrilor.lp4ex.DownloadTracker;
import com.norrilor.lp4ex.R;
import com.norrilor.lp4ex.activity.BaseActivity;
import com.norrilor.lp4ex.app.MyApp;
import com.norrilor.lp4ex.data.bean.SpeakingItemBean;
import com.norrilor.lp4ex.http.HttpHelpImp;
import com.norrilor.lp4ex.http.HttpManager;
import com.norrilor.lp4ex.http.IpConfig;
import com.norrilor.lp4ex.http.OkHttpListener;
import com.norrilor.lp4ex.reading.PageIdleEvent;
import com.norrilor.lp4ex.reading.PageSentenceChangedEvent;
import com.norrilor.lp4ex.reading.ReadingBookPage;
import com.norrilor.lp4ex.util.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SpeakingItemActivity extends BaseActivity implements DownloadTracker.Listener{
    private static final String TAG = "SpeakingItemActivity";

    private DownloadTracker mDownloadTracker;

    /**
     * -1 means no dub id was passed; the network request is then skipped and the loading view
     * stays up.
     */
    private long mDubId = -1;
    //context即activity
    private Context mContext;

    // 页面图片，按页序号保存
    private HashMap<Integer, Drawable> mPagePics;
    /**
     * Filled in the network callback in server order; its indices are the page ids that mCurPage
     * and the sentence events refer to.
     */
    private List<BookPage> mPageList;


    /**
     * Number of resources that have reported so far; being static it is shared by all instances,
     * which is why init resets it to zero.
     */
    private static int sResCnt;
    //资源总数
    private int mResNum;

    private ProgressBar mResLoadingProgressbar;
    private ConstraintLayout mViewResLoading;
    private ReadingBookPage mBookPageViewPager;
    private static final String storeFilePrefix = "page_sentences_";
    private String storeFileName = "page_sentences.json";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDubId = getIntent().getLongExtra("DUB_ID", -1);
        // A saved state takes precedence over the intent extra, so a recreated activity reloads
        // the same session; onSaveInstanceState writes this key.
        if(savedInstanceState != null){
            LogUtils.e("有saved state");
            mDubId = savedInstanceState.getLong("DUB_ID");
        }
        init();
        initView();
        setListener();

        //下载,统计进度
        mDownloadTracker = MyApp.getInstance().getDownloadTracker();
        mDownloadTracker.addListener(this);


        //get data
        if(mDubId != -1) {
            String url = IpConfig.ONE_USER_SPEAKING + "dub_id=" + mDubId;
            HttpManager.httpGet(new HttpHelpImp(MyApp.getInstance(), url), new OkHttpListener() {
                @Override
                public void onSuccess(int statusCode, String body) {
                    SpeakingItemBean speakingItemBean = JSONObject.parseObject(body, SpeakingItemBean.class);
                    // Only a 200 meta code builds pages; any other code leaves mPageList null and
                    // the loading view showing.
                    if (speakingItemBean.meta.code == 200) {
                        mPageList = new ArrayList<BookPage>();
                        //set level id
                        MyApp.getInstance().setSpeakingListLevelId(speakingItemBean.getData().getBook().getBook_level());
                        for (SpeakingItemBean.DataBean.PagesBean pagesBean : speakingItemBean.getData().getPages()) {
                            mPageList.add(new SpeakingItemPage(pagesBean));
                        }

                        // loadRes iterates mPageList twice, so it must run only after every page
                        // has been added.
                        loadRes();
                    }
                }
            });
        }

    }

    public void init(){
        mContext = this;
        // Reset because sResCnt is static and may still hold a count from an earlier instance.
        sResCnt = 0;
        //Page pics
        mPagePics = new HashMap<Integer, Drawable>();

        mDownloadTracker = MyApp.getInstance().getDownloadTracker();
        //准备好后自动开始播放
        MyApp.getInstance().getPlayer().setPlayWhenReady(true);

    }

    public void initView(){
        setContentView(R.layout.activity_reading);
        mResLoadingProgressbar = findViewById(R.id.res_loading);
        mViewResLoading = findViewById(R.id.view_res_loading);
        mBookPageViewPager = findViewById(R.id.book_page);

        TextView title = findViewById(R.id.loading_title);
        if(title != null){
            title.setText("图书阅读");
        }
        // The pause button closes the screen; onStop then stops the shared player.
        findViewById(R.id.btn_pause).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SpeakingItemActivity.this.finish();
            }
        });

    }

    public void setListener(){
        mDownloadTracker.addListener(this);
    }

    /**
     * Totals everything before starting any load, so mResNum is final before the first callback
     * compares against it. Example: two pages with 3 and 2 sentences give 1+3 + 1+2 = 7.
     */
    private void loadRes(){
        //页面图片资源数和句子播放资源数
        for(BookPage bookPage : mPageList){
            mResNum++;
            mResNum += bookPage.getSentences().size();
        }

        for(BookPage bookPage : mPageList){
            // Skips the memory cache and keeps the decoded resource on disk; each page gets its
            // own anonymous target that captures bookPage.
            Glide.with(this).load(bookPage.getPagePic()).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(new CustomTarget<Drawable>() {
                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    Log.d(TAG, "加载图片失败，使用替代: url=" + bookPage.getPagePic());
                    onDownloadsChanged();
                    super.onLoadFailed(errorDrawable);
                }

                @Override
                public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                    try {
                        Log.d(TAG, "加载图片成功: url=" + bookPage.getPagePic());
                        // Keyed by the page's order value, not by its list index.
                        mPagePics.put(bookPage.getPageOrder(), resource);
                        onDownloadsChanged();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }

                @Override
                public void onLoadCleared(@Nullable Drawable placeholder) {

                }
            });

            // The sentence audio URL serves as both the request id and the URI; progress depends
            // on the tracker calling this activity's onDownloadsChanged as its listener.
            for(BookPage.Sentence sentence : bookPage.getSentences()){
                LogUtils.e(TAG + "\t download audio uri=" + sentence.getAudio());
                DownloadRequest downloadRequest =
                        new DownloadRequest.Builder(sentence.getAudio(), Uri.parse(sentence.getAudio())).build();
                mDownloadTracker.toggleDownload(downloadRequest);
            }
        }
    }

    @Override
    public void onDownloadsChanged() {
        ++sResCnt;
        Log.d(TAG, "onDownloadsChanged: curCnt=" + sResCnt + "total=" + mResNum);
        Log.d(TAG, "onDownloadsChanged: isMainThread=" + (Looper.myLooper() == Looper.getMainLooper()));
        // Float division before scaling keeps small counts from truncating to zero early: 3 of 7
        // gives 0.4286 * 100 = 42.86, cast to 42.
        mResLoadingProgressbar.setProgress((int)(((float)sResCnt)/mResNum * 100));
        // On the callback that brings the count to the total, the counter is reset and the views
        // are filled through runOnUiThread, since these callbacks may arrive off the main thread,
        // as the log line above checks.
        if(sResCnt == mResNum){
            sResCnt = 0;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // mPagePics holds entries only for pages whose image loaded.
                    mBookPageViewPager.setData(mContext, mPageList, mPagePics);
                    mViewResLoading.setVisibility(View.GONE);
                    // mCurPage and mCurSentence are still 0 here, so playback begins with the
                    // first sentence of the first page.
                    playSentenceAudio();
                }
            });
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLong("DUB_ID", mDubId);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with addListener so the tracker stops calling back into a destroyed activity.
        mDownloadTracker.removeListener(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered here and unregistered in onStop, so page events reach the activity only while
        // it is visible.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Halts sentence audio whenever the screen leaves the foreground.
        MyApp.getInstance().getPlayer().stop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Indices into mPageList and into that page's sentence list; both start at 0 and are set by
     * onPageSentenceChanged.
     */
    private int mCurPage;
    private int mCurSentence;

    /**
     * Builds a progressive source for the current sentence URL from the app's data source factory
     * and prepares the shared player; since init set play-when-ready, preparing is enough to start
     * playback. Any failure, such as an index out of range, is caught and logged with both
     * indices.
     */
    void playSentenceAudio(){
        // 播放当前句子的音频
        try {
            ProgressiveMediaSource mediaSource = new ProgressiveMediaSource.Factory(MyApp.getInstance().buildDataSourceFactory())
                    .createMediaSource(Uri.parse(mPageList.get(mCurPage).getSentences().get(mCurSentence).getAudio()));
            MyApp.getInstance().getPlayer().prepare(mediaSource);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.e(TAG + "\t PlaySentenceEvent的pageId=" + mCurPage + " sentenceId=" + mCurSentence);
        }
    }

    /**
     * Delivered on the main thread; it replaces both indices and restarts audio for the new
     * sentence.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPageSentenceChanged(PageSentenceChangedEvent event){
        mCurPage = event.mPageId;
        mCurSentence = event.mSentenceId;
        playSentenceAudio();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPageEnd(PageIdleEvent event){
        // Closes only when the current sentence is the last one of the last page; idle events on
        // earlier sentences are ignored. Example: with 3 pages, the last holding 2 sentences, only
        // page 2, sentence 1 finishes.
        if(mCurPage == mPageList.size() - 1
                && mCurSentence == mPageList.get(mCurPage).getSentences().size() - 1){
            LogUtils.e(TAG, "onPageEnd ");
            finish();
        }
    }

}
