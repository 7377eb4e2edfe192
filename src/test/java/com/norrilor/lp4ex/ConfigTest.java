package com.norrilor.lp4ex;

import com.alibaba.fastjson.JSON;
import com.norrilor.lp4ex.app.Config;
import com.norrilor.lp4ex.app.MyApp;
import com.norrilor.lp4ex.data.bean.GlobalLearningState;
import com.norrilor.lp4ex.data.bean.UserBean;
import com.norrilor.lp4ex.http.HttpHelpImp;
import com.norrilor.lp4ex.http.HttpManager;
import com.norrilor.lp4ex.http.IpConfig;
import com.norrilor.lp4ex.http.OkHttpListener;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.concurrent.atomic.AtomicReference;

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

        AtomicReference<String> answer = new AtomicReference<>();
        HttpManager.httpGet(new HttpHelpImp(MyApp.getInstance(), IpConfig.LOGIN_PWD + "mobile=13900000301&password=x"),
                new OkHttpListener() {
                    public void onSuccess(int status, String rst) {
                        answer.set(rst);
                    }
                });
        Await.until(() -> answer.get() != null);
        UserBean.Data user = JSON.parseObject(answer.get(), UserBean.class).data;
        Config.saveUserInfo(user);
        GlobalLearningState state = Config.getGlobalLearningState();
        state.words = 6;
        state.books = 2;
        state.starNum = 5;
        Config.saveGlobalLearningState(state);
        Config.saveLevelTempStarNum("2", 3);
        Config.saveLatestLessonByLevel("2", 2);

        MyApp.getInstance().onCreate();

        assertEquals(user.user_id, Config.getUserInfo().user_id);
        GlobalLearningState kept = Config.getGlobalLearningState();
        assertEquals("6 2 5 1632", kept.words + " " + kept.books + " " + kept.starNum + " " + kept.total);
        assertEquals(3, Config.getLevelTempStarNum("2"));
        assertEquals(0, Config.getLevelTempStarNum("3"));
        assertEquals(2, Config.getLatestLessonByLevel("2"));
    }
}
