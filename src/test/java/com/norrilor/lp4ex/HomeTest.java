/*
 * Robolectric tests of the app's start and home screens. The landing screen's intro video hands
 * off to MainActivity. The home screen lists the current level's books with their stars, and lets
 * the first book open while the second shows a toast. The level picker changes which level the
 * home screen shows once it resumes. shownBooks is also used by ReportTest: it waits until the
 * book list's adapter has items, because child lookups on an empty list would return null.
 */
package com.norrilor.lp4ex;

import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import com.norrilor.lp4ex.activity.LandingActivity;
import com.norrilor.lp4ex.activity.LearnEntranceActivity;
import com.norrilor.lp4ex.activity.LevelNavActivity;
import com.norrilor.lp4ex.activity.MainActivity;
import com.norrilor.lp4ex.app.Config;
import com.norrilor.lp4ex.app.MyApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static com.norrilor.lp4ex.Ui.started;
import static com.norrilor.lp4ex.Ui.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppTestRunner.class)
public class HomeTest {

    static RecyclerView shownBooks(MainActivity main) {
        RecyclerView list = main.findViewById(R.id.book_list);
        Await.until(() -> list.getAdapter().getItemCount() > 0);
        return Ui.layout(list, 2000, 1000);
    }

    @Test
    public void startPlaysIntroThenOpensHome() {
        MyApp app = MyApp.getInstance();
        assertNotNull(app.getBooksRepository());
        assertNotNull(Config.getGlobalLearningState());
        LandingActivity landing = Robolectric.setupActivity(LandingActivity.class);
        VideoView video = landing.findViewById(R.id.video);
        // Calling the video's completion listener by hand ends the intro. The null argument is
        // passed straight through. The landing screen must then have started MainActivity and be
        // finishing.
        shadowOf(video).getOnCompletionListener().onCompletion(null);
        assertEquals(MainActivity.class.getName(), started(landing));
        assertTrue(landing.isFinishing());
    }

    @Test
    public void homeShowsLevelBooksAndLocksOthersForNonVip() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        assertEquals("1. 精灵世界", text(main, R.id.level_title));
        assertEquals("这个章节包含24本书，96个单词", text(main, R.id.level_intro));
        assertEquals("0", text(main, R.id.tv_star));
        RecyclerView list = shownBooks(main);
        assertEquals("The Cat", text(list.getChildAt(0), R.id.tv_name));
        assertEquals("Lesson1", text(list.getChildAt(0), R.id.tv_tag));
        assertEquals("Lesson2", text(list.getChildAt(1), R.id.tv_tag));
        // No stars are lit yet on the first book, since no progress has been reported.
        assertEquals(0, Ui.lit(list.getChildAt(0).findViewById(R.id.star_layout)));
        // The first cover opens the learning entrance. The second starts nothing at all (null) and
        // raises the toast instead, which is awaited because it can arrive after the click
        // returns.
        list.getChildAt(0).findViewById(R.id.iv_book).performClick();
        assertEquals(LearnEntranceActivity.class.getName(), started(main));
        list.getChildAt(1).findViewById(R.id.iv_book).performClick();
        assertNull(started(main));
        Await.until(() -> "购买vip课程以解锁全部课程".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void levelPickerChangesHomeLevel() {
        // The controller is kept rather than only the activity, so the home screen can be paused
        // and resumed after the picker. The test expects the level 3 title only after that resume.
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        shownBooks(home.get());
        LevelNavActivity nav = Robolectric.setupActivity(LevelNavActivity.class);
        nav.findViewById(R.id.btn_level3).performClick();
        assertTrue(nav.isFinishing());
        home.pause().resume();
        assertEquals("3. 森林王国", text(home.get(), R.id.level_title));
        // The level 3 books can arrive after the title, so shownBooks is called again on every
        // poll until the first card names the level's first book.
        Await.until(() -> "In the Forest".equals(text(shownBooks(home.get()).getChildAt(0), R.id.tv_name)));
    }
}
