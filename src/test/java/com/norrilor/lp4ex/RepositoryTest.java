/*
 * Tests of the books, words and progress repositories as MyApp builds them, against the stub
 * server and the app's database. Every data-source call answers through a callback, possibly on
 * another thread. Each helper stores the answer in an AtomicReference, and await polls it until it
 * is set. A null value means no answer yet, and NONE means onDataNotAvailable. Database reads made
 * directly in a test go through onDisk, off the main thread.
 */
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
import com.norrilor.lp4ex.data.source.remote.BooksRemoteDataSource;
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
    /**
     * A private sentinel that no list or string can equal, so a no-data answer cannot be mistaken
     * for real data.
     */
    private static final Object NONE = new Object();

    /** Waits for a callback's answer; NONE stands for onDataNotAvailable. */
    private static Object await(AtomicReference<Object> got) {
        Await.until(() -> got.get() != null);
        return got.get();
    }

    private static List<String> bookNames(BooksDataSource repo, String level) {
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
        // The cast is unchecked. If the answer was NONE, it throws ClassCastException here, not a
        // failed assertion.
        return (List<String>) await(got);
    }

    /** Database reads must run off the main thread, as the app's local sources do. */
    private static <T> T onDisk(Supplier<T> query) {
        // supplyAsync runs the query on the common ForkJoinPool, and join rethrows a query failure
        // as CompletionException.
        return CompletableFuture.supplyAsync(query).join();
    }

    @Test
    public void levelBooksComeFromServerAreStoredAndServedFromStorageAfterLevelChange() {
        MyApp app = MyApp.getInstance();
        BooksRepository repo = app.getBooksRepository();
        // The refresh comes first, so the following getBooks reaches the server rather than any
        // earlier copy.
        repo.refreshBooks();
        assertEquals(Arrays.asList("The Fish", "The Big Boat"), bookNames(repo, "2"));
        // The books are written to the database after the callback fires, so the row count is
        // polled until both are stored.
        Await.until(() -> onDisk(() -> app.getDatabaseHelper().bookDao().getBooks("2")).size() == 2);
        // A book of a level the server does not have can only come back from the database.
        Book kept = new Book();
        kept.setId("9001");
        kept.setLevel("9");
        kept.setName("Kept");
        repo.saveBook(kept);
        // After changeBookLevel, the repository answers level 9 from the saved book. After a
        // second call, level 2 still returns the server's two books.
        repo.changeBookLevel();
        assertEquals(Collections.singletonList("Kept"), bookNames(repo, "9"));
        repo.changeBookLevel();
        assertEquals(Arrays.asList("The Fish", "The Big Boat"), bookNames(repo, "2"));
        // After a refresh the stored copy is gone and the server, which has no level 9, answers.
        repo.refreshBooks();
        // The server has no level 9 and answers with an empty list, not with onDataNotAvailable.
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
        // The server's order is kept, and each word carries book id 31.
        assertEquals(Arrays.asList("3101 fish 31", "3102 swim 31", "3103 sea 31"), await(got));
        // A repository without the memory cache: the word comes from the database.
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

    private static Object book(BooksDataSource src, String id) {
        AtomicReference<Object> got = new AtomicReference<>();
        src.getBook(id, new BooksDataSource.GetBookCallback() {
            public void onBookLoaded(Book b) {
                got.set(b.getName());
            }

            public void onDataNotAvailable() {
                got.set(NONE);
            }
        });
        return await(got);
    }

    @Test
    public void remoteBooksAreTheLevelAskedAndAMissingBookIsReported() {
        BooksDataSource remote = BooksRemoteDataSource.getInstance();
        // A level 1 request is made first and its answer discarded, so the level 2 answer shows
        // that nothing leaks from the previous request.
        bookNames(remote, "1");
        assertEquals(Arrays.asList("The Fish", "The Big Boat"), bookNames(remote, "2"));
        // An unknown book id through the repository ends in onDataNotAvailable.
        assertEquals(NONE, book(MyApp.getInstance().getBooksRepository(), "9999"));
    }

    private static Object wordIds(WordsDataSource src, String book) {
        AtomicReference<Object> got = new AtomicReference<>();
        src.getWords(book, new WordsDataSource.LoadWordsCallback() {
            public void onWordsLoaded(List<Word> words) {
                List<String> ids = new ArrayList<>();
                for (Word w : words) ids.add(w.getWordId());
                got.set(ids);
            }

            public void onDataNotAvailable() {
                got.set(NONE);
            }
        });
        return await(got);
    }

    private static Object wordBook(WordsDataSource src, String id) {
        AtomicReference<Object> got = new AtomicReference<>();
        src.getWord(id, new WordsDataSource.GetWordCallback() {
            public void onWordLoaded(Word w) {
                got.set(w.getBookId());
            }

            public void onDataNotAvailable() {
                got.set(NONE);
            }
        });
        return await(got);
    }

    @Test
    public void wordsAreTheBookAskedWithoutStaleOrForeignOnes() {
        MyApp app = MyApp.getInstance();
        WordsDataSource remote = WordsRemoteDataSource.getInstance();
        wordIds(remote, "31");
        assertEquals(Arrays.asList("3201", "3202", "3203"), wordIds(remote, "32"));
        // An unknown book yields NONE for words, whereas books for an unknown level come back as
        // an empty list.
        assertEquals(NONE, wordIds(remote, "9999"));
        // The app's own sources: a stored word the server no longer has goes once the book is fetched.
        WordsDataSource local = WordsLocalDataSource.getInstance(new AppExecutors(), app.getDatabaseHelper().wordsDao());
        WordsRepository repo = app.getWordsRepository();
        Word stale = new Word();
        stale.setWordId("3199");
        stale.setBookId("31");
        // A word saved only in the database under book 31, with an id the server does not return.
        local.saveWord(stale);
        List<String> book31 = Arrays.asList("3101", "3102", "3103");
        // Fetching the book through the repository leaves exactly the server's three words, both
        // in its answer and afterwards in the database.
        assertEquals(book31, wordIds(repo, "31"));
        assertEquals(book31, wordIds(local, "31"));
        // A word of another book is handed out but stays out of the cached book.
        stale.setWordId("3299");
        stale.setBookId("32");
        local.saveWord(stale);
        // Looked up by id, the other book's word is still returned with book id 32, yet book 31's
        // list stays unchanged.
        assertEquals("32", wordBook(repo, "3299"));
        assertEquals(book31, wordIds(repo, "31"));
        assertEquals(NONE, wordBook(repo, "9999"));
    }

    @Test
    public void bookProgressIsSavedAndReadBackFromStorage() {
        MyApp app = MyApp.getInstance();
        // Book id 9001 is not on the server, so anything read back can only come from the
        // database.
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
        // A distinct instance proves the record was read back from storage, not handed back from
        // memory.
        assertTrue(stored != progress && stored.isWords_finished() && stored.isGrammar_finished());
        // Flags never set read back as false, and the book is not finished with only two stages
        // done.
        assertFalse(stored.isReading_finished() || stored.isSpeaking_finished() || stored.isQuiz_finished() || stored.isFinished());
        assertEquals("speaking", stored.getCur_stage());
    }
}
