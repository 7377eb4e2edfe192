/*
 * Room access to a book's progress record, keyed by an int id.
 */
package com.norrilor.lp4ex.data.source.local;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.norrilor.lp4ex.data.bean.BookManager;

@Dao
public interface BookManagerDao {

    /**
     * Insert a book's progress. If it already exists, replace it.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertBookManager(BookManager bookManager);

    /**
     * Returns null when no row has this id, as the implementation shows.
     */
    @Query("select * from book_manager where id = :id")
    BookManager getBookManagerById(int id);
}
