/*
 * Tests of the reading stage. It loads a book's pages into a ViewPager and plays each sentence's
 * audio as it shows. On a page with several sentences, a swipe first moves an inner sentence pager
 * and its dots before it turns the page. A swipe past the last sentence marks reading finished and
 * opens grammar. The loaded pages are cached as Base64 in a file under FILE_HOME, named with the
 * Base64 of the book id. The first test deletes that file to force a load from the server, then
 * edits it to show that the next load reads the cache.
 */
package com.norrilor.lp4ex;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.norrilor.lp4ex.grammar.GrammarActivity;
import com.norrilor.lp4ex.reading.ReadingActivity;
import com.norrilor.lp4ex.reading.ReadingBookPage;
import com.norrilor.lp4ex.util.FileIOUtils;
import com.norrilor.lp4ex.util.encrypt.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.charset.StandardCharsets;

import static com.norrilor.lp4ex.LearningTest.openBook;
import static com.norrilor.lp4ex.LearningTest.pauseOpensNav;
import static com.norrilor.lp4ex.Ui.playing;
import static com.norrilor.lp4ex.Ui.progress;
import static com.norrilor.lp4ex.Ui.started;
import static com.norrilor.lp4ex.Ui.text;
import static com.norrilor.lp4ex.WordsTest.loaded;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(AppTestRunner.class)
public class ReadingTest {

    @Test
    public void readingPagesThroughSentencesThenOpensGrammar() {
        // The path is built exactly as the activity names it, with FILE_HOME read through
        // ReflectionHelpers.
        String cache = ReflectionHelpers.getStaticField(ReadingActivity.class, "FILE_HOME") + "page_sentences_" + Base64.encode("31");
        // delete simply returns false when no cache exists yet.
        new File(cache).delete();
        openBook("2", "31");
        ReadingActivity reading = loaded(ReadingActivity.class);
        ViewPager pages = ((ReadingBookPage) reading.findViewById(R.id.book_page)).getPageViewPager();
        // Book 31 has two pages: one sentence on the first and two on the second, whose audio
        // files are s31_1 to s31_3.
        assertEquals(2, pages.getAdapter().getCount());
        assertEquals("The Fish", text(pages.findViewWithTag("page_0"), R.id.sentence));
        ImageView picture = pages.findViewWithTag("page_0").findViewById(R.id.page);
        Await.until(() -> picture.getDrawable() != null);
        assertTrue(playing().endsWith("/s31_1.wav"));

        // The first swipe turns to page 1 and plays that page's first sentence, s31_2.
        Ui.swipeLeft(pages);
        assertEquals(1, pages.getCurrentItem());
        assertTrue(playing().endsWith("/s31_2.wav"));
        View page = pages.findViewWithTag("page_1");
        LinearLayout dots = page.findViewById(R.id.sentences_indicator);
        assertEquals(2, dots.getChildCount());
        assertTrue(dots.getChildAt(0).isSelected());
        assertFalse(dots.getChildAt(1).isSelected());

        // The second swipe keeps the outer pager on page 1 but moves the inner sentences_pager and
        // its dots to the second sentence.
        Ui.swipeLeft(pages);
        assertEquals(1, pages.getCurrentItem());
        assertEquals(1, ((ViewPager) page.findViewById(R.id.sentences_pager)).getCurrentItem());
        assertFalse(dots.getChildAt(0).isSelected());
        assertTrue(dots.getChildAt(1).isSelected());
        assertTrue(playing().endsWith("/s31_3.wav"));
        // A tap after the swipe turns no sentence, so the next swipe still ends the book.
        long t = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP})
            pages.dispatchTouchEvent(MotionEvent.obtain(t, t, action, pages.getWidth() / 2f, pages.getHeight() / 3f, 0));
        // The pause button only launches the navigation, and reading stays open for the last
        // swipe.
        pauseOpensNav(reading);

        Ui.swipeLeft(pages);
        // Finishing follows the last swipe asynchronously, so it is awaited before the record and
        // the next activity are checked.
        Await.until(reading::isFinishing);
        assertTrue(progress("31").isReading_finished());
        assertEquals(GrammarActivity.class.getName(), started(reading));

        // The pages are cached now, as Base64: reading again takes them from the cache file.
        String body = Base64.decode(new String(FileIOUtils.readFile2BytesByStream(cache), StandardCharsets.UTF_8));
        // Only one phrase is rewritten. Seeing the edited sentence on page 1 proves that the
        // second load took its pages from this file.
        FileIOUtils.writeFileFromString(cache, Base64.encode(body.replace("in the sea", "in a lake")));
        pages = ((ReadingBookPage) loaded(ReadingActivity.class).findViewById(R.id.book_page)).getPageViewPager();
        assertEquals("A fish lives in a lake.", text(pages.findViewWithTag("page_1"), R.id.sentence));
    }

    @Test
    public void readingLeftMidLoadLoadsAfresh() {
        openBook("2", "31");
        // Two page pictures of five media.
        WordsTest.reopened(ReadingActivity.class, 40);
    }
}
