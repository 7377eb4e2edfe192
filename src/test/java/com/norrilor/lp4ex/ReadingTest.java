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

import org.junit.Test;
import org.junit.runner.RunWith;

import static com.norrilor.lp4ex.HomeTest.text;
import static com.norrilor.lp4ex.LearningTest.openBook;
import static com.norrilor.lp4ex.LearningTest.pauseOpensNav;
import static com.norrilor.lp4ex.LearningTest.progress;
import static com.norrilor.lp4ex.LearningTest.started;
import static com.norrilor.lp4ex.WordsTest.idle;
import static com.norrilor.lp4ex.WordsTest.loaded;
import static com.norrilor.lp4ex.WordsTest.playing;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(AppTestRunner.class)
public class ReadingTest {

    /** A finger drawn right to left across the middle of the page. */
    static void swipeLeft(View pager) {
        long t = SystemClock.uptimeMillis();
        float w = pager.getWidth(), y = pager.getHeight() / 3f;
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, w * 0.8f, y, 0));
        for (int i = 1; i <= 6; i++)
            pager.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, w * (0.8f - i * 0.1f), y, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 140, MotionEvent.ACTION_UP, w * 0.2f, y, 0));
        idle(1000);
    }

    @Test
    public void readingPagesThroughSentencesThenOpensGrammar() {
        openBook("2", "31");
        ReadingActivity reading = loaded(ReadingActivity.class);
        ViewPager pages = ((ReadingBookPage) reading.findViewById(R.id.book_page)).getPageViewPager();
        assertEquals(2, pages.getAdapter().getCount());
        assertEquals("The Fish", text(pages.findViewWithTag("page_0"), R.id.sentence));
        ImageView picture = pages.findViewWithTag("page_0").findViewById(R.id.page);
        Await.until(() -> picture.getDrawable() != null);
        assertTrue(playing().endsWith("/s31_1.wav"));

        swipeLeft(pages);
        assertEquals(1, pages.getCurrentItem());
        assertTrue(playing().endsWith("/s31_2.wav"));
        View page = pages.findViewWithTag("page_1");
        LinearLayout dots = page.findViewById(R.id.sentences_indicator);
        assertEquals(2, dots.getChildCount());
        assertTrue(dots.getChildAt(0).isSelected());
        assertFalse(dots.getChildAt(1).isSelected());

        swipeLeft(pages);
        assertEquals(1, pages.getCurrentItem());
        assertEquals(1, ((ViewPager) page.findViewById(R.id.sentences_pager)).getCurrentItem());
        assertFalse(dots.getChildAt(0).isSelected());
        assertTrue(dots.getChildAt(1).isSelected());
        assertTrue(playing().endsWith("/s31_3.wav"));
        pauseOpensNav(reading);

        swipeLeft(pages);
        Await.until(reading::isFinishing);
        assertTrue(progress("31").isReading_finished());
        assertEquals(GrammarActivity.class.getName(), started(reading));

        // The pages are cached now: reading again takes them from the cache file.
        pages = ((ReadingBookPage) loaded(ReadingActivity.class).findViewById(R.id.book_page)).getPageViewPager();
        assertEquals("A fish lives in the sea.", text(pages.findViewWithTag("page_1"), R.id.sentence));
    }
}
