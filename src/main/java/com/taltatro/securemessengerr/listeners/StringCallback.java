/*
 * Callback that reports either a string result or an error message.
 */
package com.taltatro.securemessengerr.listeners;

public interface StringCallback {
    void onSuccess(String result);
    void onError(String errorMessage);
}
