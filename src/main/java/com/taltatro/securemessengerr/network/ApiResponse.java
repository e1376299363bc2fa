/*
 * Base class that the reply classes extend. Callers check isSuccess first and show getMessage when
 * it is false, as ChatFragment does.
 */
package com.taltatro.securemessengerr.network;

/**
 * Common part of every server reply: the success flag and a message to show the user. Both are
 * filled only by JSON parsing; a reply without them reads as false and null.
 */
public class ApiResponse {
    private boolean success;
    private String message;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }
}
