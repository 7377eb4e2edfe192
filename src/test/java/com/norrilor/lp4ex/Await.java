/*
 * Test helpers for waiting on asynchronous app work under Robolectric's paused main looper. until
 * polls a condition for up to 30 seconds of wall time, running queued main-thread tasks between
 * checks. idle moves the looper's clock forward. host combines both with Host's service runner in
 * every round.
 */
package com.norrilor.lp4ex;

import android.os.Looper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/** Runs the main looper until a condition holds: the app's network answers arrive on other threads. */
public final class Await {
    public static void until(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            // Runs whatever other threads have posted, then sleeps 20 ms so those threads can make
            // progress.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // One more pass runs tasks posted together with the change that satisfied the condition.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the app's clock run on. */
    public static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** The host's part: runs the started services, with time passing, until done holds. */
    public static void host(BooleanSupplier done) {
        until(() -> {
            Host.runStartedServices();
            // 50 ms of looper time per round lets delayed tasks come due.
            idle(50);
            return done.getAsBoolean();
        });
    }
}
