/* Stand-in for the outside C speech-features library behind libcsf (no registry serves it). */
#ifndef CSF_H
#define CSF_H

/* Log mel filterbank energies of a 16-bit signal. Returns the number of frames and sets *features to
   a malloc'd frames x nfilt array (row major), which the caller frees; returns 0 on failure. */
int csf_logfbank(const short *signal, unsigned int len, int rate, float winlen, float winstep,
                 int nfilt, float preemph, float **features);

#endif
