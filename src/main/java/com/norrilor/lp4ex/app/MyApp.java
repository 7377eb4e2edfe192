/*
 * Application singleton that builds and holds shared services for the rest of the app: the
 * database helper, three repositories over local and remote sources, two ExoPlayer instances, the
 * API interface, and a mutable State holding the current level and book. onCreate publishes the
 * instance first, because Config and getAndroidID reach preferences and system services through
 * getInstance(). It also installs itself as the default uncaught-exception handler, which
 * relaunches MainActivity and kills the process. Download support is built lazily on the first
 * call to getDownloadManager or getDownloadTracker, and all of its parts share one SimpleCache
 * under the downloads directory.
 */
package com.norrilor.lp4ex.app;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.database.DatabaseProvider;
import com.google.android.exoplayer2.database.ExoDatabaseProvider;
import com.google.android.exoplayer2.offline.ActionFileUpgradeUtil;
import com.google.android.exoplayer2.offline.DefaultDownloadIndex;
import com.google.android.exoplayer2.offline.DefaultDownloaderFactory;
import com.google.android.exoplayer2.offline.DownloadManager;
import com.google.android.exoplayer2.upstream.AssetDataSource;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.upstream.FileDataSourceFactory;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.upstream.cache.Cache;
import com.google.android.exoplayer2.upstream.cache.CacheDataSource;
import com.google.android.exoplayer2.upstream.cache.CacheDataSourceFactory;
import com.google.android.exoplayer2.upstream.cache.NoOpCacheEvictor;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;
import com.google.android.exoplayer2.util.Log;
import com.google.android.exoplayer2.util.Util;
import com.norrilor.lp4ex.DownloadTracker;
import com.norrilor.lp4ex.R;
import com.norrilor.lp4ex.activity.MainActivity;
import com.norrilor.lp4ex.data.bean.GlobalLearningState;
import com.norrilor.lp4ex.data.source.BookManagerRepository;
import com.norrilor.lp4ex.data.source.BooksRepository;
import com.norrilor.lp4ex.data.source.WordsRepository;
import com.norrilor.lp4ex.data.source.local.BookManagerLocalDataSource;
import com.norrilor.lp4ex.data.source.local.BooksLocalDataSource;
import com.norrilor.lp4ex.data.source.local.DatabaseHelper;
import com.norrilor.lp4ex.data.source.local.WordsLocalDataSource;
import com.norrilor.lp4ex.data.source.remote.BooksRemoteDataSource;
import com.norrilor.lp4ex.data.source.remote.WordsRemoteDataSource;
import com.norrilor.lp4ex.net.APIClient;
import com.norrilor.lp4ex.net.APIInterface;
import com.norrilor.lp4ex.util.AppExecutors;
import com.norrilor.lp4ex.util.LogUtils;
import com.norrilor.lp4ex.util.ScreenUtil;
import com.umeng.commonsdk.UMConfigure;

import java.io.File;
import java.io.IOException;


public class MyApp extends Application implements Thread.UncaughtExceptionHandler {
    private static final String TAG = "MyApp";
    /**
     * Assigned at the start of onCreate and null before then, so static helpers that call
     * getInstance() must not run earlier.
     */
    private static MyApp sInstance;

    private DatabaseHelper mDatabaseHelper;

    private AppExecutors mAppExecutors;

    private BooksRepository mBooksRepository;
    private BookManagerRepository mBookManagerRepository;
    private WordsRepository mWordsRepository;
    /**
     * Public and mutable, so any screen can read or change the current level and book selection
     * held here.
     */
    public State mState;

    private ExoPlayer mPlayer; // for media playing
    private ExoPlayer mAudioEffectPlayer; // for audio effect playing
    protected String userAgent;

    private DataSource.Factory mAssetFactory;

    private static final String DOWNLOAD_CONTENT_DIRECTORY = "downloads";
    private static final String DOWNLOAD_ACTION_FILE = "actions";
    private Cache downloadCache;
    private File downloadDirectory;
    private DownloadManager downloadManager;
    private DownloadTracker downloadTracker;
    private DatabaseProvider databaseProvider;

    /**
     * Stays -1 until setSpeakingListLevelId is called.
     */
    private int mSpeakingListLevelId = -1;

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        // Runs for an uncaught throwable on any thread. NEW_TASK is required because an
        // Application context has no task of its own. The throwable is not logged or passed on,
        // and the process is killed right after the start request.
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * Current learning position, which starts at level "1", book "25", book order 1, er level 1
     * and er book 2. It lives only in memory and is rebuilt with these defaults on each onCreate.
     */
    public static class State {

        private String levelId = "1";
        private String bookId = "25";
        private int bookOrder = 1;
        private boolean needReload = false;
        private int erLevelId = 1;
        private int erBookId = 2;

        public String getLevelId() {
            return levelId;
        }

        public void setLevelId(String levelId) {
            // String concatenation turns a null argument into the text "null" instead of storing
            // null.
            this.levelId = "" + levelId;
        }

