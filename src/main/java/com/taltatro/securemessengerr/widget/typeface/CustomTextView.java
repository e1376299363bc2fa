/*
 * Gives a text view a typeface read from a font asset whose path comes from a string resource. The
 * typeface is loaded into a static field once, and every later instance reuses it.
 */
package com.taltatro.securemessengerr.widget.typeface;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.taltatro.securemessengerr.R;

/**
 * TextView in the app's regular font, the asset named by R.string.font_avenir_roman (the font the
 * bottom tabs use). The typeface is loaded once and shared.
 */
public class CustomTextView extends AppCompatTextView {

    private static Typeface typeface;

    public CustomTextView(Context context) {
        super(context);
        applyFont(context);
    }

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyFont(context);
    }

    public CustomTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyFont(context);
    }

    private void applyFont(Context context) {
        // Only the first text view constructed reads the asset. After that the typeface stays in
        // the static field for the life of the process.
        if (typeface == null)
            typeface = Typeface.createFromAsset(context.getAssets(), context.getString(R.string.font_avenir_roman));
        setTypeface(typeface);
    }
}
