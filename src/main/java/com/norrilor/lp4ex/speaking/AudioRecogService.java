/*
 * Runs speech recognition on a recorded WAV clip and scores it against the sentence the user was
 * asked to read. onStartCommand stores the clip path and sentence. prepareData reads the samples,
 * gets log filterbank features from native code and normalises them, then startRecognition hands
 * the input tensor to a background thread. There recognize runs the TensorFlow Lite model loaded
 * in onCreate and collapses each output row into letters, and calMatchedPercent compares them word
 * by word with the sentence using a longest common subsequence count. Every outcome reaches
 * listeners only as a RecognitionFinished event on the default EventBus.
 */
package com.norrilor.lp4ex.speaking;

import android.app.Service;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import com.norrilor.lp4ex.data.bean.LogFBankRet;
import com.norrilor.lp4ex.util.LogUtils;
import com.norrilor.lp4ex.util.Matrix;
import com.norrilor.lp4ex.util.WavFile;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Array;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.tensorflow.lite.Interpreter;

public class AudioRecogService extends Service {

    private static final String TAG = "AudioRecogService";
    /**
     * Only the part after the asset URI prefix is used; onCreate strips the prefix before opening
     * the asset.
     */
    private static final String MODEL_FILENAME = "file:///android_asset/converted_model.tflite";

    static {
        // Loads the native library that provides csfLogFBank, before any instance can call that
        // method.
        System.loadLibrary("csf");
    }

    private Interpreter mTfLite;
    /**
     * Frame count of the current clip, set by prepareData and read by recognize to size the
     * model's input and output.
     */
    private int frames = 0;


    /**
     * Static, so these hold the values from the most recent start command; the recognition thread
     * restores its own copy before it reads them.
     */
    private static String sFilePath = "";
    private static String sSentence = "";


    /**
     * 建立模型
     */
    private static MappedByteBuffer loadModelFile(AssetManager assetManager,
                                                  String modelFilename) throws IOException {
        // openFd gives the asset's offset and length inside the package file, so only that region
        // is mapped, read-only; openFd works only for assets stored uncompressed.
        AssetFileDescriptor fileDescriptor = assetManager.openFd(modelFilename);
        FileInputStream inputStream = new FileInputStream(fileDescriptor.getFileDescriptor());
        FileChannel fileChannel = inputStream.getChannel();
        long startOffset = fileDescriptor.getStartOffset();
        long declaredLength = fileDescriptor.getDeclaredLength();

        return fileChannel.map(FileChannel.MapMode.READ_ONLY, startOffset, declaredLength);
    }

    /**
     * 提取 log filterbank 特征，失败时 200ms 后重试
     */
    private synchronized void prepareData(File file) {
        try {
            Log.d(TAG, String.format("file %s", file));

            WavFile wavFile = WavFile.openWavFile(file);

            long sampleRate = wavFile.getSampleRate();
            Log.d(TAG, wavFile.toString());

            short[] signals = new short[(int) wavFile.getNumFrames()];
            signals = wavFile.getFrames();
            Log.d(TAG, String.format("signals=%s, length=%s, sampleRate=%s", Arrays.toString(Arrays.copyOfRange(signals, 0, 100)), signals.length, sampleRate));

            // The native call returns the feature rows together with their count, and frames is
            // taken from that result rather than derived here.
            LogFBankRet ret = csfLogFBank(signals, signals.length, sampleRate);

            float[][] features = ret.features;
            frames = ret.frames;


            Matrix matrix = new Matrix(features);
            Log.d(TAG, String.format("frames %s, feature0 %s, feature1 %s", frames, Arrays.toString(features[0]), Arrays.toString(features[1])));

            Log.d(TAG, String.format("mean=%s, std=%s", (matrix.meanNumber()), (matrix.stdNumber())));

            // The normalised rows are copied into the [1][frames][64][1] layout the model takes,
            // which assumes 64 filterbank values per frame.
            float[][] normFeatures = matrix.getNormFeatures();

            float[][][][] input = new float[1][frames][64][1];

            for (int i = 0; i < normFeatures.length; i++) {
                for (int j = 0; j < normFeatures[0].length; j++) {
                    input[0][i][j][0] = normFeatures[i][j];
                }
            }

            startRecognition(input);

        } catch (Exception e) {
            e.printStackTrace();

            // Any exception while reading or processing schedules the same call again after 200 ms
            // on a Timer thread, with no limit on attempts.
            new Timer().schedule(
                    new TimerTask() {

                        @Override
                        public void run() {
                            prepareData(file);
                        }
                    },
                    200
            );
        }
    }

