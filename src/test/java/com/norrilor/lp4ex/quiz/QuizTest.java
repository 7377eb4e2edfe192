/*
 * Plays the quiz screen through its match steps and comprehension questions by tapping the views a
 * child would. openQuiz and the tests put level, book and stage progress into shared app state
 * before building QuizActivity. They then wait for the first match step's view. slots groups a
 * step's slots by tag so that matchAll can tap each pair. matchAll and playRight wait after each
 * step for a different fragment with a view before going on, and playRight is public for other
 * tests to finish a quiz.
 */
package com.norrilor.lp4ex.quiz;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.norrilor.lp4ex.AppTestRunner;
import com.norrilor.lp4ex.GrammarTest;
import com.norrilor.lp4ex.R;
import com.norrilor.lp4ex.WordsTest;
import com.norrilor.lp4ex.activity.LearnEntranceActivity;
import com.norrilor.lp4ex.app.Config;
import com.norrilor.lp4ex.app.MyApp;
import com.norrilor.lp4ex.data.bean.BookManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static com.norrilor.lp4ex.Await.host;
import static com.norrilor.lp4ex.Await.idle;
import static com.norrilor.lp4ex.Ui.playing;
import static com.norrilor.lp4ex.Ui.progress;
import static com.norrilor.lp4ex.Ui.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(AppTestRunner.class)
public class QuizTest {
    static Fragment stage(QuizActivity quiz) {
        // The stage is whichever fragment the container holds now; match steps and questions
        // replace one another there.
        return quiz.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** The book the home screen picked: The Little Fox (level 3, six words, two questions). */
    public static QuizActivity openQuiz(boolean otherStagesDone) {
        // Level, book and order go into app state before the activity is built, and the book's
        // progress record marks the four other stages done or not, following otherStagesDone.
        MyApp.getInstance().mState.setLevelId("3");
        MyApp.getInstance().mState.setBookId("42");
        MyApp.getInstance().mState.setBookOrder(2);
        BookManager book = new BookManager(42);
        book.setWords_finished(otherStagesDone);
        book.setReading_finished(otherStagesDone);
        book.setGrammar_finished(otherStagesDone);
        book.setSpeaking_finished(otherStagesDone);
        MyApp.getInstance().getBookManagerRepository().saveBookManager(book);
        QuizActivity quiz = Robolectric.buildActivity(QuizActivity.class).setup().get();
        // setup() runs the lifecycle through resume, but the match step only appears later, hence
        // the wait for both the fragment and its view.
        host(() -> stage(quiz) instanceof MatchStepFragment && stage(quiz).getView() != null);
        return quiz;
    }

    /** The match step's eight slots, by the word each shows. */
    static Map<Object, List<View>> slots(QuizActivity quiz) {
        // Two views sharing a tag form a pair, and slots with no word gather under the null key.
        // With three words in eight slots, three keys hold two views each and the null key holds
        // the other two.
        Map<Object, List<View>> slots = new HashMap<>();
        for (int row : new int[]{R.id.row1, R.id.row2}) {
            ViewGroup r = stage(quiz).getView().findViewById(row);
            for (int i = 0; i < r.getChildCount(); i++)
                slots.computeIfAbsent(r.getChildAt(i).getTag(), k -> new ArrayList<>()).add(r.getChildAt(i));
        }
        return slots;
    }

    static void tap(View v) {
        // The 300 ms idle lets the click's effects, such as the scale and sound checked below,
        // settle before the next tap.
        v.performClick();
        idle(300);
    }

    /** Matches every pair of each match step; returns the number of steps. */
    static int matchAll(QuizActivity quiz) {
        int steps = 0;
        // The loop runs while the container holds a match step, so the count it returns is the
        // number of steps shown.
        for (; stage(quiz) instanceof MatchStepFragment; steps++) {
            Fragment step = stage(quiz);
            // A HashMap has no order, so pairs are matched in any order; only each pair's two taps
            // must follow one another.
            for (List<View> pair : slots(quiz).values()) {
                tap(pair.get(0));
                tap(pair.get(1));
            }
            // The next step is awaited by identity, because a new MatchStepFragment would also
            // pass the instanceof test.
            host(() -> stage(quiz) != step && stage(quiz).getView() != null);
        }
        return steps;
    }

    static View option(QuizActivity quiz, int i) {
        return ((ViewGroup) stage(quiz).getView().findViewById(R.id.option_layout)).getChildAt(i);
    }

    /** Plays the whole quiz with every answer right at the first pick. */
    public static void playRight(QuizActivity quiz) {
        matchAll(quiz);
        Fragment first = stage(quiz);
        // Option 0 is right on the first question and option 1 on the second, as the quiz test
        // below shows.
        tap(option(quiz, 0));
        host(() -> stage(quiz) != first && stage(quiz).getView() != null);
        tap(option(quiz, 1));
    }

    @Test
    public void quizMatchesWordsAsksQuestionsCountsStarsAndReturnsToEntrance() {
        QuizActivity quiz = openQuiz(false);
        // Six words make two match steps of four; a wrong pair shrinks back and sounds wrong.
        Map<Object, List<View>> slots = slots(quiz);
        // Four keys, because the first step shows four of the six words in its eight slots.
        assertEquals(4, slots.size());
        List<List<View>> pairs = new ArrayList<>(slots.values());
        // Tapping the first view of two different pairs makes a mismatch.
        tap(pairs.get(0).get(0));
        tap(pairs.get(1).get(0));
        idle(500);
        assertTrue(playing().endsWith("game_choose_wrong.mp3"));
        // Scale 1 means the first pick shrank back after the mismatch, and the second pick stays
        // visible.
        assertEquals(1f, pairs.get(0).get(0).getScaleX(), 0f);
        assertEquals(View.VISIBLE, pairs.get(1).get(0).getVisibility());
        assertEquals(2, matchAll(quiz));

        // Question 1: a wrong pick is marked and not counted; question 2 has picture options.
        View root = stage(quiz).getView();
        GrammarTest.titleBesidePause(root, quiz);
        assertEquals("What can the fox do?", ((TextView) root.findViewById(R.id.question_title)).getText().toString());
        assertEquals("swim", ((TextView) option(quiz, 1)).getText().toString());
        tap(option(quiz, 1));
        assertEquals(View.VISIBLE, root.findViewById(R.id.log_wrong).getVisibility());
        assertTrue(playing().endsWith("game_choose_wrong.mp3"));
        // There is no idle here, so the right mark is checked at once, before the screen moves on.
        option(quiz, 0).performClick();
        assertEquals(View.VISIBLE, root.findViewById(R.id.log_right).getVisibility());
        assertTrue(playing().endsWith("game_choose_correct.mp3"));
        // The second question has a new root view, so a different root marks the change.
        host(() -> stage(quiz).getView() != root && stage(quiz).getView() != null);
        assertNotNull(((ImageView) option(quiz, 0).findViewById(R.id.pic)).getDrawable());
        tap(option(quiz, 1));

        // 8 stars for the match steps and 1 for the question right at the first pick.
        host(() -> quiz.isFinishing());
        // The global total and the level's temporary tally both reach 9, the book's progress
        // records the quiz as finished, and the entrance screen is started.
        assertEquals(9, Config.getGlobalLearningState().starNum);
        assertEquals(9, Config.getLevelTempStarNum("3"));
        assertEquals("没有登陆，无法上传测试分数", ShadowToast.getTextOfLatestToast());
        assertTrue(progress("42").isQuiz_finished());
        assertTrue(started(quiz, LearnEntranceActivity.class));
    }

    @Test
    public void threeWordsMakeOneMatchStepAndLeftMidLoad() {
        // Book 25 at level 1 has three words, fewer than one step's four, so a single step holds
        // them all.
        MyApp.getInstance().mState.setLevelId("1");
        MyApp.getInstance().mState.setBookId("25");
        MyApp.getInstance().getBookManagerRepository().saveBookManager(new BookManager(25));
        QuizActivity quiz = Robolectric.buildActivity(QuizActivity.class).setup().get();
        host(() -> stage(quiz) instanceof MatchStepFragment && stage(quiz).getView() != null);
        Map<Object, List<View>> slots = slots(quiz);
        // Of the eight slots, six hold the three pairs and two are empty under the null key; those
        // are removed before the words are counted.
        assertEquals(2, slots.remove(null).size());
        assertEquals(3, slots.size());
        assertEquals(1, matchAll(quiz));
        assertTrue(stage(quiz) instanceof ComprehensionStageFragment);
        // Left mid-load, the screen lets go of the download tracker.
        ActivityController<QuizActivity> left = Robolectric.buildActivity(QuizActivity.class).setup();
        left.pause().stop().destroy();
        assertFalse(WordsTest.listening(left.get()));
    }

    @Test
    public void recreatedQuizStartsItsGameAgain() {
        MyApp.getInstance().mState.setLevelId("3");
        MyApp.getInstance().mState.setBookId("42");
        MyApp.getInstance().getBookManagerRepository().saveBookManager(new BookManager(42));
        ActivityController<QuizActivity> controller = Robolectric.buildActivity(QuizActivity.class).setup();
        host(() -> stage(controller.get()) instanceof MatchStepFragment && stage(controller.get()).getView() != null);
        // recreate() destroys and rebuilds the activity, and the new one must offer both match
        // steps again.
        controller.recreate();
        QuizActivity quiz = controller.get();
        host(() -> stage(quiz) instanceof MatchStepFragment && stage(quiz).getView() != null);
        assertEquals(2, matchAll(quiz));
    }
}
