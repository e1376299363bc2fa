/*
 * Shows an image through a MATRIX transform, which fitImage resets to fit-and-centre whenever the
 * drawable or the view size changes. Touch events go first to a ScaleGestureDetector, whose
 * onScale multiplies the matrix around the pinch focus. They then go to a drag step that
 * translates the matrix by the movement of the fingers' centre. Both paths end in applyMatrix,
 * which pulls the mapped image back into bounds before showing it.
 */
package com.taltatro.securemessengerr.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * ImageView for full-screen previews: the image is fitted inside the view, can be pinched to zoom
 * (up to MAX_ZOOM times the fitted size) and dragged while zoomed. The image is kept centred when
 * it is smaller than the view and kept against the edges otherwise.
 */
public class TouchImageView extends AppCompatImageView {

    private static final float MAX_ZOOM = 4f;

    private final Matrix imageMatrix = new Matrix();
    private final RectF imageRect = new RectF();
    private ScaleGestureDetector scaleDetector;
    /**
     * Scale at which the whole image fits. The zoom limits are multiples of it.
     */
    private float fitScale = 1f;
    /**
     * Centre of the fingers at the previous event; the next drag step measures from it.
     */
    private float lastX, lastY;

    public TouchImageView(Context context) {
        super(context);
        init(context);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TouchImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scale = currentScale();
                float factor = detector.getScaleFactor();
                // Zoom stays between the fitted size and MAX_ZOOM times it.
                factor = Math.max(fitScale / scale, Math.min(factor, fitScale * MAX_ZOOM / scale));
                imageMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                applyMatrix();
                return true;
            }
        });
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        fitImage();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitImage();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no image, touches go to ImageView unchanged; applyMatrix reads the drawable and
        // needs one.
        if (getDrawable() == null) return super.onTouchEvent(event);
        scaleDetector.onTouchEvent(event);
        // Dragging follows the centre of the fingers that stay down, so adding or lifting a finger
        // does not make the image jump.
        int action = event.getActionMasked();
        // ACTION_POINTER_UP still reports the lifting finger, so its index is left out of the
        // average. At least one other finger remains, so count is never zero.
        int skipped = action == MotionEvent.ACTION_POINTER_UP ? event.getActionIndex() : -1;
        float sumX = 0, sumY = 0;
        int count = 0;
        for (int i = 0; i < event.getPointerCount(); i++) {
            if (i == skipped) continue;
            sumX += event.getX(i);
            sumY += event.getY(i);
            count++;
        }
        float x = sumX / count, y = sumY / count;
        // Only moves translate. Down events just record the new centre, so a finger landing causes
        // no jump.
        if (action == MotionEvent.ACTION_MOVE) {
            imageMatrix.postTranslate(x - lastX, y - lastY);
            applyMatrix();
        }
        lastX = x;
        lastY = y;
        return true;
    }

    /**
     * Resets the zoom: the whole image is shown, centred, as large as the view allows.
     */
    private void fitImage() {
        // The ImageView constructor sets android:src before this class's fields exist.
        if (imageMatrix == null) return;
        Drawable drawable = getDrawable();
        if (drawable == null || getWidth() == 0 || getHeight() == 0
                || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) return;
        float dw = drawable.getIntrinsicWidth(), dh = drawable.getIntrinsicHeight();
        // min fits the side that needs the most shrinking. A 2000x1000 image in a 1000x1000 view
        // gets scale 0.5 and is moved down by 250 to centre it.
        fitScale = Math.min(getWidth() / dw, getHeight() / dh);
        imageMatrix.setScale(fitScale, fitScale);
        imageMatrix.postTranslate((getWidth() - dw * fitScale) / 2f, (getHeight() - dh * fitScale) / 2f);
        setImageMatrix(imageMatrix);
    }

    private float currentScale() {
        float[] values = new float[9];
        imageMatrix.getValues(values);
        // Reading MSCALE_X works because the matrix only ever receives uniform scales and
        // translations.
        return values[Matrix.MSCALE_X];
    }

    /**
     * Keeps the image centred along an axis where it is smaller than the view, and stops it from
     * leaving a gap at an edge where it is larger, then shows the result.
     */
    private void applyMatrix() {
        Drawable drawable = getDrawable();
        imageRect.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        imageMatrix.mapRect(imageRect);
        imageMatrix.postTranslate(correction(imageRect.left, imageRect.right, getWidth()),
                correction(imageRect.top, imageRect.bottom, getHeight()));
        setImageMatrix(imageMatrix);
    }

    private float correction(float start, float end, int viewSize) {
        // If the image is smaller than the view, it is shifted so that it is centred. For example,
        // an image spanning 100 to 500 in a 1000 view moves by 300 - 100 = 200. If it is larger,
        // an edge that has come inside is pushed back to the border, so no gap shows.
        if (end - start <= viewSize) return (viewSize - (end - start)) / 2f - start;
        if (start > 0) return -start;
        if (end < viewSize) return viewSize - end;
        return 0;
    }
}
