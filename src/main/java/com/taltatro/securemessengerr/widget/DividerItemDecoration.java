/*
 * Reserves one pixel after each child through getItemOffsets and paints that gap light grey from
 * onDraw. onDraw runs before the children are drawn, so the line sits beneath them. Any
 * orientation other than VERTICAL is treated as horizontal.
 */
package com.taltatro.securemessengerr.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws a 1px divider after every list item: a horizontal line below each row for
 * LinearLayoutManager.VERTICAL (1), a vertical line right of each column for HORIZONTAL (0).
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    private static final int DIVIDER_COLOR = 0xFFE0E0E0;
    private static final int DIVIDER_SIZE = 1;

    private final int orientation;
    private final Paint paint = new Paint();

    public DividerItemDecoration(Context context, int orientation) {
        this.orientation = orientation;
        paint.setColor(DIVIDER_COLOR);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Only the bottom edge (vertical) or the right edge (horizontal) gets space, so the last
        // item is also followed by a divider and the first has none before it.
        if (orientation == LinearLayoutManager.VERTICAL)
            outRect.set(0, 0, 0, DIVIDER_SIZE);
        else
            outRect.set(0, 0, DIVIDER_SIZE, 0);
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (orientation == LinearLayoutManager.VERTICAL) {
                // Adding the margin and the translation keeps the line inside the reserved gap and
                // makes it follow items while they animate. A child with bottom 120, bottom margin
                // 8 and no translation gets its line from y 128 to 129.
                int top = child.getBottom() + params.bottomMargin + Math.round(child.getTranslationY());
                canvas.drawRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + DIVIDER_SIZE, paint);
            } else {
                int left = child.getRight() + params.rightMargin + Math.round(child.getTranslationX());
                canvas.drawRect(left, parent.getPaddingTop(), left + DIVIDER_SIZE, parent.getHeight() - parent.getPaddingBottom(), paint);
            }
        }
    }
}