    /**
     * 开始识别
     */
    public synchronized void startRecognition(final float[][][][] input) {
        // Inference runs on a fresh thread so the caller returns at once; the result only arrives
        // through EventBus. The thread takes this clip's frames, path and sentence along and puts
        // them back under the service's lock, which start commands also hold, so one recognition
        // at a time uses the interpreter and these fields.
        final int clipFrames = frames;
        final String filePath = sFilePath;
        final String sentence = sSentence;
        new Thread(new Runnable() {
            @Override
            public void run() {
                synchronized (AudioRecogService.this) {
                    frames = clipFrames;
                    sFilePath = filePath;
                    sSentence = sentence;
                    recognize(input);
                }
            }
        }).start();
    }

    private void recognize(float[][][][] input) {

        Log.v(TAG, "Start recognition");
        // Index i of a model output row maps to Alphabet[i]: 0 is a space, 1 to 26 are the
        // letters, 27 is a quote, and index 28 has no entry and is skipped below.
        String[] Alphabet = new String[]{" ", "a", "b", "c", "d", "e", "f", "g", "h", "i",
                "j", "k", "l", "m", "n", "o", "p", "q", "r", "s",
                "t", "u", "v", "w", "x", "y", "z", "\""};

        long t1 = new Date().getTime();
        // The input tensor is resized on each call to this clip's frame count, since clips differ
        // in length.
        mTfLite.resizeInput(0, new int[]{1, frames, 64, 1});
        // Output rows are half the input frames, rounded up, minus 5. For example, 101 frames
        // gives 51, so 46 rows of 29 scores; clips of 10 frames or fewer give no rows and skip
        // inference.
        int rows = (int) Math.ceil((double) (frames) / 2);
        int first = rows - 5;

        List<String> subList = new ArrayList<>();
        long t2 = 0l;
        if (first > 0) {
            try {
                float[][] outputData = new float[first][29];
                mTfLite.run(input, outputData);
                t2 = new Date().getTime() - t1;
                Matrix dataMatrix = new Matrix(outputData);
                int[][] maxIdx2 = dataMatrix.argMax2();
                // Decoding drops class 28 and collapses runs of the same class, and before also
                // updates on 28, so a letter repeated across a 28 is kept twice: classes
                // 8,8,28,8,5 give h, h, e. Because before starts at 0, a leading space is dropped.
                int before = 0;
                for (int i = 0; i < maxIdx2.length; i++) {
                    int max = maxIdx2[i][0];
                    if (max != 28) {
                        if (max != before) {
                            subList.add(Alphabet[max]);
                        }
                    }
                    before = max;
                }
                LogUtils.e(TAG, "recognize " + subList);
                // When letters were decoded, calMatchedPercent posts the event; if it throws, no
                // event is posted for this clip.
                if (subList.size() > 0) {
                    calMatchedPercent(subList.toArray(new String[]{}));
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                LogUtils.e(TAG, "recognize 花费时间=" + (t2));
            }
        }
        // 识别到的单词空,直接发送空结果
        if (subList.size() == 0) {
            // Grade -1 with an empty map marks a clip where nothing was decoded, including clips
            // too short for the model to run.
            RecordingEvent.RecognitionFinished.RecognitionResult result = new RecordingEvent.RecognitionFinished.RecognitionResult(
                    new HashMap<>(), -1, sFilePath);
            EventBus.getDefault().post(new RecordingEvent.RecognitionFinished(result));
        }
    }


    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is used only through start commands.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Leaves the asset-relative name that follows the URI prefix.
        String actualModelFilename = MODEL_FILENAME.split("file:///android_asset/", -1)[1];
        try {
            mTfLite = new Interpreter(loadModelFile(getAssets(), actualModelFilename));
        } catch (Exception e) {
            // A model that fails to load aborts service creation instead of leaving mTfLite null.
            throw new RuntimeException(e);
        }
    }

