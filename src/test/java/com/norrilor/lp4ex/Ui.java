/*
 * Static helpers the Robolectric tests share for reading and driving screens. Texts are read by
 * view id, and a view or a whole window can be measured so that lists and pagers create their
 * children. The helpers also synthesize a swipe, count lit stars by their drawable resource, and
 * inspect or launch the activities a screen started. Finally they read the app player's current
 * media and fetch a book's progress record through the repository's callback API.
 */
package com.norrilor.lp4ex;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norrilor.lp4ex.app.MyApp;
import com.norrilor.lp4ex.data.BookManagerDataSource;
import com.norrilor.lp4ex.data.bean.BookManager;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** What the tests look at on a screen: its texts, the screens it starts, what plays, a book's progress. */
public final class Ui {
    public static String text(View parent, int id) {
        // The cast throws ClassCastException when the id names a view that is not a TextView.
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    public static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    /** Measures and places a view at the given size, so that lists and pagers make their items. */
    public static <V extends View> V layout(V v, int width, int height) {
        // The raw width and height are passed as MeasureSpecs: a small pixel count has zero mode
        // bits, so it means UNSPECIFIED mode with that size.
        v.measure(width, height);
        v.layout(0, 0, width, height);
        return v;
    }

    /** Lays a screen out as a 1280x800 display shows it. */
    public static void layout(Activity a) {
        View root = a.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1280, 800);
    }

    /** A finger drawn right to left across a third of the way down the view, then a second's wait. */
    public static void swipeLeft(View v) {
        float y = v.getHeight() / 3f, w = v.getWidth();
        long t = SystemClock.uptimeMillis();
        // Each row pairs an action with an x position as a fraction of the width: down at 0.9,
        // then move and up at 0.1; for a 1000-pixel-wide view the finger goes from x 900 to x 100
        // at a third of the height.
        for (float[] e : new float[][]{{MotionEvent.ACTION_DOWN, 0.9f}, {MotionEvent.ACTION_MOVE, 0.1f}, {MotionEvent.ACTION_UP, 0.1f}})
            v.dispatchTouchEvent(MotionEvent.obtain(t, t += 100, (int) e[0], e[1] * w, y, 0));
        Await.idle(1000);
    }

    /** How many of a three-star group's stars are lit. */
    public static int lit(View group) {
        int n = 0;
        for (int i = 0; i < 3; i++)
            if (shadowOf(((ViewGroup) group).getChildAt(i).getBackground()).getCreatedFromResId() == R.drawable.home_star_1_n) n++;
        return n;
    }

    /** The class name of the screen started next, or null. */
    public static String started(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        // getNextStartedActivity removes the intent it returns, so successive calls walk through
        // the started screens in order.
        return next == null ? null : next.getComponent().getClassName();
    }

    /** Whether the screen is among those started since the last look. */
    public static boolean started(Activity from, Class<?> screen) {
        // Drains started intents until one matches or none remain; the ones before the match are
        // consumed, and those after it stay queued.
        for (String s; (s = started(from)) != null; )
            if (s.equals(screen.getName())) return true;
        return false;
    }

    /** The screen started next, after checking its class, as the system would run it. */
    public static <T extends Activity> ActivityController<T> open(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // setup runs the full create, start, post-create, resume and visible sequence on the
        // screen built from the started intent.
        return Robolectric.buildActivity(type, intent).setup();
    }

    public static <T extends Activity> T next(Activity from, Class<T> type) {
        return open(from, type).get();
    }

    /** What the app's main player plays. */
    public static String playing() {
        return MyApp.getInstance().getPlayer().getCurrentMediaItem().playbackProperties.uri.toString();
    }

    /** The book's progress record as the app reads it, or null when there is none. */
    public static BookManager progress(String bookId) {
        // A one-slot array lets the anonymous callback store its answer; the string none marks the
        // no-data case, so null still means no answer yet.
        Object[] result = new Object[1];
        MyApp.getInstance().getBookManagerRepository().getBookManagerById(Integer.parseInt(bookId),
                new BookManagerDataSource.GetBookCallback() {
                    public void onBookLoaded(BookManager book) {
                        result[0] = book;
                    }

                    public void onDataNotAvailable() {
                        result[0] = "none";
                    }
                });
        // Waiting covers a repository that answers on another thread, and the instanceof check
        // turns the none marker into a null return.
        Await.until(() -> result[0] != null);
        return result[0] instanceof BookManager ? (BookManager) result[0] : null;
    }
}
