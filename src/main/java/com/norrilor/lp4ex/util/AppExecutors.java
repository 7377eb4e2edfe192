/*
 * Hands out two executors: one background thread that runs disk tasks one at a time in submission
 * order, and one that posts tasks to the main looper.
 */
package com.norrilor.lp4ex.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/** A single background thread for the database and the main thread for results. */
public class AppExecutors {
    /**
     * A single thread, so disk tasks never overlap and need no locking among themselves.
     */
    private final Executor mDiskIO = Executors.newSingleThreadExecutor();
    private final Executor mMainThread = new Executor() {
        private final Handler mHandler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(Runnable command) {
            // Always posted, even when called on the main thread, so the task runs after the
            // current one returns.
            mHandler.post(command);
        }
    };

    public Executor diskIO() {
        return mDiskIO;
    }

    public Executor mainThread() {
        return mMainThread;
    }
}
