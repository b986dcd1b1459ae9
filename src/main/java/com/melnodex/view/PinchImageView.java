/*
 * An image view that zooms and pans by changing its image matrix. The first touch switches it to
 * matrix scaling. The pinch listener then scales the matrix about the fingers' focus point, and
 * onTouchEvent translates it for one-finger drags. The scale field tracks the zoom relative to the
 * fitted picture, and both handlers read it.
 */
package com.melnodex.view;

import android.content.Context;
import android.graphics.Matrix;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * An ImageView the user zooms with two fingers (between 1x and 4x of the fitted picture) and
 * drags with one.
 */
public class PinchImageView extends AppCompatImageView {

    private Matrix matrix = new Matrix();
    private float scale = 1f;
    private float lastX;
    private float lastY;
    private ScaleGestureDetector scaleDetector;

    public PinchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The total zoom is clamped to [1, 4], and factor is whatever step reaches the
                // clamped value. For example, scale 3.5 with a gesture factor of 1.5 would give
                // 5.25, which is clamped to 4, so factor is about 1.143 and scale lands on exactly
                // 4.
                float factor = Math.max(1f, Math.min(scale * detector.getScaleFactor(), 4f)) / scale;
                scale *= factor;
                matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                setImageMatrix(matrix);
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getScaleType() != ScaleType.MATRIX) {
            // Start from the picture as the layout fitted it.
            matrix.set(getImageMatrix());
            setScaleType(ScaleType.MATRIX);
        }
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Panning is skipped while pinching, with more than one finger down, or at the
                // fitted size.
                if (!scaleDetector.isInProgress() && event.getPointerCount() == 1 && scale > 1f) {
                    matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    setImageMatrix(matrix);
                }
                // The reference point moves on every move event, so each translation is only the
                // step since the previous event.
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // When one of two fingers lifts, the finger still down becomes the reference, so
                // the next drag step does not jump. If pointer 0 lifted, index 1 remains;
                // otherwise index 0 remains.
                int remaining = event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getX(remaining);
                lastY = event.getY(remaining);
                break;
        }
        // While zoomed in, the parent may not steal the drag. At 1x the parent may take it.
        getParent().requestDisallowInterceptTouchEvent(scale > 1f);
        return true;
    }
}
