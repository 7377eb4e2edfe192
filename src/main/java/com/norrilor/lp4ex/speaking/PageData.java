/*
 * Keeps the sentence pages of the current book in memory for speaking practice, as one shared
 * instance. getPages serves the memory cache when it belongs to the current book id. Otherwise it
 * reads a per-book file under the app's files directory, and failing that it makes an HTTP request
 * whose body is saved Base64-encoded to that file. Each successful load replaces the cache and
 * records the book id before the caller's callback runs. getPage, getSize and getSentencesTotalNum
 * read the cache directly, so a load must have completed first.
 */
package com.norrilor.lp4ex.speaking;

import com.alibaba.fastjson.JSONObject;
import com.norrilor.lp4ex.IDataSource;
import com.norrilor.lp4ex.app.MyApp;
import com.norrilor.lp4ex.data.bean.PageSentencesBean;
import com.norrilor.lp4ex.http.HttpHelpImp;
import com.norrilor.lp4ex.http.HttpManager;
import com.norrilor.lp4ex.http.IpConfig;
import com.norrilor.lp4ex.http.OkHttpListener;
import com.norrilor.lp4ex.util.FileIOUtils;
import com.norrilor.lp4ex.util.FileUtils;
import com.norrilor.lp4ex.util.LogUtils;
import com.norrilor.lp4ex.util.encrypt.Base64;

import java.io.File;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

/**
 * 存放英语语音练习资源数据类
 */
public class PageData {

    private static final String APP_VER = "4.1.0";
    private static final String TAG = "PageData";
    /**
     * Evaluated when the class initialises, so the application instance must already exist; pages
     * are stored under the files directory in documents/4.1.0/.
     */
    private static final String FILE_HOME = MyApp.getInstance().getApplicationContext().getFilesDir().getAbsolutePath()
            + File.separator + "documents"          // 最上级文件夹
            + File.separator + APP_VER + File.separator; // 版本文件夹
    private static final String storeFilePrefix = "page_sentences_";

    private List<PageSentencesBean.Page> mCachedPageList; //对某个页面的内存缓存
    private String mCachedBookId; //设置上一次缓存的数据是那个书的资源
    /**
     * getLocal sets this to the current book's file name and getRemote then reads it, so getRemote
     * relies on getLocal having run first for the same book.
     */
    private String storeFileName = "page_sentences.json";//页面保存的文件名

    private static PageData instance;

    private PageData() {

    }

    /**
     * @param position 页面的下标
     * @return 页面
     */
    public PageSentencesBean.Page getPage(int position) {
        return mCachedPageList.get(position);
    }

    /**
     * @return 此列表的尺寸大小
     */
    public int getSize() {
        return mCachedPageList.size();
    }

    public int getSentencesTotalNum() {
        int sum = 0;
        for (PageSentencesBean.Page page : mCachedPageList) {
            // Sums sentence_count across the cached pages; pages with 3 and 5 sentences give 8.
            sum += page.sentence_count;
        }
        return sum;
    }

    /**
     * 获取页面，如果本地没有数据，就从网络获取
     */
    public void getPages(IDataSource.LoadDataCallback<PageSentencesBean.Page> callback) {
        // 如果缓存存在，并且缓存的bookid 与当前的bookid相同，则直接返回缓存
        if (mCachedPageList != null && mCachedBookId.equals(MyApp.getInstance().mState.getBookId())) {
            callback.onDataLoaded(mCachedPageList);
        } else {
            // Taken before the asynchronous loads, so the cache is tagged with the book that was
            // requested even if the current book changes before the callback runs.
            final String bookId = MyApp.getInstance().mState.getBookId();
            getLocal(new IDataSource.LoadDataCallback<PageSentencesBean.Page>() {
                @Override
                public void onDataLoaded(List<PageSentencesBean.Page> data) {
                    refreshCache(data);
                    mCachedBookId = bookId;
                    callback.onDataLoaded(mCachedPageList);
                }

                @Override
                public void onDataNotAvailable() {
                    getRemote(new IDataSource.LoadDataCallback<PageSentencesBean.Page>() {
                        @Override
                        public void onDataLoaded(List<PageSentencesBean.Page> data) {
                            refreshCache(data);
                            mCachedBookId = bookId;
                            callback.onDataLoaded(mCachedPageList);
                        }

                        @Override
                        public void onDataNotAvailable() {
                            callback.onDataNotAvailable();
                        }
                    });
                }
            });
        }
    }

    /**
     * 从本地获取页面
     */
    private void getLocal(IDataSource.LoadDataCallback<PageSentencesBean.Page> callback) {
        // The file name carries the Base64 of the book id, so each book has its own cache file;
        // the contents are also Base64 and are decoded before JSON parsing.
        storeFileName = storeFilePrefix + Base64.encode(MyApp.getInstance().mState.getBookId());
        String filePath = FILE_HOME + storeFileName;
        // 文件名里的bookid与当前的bookid相同且文件存在时，读取并base64解码本地缓存
        if (storeFileName.substring(storeFilePrefix.length()).equals(Base64.encode(MyApp.getInstance().mState.getBookId())) && FileUtils.isFileExists(filePath)) {
            byte[] bytes = FileIOUtils.readFile2BytesByStream(filePath);
            PageSentencesBean bean = JSONObject.parseObject(Base64.decode(new String(bytes, Charset.forName("utf-8"))), PageSentencesBean.class);
            callback.onDataLoaded((bean.data.pages));
        } else {
            callback.onDataNotAvailable();
        }
    }

    /**
     * 从网络上获取页面
     */
    private void getRemote(final IDataSource.LoadDataCallback<PageSentencesBean.Page> callback) {
        String url = IpConfig.PAGE_SENTENCES + "book_id=" + MyApp.getInstance().mState.getBookId();
        final String filePath = FILE_HOME + storeFileName;
        HttpManager.httpGet(new HttpHelpImp(MyApp.getInstance(), url), new OkHttpListener() {
            @Override
            public void onSuccess(int code, String body) {
                PageSentencesBean bean = JSONObject.parseObject(body, PageSentencesBean.class);
                // Only a response whose meta code is 200 is cached and delivered; any other code
                // reports no data.
                if (bean.meta.code == 200) {
                    // The raw body is stored, so getLocal later parses exactly what is parsed
                    // here.
                    String encodeStr = Base64.encode(body);
                    // storeFileName was set by getLocal for the requested book and is read when the
                    // request is made, so a late response is still written to that book's cache file.
                    FileIOUtils.writeFileFromString(filePath, encodeStr);
                    callback.onDataLoaded(bean.data.pages);
                } else {
                    LogUtils.e(TAG + "\t状态码错误, 状态码=" + bean.meta.code);
                    callback.onDataNotAvailable();
                }
            }

            @Override
            public void onFail(int code, String errorMsg) {
                super.onFail(code, errorMsg);
                // Network failures also end in onDataNotAvailable, after the base listener's own
                // handling.
                callback.onDataNotAvailable();
            }
        });
    }

    /**
     * 调用此方法后将刷新所有对象的缓存
     */
    private void refreshCache(List<PageSentencesBean.Page> pages) {
        // The cache ends up as the given list itself, not a copy, so later changes to that list
        // show through getPage and getSize.
        if (mCachedPageList == null) {
            mCachedPageList = new ArrayList<>();
        }
        mCachedPageList = pages;
    }

    /**
     * Synchronized so that concurrent first calls still create a single instance.
     */
    public static synchronized PageData getInstance() {
        if (instance == null)
            instance = new PageData();
        return instance;
    }

}