        public String getBookId() {
            return bookId;
        }

        public void setBookId(String bookId) {
            this.bookId = bookId;
        }

        public int getBookOrder() {
            return bookOrder;
        }

        public void setBookOrder(int bookOrder) {
            this.bookOrder = bookOrder;
        }

        public boolean isNeedReload() {
            return needReload;
        }

        public void setNeedReload(boolean needReload) {

            this.needReload = needReload;
        }

        public int getErLevelId() {
            return erLevelId;
        }

        public void setErLevelId(int erLevelId) {
            this.erLevelId = erLevelId;
        }

        public int getErBookId() {
            return erBookId;
        }

        public void setErBookId(int erBookId) {
            this.erBookId = erBookId;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // This must come first, because the Config calls below reach SharedPreferences through
        // getInstance().
        sInstance = this;
        Thread.setDefaultUncaughtExceptionHandler(this);
        mState = new State();

        // The key and channel come from manifest meta-data. Any exception here, such as a missing
        // meta-data bundle, falls back to the init overload without them.
        try {
            ApplicationInfo appInfo = this.getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            UMConfigure.init(this, appInfo.metaData.getString("UMENG_APPKEY")
                    , appInfo.metaData.getString("UMENG_CHANNEL"), UMConfigure.DEVICE_TYPE_PHONE, "");
        } catch (Exception e) {
            e.printStackTrace();
            UMConfigure.init(this, UMConfigure.DEVICE_TYPE_PHONE, "");
        }

        // On first launch nothing is stored, so a default GlobalLearningState is saved and later
        // reads find an object.
        if (Config.getGlobalLearningState() == null) {
            Config.saveGlobalLearningState(new GlobalLearningState());
        }

        // The executors and database helper are created before the repositories because each local
        // data source is built from them and a DAO.
        mAppExecutors = new AppExecutors();
        mDatabaseHelper = DatabaseHelper.getInstance(this);
        mBooksRepository = BooksRepository.getInstance(BooksRemoteDataSource.getInstance(),
                BooksLocalDataSource.getInstance(mAppExecutors, mDatabaseHelper.bookDao()));
        mBookManagerRepository = BookManagerRepository.getInstance(
                BookManagerLocalDataSource.getInstance(mAppExecutors, mDatabaseHelper.bookManagerDao()));
        mWordsRepository = WordsRepository.getInstance(WordsRemoteDataSource.getInstance(),
                WordsLocalDataSource.getInstance(mAppExecutors, mDatabaseHelper.wordsDao()));

        userAgent = Util.getUserAgent(this, getString(R.string.app_name));
        // playWhenReady is set on both players, so each starts playing as soon as its media is
        // prepared.
        mPlayer = new SimpleExoPlayer.Builder(this).build();
        mPlayer.setPlayWhenReady(true);
        mAudioEffectPlayer = new SimpleExoPlayer.Builder(this).build();
        mAudioEffectPlayer.setPlayWhenReady(true);

        mAPIInterface = APIClient.getInstance().create(APIInterface.class);

        ScreenUtil.resetDensity(this);

        LogUtils.e(TAG, "onCreate ANDROID_ID=" + getAndroidID());
    }

    /**
     * Returns the device ANDROID_ID, or an empty string both when the system returns null and when
     * it returns the single value singled out on the next line.
     */
    public static String getAndroidID() {
        String androidID = Settings.Secure.getString(MyApp.getInstance().getContentResolver(), Settings.Secure.ANDROID_ID);
        if ("9774d56d682e549c".equals(androidID)) { // known bug
            return "";
        } else if (androidID == null) {
            androidID = "";
        }
        return androidID;
    }

    public static MyApp getInstance() {
        return sInstance;
    }

    public BooksRepository getBooksRepository(){
        return mBooksRepository;
    }

    public DatabaseHelper getDatabaseHelper(){
        return mDatabaseHelper;
    }

    public ExoPlayer getPlayer(){
        return mPlayer;
    }

    public ExoPlayer getAudioEffectPlayer(){
        return mAudioEffectPlayer;
    }

    public void setDatabaseHelper(DatabaseHelper databaseHelper){
        mDatabaseHelper = databaseHelper;
    }

    /**
     * An HTTP factory is wrapped in DefaultDataSourceFactory, and a read-only cache layer goes on
     * top. Media already in the download cache is read from disk; anything else comes from
     * upstream and is never written back to the cache.
     */
    public DataSource.Factory buildDataSourceFactory() {
        return buildReadOnlyCacheDataSource(
                new DefaultDataSourceFactory(this, buildHttpDataSourceFactory()), getDownloadCache());
    }

    public HttpDataSource.Factory buildHttpDataSourceFactory() {
        return new DefaultHttpDataSourceFactory(userAgent);
    }

