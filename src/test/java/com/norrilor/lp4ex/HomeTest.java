package com.norrilor.lp4ex;

import android.content.Intent;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import com.norrilor.lp4ex.activity.LandingActivity;
import com.norrilor.lp4ex.activity.LevelNavActivity;
import com.norrilor.lp4ex.activity.MainActivity;
import com.norrilor.lp4ex.app.Config;
import com.norrilor.lp4ex.app.MyApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppTestRunner.class)
public class HomeTest {

    static RecyclerView shownBooks(MainActivity main) {
        RecyclerView list = main.findViewById(R.id.book_list);
        Await.until(() -> list.getAdapter().getItemCount() > 0);
        list.measure(2000, 1000);
        list.layout(0, 0, 2000, 1000);
        return list;
    }

    static String text(android.view.View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void startPlaysIntroThenOpensHome() {
        MyApp app = MyApp.getInstance();
        assertNotNull(app.getBooksRepository());
        assertNotNull(Config.getGlobalLearningState());
        LandingActivity landing = Robolectric.setupActivity(LandingActivity.class);
        VideoView video = landing.findViewById(R.id.video);
        shadowOf(video).getOnCompletionListener().onCompletion(null);
        Intent next = shadowOf(landing).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(landing.isFinishing());
    }

    @Test
    public void homeShowsLevelBooksAndLocksOthersForNonVip() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        assertEquals("1. 精灵世界", text(main.getWindow().getDecorView(), R.id.level_title));
        assertEquals("0", text(main.getWindow().getDecorView(), R.id.tv_star));
        RecyclerView list = shownBooks(main);
        assertEquals("The Cat", text(list.getChildAt(0), R.id.tv_name));
        assertEquals("Lesson1", text(list.getChildAt(0), R.id.tv_tag));
        list.getChildAt(0).findViewById(R.id.iv_book).performClick();
        assertEquals("com.norrilor.lp4ex.activity.LearnEntranceActivity",
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        list.getChildAt(1).findViewById(R.id.iv_book).performClick();
        assertEquals(null, shadowOf(main).getNextStartedActivity());
        Await.until(() -> "购买vip课程以解锁全部课程".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void levelPickerChangesHomeLevel() {
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        shownBooks(home.get());
        LevelNavActivity nav = Robolectric.setupActivity(LevelNavActivity.class);
        nav.findViewById(R.id.btn_level3).performClick();
        assertTrue(nav.isFinishing());
        home.pause().resume();
        assertEquals("3. 森林王国", text(home.get().getWindow().getDecorView(), R.id.level_title));
        Await.until(() -> "3".equals(firstBookLevel(home.get())));
    }

    private static String firstBookLevel(MainActivity main) {
        RecyclerView list = shownBooks(main);
        return MyApp.getInstance().mState.getLevelId().equals("3") && list.getChildCount() > 0
                && !"The Cat".equals(text(list.getChildAt(0), R.id.tv_name)) ? "3" : "";
    }
}
