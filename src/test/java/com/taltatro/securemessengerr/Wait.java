/*
 * Polls a condition while running the main looper, so callbacks that background network or XMPP
 * threads post get executed. It fails the test through a JUnit assertion after the timeout.
 */
package com.taltatro.securemessengerr;

import android.os.Looper;

import java.util.concurrent.Callable;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Runs the main looper until a condition holds: network and XMPP answers arrive on other threads. */
public final class Wait {

    private Wait() {
    }

    public static void until(String what, Callable<Boolean> condition) {
        // Default timeout of 20 s.
        until(what, 20000, condition);
    }

    public static void until(String what, long timeoutMillis, Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + timeoutMillis;
        try {
            while (true) {
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call())
                    return;
                // Checked only after the condition, so a condition that first holds at the
                // deadline still passes.
                if (System.currentTimeMillis() > end)
                    fail("timed out waiting for " + what);
                Thread.sleep(50);
            }
        } catch (AssertionError e) {
            // Rethrown as is, so the timeout failure is not wrapped. Other exceptions, including
            // an InterruptedException from the sleep, are wrapped in a RuntimeException.
            throw e;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
