/*
 * Tests of a book's learning entrance and its stage navigation screen, plus helpers that
 * ReadingTest imports. openBook puts a level and book into MyApp's mState and saves a new progress
 * record for that book. pauseOpensNav checks that a stage's pause button launches the navigation
 * in its learning form. image resolves a drawable name to its ConstantState, so backgrounds can be
 * compared by identity. The tests always set the current book in mState before setting up the
 * activity under test.
 */
package com.norrilor.lp4ex;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.norrilor.lp4ex.activity.LearnEntranceActivity;
import com.norrilor.lp4ex.activity.LearningNavActivity;
import com.norrilor.lp4ex.app.MyApp;
import com.norrilor.lp4ex.data.bean.BookManager;
import com.norrilor.lp4ex.grammar.GrammarActivity;
import com.norrilor.lp4ex.reading.ReadingActivity;
import com.norrilor.lp4ex.words.WordsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import static com.norrilor.lp4ex.Ui.progress;
import static com.norrilor.lp4ex.Ui.started;
import static com.norrilor.lp4ex.Ui.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Entrance and stage navigation. */
@RunWith(AppTestRunner.class)
public class LearningTest {

    /** Opens a book at a fresh progress record, as the entrance leaves it for a new book. */
    static void openBook(String levelId, String bookId) {
        MyApp.getInstance().mState.setLevelId(levelId);
        MyApp.getInstance().mState.setBookId(bookId);
        // Integer.parseInt throws on a non-numeric id. The new BookManager has only the id set, so
        // no stage is marked finished.
        MyApp.getInstance().getBookManagerRepository().saveBookManager(new BookManager(Integer.parseInt(bookId)));
    }

    /** A stage's pause button opens the stage navigation in its learning form. */
    static void pauseOpensNav(Activity stage) {
        stage.findViewById(R.id.btn_pause).performClick();
        // getNextStartedActivity removes the intent, so a later check in the same test sees only
        // newer starts.
        Intent nav = shadowOf(stage).getNextStartedActivity();
        assertEquals(LearningNavActivity.class.getName(), nav.getComponent().getClassName());
        // With false as the default, an intent without the extra fails this check.
        assertTrue(nav.getBooleanExtra("is_learning", false));
    }

    static Drawable.ConstantState image(Activity a, String name) {
        // getIdentifier returns 0 for an unknown name and getDrawable then throws, so a misspelt
        // name fails at once. Drawables from one resource share a ConstantState, which is what
        // lets assertSame compare them.
        return a.getDrawable(a.getResources().getIdentifier(name, "drawable", a.getPackageName())).getConstantState();
    }

    @Test
    public void entranceShowsBookCreatesProgressAndStartsCurrentStage() {
        MyApp.getInstance().mState.setBookId("26");
        // There is no record before the entrance opens. Afterwards the entrance must have created
        // one whose current stage is words.
        assertNull(progress("26"));
        LearnEntranceActivity entrance = Robolectric.setupActivity(LearnEntranceActivity.class);
        Await.until(() -> "My Dog".equals(text(entrance, R.id.book_name)));
        assertEquals("level1 - 2", text(entrance, R.id.book_subtitle));
        ImageView cover = entrance.findViewById(R.id.book_cover);
        // The cover is awaited until it is set and is not the image_book_cover_2 drawable.
        Await.until(() -> cover.getDrawable() != null && cover.getDrawable().getConstantState() != image(entrance, "image_book_cover_2"));
        assertEquals("words", progress("26").getCur_stage());

        entrance.findViewById(R.id.start_game).performClick();
        // The stage is launched only after a wait, so the queue is polled with peek, which leaves
        // the intent in place for the check that follows.
        Await.until(() -> shadowOf(entrance).peekNextStartedActivity() != null);
        assertEquals(WordsActivity.class.getName(), started(entrance));
        // With the stored stage switched to grammar, the same button must now open
        // GrammarActivity.
        progress("26").setCur_stage("grammar");
        entrance.findViewById(R.id.start_game).performClick();
        Await.until(() -> shadowOf(entrance).peekNextStartedActivity() != null);
        assertEquals(GrammarActivity.class.getName(), started(entrance));
        entrance.findViewById(R.id.btn_choose).performClick();
        assertEquals(LearningNavActivity.class.getName(), started(entrance));
    }

    @Test
    public void navShowsStageStatesAndOpensStage() {
        // Words and grammar are finished, so the expected suffixes mark steps 1 and 3 as ed and
        // the rest as n. Child 1 is reading, as the click further down shows.
        BookManager record = new BookManager(31);
        record.setWords_finished(true);
        record.setGrammar_finished(true);
        MyApp.getInstance().getBookManagerRepository().saveBookManager(record);
        MyApp.getInstance().mState.setBookId("31");
        LearningNavActivity nav = Robolectric.buildActivity(LearningNavActivity.class,
                new Intent().putExtra("is_learning", true)).setup().get();
        LinearLayout steps = nav.findViewById(R.id.step_container);
        assertEquals(5, steps.getChildCount());
        String[] states = {"1_ed", "2_n", "3_ed", "4_n", "5_n"};
        // Backgrounds are set after setup; once the last step has one, all five are checked.
        Await.until(() -> steps.getChildAt(4).getBackground() != null);
        for (int i = 0; i < 5; i++)
            assertSame(image(nav, "book_intro_option_" + states[i]), steps.getChildAt(i).getBackground().getConstantState());
        // This guards the loop: if the two drawables shared a ConstantState, swapped states would
        // still pass.
        assertNotSame(image(nav, "book_intro_option_2_ed"), image(nav, "book_intro_option_2_n"));

        nav.findViewById(R.id.btn_back).performClick();
        Intent back = shadowOf(nav).getNextStartedActivity();
        assertEquals(LearnEntranceActivity.class.getName(), back.getComponent().getClassName());
        // Only the CLEAR_TOP bit is tested, since other flags may be set as well.
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);

        // Set up without the is_learning extra. Tapping the reading step must open ReadingActivity
        // and finish the navigation.
        LearningNavActivity again = Robolectric.setupActivity(LearningNavActivity.class);
        ((LinearLayout) again.findViewById(R.id.step_container)).getChildAt(1).performClick();
        assertEquals(ReadingActivity.class.getName(), started(again));
        assertTrue(again.isFinishing());
    }
}
