/*
 * Robolectric tests of the paid reading shelf. The helpers sign in a user whom the stubs server
 * marks paid until a deadline, open the shelf from the home screen, and wait for shelf items found
 * by their tag. The tests check the days-left hint, the toast shown after the deadline, and how a
 * level choice refreshes the shelf. They also follow a book from its entrance screen into reading,
 * which caches pages in a Base64 file, plays, turns to a horizontal pager that reads that cache,
 * and ends on the understanding test.
 */
package com.norrilor.lp4ex.erbooks;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.norrilor.lp4ex.AppTestRunner;
import com.norrilor.lp4ex.Await;
import com.norrilor.lp4ex.R;
import com.norrilor.lp4ex.activity.MainActivity;
import com.norrilor.lp4ex.app.MyApp;
import com.norrilor.lp4ex.user.LoginTest;
import com.norrilor.lp4ex.util.FileIOUtils;
import com.norrilor.lp4ex.util.encrypt.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import static com.norrilor.lp4ex.Ui.layout;
import static com.norrilor.lp4ex.Ui.next;
import static com.norrilor.lp4ex.Ui.started;
import static com.norrilor.lp4ex.Ui.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppTestRunner.class)
public class ERBooksTest {

    static String day(int fromToday) {
        // Formats today plus fromToday whole days in the default time zone: day(10) is ten days
        // ahead and day(-1) is yesterday. The long literal makes day(400) compute 34,560,000,000
        // ms instead of overflowing int.
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + fromToday * 86400000L));
    }

    /** Signs in a user the server made paid, through the app's SMS login; returns the home screen. */
    static MainActivity home(String mobile, String deadline) {
        // The number and deadline are registered before sign-in, so the login goes through as that
        // paid user.
        AppTestRunner.server().setPaidUser(mobile, deadline);
        LoginTest.signIn(mobile);
        return Robolectric.setupActivity(MainActivity.class);
    }

    static ERBooksActivity shelf(String mobile, String deadline) {
        MainActivity main = home(mobile, deadline);
        main.findViewById(R.id.btn_er).performClick();
        // next asserts that the started screen is ERBooksActivity and sets it up from the started
        // intent.
        return next(main, ERBooksActivity.class);
    }

    /** The shelf's item for a book, tagged by the adapter with its name and cover type (0 portrait, 1 landscape). */
    static View book(ERBooksActivity shelf, String tag) {
        // Each check lays the shelf out again so the RecyclerView binds items for data that has
        // since arrived; a tag joins the book name and cover type, so Sun and Rain0 is the
        // portrait item.
        Await.until(() -> {
            layout(shelf);
            return shelf.findViewById(R.id.er_shelves).findViewWithTag(tag) != null;
        });
        return shelf.findViewById(R.id.er_shelves).findViewWithTag(tag);
    }

    @Test
    public void shelfShowsLevelBooksAndDaysLeftAndOpensBook() {
        ERBooksActivity shelf = shelf("13800110001", day(10));
        // The hint carries the ten days left that the deadline passed in gives, and it is visible
        // because the deadline is near.
        assertEquals("使用权限还剩10天", text(shelf, R.id.deadline_hint_text));
        assertEquals(View.VISIBLE, shelf.findViewById(R.id.deadline_hint_text).getVisibility());
        book(shelf, "A Long Train1");
        View portrait = book(shelf, "Sun and Rain0");
        Await.until(() -> "Starter".equals(text(shelf, R.id.level_intro)));
        assertEquals("Sun and Rain", text(portrait, R.id.book_title));
        portrait.performClick();
        // Clicking the book stores its id, 2, in the app state before the entrance screen is
        // started.
        assertEquals(2, MyApp.getInstance().mState.getErBookId());
        assertEquals(ERLearningEntranceActivity.class.getName(), started(shelf));
    }

    @Test
    public void passedDeadlineKeepsShelfShut() {
        MainActivity main = home("13800110002", day(-1));
        main.findViewById(R.id.btn_er).performClick();
        // A past deadline starts no screen; the refusal comes as a toast that names yesterday's
        // date.
        assertNull(started(main));
        Await.until(() -> ("已于" + day(-1) + "过期了").equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void levelChoiceChangesShelfLevelAndBooks() {
        ERBooksActivity shelf = shelf("13800110003", day(400));
        assertEquals(View.GONE, shelf.findViewById(R.id.deadline_hint_text).getVisibility());
        // The first cover's matrix is recorded so that the recycled item can be compared with it
        // after the level changes.
        float[] first = cover(book(shelf, "Sun and Rain0"));
        shelf.findViewById(R.id.btn_level).performClick();
        ERLevelActivity levels = next(shelf, ERLevelActivity.class);
        View picker = levels.findViewById(R.id.level_layout);
        Await.until(() -> picker.findViewWithTag(2) != null);
        assertEquals("Starter", ((TextView) picker.findViewWithTag(1)).getText().toString());
        assertEquals("Explorer", ((TextView) picker.findViewWithTag(2)).getText().toString());
        picker.findViewWithTag(2).performClick();
        // Picking a level finishes the picker at once and stores the level id in the app state.
        assertTrue(levels.isFinishing());
        assertEquals(2, MyApp.getInstance().mState.getErLevelId());
        // The Moon's item takes the view Sun and Rain had; its cover is fitted as afresh.
        assertArrayEquals(first, cover(book(shelf, "The Moon0")), 0f);
        Await.until(() -> "Explorer".equals(text(shelf, R.id.level_intro)));
        // Level two's shelf holds a single book.
        assertEquals(1, ((RecyclerView) shelf.findViewById(R.id.er_shelves)).getAdapter().getItemCount());
    }

    /** The matrix that fits a shelf item's cover, once the cover is shown. */
    static float[] cover(View item) {
        ImageView cover = item.findViewById(R.id.book_cover);
        Await.until(() -> cover.getDrawable() != null);
        float[] values = new float[9];
        // getValues fills the nine entries of the 3x3 matrix row by row.
        cover.getImageMatrix().getValues(values);
        return values;
    }

    static File pageCache(int bookId) {
        // The path is the model's private static FILE_HOME, followed by er_book_pages_ and the
        // Base64 of the book id as a string.
        return new File(ReflectionHelpers.getStaticField(ERBookPageModel.class, "FILE_HOME") + "er_book_pages_" + Base64.encode("" + bookId));
    }

    /** A reading screen as the system starts it: with the orientation its manifest entry asks for. */
    static ActivityController<ERReadingActivity> reading(Intent intent, int orientation) {
        ActivityController<ERReadingActivity> c = Robolectric.buildActivity(ERReadingActivity.class, intent);
        // The orientation is set on the unstarted activity so that onCreate, run by setup, already
        // sees it.
        c.get().setRequestedOrientation(orientation);
        return c.setup();
    }

    static String shownPage(ERReadingActivity r) {
        ViewPager pager = r.findViewById(R.id.book_pager);
        Await.until(() -> {
            layout(r);
            // Pages are tagged page_ plus their index, and the current page only exists after a
            // layout, hence laying out again on each check.
            return pager.findViewWithTag("page_" + pager.getCurrentItem()) != null;
        });
        return text(pager.findViewWithTag("page_" + pager.getCurrentItem()), R.id.page_text);
    }

    @Test
    public void entranceOpensReadingThatPagesPlaysTurnsAndEndsOnTest() throws Exception {
        File cache = pageCache(2);
        // Deleting the cache makes the first reading screen fetch its pages from the server and
        // write the file afresh.
        cache.delete();
        ERBooksActivity shelf = shelf("13800110004", day(400));
        book(shelf, "Sun and Rain0").performClick();
        ERLearningEntranceActivity entrance = next(shelf, ERLearningEntranceActivity.class);
        assertEquals("Sun and Rain", text(entrance, R.id.book_title));
        assertEquals("Level 1", text(entrance, R.id.book_subtitle));
        assertEquals(View.VISIBLE, entrance.findViewById(R.id.btn_test_understanding).getVisibility());
        entrance.findViewById(R.id.btn_start).performClick();
        Intent intent = shadowOf(entrance).getNextStartedActivity();
        assertTrue(intent.getBooleanExtra("HAS_TEST_UNDERSTANDING", false));
        // The orientation is read from the manifest entry of the started component, as the system
        // would apply it.
        int orientation = entrance.getPackageManager().getActivityInfo(intent.getComponent(), 0).screenOrientation;
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, orientation);

        ERReadingActivity r = reading(intent, orientation).get();
        assertEquals("The sun is hot.\nThe rain is cold.", shownPage(r));
        assertEquals("VerticalPage", ((ViewPager) r.findViewById(R.id.book_pager)).getAdapter().getClass().getSimpleName());
        // The file holds the Base64 of the page text, read as UTF-8 and then decoded.
        String body = Base64.decode(new String(FileIOUtils.readFile2BytesByStream(cache.getPath()), "utf-8"));
        assertTrue(body.contains("The rain is cold."));

        r.findViewById(R.id.btn_play).performClick();
        com.google.android.exoplayer2.Timeline t = MyApp.getInstance().getPlayer().getCurrentTimeline();
        // Play queues one window per page, and the second window points at er2_2.wav.
        assertEquals(2, t.getWindowCount());
        assertTrue(t.getWindow(1, new com.google.android.exoplayer2.Timeline.Window()).mediaItem.playbackProperties.uri.toString().endsWith("/media/er2_2.wav"));

        r.findViewById(R.id.btn_change_screen).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, r.getRequestedOrientation());
        // The turned screen, even in a new process, reads its pages from the Base64 cache file, not from the server.
        FileIOUtils.writeFileFromString(cache.getPath(), Base64.encode(body.replace("The sun is hot.", "The sun is warm.")));
        // Clearing the singleton field and calling getInstance rebuilds the model as a new process
        // would, with no pages held in memory.
        ReflectionHelpers.setStaticField(ERLevelBookModel.class, "sERLevelBookModel", null);
        ERLevelBookModel.getInstance();
        ERReadingActivity turned = reading(intent, r.getRequestedOrientation()).get();
        ViewPager pager = turned.findViewById(R.id.book_pager);
        assertEquals("HorizontalPage", pager.getAdapter().getClass().getSimpleName());
        assertEquals("The sun is warm.\nThe rain is cold.", shownPage(turned));
        // Deleted so that later runs fetch from the server again.
        cache.delete();

        pager.setCurrentItem(1, false);
        assertEquals("I like the sun.", shownPage(turned));
        View tip = turned.findViewById(R.id.tip_layout);
        assertEquals(View.GONE, tip.getVisibility());
        pager.beginFakeDrag();
        // Dragging 200 pixels leftward on the second page shows the tip layout.
        pager.fakeDragBy(-200);
        pager.endFakeDrag();
        assertEquals(View.VISIBLE, tip.getVisibility());
        turned.findViewById(R.id.btn_er_reading2understanding).performClick();
        assertEquals(ERTestUnderstandingActivity.class.getName(), started(turned));
        assertTrue(turned.isFinishing());
    }
}