    public DownloadManager getDownloadManager() {
        // Building on first use means the download index and cache are only created once download
        // features are actually asked for.
        initDownloadManager();
        return downloadManager;
    }

    public DownloadTracker getDownloadTracker() {
        initDownloadManager();
        return downloadTracker;
    }

    /** Returns the {@link Cache} holding downloaded content. */
    protected synchronized Cache getDownloadCache() {
        // Only one cache is created. The method is synchronized because ExoPlayer does not allow
        // two SimpleCache instances over the same directory, and NoOpCacheEvictor means downloaded
        // files are never evicted automatically.
        if (downloadCache == null) {
            File downloadContentDirectory = new File(getDownloadDirectory(), DOWNLOAD_CONTENT_DIRECTORY);
            downloadCache = new SimpleCache(downloadContentDirectory, new NoOpCacheEvictor(), getDatabaseProvider());
        }
        return downloadCache;
    }

    private synchronized void initDownloadManager() {
        if (downloadManager == null) {
            DefaultDownloadIndex downloadIndex = new DefaultDownloadIndex(getDatabaseProvider());
            // Migrates any legacy "actions" file into the download index, deleting it even on
            // failure, before the manager reads that index. An IOException is only logged.
            upgradeActionFile(DOWNLOAD_ACTION_FILE, downloadIndex, /* addNewDownloadsAsCompleted= */ false);
            // Downloads write through this factory into the same cache that buildDataSourceFactory
            // reads, so downloaded media plays without a network.
            CacheDataSource.Factory cacheDataSourceFactory = new CacheDataSource.Factory()
                    .setCache(getDownloadCache()).setUpstreamDataSourceFactory(buildHttpDataSourceFactory());
            downloadManager =
                    new DownloadManager(
                            this,
                            downloadIndex,
                            new DefaultDownloaderFactory(cacheDataSourceFactory));
            // The tracker gets the read-only playback factory and the newly built manager. Both
            // fields are set together inside this synchronized block.
            downloadTracker = new DownloadTracker(this, buildDataSourceFactory(), downloadManager);
        }
    }

    private void upgradeActionFile(
            String fileName, DefaultDownloadIndex downloadIndex, boolean addNewDownloadsAsCompleted) {
        try {
            ActionFileUpgradeUtil.upgradeAndDelete(
                    new File(getDownloadDirectory(), fileName),
                    /* downloadIdProvider= */ null,
                    downloadIndex,
                    /* deleteOnFailure= */ true,
                    addNewDownloadsAsCompleted);
        } catch (IOException e) {
            Log.e(TAG, "Failed to upgrade action file: " + fileName, e);
        }
    }

    /**
     * Lazily creates one provider, which the download cache and the download index share. Its
     * callers getDownloadCache and initDownloadManager are both synchronized on this instance.
     */
    private DatabaseProvider getDatabaseProvider() {
        if (databaseProvider == null) {
            databaseProvider = new ExoDatabaseProvider(this);
        }
        return databaseProvider;
    }

    private File getDownloadDirectory() {
        if (downloadDirectory == null) {
            // getExternalFilesDir returns null when external storage is unavailable, and the
            // internal files directory is used in that case.
            downloadDirectory = getExternalFilesDir(null);
            if (downloadDirectory == null) {
                downloadDirectory = getFilesDir();
            }
        }
        return downloadDirectory;
    }

    protected static CacheDataSourceFactory buildReadOnlyCacheDataSource(
            DataSource.Factory upstreamFactory, Cache cache) {
        // The null sink factory makes the cache read-only. FLAG_IGNORE_CACHE_ON_ERROR makes reads
        // bypass the cache after a cache read error and go to upstream instead.
        return new CacheDataSourceFactory(
                cache,
                upstreamFactory,
                new FileDataSourceFactory(),
                /* cacheWriteDataSinkFactory= */ null,
                CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR,
                /* eventListener= */ null);
    }


    public DataSource.Factory getAssetFactory() {
        if (mAssetFactory == null) {
            // Built once and reused. Each createDataSource call returns a new AssetDataSource
            // bound to the application context.
            mAssetFactory = new DataSource.Factory() {
                @Override
                public DataSource createDataSource() {
                    return new AssetDataSource(MyApp.getInstance());
                }
            };
        }
        return mAssetFactory;
    }

    private APIInterface mAPIInterface;

    public APIInterface getAPIInterface() {
        return mAPIInterface;
    }

    public BookManagerRepository getBookManagerRepository() {
        return mBookManagerRepository;
    }

    public WordsRepository getWordsRepository() {
        return mWordsRepository;
    }

    public int getSpeakingListLevelId() {
        return mSpeakingListLevelId;
    }

    public void setSpeakingListLevelId(int id) {
        mSpeakingListLevelId = id;
    }

    public void reloadBooks() {
        // The books are refreshed first, and then the shared State is flagged so screens that
        // check isNeedReload know to load again.
        mBooksRepository.refreshBooks();
        mState.setNeedReload(true);
    }
}
