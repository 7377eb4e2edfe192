/*
 * Loads a whole WAV file into memory and walks its RIFF chunks. The fmt chunk supplies the channel
 * count, sample rate and bits per sample. A data chunk that follows it is read as little-endian
 * 16-bit samples, keeping only the first channel of each frame. A file without RIFF and WAVE
 * headers, without a data chunk after fmt, or with a sample size other than 16 bits is rejected
 * with IOException.
 */
package com.norrilor.lp4ex.util;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Reads a 16-bit PCM WAV file; the frames are the samples of the first channel.
 */
public class WavFile {
    private long mSampleRate;
    private short[] mFrames;

    public static WavFile openWavFile(File file) throws IOException {
        byte[] bytes;
        try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
            bytes = new byte[(int) in.length()];
            in.readFully(bytes);
        }
        ByteBuffer b = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
        if (bytes.length < 12 || !"RIFF".equals(new String(bytes, 0, 4)) || !"WAVE".equals(new String(bytes, 8, 4))) {
            throw new IOException("Not a WAV file: " + file);
        }
        WavFile wav = new WavFile();
        int channels = 0;
        int bits = 0;
        int pos = 12;
        // Each chunk is an 8-byte header (a 4-byte id and a little-endian size) followed by its
        // body; a size that runs past the end is cut to what remains.
        while (pos + 8 <= bytes.length) {
            String id = new String(bytes, pos, 4);
            int size = Math.min(b.getInt(pos + 4), bytes.length - pos - 8);
            pos += 8;
            if ("fmt ".equals(id)) {
                // Offsets in the fmt body: channel count at 2, sample rate at 4 (read unsigned),
                // bits per sample at 14.
                channels = b.getShort(pos + 2);
                wav.mSampleRate = b.getInt(pos + 4) & 0xffffffffL;
                bits = b.getShort(pos + 14);
            } else if ("data".equals(id) && channels > 0) {
                // A data chunk seen before fmt is skipped, since channels is still 0. Each frame
                // takes 2 bytes per channel: a stereo body of 400 bytes is 100 frames, with frame
                // i starting at byte 4i.
                wav.mFrames = new short[size / (2 * channels)];
                for (int i = 0; i < wav.mFrames.length; i++) {
                    wav.mFrames[i] = b.getShort(pos + i * 2 * channels);
                }
            }
            // A chunk of odd size is followed by one pad byte, which is skipped.
            pos += size + (size & 1);
        }
        // The bit depth is only checked here, after the samples have been read.
        if (wav.mFrames == null || bits != 16) {
            throw new IOException("Unsupported WAV file: " + file);
        }
        return wav;
    }

    public long getSampleRate() {
        return mSampleRate;
    }

    public long getNumFrames() {
        return mFrames.length;
    }

    public short[] getFrames() {
        return mFrames;
    }
}
