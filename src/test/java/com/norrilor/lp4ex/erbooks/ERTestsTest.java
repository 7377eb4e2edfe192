/*
 * Robolectric tests of the level test and of a book's understanding test, both reached through the
 * shelf helpers in ERBooksTest. shown lays the activity out until a child of a pager or container
 * carries the given question_title. offer reads what an answer stands for: the text of the
 * answer's second child, or, for an ImageView, the model of its pending Glide request. Further
 * tests restore the understanding test into a fresh process and turn a VRotationView card twice.
 */
package com.norrilor.lp4ex.erbooks;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.norrilor.lp4ex.Await;
import com.norrilor.lp4ex.AppTestRunner;
import com.norrilor.lp4ex.R;
import com.norrilor.lp4ex.app.MyApp;
import com.norrilor.lp4ex.custom.VRotationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.util.ArrayList;

import static com.norrilor.lp4ex.Await.idle;
import static com.norrilor.lp4ex.Ui.layout;
import static com.norrilor.lp4ex.Ui.next;
import static com.norrilor.lp4ex.Ui.open;
import static com.norrilor.lp4ex.Ui.playing;
import static com.norrilor.lp4ex.Ui.text;
import static com.norrilor.lp4ex.erbooks.ERBooksTest.book;
import static com.norrilor.lp4ex.erbooks.ERBooksTest.day;
import static com.norrilor.lp4ex.erbooks.ERBooksTest.shelf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(AppTestRunner.class)
public class ERTestsTest {

    /** The shown view (of a ViewGroup's children) whose question_title reads title. */
    static View shown(ViewGroup group, String title) {
        Await.until(() -> {
            // Laying out on each check lets the pager create its page views; the group's context
            // must be the Activity itself, or the cast fails.
            layout((Activity) group.getContext());
            return find(group, title) != null;
        });
        return find(group, title);
    }

    private static View find(ViewGroup group, String title) {
        for (int i = 0; i < group.getChildCount(); i++) {
            TextView t = group.getChildAt(i).findViewById(R.id.question_title);
            if (t != null && title.equals(t.getText().toString())) return group.getChildAt(i);
        }
        return null;
    }

    /** What an answer offers: the picture it loads, or the meaning it shows. */
    private static String offer(View answer) throws Exception {
        if (!(answer instanceof ImageView)) return ((TextView) ((ViewGroup) answer).getChildAt(1)).getText().toString();
        // Glide keeps its request on the view, and the new target reads it back; the request's
        // private model field holds what was passed to load.
        Object request = new DrawableImageViewTarget((ImageView) answer).getRequest();
        Field model = request.getClass().getDeclaredField("model");
        model.setAccessible(true);
        return String.valueOf(model.get(request));
    }

    @Test
    public void levelTestCountsRightAnswersAndSuggestsLevel() throws Exception {
        ERBooksActivity shelf = shelf("13800110005", day(400));
        shelf.findViewById(R.id.btn_quiz).performClick();
        ERLevelTestActivity test = next(shelf, ERLevelTestActivity.class);
        ViewGroup container = test.findViewById(R.id.container);
        // Level 1 all right (passes: four right), level 2 two of four right (stops there).
        String[][] plan = {{"cat", "/media/cat.png", "y"}, {"The boat is big.", "/media/boat.png", "y"}, {"fish", "鱼", "y"},
                {"run", "跑", "y"}, {"fox", "/media/fox.png", "y"}, {"A bird sings in a tree.", "/media/bird.png", "n"},
                {"green", "绿色的", "y"}, {"jump", "跳", "n"}};
        for (String[] q : plan) {
            ViewGroup answers = shown(container, q[0]).findViewById(R.id.answer_layout);
            // Picture questions offer two answers, and the other questions offer three.
            assertEquals(q[1].startsWith("/") ? 2 : 3, answers.getChildCount());
            for (int i = 0; i < answers.getChildCount(); i++)
                if (offer(answers.getChildAt(i)).endsWith(q[1]) == q[2].equals("y")) {
                    answers.getChildAt(i).performClick();
                    break;
                }
            assertEquals(View.GONE, test.findViewById(R.id.report_layout).getVisibility());
            // The report must stay hidden after each answer; 500 ms of idle time then lets the
            // next question come in.
            idle(500);
        }
        // Eight answers in all: level one four right, then level two two right of four, so the
        // report suggests L2.
        assertEquals(View.VISIBLE, test.findViewById(R.id.report_layout).getVisibility());
        assertEquals("评级为L2", text(test, R.id.tv_er_report_level_des));
        assertEquals("L2", text(test, R.id.tv_er_report_level));
    }

