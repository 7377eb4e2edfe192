package com.norrilor.lp4ex.speaking;

import android.Manifest;
import android.app.Application;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.work.Configuration;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.norrilor.lp4ex.AppTestRunner;
import com.norrilor.lp4ex.Await;
import com.norrilor.lp4ex.Host;
import com.norrilor.lp4ex.R;
import com.norrilor.lp4ex.Ui;
import com.norrilor.lp4ex.activity.LearnEntranceActivity;
import com.norrilor.lp4ex.app.Config;
import com.norrilor.lp4ex.app.MyApp;
import com.norrilor.lp4ex.quiz.QuizActivity;
import com.norrilor.lp4ex.user.LoginTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static com.norrilor.lp4ex.Await.host;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppTestRunner.class)
public class SpeakingTest {
    /** What the microphone hears: a low tone, then a high one (the stand-in recogniser hears "c u t u"). */
    static final short[] VOICE = new short[10400];
    private static int sHeard;

    static {
        for (int i = 1600; i < 4000; i++) VOICE[i] = (short) (8000 * Math.sin(2 * Math.PI * 300 * i / 16000));
        for (int i = 4800; i < 7200; i++) VOICE[i] = (short) (8000 * Math.sin(2 * Math.PI * 3680 * i / 16000));
    }

    /**
     * The device: recording allowed, a validated network, a microphone that hears VOICE, and WorkManager, whose
     * manifest initializer Robolectric does not run.
     */
    public static void device() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Host.runStartedServices();
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
                int n = Math.min(size, VOICE.length - sHeard);
                System.arraycopy(VOICE, sHeard, data, offset, n);
                sHeard += n;
                return n;
            }
        });
        Configuration config = new Configuration.Builder().build();
        WorkManagerImpl.setDelegate(new WorkManagerImpl(app, config, new WorkManagerTaskExecutor(config.getTaskExecutor())));
    }

    /** Opens book 25's speaking stage, as the book's entrance leads to it. */
    public static SpeakingActivity openStage() {
        device();
        Robolectric.setupActivity(LearnEntranceActivity.class);
        SpeakingActivity stage = Robolectric.setupActivity(SpeakingActivity.class);
        host(() -> stage.findViewById(R.id.view_res_loading).getVisibility() == View.GONE);
        return stage;
    }

    static View page(SpeakingActivity stage, int page) {
        return stage.findViewById(R.id.book_page).findViewWithTag("page_" + page);
    }

    static TextView sentence(SpeakingActivity stage, int page, int sentence) {
        return page(stage, page).findViewWithTag("sentence_" + sentence).findViewById(R.id.sentence);
    }

    /** Reads a sentence aloud: the microphone hears VOICE until the recording times out; then its recognition. */
    public static void record(SpeakingActivity stage, int page, int sentence) {
        sHeard = 0;
        stage.findViewById(R.id.btn_record).performClick();
        host(() -> sentence(stage, page, sentence).getText() instanceof Spanned);
    }

    static String words(TextView view) {
        Spanned text = (Spanned) view.getText();
        StringBuilder b = new StringBuilder();
        for (ForegroundColorSpan s : text.getSpans(0, text.length(), ForegroundColorSpan.class))
            b.append(s.getForegroundColor() == 0xFF00BA73 ? "+" : s.getForegroundColor() == 0xFFEB5248 ? "-" : "?")
                    .append(text.subSequence(text.getSpanStart(s), text.getSpanEnd(s))).append(' ');
        return b.toString().trim();
    }

    static float[] stars(SpeakingActivity stage, int page) {
        ViewGroup bar = page(stage, page).findViewById(R.id.star_bar);
        return new float[]{bar.getChildAt(0).getAlpha(), bar.getChildAt(1).getAlpha(), bar.getChildAt(2).getAlpha()};
    }

    static JSONObject get(String route) throws Exception {
        Request request = new Request.Builder().url(AppTestRunner.server().url() + "/tt_reading10/index.php/Home/" + route).build();
        return JSON.parseObject(new OkHttpClient().newCall(request).execute().body().string());
    }

    /** The user's dubs as the server lists them. */
    public static JSONArray dubs(int user) {
        try {
            return get("dub/user?user_id=" + user).getJSONArray("data");
        } catch (Exception e) {
            return new JSONArray();
        }
    }

    @Test
    public void recordsAndGradesSentence() {
        SpeakingActivity stage = openStage();
        record(stage, 0, 0);
        File wav = new File(MyApp.getInstance().getExternalFilesDir(null), "record/25_0_0.wav");
        assertEquals(44 + 2 * VOICE.length, wav.length());
        assertEquals("-The +Cat", words(sentence(stage, 0, 0)));
        assertArrayEquals(new float[]{1, 0, 0}, stars(stage, 0), 0.01f);
    }

    @Test
    public void finishingUploadsDubAndOpensQuiz() throws Exception {
        int user = LoginTest.signIn("13900007001").user_id;
        int starsBefore = Config.getGlobalLearningState().starNum;
        SpeakingActivity stage = openStage();
        record(stage, 0, 0);
        Ui.swipeLeft(stage.findViewById(R.id.page_pager));
        record(stage, 1, 0);
        Ui.swipeLeft(stage.findViewById(R.id.page_pager));
        record(stage, 1, 1);
        Ui.swipeLeft(stage.findViewById(R.id.page_pager));
        page(stage, 2).findViewById(R.id.btn_next_game).performClick();
        Await.until(() -> "还有未录音的句子，全部完成有星星，勋章奖励哦".equals(ShadowToast.getTextOfLatestToast()));
        record(stage, 2, 0);
        assertEquals("-The +cat -can -sit", words(sentence(stage, 2, 0)));
        page(stage, 2).findViewById(R.id.btn_next_game).performClick();
        // 50, 75, 40 and 25: 1 + 2 + 1 + 1 stars, average 47.
        assertEquals(starsBefore + 5, Config.getGlobalLearningState().starNum);
        assertEquals(47, Config.getStarDub("1"));
        host(stage::isFinishing);
        assertEquals(QuizActivity.class.getName(), Ui.started(stage));
        assertTrue(Ui.progress("25").isSpeaking_finished());
        host(() -> dubs(user).size() == 1 && dubs(user).getJSONObject(0).getIntValue("star_dub") == 47);
        JSONObject dub = dubs(user).getJSONObject(0);
        assertEquals("The Cat", dub.getString("book_name"));
        JSONObject said = get("dub/detail?dub_id=" + dub.get("dub_id")).getJSONObject("data").getJSONArray("pages")
                .getJSONObject(0).getJSONArray("sentences").getJSONObject(0).getJSONObject("dub");
        assertEquals("50", said.getString("score"));
        byte[] stored = new OkHttpClient().newCall(new Request.Builder().url(said.getString("audio")).build()).execute().body().bytes();
        assertArrayEquals(Files.readAllBytes(new File(MyApp.getInstance().getExternalFilesDir(null), "record/25_0_0.wav").toPath()), stored);
    }
}

