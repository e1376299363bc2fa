/*
 * Lays out children as LinearLayoutManager does, but an IndexOutOfBoundsException thrown during
 * the pass is logged and swallowed rather than crashing the app. Any other exception still
 * propagates from onLayoutChildren as usual.
 */
package com.taltatro.securemessengerr.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.taltatro.securemessengerr.util.LogUtil;

/**
 * LinearLayoutManager for lists fed by auto-updating Realm adapters. When the data changes between
 * a notification and the next layout pass, RecyclerView throws an IndexOutOfBoundsException
 * ("Inconsistency detected"); that layout pass is skipped here instead of crashing, and the next
 * notification lays the list out again.
 */
public class WrapContentLinearLayoutManager extends LinearLayoutManager {

    public WrapContentLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            // Only the exception's text is logged, without its stack trace.
            LogUtil.error("WrapContentLinearLayoutManager", e.toString());
        }
    }
}
