package org.tensorflow.lite;

import java.nio.ByteBuffer;

/**
 * Stand-in for the TensorFlow Lite Interpreter: the served tensorflow-lite AAR holds only Android native
 * libraries, so the speech model cannot run here. Not a recogniser: output step t looks at input frames
 * 2t and 2t+1; it is the blank (last class) unless their mean normalised energy is above the clip's mean,
 * else the class of the strongest of (classes - 1) groups of adjacent filterbank bands.
 */
public final class Interpreter {

    /**
     * The model buffer is ignored here, unlike TensorFlow Lite, which loads the model from it and
     * throws on an invalid one.
     */
    public Interpreter(ByteBuffer model) {
    }

    /** Shapes are taken from the arrays given to run. */
    public void resizeInput(int idx, int[] dims) {
    }

    public void run(Object input, Object output) {
        float[][][] in = ((float[][][][]) input)[0];
        float[][] out = (float[][]) output;
        for (int t = 0; t < out.length; t++) {
            int blank = out[t].length - 1;
            double energy = 0;
            java.util.Arrays.fill(out[t], 0);
            for (int f = 2 * t; f < Math.min(2 * t + 2, in.length); f++) {
                for (int b = 0; b < in[f].length; b++) {
                    energy += in[f][b][0];
                    out[t][b * blank / in[f].length] += in[f][b][0];
                }
            }
            if (!(energy > 0)) {
                out[t][blank] = Float.MAX_VALUE;
            }
        }
    }
}
