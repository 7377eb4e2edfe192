/*
 * Serves words from the local database without blocking the caller. Each operation wraps a
 * WordsDao call in a Runnable and runs it on the disk I/O executor. The two reads then post their
 * outcome through the main-thread executor to the caller's callback. One shared instance holds the
 * DAO and the executors, and saves and deletes report nothing back.
 */
package com.norrilor.lp4ex.data.source.local;

import static com.google.common.base.Preconditions.checkNotNull;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.norrilor.lp4ex.data.WordsDataSource;
import com.norrilor.lp4ex.data.bean.Word;
import com.norrilor.lp4ex.util.AppExecutors;

import java.util.List;

/**
 * Concrete implementation of a data source as a db.
 */
public class WordsLocalDataSource implements WordsDataSource {

    /**
     * volatile lets getInstance skip the lock once the instance has been published.
     */
    private static volatile WordsLocalDataSource INSTANCE;

    private WordsDao mWordsDao;

    private AppExecutors mAppExecutors;

    // Prevent direct instantiation.
    private WordsLocalDataSource(@NonNull AppExecutors appExecutors,
                                 @NonNull WordsDao wordsDao) {
        mAppExecutors = appExecutors;
        mWordsDao = wordsDao;
    }

    /**
     * Only the first call's executors and DAO are kept; later calls return that same instance and
     * ignore their arguments.
     */
    public static WordsLocalDataSource getInstance(@NonNull AppExecutors appExecutors,
                                                   @NonNull WordsDao wordsDao) {
        if (INSTANCE == null) {
            synchronized (WordsLocalDataSource.class) {
                if (INSTANCE == null) {
                    INSTANCE = new WordsLocalDataSource(appExecutors, wordsDao);
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Note: {@link GetWordCallback#onDataNotAvailable()} is fired if the
     * {@link Word} isn't found.
     */
    @Override
    public void getWord(@NonNull final String wordId,
                        @NonNull final GetWordCallback callback) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // The lookup runs on the disk executor, and the callback is invoked from the task
                // posted to mainThread().
                final Word word = mWordsDao.getWordById(wordId);
                mAppExecutors.mainThread().execute(new Runnable() {
                    @Override
                    public void run() {
                        if (word != null) {
                            callback.onWordLoaded(word);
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
    public void refreshWords() {
    }

    /**
     * @param bookId get book's all words by book id.
     */
    @Override
    public void getWords(@Nullable final String bookId,
                         @NonNull final LoadWordsCallback callback) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                final List<Word> words = mWordsDao.getWords(bookId);
                mAppExecutors.mainThread().execute(new Runnable() {
                    @Override
                    public void run() {
                        // An empty list is reported as no data rather than as an empty load; this
                        // includes a null bookId, which matches no rows.
                        if (words.isEmpty()) {
                            // No words are stored for this book.
                            callback.onDataNotAvailable();
                        } else {
                            callback.onWordsLoaded(words);
                        }
                    }
                });
            }
        };
        mAppExecutors.diskIO().execute(runnable);
    }

    @Override
    public void saveWord(@NonNull final Word word) {
        // A null word throws NullPointerException here, on the caller's thread, before any task is
        // queued.
        checkNotNull(word);
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                mWordsDao.insertWord(word);
            }
        };
        mAppExecutors.diskIO().execute(runnable);
    }

    @Override
    public void deleteAllWords() {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // Empties only the words table, and the call returns before the delete has run.
                mWordsDao.deleteWords();
            }
        };
        mAppExecutors.diskIO().execute(runnable);
    }
}
