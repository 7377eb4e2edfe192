/*
 * Keeps book-manager records in an in-memory map in front of one local data source. A read is
 * answered from the map when the id is already there. Otherwise it goes to the local source, and a
 * record that is found is stored in the map before the caller gets it. A save writes to the local
 * source first and then to the map. getInstance creates a single shared instance on its first
 * call.
 */
package com.norrilor.lp4ex.data.source;

import com.norrilor.lp4ex.data.BookManagerDataSource;
import com.norrilor.lp4ex.data.bean.BookManager;

import java.util.HashMap;
import java.util.Map;

public class BookManagerRepository implements BookManagerDataSource {
    private static BookManagerRepository INSTANCE = null;
    private final BookManagerDataSource mBookManagerLocalDataSource;

    /**
     * This is null until the first load or save. It is keyed by getId(), so a record with an id
     * that is already present replaces the earlier one.
     */
    Map<Integer, BookManager> mCachedBookManager;

    private BookManagerRepository(BookManagerDataSource mBookManagerLocalDataSource) {
        this.mBookManagerLocalDataSource = mBookManagerLocalDataSource;
    }

    /**
     * Only the first call's data source is used. Later calls return the same instance and ignore
     * their argument.
     */
    public static BookManagerRepository getInstance(BookManagerDataSource bookManagerLocalDataSource) {
        if (INSTANCE == null) {
            INSTANCE = new BookManagerRepository(bookManagerLocalDataSource);
        }
        return INSTANCE;
    }

    @Override
    public void getBookManagerById(int bookId, final GetBookCallback callback) {
        // Respond immediately with cache if available
        if (mCachedBookManager != null && mCachedBookManager.containsKey(bookId)) {
            callback.onBookLoaded(mCachedBookManager.get(bookId));
            return;
        }

        // A miss is not cached, so every lookup of an absent id goes back to the local source.
        mBookManagerLocalDataSource.getBookManagerById(bookId, new GetBookCallback() {
            @Override
            public void onBookLoaded(BookManager bookManager) {
                refreshCache(bookManager);
                callback.onBookLoaded(bookManager);
            }

            @Override
            public void onDataNotAvailable() {
                callback.onDataNotAvailable();
            }
        });
    }

    @Override
    public void saveBookManager(BookManager bookManager) {
        mBookManagerLocalDataSource.saveBookManager(bookManager);
        refreshCache(bookManager);
    }

    private void refreshCache(BookManager bookManager) {
        if (mCachedBookManager == null) {
            mCachedBookManager = new HashMap<Integer, BookManager>();
        }
        // add new book manager to cache
        mCachedBookManager.put(bookManager.getId(),bookManager);
    }
}
