/*
 * Tests of the learning report, book stars and badges, run against the stub server. The app
 * reports its uploads and badge checks through log messages, and awaitLog waits for those exact
 * texts in ShadowLog. The report reads the level's temporary star count from Config and clears it.
 * Three buttons page through the report before it starts MainActivity in a new task. Badges the
 * server holds for the signed-in user come back lit on the badge screen. Each test that touches
 * the server signs in its own account first.
 */
package com.norrilor.lp4ex;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norrilor.lp4ex.activity.BadgeActivity;
import com.norrilor.lp4ex.activity.BookStarActivity;
import com.norrilor.lp4ex.activity.MainActivity;
import com.norrilor.lp4ex.app.Config;
import com.norrilor.lp4ex.app.MyApp;
import com.norrilor.lp4ex.quiz.QuizActivity;
import com.norrilor.lp4ex.quiz.QuizTest;
import com.norrilor.lp4ex.user.LoginTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.HashSet;

import static com.norrilor.lp4ex.Ui.started;
import static com.norrilor.lp4ex.Ui.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppTestRunner.class)
public class ReportTest {

    /**
     * Robolectric's drawable shadow records the resource a drawable was created from, so badges
     * are compared by resource id rather than by pixels.
     */
    static int bg(View v) {
        return shadowOf(v.getBackground()).getCreatedFromResId();
    }

    static void awaitLog(String msg) {
        // Messages are matched whole with equals. ShadowLog keeps every message logged during the
        // test, so an earlier message also satisfies the wait.
        Await.until(() -> ShadowLog.getLogs().stream().anyMatch(l -> msg.equals(l.msg)));
    }

    static int lit(Activity a, int group) {
        return Ui.lit(a.findViewById(group));
    }

    @Test
    public void quizOfFinishedBookOpensReportAndItsScoreShowsInBookStars() {
        LoginTest.signIn("13900000301");
        QuizActivity quiz = QuizTest.openQuiz(true);
        QuizTest.playRight(quiz);
        // The report opens only after the quiz's answers are handled, and the score is checked on
        // the home screen only after its upload has been logged.
        Await.host(() -> started(quiz, LearningReportActivity.class));
        awaitLog("上传star_quiz信息成功");
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        RecyclerView list = HomeTest.shownBooks(main);
        // The quiz's book is the second card on level 1, with one star lit.
        assertEquals("The Little Fox", text(list.getChildAt(1), R.id.tv_name));
        assertEquals(1, Ui.lit(list.getChildAt(1).findViewById(R.id.star_layout)));
        // Tapping the tag rather than the cover opens the book's star details.
        list.getChildAt(1).findViewById(R.id.tv_tag).performClick();
        BookStarActivity stars = Ui.next(main, BookStarActivity.class);
        Await.until(() -> "The Little Fox".equals(text(stars, R.id.book_name)));
        ViewGroup words = stars.findViewById(R.id.key_words_layout);
        HashSet<String> shown = new HashSet<>();
        // Only the first six keyword views are read. They are compared as a set, so their order
        // does not matter.
        for (int i = 0; i < 6; i++) shown.add(((TextView) words.getChildAt(i)).getText().toString());
        assertEquals(new HashSet<>(Arrays.asList("fox", "jump", "log", "red", "tail", "hole")), shown);
        // The quiz grade shows 3 lit stars; speaking was never done, so it shows none.
        assertEquals(3, lit(stars, R.id.quiz_grade_layout));
        assertEquals(0, lit(stars, R.id.speaking_grade_layout));
    }

    @Test
    public void reportShowsBookAndResultsAndAwardsItsBadgeOnce() {
        LoginTest.signIn("13900000302");
        // Nine temporary stars for level 1: the report must show them as x9 and then reset the
        // stored count to 0.
        Config.saveLevelTempStarNum("1", 9);
        LearningReportActivity report = Robolectric.setupActivity(LearningReportActivity.class);
        ViewGroup words = report.findViewById(R.id.key_words_layout);
        // The book name, the third keyword and the badge count all arrive asynchronously, so all
        // three are awaited together.
        Await.until(() -> "The Cat".equals(text(report, R.id.book_name)) && "sit".equals(((TextView) words.getChildAt(2)).getText().toString())
                && report.findViewById(R.id.badge_num).getVisibility() == View.VISIBLE);
        assertEquals("The Cat", text(report, R.id.book_name_1));
        assertEquals("4", text(report, R.id.new_words));
        assertEquals("1", text(report, R.id.learned_books));
        assertEquals(0, lit(report, R.id.quiz_grade_layout));
        // The first book of level 1 earns badge 1, the level's first medal.
        assertEquals(R.drawable.medal_kingdom_1, bg(report.findViewById(R.id.badge)));
        assertEquals("x9", text(report, R.id.star_num));
        assertEquals(0, Config.getLevelTempStarNum("1"));
        // The three buttons page through the report; the last one starts MainActivity and moves
        // level 1's latest lesson on to 2.
        for (int b : new int[]{R.id.btn_first, R.id.btn_second, R.id.btn_third}) report.findViewById(b).performClick();
        assertTrue(started(report, MainActivity.class));
        assertEquals(2, Config.getLatestLessonByLevel("1"));
        awaitLog("上传badge信息成功");

        // The server now holds the badge: a second report of the book neither shows nor posts it.
        LearningReportActivity again = Robolectric.setupActivity(LearningReportActivity.class);
        awaitLog("isEarned true badgeId=1");
        assertEquals(View.INVISIBLE, again.findViewById(R.id.badge_num).getVisibility());
    }

