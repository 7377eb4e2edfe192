package com.norrilor.lp4ex;

import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.norrilor.lp4ex.reading.ReadingActivity;
import com.norrilor.lp4ex.words.WordPicChoosingFragment;
import com.norrilor.lp4ex.words.WordsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import static com.norrilor.lp4ex.Await.idle;
import static com.norrilor.lp4ex.LearningTest.image;
import static com.norrilor.lp4ex.LearningTest.openBook;
import static com.norrilor.lp4ex.LearningTest.pauseOpensNav;
import static com.norrilor.lp4ex.Ui.playing;
import static com.norrilor.lp4ex.Ui.progress;
import static com.norrilor.lp4ex.Ui.started;
import static com.norrilor.lp4ex.Ui.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(AppTestRunner.class)
public class WordsTest {

    /** Starts the stage's screen and waits while its media is counted in, the host running the download service. */
    static <T extends android.app.Activity> T loaded(Class<T> stage) {
        T screen = Robolectric.setupActivity(stage);
        ProgressBar bar = screen.findViewById(R.id.res_loading);
        Await.host(() -> bar.getProgress() == 100);
        assertEquals(View.GONE, bar.getVisibility());
        idle(600);
        assertEquals(View.GONE, screen.findViewById(R.id.view_res_loading).getVisibility());
        return screen;
    }

    private static Fragment shown(WordsActivity words) {
        idle(1000);
        return words.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    @Test
    public void wordsShowCardsAndPictureChoiceThenOpenReading() {
        openBook("1", "25");
        WordsActivity words = loaded(WordsActivity.class);
        String[][] book = {{"cat", "猫", "game_words_btn_phonics"}, {"hat", "帽子", "game_words_btn_phonics_u"}, {"sit", "坐", "game_words_btn_phonics_u"}};
        for (String[] word : book) {
            View card = shown(words).getView();
            assertEquals(word[0], text(card, R.id.front_text));
            assertEquals(word[1], text(card, R.id.back_zh));
            assertSame(image(words, word[2]), card.findViewById(R.id.btn_phonics).getBackground().getConstantState());
            if (word[0].equals("cat")) {
                ImageView pic = card.findViewById(R.id.word_img);
                Await.until(() -> pic.getDrawable().getConstantState() != image(words, "game_img_circle_2"));
                card.findViewById(R.id.card_front).performClick();
                Await.until(() -> {
                    idle(200);
                    return card.findViewById(R.id.card_front).getVisibility() == View.INVISIBLE;
                });
                card.findViewById(R.id.btn_phonics).performClick();
                TextView en = card.findViewById(R.id.back_en);
                Await.until(() -> {
                    idle(100);
                    return en.getText() instanceof Spanned && ((Spanned) en.getText()).getSpans(0, 3, ForegroundColorSpan.class).length == 1;
                });
            }
            card.findViewById(R.id.btn_review).performClick();
            Fragment choice = shown(words);
            assertTrue(choice instanceof WordPicChoosingFragment);
            assertTrue(playing().endsWith("/" + word[0] + ".wav"));
            LinearLayout pics = choice.getView().findViewById(R.id.layer_pic);
            assertEquals(2, pics.getChildCount());
            View right = null, wrong = null;
            for (int i = 0; i < 2; i++) {
                View pic = pics.getChildAt(i).findViewById(R.id.pic);
                if (word[0].equals(pic.getTransitionName())) right = pic;
                else wrong = pic;
            }
            if (word[0].equals("hat")) {
                wrong.performClick();
                assertTrue(playing().endsWith("game_choose_wrong.mp3"));
                assertSame(choice, shown(words));
            }
            right.performClick();
            assertTrue(playing().endsWith("game_choose_correct.mp3"));
        }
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
        assertEquals(3, pics.getChildCount());
        pauseOpensNav(words);
    }
}
