/*
 * Drives the "my speaking" list and a single dub's screen against the test server. uploadDub
 * builds each dub through the same upload client the speaking stage uses, then polls the server
 * until the dub is listed, so successive calls give dubs in a known order. openList and shown open
 * the list from the main screen and wait for its adapter to hold the expected count. Every test
 * first calls SpeakingTest.device(), and the dub tests sign in with their own number before
 * uploading.
 */
package com.norrilor.lp4ex.myspeakinglist;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.Player;
import com.norrilor.lp4ex.AppTestRunner;
import com.norrilor.lp4ex.Await;
import com.norrilor.lp4ex.R;
import com.norrilor.lp4ex.Ui;
import com.norrilor.lp4ex.activity.MainActivity;
import com.norrilor.lp4ex.app.Config;
import com.norrilor.lp4ex.app.MyApp;
import com.norrilor.lp4ex.http.IpConfig;
import com.norrilor.lp4ex.net.UPYUNClient;
import com.norrilor.lp4ex.reading.ReadingBookPage;
import com.norrilor.lp4ex.speaking.SpeakingTest;
import com.norrilor.lp4ex.user.LoginTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import static com.norrilor.lp4ex.Await.host;
import static com.norrilor.lp4ex.Ui.playing;
import static com.norrilor.lp4ex.Ui.text;
import static com.norrilor.lp4ex.speaking.SpeakingTest.dubs;
import static org.junit.Assert.assertEquals;

@RunWith(AppTestRunner.class)
public class SpeakingListTest {

    /** A dub as the speaking stage sends it: recordings to the file store, then the report through the upload worker. */
    static void uploadDub(int user, String book, int grade, int... sentences) {
        // The book id goes into shared app state first; the grade on the next line is then saved
        // under the level id read from that same state.
        MyApp.getInstance().mState.setBookId(book);
        Config.saveStarDub(MyApp.getInstance().mState.getLevelId(), grade);
        List<UPYUNClient.FilePathPair> files = new ArrayList<>();
        JSONArray said = new JSONArray();
        for (int id : sentences) {
            // For user 7 and sentence 25011 this gives "/titianreading/dub/7_25011.wav"; every
            // sentence uploads the same local stub file, and the report lists that path on
            // FILE_SERVER with the grade as a string.
            String path = "/titianreading/dub/" + user + "_" + id + ".wav";
            files.add(new UPYUNClient.FilePathPair("stubs/media/tone.wav", path));
            said.add(new JSONObject().fluentPut("sentence_id", id + "").fluentPut("audio", IpConfig.FILE_SERVER + path).fluentPut("score", grade + ""));
        }
        // The earlier size lets the wait below find the new entry at index before, which holds
        // only if the server appends dubs in upload order.
        int before = dubs(user).size();
        new UPYUNClient(files, new JSONObject().fluentPut("book_id", book).fluentPut("user_id", user + "").fluentPut("sentences", said).toJSONString()).upload();
        // Checking star_dub as well as the size ties the new entry to this upload's grade.
        Await.until(() -> dubs(user).size() > before && dubs(user).getJSONObject(before).getIntValue("star_dub") == grade);
    }

    static RecyclerView openList() {
        // The list is reached as a user would reach it: the main screen's report button starts
        // SpeakingListActivity, which Ui.next picks up.
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(R.id.report).performClick();
        return Ui.next(main, SpeakingListActivity.class).findViewById(R.id.speaking_list);
    }

    static String row(RecyclerView list, int i) {
        // Builds "book time stars", where the star part is what Ui.lit reports for the star group;
        // the tests expect 3 for grade 85 and 2 for grade 65.
        View item = list.getChildAt(i);
        return text(item, R.id.book_name) + " " + text(item, R.id.time) + " " + Ui.lit(item.findViewById(R.id.star_group));
    }

    static RecyclerView shown(RecyclerView list, int count) {
        // Waiting for the exact count, not just a non-zero one, keeps the assertions from reading
        // a partly filled list.
        Await.until(() -> list.getAdapter().getItemCount() == count);
        // A RecyclerView has no child views until it is measured and laid out, so getChildAt only
        // finds rows after this 1000 by 2000 layout.
        return Ui.layout(list, 1000, 2000);
    }

