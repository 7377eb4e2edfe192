/*
 * Serves and stores BookManager records through a BookManagerDao without doing database work on
 * the caller's thread. getInstance builds one shared instance from the executors and DAO passed on
 * its first call. getBookManagerById runs the lookup on the diskIO executor, then moves to the
 * main-thread executor to call the callback. saveBookManager only queues the insert on diskIO and
 * reports nothing back.
 */
package com.norrilor.lp4ex.data.source.local;

import static com.google.common.base.Preconditions.checkNotNull;

import androidx.annotation.NonNull;

import com.norrilor.lp4ex.data.BookManagerDataSource;
import com.norrilor.lp4ex.data.bean.BookManager;
import com.norrilor.lp4ex.util.AppExecutors;

/**
 * Concrete implementation of a data source as a db.
 */
public class BookManagerLocalDataSource implements BookManagerDataSource {

    /**
     * Volatile so that the double-checked locking in getInstance makes a fully built object
     * visible to other threads.
     */
    private static volatile BookManagerLocalDataSource INSTANCE;

    private BookManagerDao mBookManagerDao;

    private AppExecutors mAppExecutors;

    // Prevent direct instantiation.
    private BookManagerLocalDataSource(@NonNull AppExecutors appExecutors,
                                       @NonNull BookManagerDao bookManagerDao) {
        mAppExecutors = appExecutors;
        mBookManagerDao = bookManagerDao;
    }

    public static BookManagerLocalDataSource getInstance(@NonNull AppExecutors appExecutors,
                                                         @NonNull BookManagerDao bookManagerDao) {
        // The outer test skips the lock once the instance exists, and the inner test stops two
        // racing threads from each building one. Later calls get the first instance, and their
        // arguments are never used.
        if (INSTANCE == null) {
            synchronized (BookManagerLocalDataSource.class) {
                if (INSTANCE == null) {
                    INSTANCE = new BookManagerLocalDataSource(appExecutors, bookManagerDao);
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Note: {@link GetBookCallback#onDataNotAvailable()} is fired if no record of the book is
     * stored.
     */
    @Override
    public void getBookManagerById(final int bookId, @NonNull final GetBookCallback callback) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // Runs on the diskIO thread; the result is a final local captured by the inner
                // runnable, so the callback is only ever touched on the main thread.
                final BookManager bookManager = mBookManagerDao.getBookManagerById(bookId);
                mAppExecutors.mainThread().execute(new Runnable() {
                    @Override
                    public void run() {
                        if (bookManager != null) {
                            callback.onBookLoaded(bookManager);
                        } else {
                            callback.onDataNotAvailable();
                        }
                    }
                });
            }
        };
        mAppExecutors.diskIO().execute(runnable);
    }

    @Override
    public void saveBookManager(@NonNull final BookManager bookManager) {
        // Checked on the calling thread, so a null fails at once instead of inside the diskIO
        // task, where the caller would not see it.
        checkNotNull(bookManager);
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                mBookManagerDao.insertBookManager(bookManager);
            }
        };
        // No callback reports when or whether the insert finished.
        mAppExecutors.diskIO().execute(runnable);
    }
}
