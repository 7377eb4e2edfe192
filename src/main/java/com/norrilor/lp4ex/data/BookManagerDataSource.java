/*
 * Declares access to per-book progress records looked up by integer id, with the result delivered
 * through GetBookCallback instead of a return value, plus a save that returns nothing.
 */
package com.norrilor.lp4ex.data;

import com.norrilor.lp4ex.data.bean.BookManager;

public interface BookManagerDataSource {
    interface GetBookCallback {
        void onBookLoaded(BookManager book);
        void onDataNotAvailable();
    }

    void getBookManagerById(int bookId, GetBookCallback callback);
    void saveBookManager(BookManager book);

}
