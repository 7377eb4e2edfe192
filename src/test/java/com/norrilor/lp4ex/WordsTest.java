/*
 * Robolectric tests of a book's words stage and of the loading every stage screen does first. The
 * helpers watch the res_loading progress bar. loaded waits for it to reach 100 and for both
 * loading views to go. picturesIn waits only for the pictures' share, and reopened leaves a stage
 * mid-load and checks, through the download tracker's private listeners set, that the first screen
 * was let go. The tests open a book with openBook, walk its cards and picture choices, and check
 * the sound through playing, the stored progress and the next started screen.
 */
package com.norrilor.lp4ex;

import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.Player;
import com.norrilor.lp4ex.app.MyApp;
import com.norrilor.lp4ex.data.source.WordsRepository;
import com.norrilor.lp4ex.quiz.QuizActivity;
import com.norrilor.lp4ex.reading.ReadingActivity;
import com.norrilor.lp4ex.words.WordPicChoosingFragment;
import com.norrilor.lp4ex.words.WordsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;
import java.util.Set;

import static com.norrilor.lp4ex.Await.idle;
import static com.norrilor.lp4ex.LearningTest.image;
import static com.norrilor.lp4ex.LearningTest.openBook;
import static com.norrilor.lp4ex.LearningTest.pauseOpensNav;
import static com.norrilor.lp4ex.Ui.playing;
import static com.norrilor.lp4ex.Ui.progress;
import static com.norrilor.lp4ex.Ui.started;
import static com.norrilor.lp4ex.Ui.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(AppTestRunner.class)
public class WordsTest {

    /** Starts the stage's screen and waits while its media is counted in, the host running the download service. */
    static <T extends android.app.Activity> T loaded(Class<T> stage) {
        return loaded(Robolectric.setupActivity(stage));
    }

    static <T extends android.app.Activity> T loaded(T screen) {
        ProgressBar bar = screen.findViewById(R.id.res_loading);
        // Await.host is used for the full 100, the part where the host runs the download service;
        // picturesIn waits with plain Await.until for a lower share.
        Await.host(() -> bar.getProgress() == 100);
        assertEquals(View.GONE, bar.getVisibility());
        // The loading layer is checked only after a further 600 ms of idle time once the bar
        // itself is gone.
        idle(600);
        assertEquals(View.GONE, screen.findViewById(R.id.view_res_loading).getVisibility());
        return screen;
    }

    /** Whether the app-wide download tracker still calls the screen. */
    public static boolean listening(Object screen) {
        // Reads the tracker's private listeners field by reflection, so a rename of that field or
        // a change of its type breaks this helper.
        return ((Set<?>) ReflectionHelpers.getField(MyApp.getInstance().getDownloadTracker(), "listeners")).contains(screen);
    }

    /** Opens a stage and waits till its pictures are in, their share of its media, with no download run yet. */
    static <T extends android.app.Activity> ActivityController<T> picturesIn(Class<T> stage, int share) {
        ActivityController<T> c = Robolectric.buildActivity(stage).setup();
        ProgressBar bar = c.get().findViewById(R.id.res_loading);
        // share is a percentage of the bar: 50, for example, means the pictures make up half of
        // the stage's media.
        Await.until(() -> bar.getProgress() == share);
        return c;
    }

    /** Leaves a stage mid-load and opens it again: the tracker lets go of the first, the second counts from nought. */
    static <T extends android.app.Activity> ActivityController<T> reopened(Class<T> stage, int picturesShare) {
        ActivityController<T> left = picturesIn(stage, picturesShare);
        // The full teardown lets the screen's destroy path remove it from the tracker; the second
        // screen is then watched from zero, up to the same share and on to 100.
        left.pause().stop().destroy();
        assertFalse(listening(left.get()));
        ActivityController<T> again = picturesIn(stage, picturesShare);
        loaded(again.get());
        return again;
    }

