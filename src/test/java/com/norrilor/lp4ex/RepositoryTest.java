package com.norrilor.lp4ex;

import com.norrilor.lp4ex.app.MyApp;
import com.norrilor.lp4ex.data.BookManagerDataSource;
import com.norrilor.lp4ex.data.BooksDataSource;
import com.norrilor.lp4ex.data.WordsDataSource;
import com.norrilor.lp4ex.data.bean.Book;
import com.norrilor.lp4ex.data.bean.BookManager;
import com.norrilor.lp4ex.data.bean.Word;
import com.norrilor.lp4ex.data.source.BooksRepository;
import com.norrilor.lp4ex.data.source.WordsRepository;
import com.norrilor.lp4ex.data.source.local.BookManagerLocalDataSource;
import com.norrilor.lp4ex.data.source.local.WordsLocalDataSource;
import com.norrilor.lp4ex.data.source.remote.WordsRemoteDataSource;
import com.norrilor.lp4ex.util.AppExecutors;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Supplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The repositories as MyApp builds them, against the stub server and the app's database. */
@RunWith(AppTestRunner.class)
public class RepositoryTest {
    private static final Object NONE = new Object();

    /** Waits for a callback's answer; NONE stands for onDataNotAvailable. */
    private static Object await(AtomicReference<Object> got) {
        Await.until(() -> got.get() != null);
        return got.get();
    }

    private static List<String> bookNames(BooksRepository repo, String level) {
        AtomicReference<Object> got = new AtomicReference<>();
        repo.getBooks(level, new BooksDataSource.LoadBooksCallback() {
            public void onBooksLoaded(List<Book> books) {
                List<String> names = new ArrayList<>();
                for (Book b : books) names.add(b.getName());
                got.set(names);
            }

            public void onDataNotAvailable() {
                got.set(NONE);
            }
        });
        return (List<String>) await(got);
    }

    /** Database reads must run off the main thread, as the app's local sources do. */
    private static <T> T onDisk(Supplier<T> query) {
        return CompletableFuture.supplyAsync(query).join();
    }

    @Test
    public void levelBooksComeFromServerAreStoredAndServedFromStorageAfterLevelChange() {
        MyApp app = MyApp.getInstance();
        BooksRepository repo = app.getBooksRepository();
        repo.refreshBooks();
        assertEquals(Arrays.asList("The Fish", "The Big Boat"), bookNames(repo, "2"));
        Await.until(() -> onDisk(() -> app.getDatabaseHelper().bookDao().getBooks("2")).size() == 2);
        // A book of a level the server does not have can only come back from the database.
        Book kept = new Book();
        kept.setId("9001");
        kept.setLevel("9");
        kept.setName("Kept");
        repo.saveBook(kept);
        repo.changeBookLevel();
        assertEquals(Collections.singletonList("Kept"), bookNames(repo, "9"));
        repo.changeBookLevel();
        assertEquals(Arrays.asList("The Fish", "The Big Boat"), bookNames(repo, "2"));
        // After a refresh the stored copy is gone and the server, which has no level 9, answers.
        repo.refreshBooks();
        assertEquals(Collections.emptyList(), bookNames(repo, "9"));
    }

    @Test
    public void bookWordsComeFromServerAndAreKeptInStorage() {
        MyApp app = MyApp.getInstance();
        AtomicReference<Object> got = new AtomicReference<>();
        app.getWordsRepository().getWords("31", new WordsDataSource.LoadWordsCallback() {
            public void onWordsLoaded(List<Word> words) {
                List<String> list = new ArrayList<>();
                for (Word w : words) list.add(w.getWordId() + " " + w.getWord() + " " + w.getBookId());
                got.set(list);
            }

            public void onDataNotAvailable() {
                got.set(NONE);
            }
        });
        assertEquals(Arrays.asList("3101 fish 31", "3102 swim 31", "3103 sea 31"), await(got));
        // A repository without the memory cache: the remote source never answers getWord, so the
        // word comes from the database.
        WordsRepository.destroyInstance();
        WordsRepository fresh = WordsRepository.getInstance(WordsRemoteDataSource.getInstance(),
                WordsLocalDataSource.getInstance(new AppExecutors(), app.getDatabaseHelper().wordsDao()));
        AtomicReference<Object> word = new AtomicReference<>();
        fresh.getWord("3102", new WordsDataSource.GetWordCallback() {
            public void onWordLoaded(Word w) {
                word.set(w.getWord() + " " + w.getMeaning());
            }

            public void onDataNotAvailable() {
                word.set(NONE);
            }
        });
        assertEquals("swim 游泳", await(word));
    }

    @Test
    public void bookProgressIsSavedAndReadBackFromStorage() {
        MyApp app = MyApp.getInstance();
        BookManager progress = new BookManager(9001);
        progress.setWords_finished(true);
        progress.setGrammar_finished(true);
        progress.setCur_stage("speaking");
        app.getBookManagerRepository().saveBookManager(progress);
        AtomicReference<Object> got = new AtomicReference<>();
        // Read through the database source, not the repository's memory.
        BookManagerLocalDataSource.getInstance(new AppExecutors(), app.getDatabaseHelper().bookManagerDao())
                .getBookManagerById(9001, new BookManagerDataSource.GetBookCallback() {
                    public void onBookLoaded(BookManager b) {
                        got.set(b);
                    }

                    public void onDataNotAvailable() {
                        got.set(NONE);
                    }
                });
        BookManager stored = (BookManager) await(got);
        assertTrue(stored != progress && stored.isWords_finished() && stored.isGrammar_finished());
        assertFalse(stored.isReading_finished() || stored.isSpeaking_finished() || stored.isQuiz_finished() || stored.isFinished());
        assertEquals("speaking", stored.getCur_stage());
    }
}
