/*
 * Exercises the speaking stage end to end on Robolectric. device() grants permissions, feeds the
 * emulated microphone from VOICE and installs WorkManager; openStage opens book 25's stage; record
 * taps the record button and waits for the graded sentence. Grading is read back from the colour
 * spans of the sentence text and from the star bar's alpha values. Uploads are checked against the
 * test server's dub routes through get and dubs, and other test classes reuse device, dubs, record
 * and leftTwice.
 */
package com.norrilor.lp4ex.speaking;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.net.ConnectivityManager;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.work.Configuration;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.common.util.concurrent.Futures;
import com.norrilor.lp4ex.AppTestRunner;
import com.norrilor.lp4ex.Await;
import com.norrilor.lp4ex.Host;
import com.norrilor.lp4ex.IDataSource;
import com.norrilor.lp4ex.R;
import com.norrilor.lp4ex.Ui;
import com.norrilor.lp4ex.activity.LearnEntranceActivity;
import com.norrilor.lp4ex.app.Config;
import com.norrilor.lp4ex.app.MyApp;
import com.norrilor.lp4ex.data.bean.PageSentencesBean;
import com.norrilor.lp4ex.net.UPYUNClient;
import com.norrilor.lp4ex.quiz.QuizActivity;
import com.norrilor.lp4ex.user.LoginTest;
import com.norrilor.lp4ex.util.encrypt.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Supplier;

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
    /**
     * Read position into VOICE, shared by every AudioRecord read; record resets it, so each
     * recording hears VOICE from its start.
     */
    private static int sHeard;

    static {
        // A 300 Hz sine with amplitude 8000 over 2400 samples.
        for (int i = 1600; i < 4000; i++) VOICE[i] = (short) (8000 * Math.sin(2 * Math.PI * 300 * i / 16000));
        // A 3680 Hz sine of the same amplitude and length, after an 800-sample gap.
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
        // Replaces the microphone input for every AudioRecord in the process.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
                // Copies at most what is left of VOICE; once it is used up, each read returns 0.
                int n = Math.min(size, VOICE.length - sHeard);
                System.arraycopy(VOICE, sHeard, data, offset, n);
                sHeard += n;
                return n;
            }
        });
        Configuration config = new Configuration.Builder().build();
        // Setting the delegate makes WorkManager.getInstance return this instance, and each
        // device() call replaces it with a fresh one.
        WorkManagerImpl.setDelegate(new WorkManagerImpl(app, config, new WorkManagerTaskExecutor(config.getTaskExecutor())));
    }

    /** Opens book 25's speaking stage, as the book's entrance leads to it. */
    public static SpeakingActivity openStage() {
        device();
        // The entrance is set up first, as a user would pass through it, before the stage itself.
        Robolectric.setupActivity(LearnEntranceActivity.class);
        SpeakingActivity stage = Robolectric.setupActivity(SpeakingActivity.class);
        // Pages are looked up by tag only after the loading view is gone.
        host(() -> stage.findViewById(R.id.view_res_loading).getVisibility() == View.GONE);
        return stage;
    }

    static View page(SpeakingActivity stage, int page) {
        // Pages and sentences are found by the tags "page_N" and "sentence_N" set on their views.
        return stage.findViewById(R.id.book_page).findViewWithTag("page_" + page);
    }

    static TextView sentence(SpeakingActivity stage, int page, int sentence) {
        return page(stage, page).findViewWithTag("sentence_" + sentence).findViewById(R.id.sentence);
    }

    /** Reads a sentence aloud: the microphone hears VOICE until the recording times out; then its recognition. */
    public static void record(SpeakingActivity stage, int page, int sentence) {
        sHeard = 0;
        stage.findViewById(R.id.btn_record).performClick();
        // The sentence text only becomes a Spanned once recognition has coloured it, so this wait
        // ends after grading.
        host(() -> sentence(stage, page, sentence).getText() instanceof Spanned);
    }

    static String words(TextView view) {
        Spanned text = (Spanned) view.getText();
        StringBuilder b = new StringBuilder();
        // Each coloured span becomes its text after a mark: "+" for the first colour, "-" for the
        // second and "?" for any other. So "-The +Cat" means "The" took the second colour and
        // "Cat" the first.
        for (ForegroundColorSpan s : text.getSpans(0, text.length(), ForegroundColorSpan.class))
            b.append(s.getForegroundColor() == 0xFF00BA73 ? "+" : s.getForegroundColor() == 0xFFEB5248 ? "-" : "?")
                    .append(text.subSequence(text.getSpanStart(s), text.getSpanEnd(s))).append(' ');
        return b.toString().trim();
    }

    static float[] stars(SpeakingActivity stage, int page) {
        ViewGroup bar = page(stage, page).findViewById(R.id.star_bar);
        // Each star's alpha shows whether it is lit, and the tests compare these values with a
        // 0.01 tolerance.
        return new float[]{bar.getChildAt(0).getAlpha(), bar.getChildAt(1).getAlpha(), bar.getChildAt(2).getAlpha()};
    }

    static JSONObject get(String route) throws Exception {
        // The URL is built from the test server's base and the Home route.
        Request request = new Request.Builder().url(AppTestRunner.server().url() + "/tt_reading10/index.php/Home/" + route).build();
        return JSON.parseObject(new OkHttpClient().newCall(request).execute().body().string());
    }

    /** The user's dubs as the server lists them. */
    public static JSONArray dubs(int user) {
        try {
            // Any failure yields an empty array, so callers' wait loops keep polling instead of
            // throwing.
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
        // 44 header bytes plus 2 bytes per 16-bit sample: 44 + 2 × 10400 = 20844, so the whole of
        // VOICE, silence included, was written.
        assertEquals(44 + 2 * VOICE.length, wav.length());
        assertEquals("-The +Cat", words(sentence(stage, 0, 0)));
        assertArrayEquals(new float[]{1, 0, 0}, stars(stage, 0), 0.01f);
    }

    @Test
    public void finishingUploadsDubAndOpensQuiz() throws Exception {
        // Sign-in comes first, so the finished stage has a user to upload the dub for.
        int user = LoginTest.signIn("13900007001").user_id;
        int starsBefore = Config.getGlobalLearningState().starNum;
        SpeakingActivity stage = openStage();
        record(stage, 0, 0);
        Ui.swipeLeft(stage.findViewById(R.id.page_pager));
        record(stage, 1, 0);
        Ui.swipeLeft(stage.findViewById(R.id.page_pager));
        record(stage, 1, 1);
        Ui.swipeLeft(stage.findViewById(R.id.page_pager));
        // Next with page 2's sentence still unrecorded only shows the toast, and recording on the
        // same stage goes on.
        page(stage, 2).findViewById(R.id.btn_next_game).performClick();
        Await.until(() -> "还有未录音的句子，全部完成有星星，勋章奖励哦".equals(ShadowToast.getTextOfLatestToast()));
        record(stage, 2, 0);
        assertEquals("-The +cat -can -sit", words(sentence(stage, 2, 0)));
        page(stage, 2).findViewById(R.id.btn_next_game).performClick();
        // 50, 75, 40 and 25: 1 + 2 + 1 + 1 stars, average 47.
        assertEquals(starsBefore + 5, Config.getGlobalLearningState().starNum);
        // (50 + 75 + 40 + 25) / 4 = 47.5, and the saved value is 47; it is stored under level "1",
        // the level read for book 25.
        assertEquals(47, Config.getStarDub("1"));
        host(stage::isFinishing);
        // Ui.started gives the class name of the activity the stage started.
        assertEquals(QuizActivity.class.getName(), Ui.started(stage));
        assertTrue(Ui.progress("25").isSpeaking_finished());
        // The upload finishes in the background, so the server's list is polled until the dub with
        // star_dub 47 appears.
        host(() -> dubs(user).size() == 1 && dubs(user).getJSONObject(0).getIntValue("star_dub") == 47);
        JSONObject dub = dubs(user).getJSONObject(0);
        assertEquals("The Cat", dub.getString("book_name"));
        JSONObject said = get("dub/detail?dub_id=" + dub.get("dub_id")).getJSONObject("data").getJSONArray("pages")
                .getJSONObject(0).getJSONArray("sentences").getJSONObject(0).getJSONObject("dub");
        assertEquals("50", said.getString("score"));
        // The audio is fetched from the URL the dub lists and must match the local recording byte
        // for byte.
        byte[] stored = new OkHttpClient().newCall(new Request.Builder().url(said.getString("audio")).build()).execute().body().bytes();
        assertArrayEquals(Files.readAllBytes(new File(MyApp.getInstance().getExternalFilesDir(null), "record/25_0_0.wav").toPath()), stored);
    }

    /** Opens a screen twice, leaving it each time once its page pictures are in, before any download ran; gives the last one's bar. */
    public static ProgressBar leftTwice(Supplier<ActivityController<? extends Activity>> open, int progress) {
        // bar keeps the last screen's bar; shown is a separate, effectively final copy, because
        // the lambda cannot capture the reassigned bar.
        ProgressBar bar = null;
        for (int i = 0; i < 2; i++) {
            ActivityController<? extends Activity> screen = open.get().setup();
            ProgressBar shown = bar = screen.get().findViewById(R.id.res_loading);
            // Progress is compared exactly, so callers pass the value the bar holds once only the
            // page pictures are in.
            Await.until(() -> shown.getProgress() == progress);
            // The screen is left right away, while its other downloads are still pending.
            screen.pause().stop().destroy();
        }
        return bar;
    }

    static long playbackThreads() {
        // Counts live threads named "ExoPlayer:Playback".
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().equals("ExoPlayer:Playback")).count();
    }

    @Test
    public void stageLeftLoadingNeitherCountsOnNorKeepsItsPlayer() {
        device();
        Robolectric.setupActivity(LearnEntranceActivity.class);
        long players = playbackThreads();
        // Book 25's 3 page pictures of its 7 resources.
        ProgressBar left = leftTwice(() -> Robolectric.buildActivity(SpeakingActivity.class), 42);
        int[] done = {0};
        // Counts download tracker events, to see the remaining downloads run after both screens
        // are gone.
        MyApp.getInstance().getDownloadTracker().addListener(() -> done[0]++);
        // At least 4 events: the 7 resources less the 3 pictures.
        host(() -> done[0] >= 4);
        // The left screen's bar still reads 42, so it was not updated after destroy.
        assertEquals(42, left.getProgress());
        // Players made by the left screens must be released, bringing the thread count back to
        // where it started.
        Await.until(() -> playbackThreads() <= players);
    }

    /** Drops the file of a book's pages that an earlier test of this JVM may have left. */
    static void forget(String book) {
        // The file is FILE_HOME plus "page_sentences_" plus the Base64 of the book id; deleting it
        // stops the next request for that book from being answered from this file.
        new File(ReflectionHelpers.getStaticField(PageData.class, "FILE_HOME") + "page_sentences_" + Base64.encode(book)).delete();
    }

    /** Asks for a book's pages; the answers: its pages, or null when they are not available. */
    static List<List<PageSentencesBean.Page>> pages(String book) {
        MyApp.getInstance().mState.setBookId(book);
        // The callback may run now or later, but the list is returned at once, so an empty list
        // means no answer yet and callers poll it.
        List<List<PageSentencesBean.Page>> answers = new ArrayList<>();
        PageData.getInstance().getPages(new IDataSource.LoadDataCallback<PageSentencesBean.Page>() {
            @Override
            public void onDataLoaded(List<PageSentencesBean.Page> data) {
                answers.add(data);
            }

            @Override
            public void onDataNotAvailable() {
                answers.add(null);
            }
        });
        return answers;
    }

    @Test
    public void lateReplyStaysWithItsBook() {
        device();
        // Book 26 is loaded first so that later requests for it can be answered from its file.
        List<List<PageSentencesBean.Page>> dog = pages("26");
        Await.until(() -> !dog.isEmpty());
        forget("25");
        List<List<PageSentencesBean.Page>> cat = pages("25");
        // Book 26 again, from its file, while book 25's request is out.
        assertEquals(1, pages("26").size());
        Await.until(() -> !cat.isEmpty());
        // After book 25's reply has arrived, book 26 still gives its own first sentence, 26011, so
        // the late reply did not replace it.
        assertEquals(26011, pages("26").get(0).get(0).sentences.get(0).sentence_id);
    }

    @Test
    public void offlinePagesFailAndReportIsRetried() {
        device();
        // With no active network, both the page request and the upload below run offline.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        forget("25");
        // Offline and with no file, getPages answers once, with onDataNotAvailable, before
        // returning.
        assertEquals(Collections.singletonList(null), pages("25"));
        // An empty report with no files, enough to enqueue the upload worker.
        new UPYUNClient(new ArrayList<>(), "{}").upload();
        WorkInfo[] report = {null};
        Await.until(() -> {
            List<WorkInfo> all = Futures.getUnchecked(WorkManager.getInstance(MyApp.getInstance()).getWorkInfosByTag(UploadUserSpeakingInfo.class.getName()));
            report[0] = all.isEmpty() ? null : all.get(0);
            // Done once the work has run at least once and is not running now, so the state is
            // never read mid-attempt.
            return report[0] != null && report[0].getRunAttemptCount() > 0 && report[0].getState() != WorkInfo.State.RUNNING;
        });
        // ENQUEUED after a run means the worker asked WorkManager for a retry.
        assertEquals(WorkInfo.State.ENQUEUED, report[0].getState());
    }
}