    private static View answer(View page, String text) {
        ViewGroup answers = page.findViewById(R.id.answer_layout);
        for (int i = 0; i < answers.getChildCount(); i++)
            if (text(answers.getChildAt(i), R.id.text_answer_front).equals(text)) return answers.getChildAt(i);
        throw new AssertionError(text);
    }

    private static boolean flipped(View answer) {
        // An answer counts as flipped when the parent of its front text is INVISIBLE.
        return ((View) answer.findViewById(R.id.text_answer_front).getParent()).getVisibility() == View.INVISIBLE;
    }

    /** The understanding test of Sun and Rain, opened from the shelf, with its questions loaded. */
    static ActivityController<ERTestUnderstandingActivity> understanding(String mobile) {
        ERBooksActivity shelf = shelf(mobile, day(400));
        book(shelf, "Sun and Rain0").performClick();
        ERLearningEntranceActivity entrance = next(shelf, ERLearningEntranceActivity.class);
        entrance.findViewById(R.id.btn_test_understanding).performClick();
        ActivityController<ERTestUnderstandingActivity> quiz = open(entrance, ERTestUnderstandingActivity.class);
        // 1/2 in the progress text shows that the first of two questions has loaded.
        Await.until(() -> "1/2".equals(text(quiz.get(), R.id.er_test_progress_text)));
        return quiz;
    }

    @Test
    public void understandingTestPlaysMarksAndScores() {
        ERTestUnderstandingActivity quiz = understanding("13800110006").get();
        ViewGroup pager = quiz.findViewById(R.id.er_test_ques_pager);

        View q1 = shown(pager, "Is the sun hot?");
        q1.findViewById(R.id.btn_question_audio).performClick();
        assertTrue(playing().endsWith("/media/erq2_1.wav"));
        answer(q1, "Yes").findViewById(R.id.btn_answer_play).performClick();
        assertTrue(playing().endsWith("/media/era2_1.wav"));
        answer(q1, "Yes").performClick();
        idle(1000);
        // A right answer flips only itself.
        assertTrue(flipped(answer(q1, "Yes")));
        assertFalse(flipped(answer(q1, "No")));

        quiz.findViewById(R.id.er_test_btn_post).performClick();
        assertEquals("2/2", text(quiz, R.id.er_test_progress_text));
        // On the last question the post button is hidden.
        assertEquals(View.INVISIBLE, quiz.findViewById(R.id.er_test_btn_post).getVisibility());
        View q2 = shown(pager, "Is the rain hot?");
        answer(q2, "Yes").performClick();
        idle(1000);
        // A wrong answer flips both answers, so the right one shows as well.
        assertTrue(flipped(answer(q2, "Yes")) && flipped(answer(q2, "No")));
        assertEquals(View.VISIBLE, quiz.findViewById(R.id.report_layout).getVisibility());
        // One right of two gives 50%.
        assertEquals("正确率(1/2)", text(quiz, R.id.tv_er_report_rightnum));
        assertEquals("50%", text(quiz, R.id.tv_er_report_percent));
    }

    @Test
    public void understandingTestRestoredInANewProcessShowsItsQuestion() {
        ActivityController<ERTestUnderstandingActivity> quiz = understanding("13800110007");
        shown(quiz.get().findViewById(R.id.er_test_ques_pager), "Is the sun hot?");
        Bundle saved = new Bundle();
        // Pause, save, stop and destroy is the order in which the system saves a screen before its
        // process dies.
        quiz.pause().saveInstanceState(saved).stop().destroy();
        // A new process: the question list of the earlier one is gone.
        ReflectionHelpers.setStaticField(ERTestUnderstandingActivity.QuesFragment.class, "sQuestions", new ArrayList<>());
        // setup(saved) hands the saved Bundle to the new screen's create and restore steps.
        ERTestUnderstandingActivity again = Robolectric.buildActivity(ERTestUnderstandingActivity.class).setup(saved).get();
        shown(again.findViewById(R.id.er_test_ques_pager), "Is the sun hot?");
    }

    @Test
    public void cardTurnedTwiceShowsItsFrontAgain() {
        VRotationView card = new VRotationView(MyApp.getInstance());
        View back = new View(MyApp.getInstance()), front = new View(MyApp.getInstance());
        card.addView(back);
        card.addView(front);
        // Children are turned in order: back was added first, front second.
        card.rotateView();
        // 600 ms of idle time lets each turn's animation finish before the visibilities are
        // checked.
        idle(600);
        assertEquals(View.VISIBLE, back.getVisibility());
        card.rotateView();
        idle(600);
        assertEquals(View.VISIBLE, front.getVisibility());
        assertEquals(View.INVISIBLE, back.getVisibility());
        // The front's vertical scale is back to 1 after two turns.
        assertEquals(1f, front.getScaleY(), 0f);
    }
}
