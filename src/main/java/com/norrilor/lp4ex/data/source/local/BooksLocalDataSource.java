/*
 * Serves Book records from the database through BooksDao, running every DAO call on the diskIO
 * executor of AppExecutors. Reads then post their outcome to the main-thread executor, so
 * callbacks never run on the disk thread. Saves and the delete-all have no callback at all.
 * getInstance builds a single instance from the executors and DAO of its first call, and
 * changeBookLevel and refreshBooks are deliberately empty for this source.
 */
package com.norrilor.lp4ex.data.source.local;

import static com.google.common.base.Preconditions.checkNotNull;

import androidx.annotation.NonNull;

import com.norrilor.lp4ex.data.BooksDataSource;
import com.norrilor.lp4ex.data.bean.Book;
import com.norrilor.lp4ex.util.AppExecutors;

import java.util.List;

/**
 * Concrete implementation of a data source as a db.
 */
public class BooksLocalDataSource implements BooksDataSource {

    /**
     * Volatile so that the double-checked locking in getInstance makes a fully built object
     * visible to other threads.
     */
    private static volatile BooksLocalDataSource INSTANCE;

    private BooksDao mBooksDao;

    private AppExecutors mAppExecutors;

    // Prevent direct instantiation.
    private BooksLocalDataSource(@NonNull AppExecutors appExecutors,
                                 @NonNull BooksDao booksDao) {
        mAppExecutors = appExecutors;
        mBooksDao = booksDao;
    }

    public static BooksLocalDataSource getInstance(@NonNull AppExecutors appExecutors,
                                                   @NonNull BooksDao booksDao) {
        // Later calls return the first instance; their executors and DAO are ignored.
        if (INSTANCE == null) {
            synchronized (BooksLocalDataSource.class) {
                if (INSTANCE == null) {
                    INSTANCE = new BooksLocalDataSource(appExecutors, booksDao);
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Note: {@link LoadBooksCallback#onDataNotAvailable()} is fired if no book of the level is
     * stored.
     */
    @Override
    public void getBooks(final String levelId, @NonNull final LoadBooksCallback callback) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // The DAO returns an empty list, never null, when the level has no rows, so the
                // isEmpty test below covers the no-data case.
                final List<Book> books = mBooksDao.getBooks(levelId);
                mAppExecutors.mainThread().execute(new Runnable() {
                    @Override
                    public void run() {
                        if (books.isEmpty()) {
                            callback.onDataNotAvailable();
                        } else {
                            callback.onBooksLoaded(books);
                        }
                    }
                });
            }
        };
        mAppExecutors.diskIO().execute(runnable);
    }

    @Override
    public void getBook(@NonNull final String bookId, @NonNull final GetBookCallback callback) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // Null when no row's id matches bookId; the DAO compares with LIKE.
                final Book book = mBooksDao.getBookById(bookId);
                mAppExecutors.mainThread().execute(new Runnable() {
                    @Override
                    public void run() {
                        if (book != null) {
                            callback.onBookLoaded(book);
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
    public void saveBook(@NonNull final Book book) {
        // Checked on the caller's thread, so a null book fails there rather than inside the diskIO
        // task.
        checkNotNull(book);
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                mBooksDao.insertBook(book);
            }
        };
        mAppExecutors.diskIO().execute(runnable);
    }

    /**
     * Does nothing here: every level's books are stored, and getBooks picks them by level.
     */
    @Override
    public void changeBookLevel() {
    }

    @Override
    public void deleteAllBooks() {
        // Queued like the other writes; no callback tells the caller when the rows are gone.
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                mBooksDao.deleteBooks();
            }
        };
        mAppExecutors.diskIO().execute(runnable);
    }

    /**
     * Does nothing here: the database holds no copy that could be refreshed.
     */
    @Override
    public void refreshBooks() {
    }
}
