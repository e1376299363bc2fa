/*
 * Lazily creates one shared holder and, through it, one MessageHelper that every caller of
 * getRepository reuses for the life of the process.
 */
package com.taltatro.securemessengerr.util;

import android.content.Context;

/**
 * Class responsible to hold data objects such as {@link MessageHelper}
 */
public class DataManagerHolder {

    private static DataManagerHolder instance = null;

    public static DataManagerHolder getInstance(Context context) {
        if (instance == null) {
            instance = new DataManagerHolder();
        }
        return instance;
    }

    private DataManagerHolder() {

    }

    private MessageHelper repository;

    public MessageHelper getRepository() {
        // The first call creates the MessageHelper; each later call returns that same object.
        if (repository == null) {
            repository = new MessageHelper();

        }
        return repository;
    }
}
