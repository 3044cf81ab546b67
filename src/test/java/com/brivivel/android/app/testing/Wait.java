/*
 * until checks a condition and, while it is false, runs 20 ms steps. idle runs a fixed clock time
 * in 100 ms steps. Each step advances the paused looper's clock and then sleeps 10 ms of real
 * time.
 */
package com.brivivel.android.app.testing;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.concurrent.Callable;

/**
 * Lets the paused main looper run in small steps, with short real sleeps so that work on
 * background threads (network, disk) can post back, until a condition holds.
 */
public final class Wait {

    private Wait() {
    }

    /** Waits up to 30 s: the machine may be busy. */
    public static void until(Callable<Boolean> condition) {
        until(condition, 30000);
    }

    public static void until(Callable<Boolean> condition, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        try {
            // Boolean.TRUE.equals counts a null result as false. The timeout is checked only after
            // a false result, so the condition is always evaluated at least once.
            while (!Boolean.TRUE.equals(condition.call())) {
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("condition not met within " + timeoutMs + " ms");
                }
                step(20);
            }
        } catch (AssertionError | RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** Runs the main looper for the given clock time, in steps, sleeping a little between them. */
    public static void idle(long clockMs) {
        // Rounds up to whole steps: idle(100) runs one step, and idle(250) runs three, which is
        // 300 ms of clock.
        for (long t = 0; t < clockMs; t += 100) {
            step(100);
        }
    }

    private static void step(long clockMs) {
        // Only the looper's clock moves here. A 20 ms step sleeps just 10 ms, so the clock can run
        // ahead of wall time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(clockMs));
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
