/*
 * Defines the Room database over the Book, Word and BookManager tables and exposes one DAO per
 * table. getInstance builds the database file once, using the application context so the database
 * never holds on to an Activity. Every later call returns the same object.
 */
package com.norrilor.lp4ex.data.source.local;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.norrilor.lp4ex.data.bean.Book;
import com.norrilor.lp4ex.data.bean.BookManager;
import com.norrilor.lp4ex.data.bean.Word;

/**
 * The app's one database; Room loads the committed DatabaseHelper_Impl for it by name.
 */
@Database(entities = {Book.class, Word.class, BookManager.class}, version = 2)
public abstract class DatabaseHelper extends RoomDatabase {

    // Volatile for the double-checked locking in getInstance.
    private static volatile DatabaseHelper INSTANCE;

    public abstract BooksDao bookDao();

    public abstract WordsDao wordsDao();

    public abstract BookManagerDao bookManagerDao();

    public static DatabaseHelper getInstance(Context context) {
        if (INSTANCE == null) {
            synchronized (DatabaseHelper.class) {
                if (INSTANCE == null) {
                    // The builder registers no migrations or fallback, so Room only opens a file
                    // already at schema version 2 or creates a new one.
                    INSTANCE = Room.databaseBuilder(context.getApplicationContext(),
                            DatabaseHelper.class, "lp4ex.db").build();
                }
            }
        }
        return INSTANCE;
    }
}
