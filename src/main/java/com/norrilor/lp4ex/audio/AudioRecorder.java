/*
 * Captures microphone audio on a background thread into a WAV file, and plays such files back.
 * createDefaultAudio must run before startRecord. startRecord starts a thread that loops in
 * writeWav while the volatile mRecording flag stays true. stopRecord only clears that flag, so the
 * header and the finished event follow later on that thread. Recording and playback map the same
 * name to the same file through getFile.
 */
package com.norrilor.lp4ex.audio;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaPlayer;
import android.media.MediaRecorder;

import com.norrilor.lp4ex.app.MyApp;
import com.norrilor.lp4ex.speaking.RecordingEvent;
import com.norrilor.lp4ex.util.LogUtils;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Records 16 kHz 16-bit mono PCM into name.wav under the app's record folder and plays it back.
 */
public class AudioRecorder {
    private static final String TAG = "AudioRecorder";
    private static final int SAMPLE_RATE = 16000;
    /**
     * Size of the canonical PCM WAV header; writeWav reserves this many zero bytes first and fills
     * them in once the data length is known.
     */
    private static final int HEADER_SIZE = 44;
    private static AudioRecorder sInstance;

    private AudioRecord mAudioRecord;
    private int mBufferSize;
    /**
     * Volatile because stopRecord clears it from the caller's thread while the recording thread
     * polls it on every buffer.
     */
    private volatile boolean mRecording;
    private MediaPlayer mMediaPlayer;

    public interface AudioRecordCallBack {
        /**
         * @param level dB below full scale of the last buffer: 0 is the loudest, larger is quieter
         */
        void onAudioLevelBack(int level);
    }

    public interface AudioPlayCallback {
        void onPlayFinished();

        void onFileNotFound();
    }

    public static synchronized AudioRecorder getInstance() {
        if (sInstance == null) {
            sInstance = new AudioRecorder();
        }
        return sInstance;
    }

    /**
     * Rebuilds the AudioRecord, releasing any previous one, but does nothing while a recording
     * runs, so the recording thread never loses its source mid-read.
     */
    public void createDefaultAudio() {
        if (mAudioRecord != null) {
            if (mRecording) {
                return;
            }
            mAudioRecord.release();
        }
        mBufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        mAudioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT, mBufferSize);
    }

    private static File getFile(String fileName) {
        File dir = new File(MyApp.getInstance().getExternalFilesDir(null), "record");
        dir.mkdirs();
        return new File(dir, fileName + ".wav");
    }

    public void startRecord(String fileName, final AudioRecordCallBack callBack) {
        if (mAudioRecord == null || mRecording) {
            return;
        }
        final File file = getFile(fileName);
        mAudioRecord.startRecording();
        mRecording = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                writeWav(file, callBack);
            }
        }).start();
    }

    private void writeWav(File file, AudioRecordCallBack callBack) {
        // mBufferSize is in bytes and each 16-bit sample takes two, so the short buffer holds half
        // as many elements and the byte view matches it byte for byte.
        short[] buffer = new short[mBufferSize / 2];
        ByteBuffer bytes = ByteBuffer.allocate(buffer.length * 2).order(ByteOrder.LITTLE_ENDIAN);
        try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
            out.setLength(0);
            out.write(new byte[HEADER_SIZE]);
            while (mRecording) {
                int n = mAudioRecord.read(buffer, 0, buffer.length);
                if (n < 0) {
                    break;
                }
                double sum = 0;
                bytes.clear();
                for (int i = 0; i < n; i++) {
                    sum += buffer[i] * buffer[i];
                    bytes.putShort(buffer[i]);
                }
                // Only n samples, 2n bytes, are written, so a short read leaves no stale data from
                // the previous buffer in the file.
                out.write(bytes.array(), 0, n * 2);
                if (n > 0) {
                    // Level is 20·log10(32768 / RMS): an RMS of 3277 gives a ratio of about 10, so
                    // 20, and a full-scale RMS of 32768 gives 0. A buffer of all zeros makes the
                    // ratio infinite, and the int cast turns it into Integer.MAX_VALUE.
                    callBack.onAudioLevelBack((int) (20 * Math.log10(32768 / Math.sqrt(sum / n))));
                }
            }
            // The data size is the file length minus the 44 reserved bytes, so the header can only
            // be filled in after the loop ends.
            out.seek(0);
            out.write(wavHeader((int) out.length() - HEADER_SIZE));
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Runs even after an IOException, so the flag is reset and the microphone stopped on
            // every exit path; the AudioRecord is stopped, not released, so startRecord can reuse
            // it.
            mRecording = false;
            mAudioRecord.stop();
        }
        LogUtils.e(TAG, "record finished " + file);
        EventBus.getDefault().post(new RecordingEvent.RecordFinished(file.getAbsolutePath()));
    }

    /**
     * Builds a 16 kHz mono 16-bit PCM header: RIFF size is 36 plus the data length, byte rate
     * 16000·2 = 32000, block align 2. One second of audio gives dataLen 32000, RIFF size 32036 and
     * a 32044-byte file.
     */
    private static byte[] wavHeader(int dataLen) {
        ByteBuffer header = ByteBuffer.allocate(HEADER_SIZE).order(ByteOrder.LITTLE_ENDIAN);
        header.put("RIFF".getBytes()).putInt(36 + dataLen).put("WAVEfmt ".getBytes())
                .putInt(16).putShort((short) 1).putShort((short) 1).putInt(SAMPLE_RATE).putInt(SAMPLE_RATE * 2)
                .putShort((short) 2).putShort((short) 16).put("data".getBytes()).putInt(dataLen);
        return header.array();
    }

    public void stopRecord() {
        mRecording = false;
    }

    /**
     * Releases any current player first, so only one file plays at a time.
     */
    public void play(String fileName, final AudioPlayCallback callback) {
        stopPlay();
        File file = getFile(fileName);
        if (!file.exists()) {
            callback.onFileNotFound();
            return;
        }
        mMediaPlayer = new MediaPlayer();
        try {
            mMediaPlayer.setDataSource(file.getAbsolutePath());
            mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Releases the player before telling the caller, so a callback that starts
                    // another play finds no player left over.
                    stopPlay();
                    callback.onPlayFinished();
                }
            });
            mMediaPlayer.prepare();
            mMediaPlayer.start();
        } catch (Exception e) {
            e.printStackTrace();
            stopPlay();
            callback.onFileNotFound();
        }
    }

    public void stopPlay() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }
}
