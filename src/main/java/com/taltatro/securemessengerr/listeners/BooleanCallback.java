/*
 * Callback that receives a single boolean result.
 */
package com.taltatro.securemessengerr.listeners;

public interface BooleanCallback {
    void onResult(boolean b);
}
