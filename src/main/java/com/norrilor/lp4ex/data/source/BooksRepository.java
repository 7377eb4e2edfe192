/*
 * Coordinates book lists and single books across a remote source, a local source and an in-memory
 * map. Two flags steer getBooks. refreshBooks marks the cache dirty, which sends the next load to
 * the remote source. changeBookLevel makes the next load skip the cache and read the local source
 * for the given level. A list from either source replaces the map and reaches the caller as a new
 * list copy, and a remote list is also written to the local source. A single instance is created
 * lazily and can be dropped with destroyInstance.
 */
package com.norrilor.lp4ex.data.source;

import com.norrilor.lp4ex.data.BooksDataSource;
import com.norrilor.lp4ex.data.bean.Book;
import com.norrilor.lp4ex.util.LogUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.google.common.base.Preconditions.checkNotNull;

public class BooksRepository implements BooksDataSource {
    private static BooksRepository INSTANCE = null;

    /**
     * Only refreshBooks sets this and only refreshCache clears it, which happens after a whole
     * list loads. While it is set, getBooks goes to the remote source and getBook skips both the
     * cache and the local source.
     */
    boolean mCacheIsDirty = false;
    /**
     * This is a LinkedHashMap once created, so values() come back in insertion order. It is null
     * until the first load or save. Keys are getId() + "", so id 7 is stored under "7".
     */
    Map<String, Book> mCachedBooks;
    private final BooksDataSource mBooksRemoteDataSource;
    private final BooksDataSource mBooksLocalDataSource;
    /**
     * Set by changeBookLevel. getBooks clears it only on the local-source path, before the local
     * result arrives.
     */
    boolean mLevelIsChanged = false;

    private BooksRepository(BooksDataSource remoteDataSource,
                            BooksDataSource localDataSource) {
        mBooksRemoteDataSource = remoteDataSource;
        mBooksLocalDataSource = localDataSource;
    }

    /**
     * Later calls return the existing instance and ignore their arguments until destroyInstance
     * resets it.
     */
    public static BooksRepository getInstance(BooksDataSource booksRemoteDataSource,
                                              BooksDataSource booksLocalDataSource) {
        if (INSTANCE == null) {
            INSTANCE = new BooksRepository(booksRemoteDataSource, booksLocalDataSource);
        }
        return INSTANCE;
    }

    public static void destroyInstance() {
        INSTANCE = null;
    }

    @Override
    public void getBooks(final String bookLevel, final LoadBooksCallback callback) {
        checkNotNull(bookLevel);
        checkNotNull(callback);

        LogUtils.e("cache is dirty"+mCacheIsDirty);
        // Respond immediately with cache if available, not dirty and the level is unchanged
        if (mCachedBooks != null && !mCacheIsDirty && !mLevelIsChanged) {
            callback.onBooksLoaded(new ArrayList<Book>(mCachedBooks.values()));
            return;
        }

        // Dirty wins over a level change. The remote path leaves mLevelIsChanged set, so the next
        // getBooks skips the cache again and reads the local source.
        if (mCacheIsDirty) {
            // If the cache is dirty we need to fetch new data from the network.
            getBooksFromRemoteDataSource(bookLevel,callback);
        } else {
            // reset the level flag, the books of the new level are loaded below
            if (mLevelIsChanged) {
                mLevelIsChanged = false;
            }
            // Query the local storage if available. If not, query the network.
            mBooksLocalDataSource.getBooks(bookLevel, new LoadBooksCallback() {
                @Override
                public void onBooksLoaded(List<Book> books) {
                    // An empty local list still counts as loaded: the map is emptied and the
                    // caller gets an empty list.
                    refreshCache(books);
                    callback.onBooksLoaded(new ArrayList<Book>(mCachedBooks.values()));
                }

                @Override
                public void onDataNotAvailable() {
                    getBooksFromRemoteDataSource(bookLevel,callback);
                }
            });
        }

    }

