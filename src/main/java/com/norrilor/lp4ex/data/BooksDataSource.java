/*
 * Declares book data access. Reads report through callbacks instead of return values: a list of
 * books for a level id, or one book for a book id. Each callback has onDataNotAvailable as its
 * other outcome. Save, level change, delete-all and refresh return nothing.
 */
package com.norrilor.lp4ex.data;

import com.norrilor.lp4ex.data.bean.Book;

import java.util.List;

/**
 * 数据内容接口；
 */
public interface BooksDataSource {
    /**
     * 监听器:书列表加载回调接口
     */
    interface LoadBooksCallback {
        void onBooksLoaded(List<Book> books);
        void onDataNotAvailable();
    }

    /**
     * 监听器:单本书加载回调接口
     */
    interface GetBookCallback {
        void onBookLoaded(Book book);
        void onDataNotAvailable();
    }


    void getBooks(String levelId, LoadBooksCallback callback);
    void getBook(String bookId, GetBookCallback callback);
    void saveBook(Book book);
    void changeBookLevel();
    void deleteAllBooks();
    void refreshBooks();

}
