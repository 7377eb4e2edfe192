package com.norrilor.lp4ex.quiz;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.norrilor.lp4ex.AppTestRunner;
import com.norrilor.lp4ex.Await;
import com.norrilor.lp4ex.Host;
import com.norrilor.lp4ex.R;
import com.norrilor.lp4ex.activity.LearnEntranceActivity;
import com.norrilor.lp4ex.app.Config;
import com.norrilor.lp4ex.app.MyApp;
import com.norrilor.lp4ex.data.BookManagerDataSource;
import com.norrilor.lp4ex.data.bean.BookManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppTestRunner.class)
public class QuizTest {
    /** The host's part: the started services run, with time passing until done holds. */
    public static void host(BooleanSupplier done) {
        Await.until(() -> {
            Host.runStartedServices();
            pass(50);
            return done.getAsBoolean();
        });
    }

    /** Whether the screen was started since the last look. */
    public static boolean started(Activity from, Class<?> screen) {
        for (Intent i; (i = shadowOf(from).getNextStartedActivity()) != null; )
            if (i.getComponent().getClassName().equals(screen.getName())) return true;
        return false;
    }

    static void pass(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    static Fragment stage(QuizActivity quiz) {
        return quiz.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** The book the home screen picked: The Little Fox (level 3, six words, two questions). */
    public static QuizActivity openQuiz(boolean otherStagesDone) {
        MyApp.getInstance().mState.setLevelId("3");
        MyApp.getInstance().mState.setBookId("42");
        MyApp.getInstance().mState.setBookOrder(2);
        Robolectric.buildActivity(LearnEntranceActivity.class).setup();
        BookManager book = bookManager();
        book.setWords_finished(otherStagesDone);
        book.setReading_finished(otherStagesDone);
        book.setGrammar_finished(otherStagesDone);
        book.setSpeaking_finished(otherStagesDone);
        MyApp.getInstance().getBookManagerRepository().saveBookManager(book);
        QuizActivity quiz = Robolectric.buildActivity(QuizActivity.class).setup().get();
        host(() -> stage(quiz) instanceof MatchStepFragment && stage(quiz).getView() != null);
        return quiz;
    }

    static BookManager bookManager() {
        BookManager[] found = new BookManager[1];
        MyApp.getInstance().getBookManagerRepository().getBookManagerById(42, new BookManagerDataSource.GetBookCallback() {
            @Override
            public void onBookLoaded(BookManager book) {
                found[0] = book;
            }

            @Override
            public void onDataNotAvailable() {
            }
        });
        Await.until(() -> found[0] != null);
        return found[0];
    }

    /** The match step's eight slots, by the word each shows. */
    static Map<Object, List<View>> slots(QuizActivity quiz) {
        Map<Object, List<View>> slots = new HashMap<>();
        for (int row : new int[]{R.id.row1, R.id.row2}) {
            ViewGroup r = stage(quiz).getView().findViewById(row);
            for (int i = 0; i < r.getChildCount(); i++)
                slots.computeIfAbsent(r.getChildAt(i).getTag(), k -> new ArrayList<>()).add(r.getChildAt(i));
        }
        return slots;
    }

    static void tap(View v) {
        v.performClick();
        pass(300);
    }

    static String playing() {
        return MyApp.getInstance().getPlayer().getCurrentMediaItem().playbackProperties.uri.toString();
    }

    /** Matches every pair of each match step; returns the number of steps. */
    static int matchAll(QuizActivity quiz) {
        int steps = 0;
        for (; stage(quiz) instanceof MatchStepFragment; steps++) {
            Fragment step = stage(quiz);
            for (List<View> pair : slots(quiz).values()) {
                tap(pair.get(0));
                tap(pair.get(1));
            }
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
        tap(option(quiz, 0));
        host(() -> stage(quiz) != first && stage(quiz).getView() != null);
        tap(option(quiz, 1));
    }

    @Test
    public void quizMatchesWordsAsksQuestionsCountsStarsAndReturnsToEntrance() {
        QuizActivity quiz = openQuiz(false);
        // Six words make two match steps of four; a wrong pair shrinks back and sounds wrong.
        Map<Object, List<View>> slots = slots(quiz);
        assertEquals(4, slots.size());
        List<List<View>> pairs = new ArrayList<>(slots.values());
        tap(pairs.get(0).get(0));
        tap(pairs.get(1).get(0));
        pass(500);
        assertTrue(playing().endsWith("game_choose_wrong.mp3"));
        assertEquals(1f, pairs.get(0).get(0).getScaleX(), 0f);
        assertEquals(View.VISIBLE, pairs.get(1).get(0).getVisibility());
        assertEquals(2, matchAll(quiz));

        // Question 1: a wrong pick is marked and not counted; question 2 has picture options.
        View root = stage(quiz).getView();
        assertEquals("What can the fox do?", ((TextView) root.findViewById(R.id.question_title)).getText().toString());
        assertEquals("swim", ((TextView) option(quiz, 1)).getText().toString());
        tap(option(quiz, 1));
        assertEquals(View.VISIBLE, root.findViewById(R.id.log_wrong).getVisibility());
        assertTrue(playing().endsWith("game_choose_wrong.mp3"));
        option(quiz, 0).performClick();
        assertEquals(View.VISIBLE, root.findViewById(R.id.log_right).getVisibility());
        assertTrue(playing().endsWith("game_choose_correct.mp3"));
        host(() -> stage(quiz).getView() != root && stage(quiz).getView() != null);
        assertNotNull(((ImageView) option(quiz, 0).findViewById(R.id.pic)).getDrawable());
        tap(option(quiz, 1));

        // 8 stars for the match steps and 1 for the question right at the first pick.
        host(() -> quiz.isFinishing());
        assertEquals(9, Config.getGlobalLearningState().starNum);
        assertEquals(9, Config.getLevelTempStarNum("3"));
        assertEquals("没有登陆，无法上传测试分数", ShadowToast.getTextOfLatestToast());
        assertTrue(bookManager().isQuiz_finished());
        assertTrue(started(quiz, LearnEntranceActivity.class));
    }
}
