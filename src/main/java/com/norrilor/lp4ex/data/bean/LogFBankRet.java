/*
 * Pairs a frame count with a 2-D float feature array. Both constructors are package-private, and
 * the no-argument one gives 1 frame and a 3×3 array of zeros.
 */
package com.norrilor.lp4ex.data.bean;

public class LogFBankRet {

    public int frames;
    public float[][] features;

    LogFBankRet() {
        frames = 1;
        features = new float[3][3];
    }

    LogFBankRet(int frames, float[][] features) {
        this.frames = frames;
        this.features = features;
    }
}