    @Test
    public void recreatedReportKeepsCountsStarsAndPageAndFinishesIntoANewTask() {
        Config.saveLevelTempStarNum("1", 9);
        // A controller is kept so the screen can be recreated after the first page has been
        // turned.
        ActivityController<LearningReportActivity> screen = Robolectric.buildActivity(LearningReportActivity.class).setup();
        screen.get().findViewById(R.id.btn_first).performClick();
        // After recreation the counts must not be added again: one learned book, x9 stars even
        // though Config's count is already 0, and page_1 back at translation 0.
        LearningReportActivity again = screen.recreate().get();
        assertEquals("1", text(again, R.id.learned_books));
        assertEquals(1, Config.getGlobalLearningState().books);
        assertEquals("x9", text(again, R.id.star_num));
        assertEquals(0f, again.findViewById(R.id.page_1).getTranslationX(), 0f);
        again.findViewById(R.id.btn_second).performClick();
        again.findViewById(R.id.btn_third).performClick();
        Intent home = shadowOf(again).getNextStartedActivity();
        // Both flags are masked out together, so the check fails if either one is missing.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK,
                home.getFlags() & (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
    }

    static ViewGroup badgeRow(BadgeActivity a, int row) {
        // The recycler is given a tall size so that rows as far down as index 7 exist as children.
        return (ViewGroup) Ui.layout((RecyclerView) a.findViewById(R.id.badge_container), 2000, 8000).getChildAt(row);
    }

    static View badge(BadgeActivity a, int row, int i) {
        return ((ViewGroup) badgeRow(a, row).findViewById(R.id.badge_layout)).getChildAt(i);
    }

    static int badges(BadgeActivity a, int row) {
        return ((ViewGroup) badgeRow(a, row).findViewById(R.id.badge_layout)).getChildCount();
    }

    @Test
    public void badgesStartLockedAndLightWhatTheServerHolds() {
        BadgeActivity locked = Robolectric.setupActivity(BadgeActivity.class);
        RecyclerView rows = locked.findViewById(R.id.badge_container);
        // Eight rows: rows 0 and 3 hold five badges and row 7 holds seven. For a user with no
        // badges, each badge shows its medal_*_n drawable.
        assertEquals(8, rows.getAdapter().getItemCount());
        assertEquals("精灵世界勋章", text(badgeRow(locked, 0), R.id.title));
        assertEquals(5, badges(locked, 0));
        assertEquals(5, badges(locked, 3));
        assertEquals(R.drawable.medal_kingdom_n, bg(badge(locked, 0, 0)));
        assertEquals(7, badges(locked, 7));
        assertEquals(R.drawable.medal_dark_n, bg(badge(locked, 7, 6)));

        // The first book of level 2 earns badge 6: level 2's first medal.
        LoginTest.signIn("13900000303");
        MyApp.getInstance().mState.setLevelId("2");
        MyApp.getInstance().mState.setBookId("31");
        LearningReportActivity report = Robolectric.setupActivity(LearningReportActivity.class);
        Await.until(() -> report.findViewById(R.id.badge_num).getVisibility() == View.VISIBLE);
        // Pressing only the third button is enough to post the badge; the upload is awaited before
        // the badge screen opens.
        report.findViewById(R.id.btn_third).performClick();
        awaitLog("上传badge信息成功");
        BadgeActivity lit = Robolectric.setupActivity(BadgeActivity.class);
        // Row 1 lights only its first badge. The next badge in that row and level 1's first badge
        // stay locked.
        Await.until(() -> bg(badge(lit, 1, 0)) == R.drawable.medal_ocean_1);
        assertEquals(R.drawable.medal_ocean_n, bg(badge(lit, 1, 1)));
        assertEquals(R.drawable.medal_kingdom_n, bg(badge(lit, 0, 0)));
    }
}
