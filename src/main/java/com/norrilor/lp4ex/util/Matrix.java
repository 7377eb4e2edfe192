/*
 * Statistics over a float matrix that treat all its elements as one sample: mean, population
 * standard deviation, z-score normalisation and per-row argmax. The constructor keeps the given
 * array itself, so later changes to it show in every result. Rows may differ in length.
 */
package com.norrilor.lp4ex.util;

/**
 * A float matrix, rows by columns.
 */
public class Matrix {
    private final float[][] mData;

    public Matrix(float[][] data) {
        mData = data;
    }

    /**
     * Mean of all elements.
     */
    public float meanNumber() {
        // Summed in double to limit float rounding; with no elements the result is NaN, since 0 /
        // 0 in double is NaN.
        double sum = 0;
        int n = 0;
        for (float[] row : mData) {
            for (float v : row) {
                sum += v;
                n++;
            }
        }
        return (float) (sum / n);
    }

    /**
     * Standard deviation of all elements.
     */
    public float stdNumber() {
        float mean = meanNumber();
        double sum = 0;
        int n = 0;
        for (float[] row : mData) {
            for (float v : row) {
                // Divided by n, not n - 1: for 1, 2, 3, 4 the mean is 2.5 and the result is
                // sqrt(1.25), about 1.118.
                sum += (v - mean) * (v - mean);
                n++;
            }
        }
        return (float) Math.sqrt(sum / n);
    }

    /**
     * Every element as (x - mean) / std.
     */
    public float[][] getNormFeatures() {
        float mean = meanNumber();
        float std = stdNumber();
        // A new array, so the source stays unchanged; each row keeps its own length.
        float[][] norm = new float[mData.length][];
        for (int i = 0; i < mData.length; i++) {
            norm[i] = new float[mData[i].length];
            for (int j = 0; j < mData[i].length; j++) {
                norm[i][j] = (mData[i][j] - mean) / std;
            }
        }
        return norm;
    }

    /**
     * Index of the largest value of each row, as a column: result[i][0].
     */
    public int[][] argMax2() {
        int[][] idx = new int[mData.length][1];
        for (int i = 0; i < mData.length; i++) {
            for (int j = 1; j < mData[i].length; j++) {
                // Strict >, so ties keep the first index: for 0.1, 0.7, 0.7 the result is 1, and
                // an empty row gives 0.
                if (mData[i][j] > mData[i][idx[i][0]]) {
                    idx[i][0] = j;
                }
            }
        }
        return idx;
    }
}