    @Test
    public void listShowsUsersDubsElseHint() {
        SpeakingTest.device();
        // With no dubs, the list is empty and its sibling hint is shown.
        RecyclerView none = shown(openList(), 0);
        assertEquals(View.VISIBLE, ((View) none.getParent()).findViewById(R.id.no_item_hint).getVisibility());
        int user = LoginTest.signIn("13900007002").user_id;
        uploadDub(user, "25", 85, 25011);
        uploadDub(user, "26", 65, 26011);
        JSONArray dubs = dubs(user);
        RecyclerView list = shown(openList(), 2);
        assertEquals(View.GONE, ((View) list.getParent()).findViewById(R.id.no_item_hint).getVisibility());
        // Rows keep the server's order: the book 25 dub (grade 85) first, then book 26 (grade 65),
        // each with the server's datetime.
        assertEquals("The Cat " + dubs.getJSONObject(0).getString("datetime") + " 3", row(list, 0));
        assertEquals("My Dog " + dubs.getJSONObject(1).getString("datetime") + " 2", row(list, 1));
    }

    @Test
    public void dubShowsItsPagesAndPlaysTheirSentences() {
        SpeakingTest.device();
        int user = LoginTest.signIn("13900007003").user_id;
        // Three sentences, and the test expects two pages: 25011 alone on the first, 25021 and
        // 25022 on the second.
        uploadDub(user, "25", 85, 25011, 25021, 25022);
        RecyclerView list = shown(openList(), 1);
        list.getChildAt(0).performClick();
        // Ui.open returns a controller for the activity that the row click started, so the screen
        // can be recreated later.
        ActivityController<SpeakingItemActivity> screen = Ui.open((SpeakingListActivity) list.getContext(), SpeakingItemActivity.class);
        SpeakingItemActivity dub = screen.get();
        host(() -> dub.findViewById(R.id.view_res_loading).getVisibility() == View.GONE);
        ViewPager pages = ((ReadingBookPage) dub.findViewById(R.id.book_page)).getPageViewPager();
        assertEquals(2, pages.getAdapter().getCount());
        ExoPlayer player = MyApp.getInstance().getPlayer();
        String store = IpConfig.FILE_SERVER + "/titianreading/dub/" + user + "_";
        // Opening the dub plays the first sentence's recording without a tap.
        assertEquals(store + "25011.wav", playing());
        host(() -> player.getPlaybackState() == Player.STATE_ENDED);
        // Turning the page plays that page's first sentence, and moving its inner sentence pager
        // plays the second.
        pages.setCurrentItem(1);
        assertEquals(store + "25021.wav", playing());
        ((ViewPager) pages.findViewWithTag("page_1").findViewById(R.id.sentences_pager)).setCurrentItem(1);
        // The switch within a page is polled, not asserted at once.
        Await.until(() -> (store + "25022.wav").equals(playing()));
        host(() -> player.getPlaybackState() == Player.STATE_ENDED);
        // Recreated, as on rotation, the screen loads the same dub again.
        SpeakingItemActivity again = screen.recreate().get();
        host(() -> again.findViewById(R.id.view_res_loading).getVisibility() == View.GONE);
        assertEquals(2, ((ReadingBookPage) again.findViewById(R.id.book_page)).getPageViewPager().getAdapter().getCount());
    }

    @Test
    public void dubLeftLoadingCountsAfreshWhenOpenedAgain() {
        SpeakingTest.device();
        int user = LoginTest.signIn("13900007004").user_id;
        uploadDub(user, "25", 85, 25011, 25021, 25022);
        // Opens the dub directly by the id the server gave it, instead of going through the list.
        Intent dub = new Intent().putExtra("DUB_ID", dubs(user).getJSONObject(0).getLongValue("dub_id"));
        // Its 2 page pictures of its 5 resources.
        SpeakingTest.leftTwice(() -> Robolectric.buildActivity(SpeakingItemActivity.class, dub), 40);
    }
}