    @Override
    public synchronized int onStartCommand(Intent intent, int flags, int startId) {

        try {
            // The path and the sentence are kept in static fields and read later on the
            // recognition thread; this method waits for a recognition still running, whose
            // thread holds the lock and its own path and sentence.
            sFilePath = intent.getStringExtra("wavePath");
            File file = new File(sFilePath);

            // 拿到当前要跟他读的句子英文
            sSentence = intent.getStringExtra("sentence_en");

            // Feature extraction runs here on the caller's thread under the service lock; only
            // inference moves to a background thread.
            prepareData(file);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * 识别结果和原始的句子比较计算， 并发出识别结束事件
     */
    private void calMatchedPercent(String[] subList) {
        Set<String> alphaSet = new HashSet<>(Arrays.asList(new String[]{"a", "b", "c", "d", "e", "f", "g", "h", "i",
                "j", "k", "l", "m", "n", "o", "p", "q", "r", "s",
                "t", "u", "v", "w", "x", "y", "z"}));
        LogUtils.e(TAG, "原始的句子 =" + sSentence);
        // Sentence words come from splitting on single spaces, and each word keeps only the
        // letters a to z, so a token of punctuation alone becomes an empty word that counts as
        // matched.
        String[] split = sSentence.toLowerCase().split(" ");
        HashMap<Integer, String> matchedMap = new HashMap<>();
        // 在原始句子里面遍历， 只算有效的字符
        for (int i = 0; i < split.length ; i++) {
            String[] chars = split[i].split("");
            List<String> subSplit = new ArrayList<>();
            for (int k = 0; k < chars.length ; k++) {
                if(alphaSet.contains(chars[k])){
                    subSplit.add(chars[k]);
                }
            }
            // 去除标点符号后的单词
            String s = TextUtils.join("", subSplit);
            LogUtils.e(TAG, "calMatchedPercent 去除标点的单词=" + s);
            // 如果单词长度小于3，可以直接匹配
            if(s.length() > 2){
                // 大于2的，就要在滑动窗口里面模糊查找，窗口长度为单词长度加2
               for (int k = 0; k < subList.length; k++) {
                   // The window for a word of n letters starting at token k ends at n+k+1, capped
                   // at the last decoded token, so it holds up to n+2 tokens; with 'hello' and 20
                   // tokens, k=0 takes tokens 0 to 6.
                   int min = subSplit.size() + k + 1;
                   if(min >= subList.length -1){
                       //滑动窗口的结尾一定要 在识别的单词里面，
                       min = subList.length -1;
                   }
                   String[] subStrings = Arrays.copyOfRange(subList, k, min + 1);
                   int cnt = calLCS(subStrings, subSplit);
                   LogUtils.e(TAG, String.format("窗口=%s, 单词=%s, cnt=%s", Arrays.toString(subStrings), s , cnt));

                   // A word matches when the subsequence it shares with the window covers at least
                   // half its letters, so 'hello' needs 3 of its 5.
                   if((float)cnt / subSplit.size() >= 0.5){
                       // 匹配率不低于一半
                       matchedMap.put(i, s);
                       break;
                   }else if(subSplit.size() + k+1 > subList.length -1){
                       // 如果滑动窗口已经到最后，还没有子串通过， 直接不用找了
                       break;
                   }
               }
            }else{
                matchedMap.put(i, s);
            }
        }
        LogUtils.e(TAG, String.format("calMatchedPercent 结果 src=%s\tmatched=%s", Arrays.toString(subList), matchedMap.values()));

        // The grade is the share of sentence words matched, as a truncated percentage: 3 of 4
        // words gives 75. Map keys are the word positions in the sentence.
        RecordingEvent.RecognitionFinished.RecognitionResult result = new RecordingEvent.RecognitionFinished.RecognitionResult(
                matchedMap, (int)(((float)matchedMap.size() / split.length) * 100), sFilePath);
        EventBus.getDefault().post(new RecordingEvent.RecognitionFinished(result));
    }


    /**
     * 计算两个字符串的最大公共子序列
     */
    private int calLCS(String[] left, List<String> right){
        // dp[i][j] is the longest common subsequence of the first i window tokens and the first j
        // word letters; for example h,e,l,o against h,e,l,l,o gives 4.
        int[][] dp = new int[left.length+1][right.size()+1];
        for (int i = 1; i < dp.length; i++) {
            for (int j = 1; j < dp[0].length; j++) {
                if(left[i-1].equals(right.get(j-1))){
                    dp[i][j] = dp[i-1][j-1] + 1;
                }else{
                    dp[i][j] = Math.max(dp[i-1][j], dp[i][j-1]);
                }
            }
        }
        return dp[left.length][right.size()];
    }



    /**
     * Implemented in the csf library; returns the feature rows and the frame count.
     */
    private native LogFBankRet csfLogFBank(short[] signals, int signalsLen, long sampleRate);

}
