package com.norrilor.lp4ex.data.source;

import com.norrilor.lp4ex.data.WordsDataSource;
import com.norrilor.lp4ex.data.bean.Word;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.google.common.base.Preconditions.checkNotNull;

/**
 * Holds the words of at most one book in memory. cacheBookId records which book that is.
 */
public class WordsRepository implements WordsDataSource {

    private static WordsRepository INSTANCE = null;

    boolean mCacheIsDirty = false;
    Map<String, Word> mCachedWords;
    private final WordsDataSource mWordsRemoteDataSource;
    private final WordsDataSource mWordsLocalDataSource;
    // mCachedWords only can save the all words of a book at most
    // so the bookId field should be added to record which book it represents
    private String cacheBookId;


    private WordsRepository(WordsDataSource remoteDataSource,
                            WordsDataSource localDataSource) {
        mWordsRemoteDataSource = remoteDataSource;
        mWordsLocalDataSource = localDataSource;
    }

    public static WordsRepository getInstance(WordsDataSource wordsRemoteDataSource,
                                              WordsDataSource wordsLocalDataSource) {
        if (INSTANCE == null) {
            INSTANCE = new WordsRepository(wordsRemoteDataSource, wordsLocalDataSource);
        }
        return INSTANCE;
    }

    public static void destroyInstance() {
        INSTANCE = null;
    }

    @Override
    public void getWords(final String bookId, final LoadWordsCallback callback) {
        checkNotNull(bookId);
        checkNotNull(callback);

        //if getting words from another book,cache will dirty
        if (!bookId.equals(cacheBookId)) {
            mCacheIsDirty = true;
        }


        // Respond immediately with cache if available and not dirty
        if (mCachedWords != null && !mCacheIsDirty) {
            // A copy is returned so callers cannot change the cache through the list.
            callback.onWordsLoaded(new ArrayList<Word>(mCachedWords.values()));
            return;
        }

        if (mCacheIsDirty) {
            // If the cache is dirty we need to fetch new data from the network.
            getWordsFromRemoteDataSource(bookId,callback);
        } else {
            // Query the local storage if available. If not, query the network.
            mWordsLocalDataSource.getWords(bookId, new LoadWordsCallback() {
                @Override
                public void onWordsLoaded(List<Word> words) {
                    refreshCache(words);

                    callback.onWordsLoaded(new ArrayList<Word>(mCachedWords.values()));
                }

                @Override
                public void onDataNotAvailable() {
                    getWordsFromRemoteDataSource(bookId,callback);
                }
            });
        }

    }

    @Override
    public void getWord(final String wordId, final GetWordCallback callback) {
        checkNotNull(wordId);
        checkNotNull(callback);

        Word cachedWord = getWordWithId(wordId);

        // Respond immediately with cache if available, otherwise query local storage and then the network
        if (cachedWord != null) {
            callback.onWordLoaded(cachedWord);
            return;
        }
            mWordsLocalDataSource.getWord(wordId, new GetWordCallback() {
                @Override
                public void onWordLoaded(Word word) {
                    if (mCachedWords == null) {
                        mCachedWords = new LinkedHashMap<>();
                    }
                    // Refresh the cache with the new words of the cached book
                    if (cacheBookId != null && cacheBookId.equals(word.getBookId())) mCachedWords.put(word.getWordId()+ "", word);

                    callback.onWordLoaded(word);
                }

                @Override
                public void onDataNotAvailable() {
                    mWordsRemoteDataSource.getWord(wordId, new GetWordCallback() {
                        @Override
                        public void onWordLoaded(Word word) {
                            if (mCachedWords == null) {
                                mCachedWords = new LinkedHashMap<>();
                            }
                            // Refresh the cache with the new words of the cached book
                            if (cacheBookId != null && cacheBookId.equals(word.getBookId())) mCachedWords.put(word.getWordId() + "", word);

                            callback.onWordLoaded(word);
                        }

                        @Override
                        public void onDataNotAvailable() {
                            callback.onDataNotAvailable();
                        }
                    });
                }
            });


    }

    @Override
    public void saveWord(Word word) {
        checkNotNull(word);
        mWordsRemoteDataSource.saveWord(word);
        mWordsLocalDataSource.saveWord(word);
        // Do in memory cache update to keep the app UI up to date
        if (mCachedWords == null) {
            mCachedWords = new LinkedHashMap<>();
        }
        // Saved to remote, then local, then the cache if it is of the cached book, keyed by getWordId() + "".
        if (cacheBookId != null && cacheBookId.equals(word.getBookId())) mCachedWords.put(word.getWordId()+ "", word);
    }


    @Override
    public void deleteAllWords() {
    }

    @Override
    public void refreshWords() {
        // Only marks the cache dirty. Unlike refreshBooks, local data is left in place.
        mCacheIsDirty = true;
    }

    private void getWordsFromRemoteDataSource(final String bookId, final LoadWordsCallback callback) {

        mWordsLocalDataSource.deleteAllWords();

        mWordsRemoteDataSource.getWords(bookId, new LoadWordsCallback() {
            @Override
            public void onWordsLoaded(List<Word> words) {
                refreshCache(words);
                // Remote results are copied to local storage after the cache has been replaced.
                refreshLocalDataSource(words);

                callback.onWordsLoaded(new ArrayList<Word>(mCachedWords.values()));
            }

            @Override
            public void onDataNotAvailable() {
                callback.onDataNotAvailable();
            }
        });
    }

    private void refreshCache(List<Word> words) {
        if (mCachedWords == null) {
            mCachedWords = new LinkedHashMap<>();
        }
        mCachedWords.clear();

        // The list must not be empty, because get(0) throws on an empty list. The book id is taken
        // from the first word, so the list is treated as coming from a single book.
        cacheBookId = words.get(0).getBookId();

        for (Word word : words) {
            mCachedWords.put(word.getWordId()+ "", word);
        }
        // Cleared only after a full list has been loaded. Single-word loads and saves never clear
        // it.
        mCacheIsDirty = false;
    }

    private void refreshLocalDataSource(List<Word> words) {
        for (Word word : words) {
            mWordsLocalDataSource.saveWord(word);
        }

    }

    private Word getWordWithId(String wordId) {
        checkNotNull(wordId);
        if (mCachedWords == null || mCachedWords.isEmpty()) {
            return null;
        } else {
            return mCachedWords.get(wordId);
        }
    }

}
