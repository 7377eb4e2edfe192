/* Stand-in for the outside C speech-features library behind libcsf (no registry serves it): real log
   mel filterbank features: pre-emphasis, Hamming-windowed frames, FFT power spectrum, triangular mel
   filters, natural log. Plain C99. */
#include <float.h>
#include <math.h>
#include <stdlib.h>
#include "csf.h"

#define CSF_PI 3.14159265358979323846

static void fft(float *re, float *im, int n) {
    int i, j, k, len;
    for (i = 1, j = 0; i < n; i++) {
        int bit = n >> 1;
        for (; j & bit; bit >>= 1) j ^= bit;
        j ^= bit;
        if (i < j) {
            float t = re[i]; re[i] = re[j]; re[j] = t;
            t = im[i]; im[i] = im[j]; im[j] = t;
        }
    }
    for (len = 2; len <= n; len <<= 1) {
        double a = -2 * CSF_PI / len;
        for (i = 0; i < n; i += len) {
            for (k = 0; k < len / 2; k++) {
                float wr = (float) cos(a * k), wi = (float) sin(a * k);
                float *ur = re + i + k, *ui = im + i + k, *vr = ur + len / 2, *vi = ui + len / 2;
                float xr = *vr * wr - *vi * wi, xi = *vr * wi + *vi * wr;
                *vr = *ur - xr; *vi = *ui - xi;
                *ur += xr; *ui += xi;
            }
        }
    }
}

static double hz2mel(double hz) { return 2595 * log10(1 + hz / 700); }

static double mel2hz(double mel) { return 700 * (pow(10, mel / 2595) - 1); }

int csf_logfbank(const short *signal, unsigned int len, int rate, float winlen, float winstep,
                 int nfilt, float preemph, float **features) {
    int wlen = (int) (winlen * rate + 0.5f), step = (int) (winstep * rate + 0.5f), nfft = 1, frames, f, i, j;
    int *bin;
    float *re, *im, *out;
    double top;
    if (wlen <= 0 || step <= 0 || nfilt <= 0) return 0;
    while (nfft < wlen) nfft <<= 1;
    frames = len > (unsigned int) wlen ? 1 + (int) ceil((double) (len - wlen) / step) : 1;
    bin = malloc((nfilt + 2) * sizeof(int));
    re = malloc(nfft * sizeof(float));
    im = malloc(nfft * sizeof(float));
    out = malloc((size_t) frames * nfilt * sizeof(float));
    if (!bin || !re || !im || !out) {
        free(bin); free(re); free(im); free(out);
        return 0;
    }
    top = hz2mel(rate / 2.0);
    for (i = 0; i < nfilt + 2; i++) bin[i] = (int) floor((nfft + 1) * mel2hz(top * i / (nfilt + 1)) / rate);
    for (f = 0; f < frames; f++) {
        for (i = 0; i < nfft; i++) {
            unsigned int k = (unsigned int) f * step + i;
            float x = 0;
            if (i < wlen && k < len) {
                x = signal[k] - (k > 0 ? preemph * signal[k - 1] : 0);
                x *= (float) (0.54 - 0.46 * cos(2 * CSF_PI * i / (wlen - 1)));
            }
            re[i] = x;
            im[i] = 0;
        }
        fft(re, im, nfft);
        for (i = 0; i <= nfft / 2; i++) re[i] = (re[i] * re[i] + im[i] * im[i]) / nfft;
        for (j = 0; j < nfilt; j++) {
            double e = 0;
            for (i = bin[j]; i < bin[j + 2]; i++) {
                e += re[i] * (i < bin[j + 1] ? (double) (i - bin[j]) / (bin[j + 1] - bin[j])
                                             : (double) (bin[j + 2] - i) / (bin[j + 2] - bin[j + 1]));
            }
            out[f * nfilt + j] = (float) log(e > FLT_EPSILON ? e : FLT_EPSILON);
        }
    }
    free(bin); free(re); free(im);
    *features = out;
    return frames;
}
