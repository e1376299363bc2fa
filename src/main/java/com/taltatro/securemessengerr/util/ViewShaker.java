/*
 * Plays a half-second horizontal shake on a view: it swings 25 pixels each way, settles through 15
 * and 6, and ends back at rest.
 */
package com.taltatro.securemessengerr.util;

import android.animation.ObjectAnimator;
import android.view.View;

/**
 * Shakes a view sideways, e.g. the PIN dots after a wrong PIN.
 */
public class ViewShaker {

    public static void shake(View view) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationX", 0, 25, -25, 25, -25, 15, -15, 6, -6, 0);
        animator.setDuration(500);
        animator.start();
    }
}
