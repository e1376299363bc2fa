/*
 * Gives a button a typeface read from a font asset whose path comes from a string resource. The
 * typeface is loaded into a static field once, and every later instance reuses it.
 */
package com.taltatro.securemessengerr.widget.typeface;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

import com.taltatro.securemessengerr.R;

/**
 * Button in the app's heavy font, the asset named by R.string.font_avenir_heavy (the font the
 * sign-in and PIN screens use for headings). The typeface is loaded once and shared.
 */
public class CustomButton extends AppCompatButton {

    private static Typeface typeface;

    public CustomButton(Context context) {
        super(context);
        applyFont(context);
    }

    public CustomButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyFont(context);
    }

    public CustomButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyFont(context);
    }

    private void applyFont(Context context) {
        // Only the first button constructed reads the asset. After that the typeface stays in the
        // static field for the life of the process.
        if (typeface == null)
            typeface = Typeface.createFromAsset(context.getAssets(), context.getString(R.string.font_avenir_heavy));
        setTypeface(typeface);
    }
}
