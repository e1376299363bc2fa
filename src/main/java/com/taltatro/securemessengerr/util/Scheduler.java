/*
 * Runs a callback once on the main thread after the given delay in milliseconds. Each call
 * replaces handler with a new main-looper Handler, and a null callback is skipped.
 */
package com.taltatro.securemessengerr.util;

import android.os.Handler;
import android.os.Looper;

public class Scheduler {
    Handler handler;

    public interface Callback {
        void onFinished();
    }

    public void runDelayed(final Callback callback, long delay) {
        handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (callback != null)
                    callback.onFinished();
            }
        }, delay);
    }
}
