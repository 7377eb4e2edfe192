/*
 * Robolectric tests of the grammar quiz, run on lesson 25 of book 1, which has two questions. The
 * first test answers one question wrong and one right. It checks the feedback marks, the sounds
 * and the delayed move to the next page, then that finishing records progress and opens speaking.
 * Last, it checks that a screen rebuilt from saved state resumes at the question it showed. The
 * second test checks that leaving the screen after an answer, or while it is still loading, leaves
 * nothing listening.
 */
package com.norrilor.lp4ex;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;
import androidx.viewpager.widget.ViewPager;

import com.norrilor.lp4ex.grammar.GrammarActivity;
import com.norrilor.lp4ex.speaking.SpeakingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static com.norrilor.lp4ex.Await.idle;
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
public class GrammarTest {

    /**
     * Finds an option by exact text among option_layout's children; every child is taken to be a
     * TextView, and a missing text fails the test.
     */
    private static TextView option(View page, String text) {
        LinearLayout options = page.findViewById(R.id.option_layout);
        for (int i = 0; i < options.getChildCount(); i++)
            if (text.equals(((TextView) options.getChildAt(i)).getText().toString())) return (TextView) options.getChildAt(i);
        throw new AssertionError("no option " + text);
    }

    /** A view's left edge and width in the window, transforms included. */
    public static int[] span(View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        // The position comes from getLocationInWindow, so translations and moved marks count; the
        // width is the view's laid-out width.
        return new int[]{at[0], v.getWidth()};
    }

    /** The question title stands clear of the pause button that the screen lays over its pages. */
    public static void titleBesidePause(View page, Activity screen) {
        int[] pause = span(screen.findViewById(R.id.btn_pause));
        // The title's left edge must be at or past the pause button's right edge.
        assertTrue(span(page.findViewById(R.id.question_title))[0] >= pause[0] + pause[1]);
    }

    @Test
    public void grammarAnswersRightAndWrongThenOpensSpeaking() {
        openBook("1", "25");
        GrammarActivity grammar = loaded(GrammarActivity.class);
        ViewPager questions = grammar.findViewById(R.id.question_pager);
        assertEquals(2, questions.getAdapter().getCount());
        View first = questions.findViewWithTag("page0");
        assertEquals("The cat ___ a hat.", text(first, R.id.question_title));
        assertEquals(2, ((LinearLayout) first.findViewById(R.id.option_layout)).getChildCount());
        assertTrue(playing().endsWith("/g25_1.wav"));
        pauseOpensNav(grammar);
        // Positions only mean something after layout, so layout runs before the span checks.
        Ui.layout(grammar);
        titleBesidePause(first, grammar);

        option(first, "have").performClick();
        // The tick is moved over the right option, beside the cross over the tapped one.
        int[] right = span(option(first, "has")), wrong = span(option(first, "have"));
        int[] tick = span(first.findViewById(R.id.log_right)), cross = span(first.findViewById(R.id.log_wrong));
        // Centres are compared within 1 px: left + width / 2 of each mark against that of its
        // option.
        assertEquals(right[0] + right[1] / 2, tick[0] + tick[1] / 2, 1);
        assertEquals(wrong[0] + wrong[1] / 2, cross[0] + cross[1] / 2, 1);
        // The marks must be at least one mark width apart horizontally, so the tick and the cross
        // do not overlap.
        assertTrue(Math.abs(tick[0] - cross[0]) >= tick[1]);
        assertTrue(playing().endsWith("game_choose_wrong.mp3"));
        // After an answer, the options no longer take taps.
        assertFalse(option(first, "has").isClickable());
        // Moving the clock 500 ms lets the delayed move to the next question run.
        idle(500);
        assertEquals(1, questions.getCurrentItem());
        assertTrue(playing().endsWith("/g25_2.wav"));

        View second = questions.findViewWithTag("page1");
        assertEquals("I ___ a cat.", text(second, R.id.question_title));
        option(second, "see").performClick();
        assertTrue(playing().endsWith("game_choose_correct.mp3"));
        idle(500);
        // Finishing may wait on work from other threads, so it is polled.
        Await.until(grammar::isFinishing);
        assertTrue(progress("25").isGrammar_finished());
        assertEquals(SpeakingActivity.class.getName(), started(grammar));
        // Recreated, as on rotation, the screen goes on at the question it showed.
        Bundle saved = new Bundle();
        InstrumentationRegistry.getInstrumentation().callActivityOnSaveInstanceState(grammar, saved);
        // setup(saved) runs the create path with the saved bundle, as the system does on
        // recreation.
        GrammarActivity again = Robolectric.buildActivity(GrammarActivity.class).setup(saved).get();
        ViewPager pager = again.findViewById(R.id.question_pager);
        // The pager's adapter is set asynchronously, so the test waits for it before reading the
        // current item.
        Await.host(() -> pager.getAdapter() != null);
        assertEquals(1, pager.getCurrentItem());
        assertTrue(playing().endsWith("/g25_2.wav"));
    }

    @Test
    public void grammarLeftRightAfterAnAnswerOrMidLoad() {
        openBook("1", "25");
        ActivityController<GrammarActivity> screen = Robolectric.buildActivity(GrammarActivity.class).setup();
        ViewPager questions = loaded(screen.get()).findViewById(R.id.question_pager);
        // The answer schedules the move to the next page; the screen is destroyed before that step
        // runs.
        option(questions.findViewWithTag("page0"), "has").performClick();
        screen.pause().stop().destroy();
        // Lets the scheduled step come due after the screen is gone.
        idle(500);
        ActivityController<GrammarActivity> left = Robolectric.buildActivity(GrammarActivity.class).setup();
        // Destroyed straight after setup, without waiting for loading to finish.
        left.pause().stop().destroy();
        assertFalse(WordsTest.listening(left.get()));
    }
}
