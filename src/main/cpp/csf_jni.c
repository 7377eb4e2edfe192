#include <jni.h>
#include <stdlib.h>
#include "csf.h"

#define NFILT 64

/* 64 log filterbank energies per 25 ms frame, every 10 ms, as a LogFBankRet(frames, features). */
JNIEXPORT jobject JNICALL
Java_com_norrilor_lp4ex_speaking_AudioRecogService_csfLogFBank(JNIEnv *env, jobject thiz, jshortArray signals,
                                                               jint signalsLen, jlong sampleRate) {
    float *features = NULL;
    jshort *signal = (*env)->GetShortArrayElements(env, signals, NULL);
    int frames = csf_logfbank(signal, (unsigned int) signalsLen, (int) sampleRate, 0.025f, 0.01f, NFILT, 0.97f, &features);
    (*env)->ReleaseShortArrayElements(env, signals, signal, JNI_ABORT);
    if (frames <= 0) {
        return NULL;
    }
    jobjectArray rows = (*env)->NewObjectArray(env, frames, (*env)->FindClass(env, "[F"), NULL);
    for (int i = 0; i < frames; i++) {
        jfloatArray row = (*env)->NewFloatArray(env, NFILT);
        (*env)->SetFloatArrayRegion(env, row, 0, NFILT, features + (size_t) i * NFILT);
        (*env)->SetObjectArrayElement(env, rows, i, row);
        (*env)->DeleteLocalRef(env, row);
    }
    free(features);
    jclass cls = (*env)->FindClass(env, "com/norrilor/lp4ex/data/bean/LogFBankRet");
    return (*env)->NewObject(env, cls, (*env)->GetMethodID(env, cls, "<init>", "(I[[F)V"), frames, rows);
}
