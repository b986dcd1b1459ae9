/*
 * Abstract ViewGroup base that runs every touch through both normal dispatch and a
 * GestureDetector. The detector's down, scroll and single-tap-up callbacks go to overridable
 * methods that return true by default, so the detector reports gestures as consumed. After an up
 * or a cancel, onUp runs and by default turns the children's drawing cache off.
 */
package com.fenvatix.familyeducation.plugin.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewGroup;

/**
 * A view group that reads its touches through a GestureDetector and hands them to onDown,
 * onScroll, onSingleTap and onUp for subclasses.
 */
public abstract class myBaseView extends ViewGroup {

    protected boolean isDragging;
    protected int startScrollY;

    private GestureDetector gestureDetector;

    public myBaseView(Context context) {
        super(context);
        // Both constructors share init, so the detector exists however the view is built or
        // inflated.
        init(context);
    }

    public myBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return myBaseView.this.onDown(e);
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                return myBaseView.this.onScroll(e1, e2, distanceX, distanceY);
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return myBaseView.this.onSingleTap(e);
            }
        });
    }

    public boolean onDown(MotionEvent e) {
        return true;
    }

    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return true;
    }

    public boolean onSingleTap(MotionEvent e) {
        return true;
    }

    protected void onUp(MotionEvent ev) {
        setScrollingCacheEnabled(false);
    }

    protected void setScrollingCacheEnabled(boolean enabled) {
        setChildrenDrawingCacheEnabled(enabled);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Children see the event first, the detector runs even when a child handled it, and the
        // results are OR'd, so either one makes the event count as handled.
        boolean handled = super.dispatchTouchEvent(ev);
        handled |= gestureDetector.onTouchEvent(ev);
        int action = ev.getActionMasked();
        // Cancel is handled like up, so onUp's cleanup still runs when a parent takes the gesture
        // away.
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            onUp(ev);
        }
        return handled;
    }
}
