/*
 * Declares the Room queries on the books table: an insert that replaces on conflict, a delete of
 * every row, a listing by level and a lookup by id; BooksDao_Impl carries them out.
 */
package com.norrilor.lp4ex.data.source.local;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.norrilor.lp4ex.data.bean.Book;

import java.util.List;

@Dao
public interface BooksDao {

    /**
     * Insert a book in the database. If the book already exists, replace it.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertBook(Book book);

    @Query("delete from books")
    void deleteBooks();

    /**
     * Select the books of a level, in lesson order.
     */
    @Query("select * from books where level like :level order by `order`")
    List<Book> getBooks(String level);

    /**
     * The id is matched with LIKE, so % or _ in bookId act as wildcards; with no matching row the
     * result is null.
     */
    @Query("select * from books where id like :bookId")
    Book getBookById(String bookId);
}