    @Override
    public void getBook(final String bookId, final GetBookCallback callback) {
        checkNotNull(bookId);
        checkNotNull(callback);

        // The lookup runs even when the cache is dirty, but its result is only used when the cache
        // is clean.
        Book cachedBook = getBookWithId(bookId);

        // Respond immediately with cache if available and not dirty
        if (!mCacheIsDirty && cachedBook != null) {
            callback.onBookLoaded(cachedBook);
            return;
        }

        if (mCacheIsDirty) {
            // If the cache is dirty we need to fetch new data from the network.
            mBooksRemoteDataSource.getBook(bookId, new GetBookCallback() {
                @Override
                public void onBookLoaded(Book book) {

                    if (mCachedBooks == null) {
                        mCachedBooks = new LinkedHashMap<String, Book>();
                    }
                    // Refresh the cache with the new books
                    mCachedBooks.put(book.getId() + "", book);

                    callback.onBookLoaded(book);
                }

                @Override
                public void onDataNotAvailable() {
                    callback.onDataNotAvailable();
                }
            });
        } else {
            mBooksLocalDataSource.getBook(bookId, new GetBookCallback() {
                @Override
                public void onBookLoaded(Book book) {

                    if (mCachedBooks == null) {
                        mCachedBooks = new LinkedHashMap<String, Book>();
                    }
                    // Refresh the cache with the new books
                    mCachedBooks.put(book.getId() + "", book);

                    callback.onBookLoaded(book);
                }

                @Override
                public void onDataNotAvailable() {
                    // A local miss falls back to the remote source. Nothing is written back to the
                    // local source on this path.
                    mBooksRemoteDataSource.getBook(bookId, new GetBookCallback() {
                        @Override
                        public void onBookLoaded(Book book) {

                            if (mCachedBooks == null) {
                                mCachedBooks = new LinkedHashMap<String, Book>();
                            }
                            // Refresh the cache with the new books
                            mCachedBooks.put(book.getId() + "", book);

                            callback.onBookLoaded(book);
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

    @Override
    public void saveBook(Book book) {
        checkNotNull(book);
        // The book is written to the remote source, then the local one, then the map, and the
        // dirty flag is left unchanged.
        mBooksRemoteDataSource.saveBook(book);
        mBooksLocalDataSource.saveBook(book);
        // Do in memory cache update to keep the app UI up to date
        if (mCachedBooks == null) {
            mCachedBooks = new LinkedHashMap<String, Book>();
        }
        mCachedBooks.put(book.getId() + "", book);
    }



    @Override
    public void deleteAllBooks() {
    }

    @Override
    public void refreshBooks() {
        // The map is kept, but the flag stops getBooks and getBook from using it until a fresh
        // list arrives.
        mCacheIsDirty = true;
        // only delete local data
        mBooksLocalDataSource.deleteAllBooks();
    }

    @Override
    public void changeBookLevel() {
        // This only raises the flag. The level itself is passed to the next getBooks call.
        mLevelIsChanged = true;
    }


    private void getBooksFromRemoteDataSource(String bookLevel, final LoadBooksCallback callback) {

        // clear the remote data source and fetch data from it
        mBooksRemoteDataSource.deleteAllBooks();

        mBooksRemoteDataSource.getBooks(bookLevel,new LoadBooksCallback() {
            @Override
            public void onBooksLoaded(List<Book> books) {
                // The map is replaced and the dirty flag cleared first. Each book is then saved
                // locally before the caller is answered.
                refreshCache(books);
                refreshLocalDataSource(books);
                callback.onBooksLoaded(new ArrayList<Book>(mCachedBooks.values()));
            }

            @Override
            public void onDataNotAvailable() {
                callback.onDataNotAvailable();
            }
        });
    }


    /**
     * The new list replaces the cache rather than merging into it, so books missing from it drop
     * out. A duplicate id keeps the later book, but in the map order of its first entry.
     */
    private void refreshCache(List<Book> books) {
        if (mCachedBooks == null) {
            mCachedBooks = new LinkedHashMap<String, Book>();
        }
        mCachedBooks.clear();
        for (Book book : books) {
            mCachedBooks.put(book.getId() + "", book);
        }
        mCacheIsDirty = false;
    }

    private void refreshLocalDataSource(List<Book> books) {
        for (Book book : books) {
            mBooksLocalDataSource.saveBook(book);
        }

    }

    private Book getBookWithId(String bookId) {
        checkNotNull(bookId);
        // An empty map is treated like no cache: the result is null, so getBook goes to a data
        // source.
        if (mCachedBooks == null || mCachedBooks.isEmpty()) {
            return null;
        } else {
            return mCachedBooks.get(bookId);
        }
    }


}
