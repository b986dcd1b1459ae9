/*
 * A ScrollView that passes each new vertical offset to an optional listener. It takes over touch
 * gestures that are at least as vertical as horizontal, so mostly horizontal drags stay with child
 * views. Fading edges are turned off when it is built.
 */
package cn.lanmeto.god.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class PagerScrollView extends ScrollView {
	private GestureDetector gestureDetector;

	private OnScrollListener l;

	public void setOnScrollListener(OnScrollListener l) {
		this.l = l;
	}

	public PagerScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	public PagerScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	private void initView() {
		gestureDetector = new GestureDetector(getContext(), new GestureListener());
		setFadingEdgeLength(0);
	}

	private class GestureListener extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			// Intercept only mostly vertical scrolls
			return Math.abs(distanceY) >= Math.abs(distanceX);
		}
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		// The listener gets the absolute top offset t, before the superclass handles the change.
		if (this.l != null) {
			this.l.onScrolled(t);
		}
		super.onScrollChanged(l, t, oldl, oldt);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Returns true, taking the gesture from the children, once the detector reports a scroll
		// with |dy| >= |dx|, for example dx 3 and dy 5. Otherwise ScrollView's own interception
		// decides.
		if (gestureDetector.onTouchEvent(ev))
		{
			return true;
		} else {
			return super.onInterceptTouchEvent(ev);
		}
	}

	public interface OnScrollListener {
		public void onScrolled(int scrollY);
	}
}
