/*
 * Checks that Config's stored values outlive a second run of the app's start path. The test reads
 * the first-start defaults, signs in, saves learning state, a level's temporary stars and its
 * latest lesson, then calls MyApp.onCreate again and reads every value back.
 */
package com.norrilor.lp4ex;

import com.norrilor.lp4ex.app.Config;
import com.norrilor.lp4ex.app.MyApp;
import com.norrilor.lp4ex.data.bean.GlobalLearningState;
import com.norrilor.lp4ex.user.LoginTest;

import org.junit.Test;
import org.junit.runner.RunWith;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** Config keeps what it is given in the preference files, across the app's start path. */
@RunWith(AppTestRunner.class)
public class ConfigTest {

    @Test
    public void userLearningStateStarsAndLessonSurviveARestart() {
        // A first start stores the default learning state and has no user.
        assertEquals(1632, Config.getGlobalLearningState().total);
        assertEquals(0, Config.getGlobalLearningState().starNum);
        assertNull(Config.getUserInfo());
        assertEquals(1, Config.getLatestLessonByLevel("2"));

        // The id returned by signIn is what the user read after the restart must carry.
        int user = LoginTest.signIn("13900000401").user_id;
        GlobalLearningState state = Config.getGlobalLearningState();
        state.words = 6;
        state.books = 2;
        state.starNum = 5;
        Config.saveGlobalLearningState(state);
        Config.saveLevelTempStarNum("2", 3);
        Config.saveLatestLessonByLevel("2", 2);

        // Only onCreate runs again and no static state is reset, so this checks that the start
        // path keeps what was saved rather than writing defaults over it.
        MyApp.getInstance().onCreate();

        assertEquals(user, Config.getUserInfo().user_id);
        GlobalLearningState kept = Config.getGlobalLearningState();
        // Joined into one string so that a mismatch shows all four fields at once; total keeps its
        // default.
        assertEquals("6 2 5 1632", kept.words + " " + kept.books + " " + kept.starNum + " " + kept.total);
        assertEquals(3, Config.getLevelTempStarNum("2"));
        // A level that was never saved reads 0.
        assertEquals(0, Config.getLevelTempStarNum("3"));
        assertEquals(2, Config.getLatestLessonByLevel("2"));
    }
}
