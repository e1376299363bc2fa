/*
 * Draws an image centre-cropped into a circle. It turns the current drawable into a bitmap and
 * wraps that bitmap in a BitmapShader, whose matrix scales and centres it. It then paints a circle
 * with that shader. Every way of setting an image, and every size change, goes through
 * updateBitmap, so the shader always matches the current image and content size. onDraw replaces
 * ImageView's own drawing entirely: it paints the optional fill circle first and the image circle
 * over it, with the same centre and radius.
 */
package com.taltatro.securemessengerr.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * ImageView that draws its image centre-cropped into a circle. setFillColor paints the circle
 * behind the image (seen through transparent parts of it, or alone when there is no image).
 */
public class CircleImageView extends AppCompatImageView {

    private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix shaderMatrix = new Matrix();
    /**
     * Bitmap behind the shader. It is null when there is no drawable or it cannot be rendered, and
     * onDraw then skips the image circle.
     */
    private Bitmap bitmap;
    /**
     * TRANSPARENT means no fill, and onDraw checks for it to skip the background circle.
     */
    private int fillColor = Color.TRANSPARENT;

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setFillColor(int fillColor) {
        this.fillColor = fillColor;
        fillPaint.setColor(fillColor);
        invalidate();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        updateBitmap();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        updateBitmap();
    }

    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        updateBitmap();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The shader matrix depends on the content size, so it is rebuilt here. This is also the
        // first call that can give a constructor-set image its shader.
        updateBitmap();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        // The circle fits the smaller side of the padded area: a 120x80 content area gives radius
        // 40, centred at (60, 40) plus the padding.
        float radius = Math.min(width, height) / 2f;
        // A zero or negative content size draws nothing: this happens before layout, or when the
        // padding exceeds the view.
        if (radius <= 0) return;
        float cx = getPaddingLeft() + width / 2f;
        float cy = getPaddingTop() + height / 2f;
        if (fillColor != Color.TRANSPARENT)
            canvas.drawCircle(cx, cy, radius, fillPaint);
        if (bitmap != null)
            canvas.drawCircle(cx, cy, radius, bitmapPaint);
    }

    /**
     * Takes the current drawable as a bitmap and maps it centre-cropped onto the circle.
     */
    private void updateBitmap() {
        // The ImageView constructor sets android:src before this class's fields exist;
        // onSizeChanged picks that image up later.
        if (bitmapPaint == null) return;
        bitmap = toBitmap(getDrawable());
        if (bitmap == null) {
            bitmapPaint.setShader(null);
            invalidate();
            return;
        }
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        float diameter = Math.min(width, height);
        // max picks the scale at which the bitmap's shorter side fills the diameter, so the longer
        // side overflows and is cropped. A 200x100 bitmap in a 100x100 area gets scale max(0.5, 1)
        // = 1 and is shifted by (-50, 0) to centre it.
        float scale = Math.max(diameter / bitmap.getWidth(), diameter / bitmap.getHeight());
        shaderMatrix.setScale(scale, scale);
        shaderMatrix.postTranslate(getPaddingLeft() + (width - bitmap.getWidth() * scale) / 2f,
                getPaddingTop() + (height - bitmap.getHeight() * scale) / 2f);
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        shader.setLocalMatrix(shaderMatrix);
        bitmapPaint.setShader(shader);
        invalidate();
    }

    private Bitmap toBitmap(Drawable drawable) {
        if (drawable == null) return null;
        // A BitmapDrawable's bitmap is used directly. A BitmapDrawable that holds no bitmap falls
        // through to rendering.
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null)
            return ((BitmapDrawable) drawable).getBitmap();
        // Other drawables (shapes, layer lists, colours) are rendered at their own size, or at the
        // view's size when they have none.
        int w = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : getWidth();
        int h = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : getHeight();
        // A drawable with no intrinsic size, in a view not yet laid out, cannot be rendered.
        // Returning null leaves the circle empty until onSizeChanged tries again.
        if (w <= 0 || h <= 0) return null;
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return result;
    }
}