    private static Fragment shown(WordsActivity words) {
        // One second of idle time lets a fragment transaction and its animations finish before the
        // container's fragment is read.
        idle(1000);
        return words.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    @Test
    public void wordsShowCardsAndPictureChoiceThenOpenReading() {
        openBook("1", "25");
        WordsActivity words = loaded(WordsActivity.class);
        // Each row holds the word, its back-side meaning, and the name of the drawable expected on
        // the phonics button.
        String[][] book = {{"cat", "猫", "game_words_btn_phonics"}, {"hat", "帽子", "game_words_btn_phonics_u"}, {"sit", "坐", "game_words_btn_phonics_u"}};
        for (String[] word : book) {
            View card = shown(words).getView();
            assertEquals(word[0], text(card, R.id.front_text));
            assertEquals(word[1], text(card, R.id.back_zh));
            assertSame(image(words, word[2]), card.findViewById(R.id.btn_phonics).getBackground().getConstantState());
            if (word[0].equals("cat")) {
                ImageView pic = card.findViewById(R.id.word_img);
                // Waits until the word picture replaces the game_img_circle_2 placeholder before
                // the card is flipped.
                Await.until(() -> pic.getDrawable().getConstantState() != image(words, "game_img_circle_2"));
                card.findViewById(R.id.card_front).performClick();
                Await.until(() -> {
                    // Idling inside the condition advances the clock 200 ms on every check, so the
                    // flip animation runs until the front is hidden.
                    idle(200);
                    return card.findViewById(R.id.card_front).getVisibility() == View.INVISIBLE;
                });
                card.findViewById(R.id.btn_phonics).performClick();
                TextView en = card.findViewById(R.id.back_en);
                Await.until(() -> {
                    idle(100);
                    // The phonics press colours part of the English word: exactly one
                    // ForegroundColorSpan must lie within its first three characters.
                    return en.getText() instanceof Spanned && ((Spanned) en.getText()).getSpans(0, 3, ForegroundColorSpan.class).length == 1;
                });
            }
            card.findViewById(R.id.btn_review).performClick();
            Fragment choice = shown(words);
            assertTrue(choice instanceof WordPicChoosingFragment);
            // Opening the choice plays the word's own audio, a wav file named after the word.
            assertTrue(playing().endsWith("/" + word[0] + ".wav"));
            LinearLayout pics = choice.getView().findViewById(R.id.layer_pic);
            assertEquals(2, pics.getChildCount());
            View right = null, wrong = null;
            for (int i = 0; i < 2; i++) {
                View pic = pics.getChildAt(i).findViewById(R.id.pic);
                // The right picture is told apart by its transition name, which equals the word;
                // the other one is the wrong picture.
                if (word[0].equals(pic.getTransitionName())) right = pic;
                else wrong = pic;
            }
            // Only for hat is a wrong pick tried first: it plays the wrong sound, and the same
            // choice fragment stays shown.
            if (word[0].equals("hat")) {
                wrong.performClick();
                assertTrue(playing().endsWith("game_choose_wrong.mp3"));
                assertSame(choice, shown(words));
            }
            right.performClick();
            assertTrue(playing().endsWith("game_choose_correct.mp3"));
        }
        // After the third word the screen finishes on its own; book 25's progress then records the
        // words stage as finished, and reading is the next screen.
        Await.until(() -> words.isFinishing());
        assertTrue(progress("25").isWords_finished());
        assertEquals(ReadingActivity.class.getName(), started(words));
    }

    @Test
    public void fromLevelFiveThreePicturesAreChosenFrom() {
        openBook("5", "25");
        WordsActivity words = loaded(WordsActivity.class);
        shown(words).getView().findViewById(R.id.btn_review).performClick();
        LinearLayout pics = shown(words).getView().findViewById(R.id.layer_pic);
        // At level five the choice offers three pictures, where level one offered two.
        assertEquals(3, pics.getChildCount());
        pauseOpensNav(words);
    }

    @Test
    public void wordsLeftMidLoadOrAfterReviewAndTwoWordsAtLevelFive() {
        openBook("5", "25");
        // The screen is left once the pictures fill half the bar, then opened again and fully
        // loaded.
        ActivityController<WordsActivity> screen = reopened(WordsActivity.class, 50);
        // Left within the half second after review, the card of "cat" slides no more and lets its
        // phonics player go.
        Fragment card = shown(screen.get());
        // The phonics player's playback looper thread is kept so that its end can be seen once the
        // card releases the player.
        Thread phonics = ((ExoPlayer) ReflectionHelpers.getField(card, "mPhonicsPlayer")).getPlaybackLooper().getThread();
        card.getView().findViewById(R.id.btn_review).performClick();
        // The screen is destroyed within the half second after the review press, the case in which
        // the card must stop sliding and release its player.
        screen.pause().stop().destroy();
        idle(500);
        // Releasing the player ends its playback thread, so the thread's death shows that the
        // player was let go.
        Await.until(() -> !phonics.isAlive());
        // Two words at level five make two pictures to choose from.
        Map<?, ?> cached = ReflectionHelpers.getField(ReflectionHelpers.getStaticField(WordsRepository.class, "INSTANCE"), "mCachedWords");
        // Removing one entry from the singleton repository's mCachedWords map leaves the next load
        // with two words.
        cached.remove(cached.keySet().iterator().next());
        WordsActivity words = loaded(WordsActivity.class);
        shown(words).getView().findViewById(R.id.btn_review).performClick();
        assertEquals(2, ((LinearLayout) shown(words).getView().findViewById(R.id.layer_pic)).getChildCount());
    }

    @Test
    public void stagesLeftRightAfterLoadingGoNoFurther() {
        // The step 600 ms after loading neither opens the first step nor plays once the screen is gone.
        Object[][] stages = {{"25", WordsActivity.class}, {"31", ReadingActivity.class}, {"25", QuizActivity.class}};
        for (Object[] stage : stages) {
            openBook("2", (String) stage[0]);
            // Each stage's screen is set up and torn down as soon as its bar reaches 100.
            ActivityController<?> left = Robolectric.buildActivity(((Class<?>) stage[1]).asSubclass(android.app.Activity.class)).setup();
            ProgressBar bar = left.get().findViewById(R.id.res_loading);
            Await.host(() -> bar.getProgress() == 100);
            left.pause().stop().destroy();
            idle(600);
            // After 600 ms of idle time the player must still be idle, so no delayed step ran on
            // the destroyed screen.
            assertEquals(Player.STATE_IDLE, MyApp.getInstance().getPlayer().getPlaybackState());
        }
    }
}
