/*
 * Pulls are shown by resizing the header or footer, not by scrolling. onInterceptTouchEvent takes
 * over a drag once startsPull accepts it, then onTouchEvent sets the pulled layout's height from
 * the drag distance. Releasing at or past refreshHeight sets refreshing, holds the layout at
 * refreshHeight and notifies the refresh listeners. While refreshing is true, both touch handlers
 * stop pulling until onRefreshComplete closes the layouts. Every height change is reported to the
 * scroll-changed listener, and every close to the smooth-scroll-finished listener.
 */
package com.melnodex.widget.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import com.melnodex.widget.pulltorefresh.library.internal.LoadingLayout;

import cn.lanmeto.god.R;

/**
 * A vertical LinearLayout holding a refreshable view between a header and a footer. In
 * PULL_FROM_START mode, dragging down while the view is at its top opens the header; in
 * PULL_FROM_END mode, dragging up while it is at its end opens the footer. Releasing past the
 * threshold keeps a spinner there and calls the listener until onRefreshComplete.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /**
     * Only one end can be pulled at a time. DISABLED turns off pull handling in both touch
     * handlers.
     */
    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END
    }

    public enum Orientation {
        VERTICAL
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnLastItemVisibleListener {
        void onLastItemVisible();
    }

    /**
     * Told how far the view is pulled: t is minus the header's height, or the footer's height.
     */
    /**
     * Told when an opened header or footer has closed again.
     */
    public interface OnSmoothScrollFinishedListener {
        void onSmoothScrollFinished();
    }

    /**
     * Receives the values setHeaderHeight and setFooterHeight report. A header going from 0 to 120
     * px reports t = -120, oldt = 0. A footer at 120 px reports t = 120. l and oldl are always 0.
     */
    public interface OnPullRefreshViewScrollChangedListener {
        void onPullRefreshViewScrollChanged(int l, int t, int oldl, int oldt);
    }

    /**
     * Created by the subclass during this class's constructor, before any subclass field
     * initialisers have run.
     */
    protected T mRefreshableView;
    private LoadingLayout header;
    private LoadingLayout footer;
    private Mode mode = Mode.PULL_FROM_START;
    private OnRefreshListener<T> onRefreshListener;
    private OnRefreshListener2<T> onRefreshListener2;
    private OnPullRefreshViewScrollChangedListener scrollChangedListener;
    private OnSmoothScrollFinishedListener smoothScrollFinishedListener;
    /**
     * Set when a pull is released past the threshold. Only onRefreshComplete clears it.
     */
    private boolean refreshing = false;
    /**
     * Whether the current gesture has become a pull. It is reset on ACTION_DOWN in
     * onInterceptTouchEvent and after every up or cancel.
     */
    private boolean pulling = false;
    // Which end the current drag opens: the header (start) or the footer.
    private boolean pullingFromStart;
    private float startY;
    private int touchSlop;
    /**
     * Both the release threshold and the height held while refreshing: 60 dp, for example 120 px
     * at density 2.
     */
    private int refreshHeight;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs, int defStyle) {
        this(context, attrs);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        refreshHeight = (int) (60 * context.getResources().getDisplayMetrics().density);
        header = new LoadingLayout(context, refreshHeight, context.getString(R.string.pushlist_down_refresh),
                context.getString(R.string.pushlist_refresh_release), context.getString(R.string.pushlist_refreshing));
        // Header and footer start at height 0. The refreshable view has weight 1, so it gives up
        // exactly the space they take as they grow.
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        mRefreshableView = createRefreshableView(context, attrs);
        addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        footer = new LoadingLayout(context, refreshHeight, context.getString(R.string.pushlist_up_loading),
                context.getString(R.string.pushlist_loading_release), context.getString(R.string.pushlist_loading));
        addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    protected abstract boolean isReadyForPullStart();

    protected abstract boolean isReadyForPullEnd();

    public Orientation getPullToRefreshScrollDirection() {
        return Orientation.VERTICAL;
    }

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        this.onRefreshListener = listener;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        this.onRefreshListener2 = listener;
    }

    public void setmOnPullRefreshViewScrollChangedListener(OnPullRefreshViewScrollChangedListener listener) {
        this.scrollChangedListener = listener;
    }

    public void setOnSmoothScrollFinishedListener(OnSmoothScrollFinishedListener listener) {
        this.smoothScrollFinishedListener = listener;
    }

    /**
     * Opens the header for a moment, as a hint that the view can be pulled.
     */
    public void demo() {
        // Opens the header to refreshHeight, then closes it after 500 ms unless a refresh has
        // started by then.
        setHeaderHeight(refreshHeight);
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!refreshing) {
                    setHeaderHeight(0);
                }
            }
        }, 500);
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public void onRefreshComplete() {
        refreshing = false;
        // Closes both layouts even if only one was open.
        closeLayouts();
    }

    protected final LoadingLayout getHeaderLayout() {
        return header;
    }

    protected final LoadingLayout getFooterLayout() {
        return footer;
    }

    /**
     * Labels set through the proxy go to the header when includeStart and to the footer when
     * includeEnd.
     */
    public ILoadingLayout getLoadingLayoutProxy(final boolean includeStart, final boolean includeEnd) {
        // Each call returns a new proxy, but it writes through to the shared header and footer.
        return new ILoadingLayout() {
            public void setPullLabel(CharSequence label) {
                if (includeStart) header.setPullLabel(label);
                if (includeEnd) footer.setPullLabel(label);
            }

            public void setReleaseLabel(CharSequence label) {
                if (includeStart) header.setReleaseLabel(label);
                if (includeEnd) footer.setReleaseLabel(label);
            }

            public void setRefreshingLabel(CharSequence label) {
                if (includeStart) header.setRefreshingLabel(label);
                if (includeEnd) footer.setRefreshingLabel(label);
            }
        };
    }

    /**
     * dy is positive when the finger moved down. With touchSlop 16 in PULL_FROM_START mode, dy 20
     * at the top starts a header pull. pullingFromStart changes only when a pull starts.
     */
    private boolean startsPull(float dy) {
        if (dy > touchSlop && mode == Mode.PULL_FROM_START && isReadyForPullStart()) {
            pullingFromStart = true;
            return true;
        }
        if (-dy > touchSlop && mode == Mode.PULL_FROM_END && isReadyForPullEnd()) {
            pullingFromStart = false;
            return true;
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // While refreshing or disabled, nothing is intercepted, so the child gets every touch.
        if (mode == Mode.DISABLED || refreshing) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startY = event.getY();
                pulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Once pulling is true, returning true steals the rest of the gesture from the
                // child, and later events arrive in onTouchEvent.
                if (startsPull(event.getY() - startY)) {
                    pulling = true;
                }
                break;
        }
        return pulling;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Also reached without interception when the refreshable view takes no touches.
        if (mode == Mode.DISABLED || refreshing) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Covers gestures that were never intercepted and reached here directly.
                if (!pulling && startsPull(event.getY() - startY)) {
                    pulling = true;
                }
                if (pulling) {
                    // The header or footer follows half the drag distance, up to twice the refresh height.
                    float distance = pullingFromStart ? event.getY() - startY : startY - event.getY();
                    // With refreshHeight 120: a 300 px drag gives 150, past the threshold, so the
                    // layout shows its release label. A 600 px drag gives 300, capped at 240.
                    // Dragging back past the start gives 0.
                    int height = (int) Math.min(Math.max(distance, 0) / 2, refreshHeight * 2);
                    LoadingLayout layout = pullingFromStart ? header : footer;
                    if (height >= refreshHeight) {
                        layout.releaseToRefresh();
                    } else {
                        layout.pullToRefresh();
                    }
                    if (pullingFromStart) {
                        setHeaderHeight(height);
                    } else {
                        setFooterHeight(height);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The threshold test uses the layout's current height, set by the last move event.
                // At 150 of 120 a refresh starts; at 100 the layouts close.
                LoadingLayout layout = pullingFromStart ? header : footer;
                if (pulling && layout.getLayoutParams().height >= refreshHeight) {
                    refreshing = true;
                    layout.refreshing();
                    if (pullingFromStart) {
                        setHeaderHeight(refreshHeight);
                    } else {
                        setFooterHeight(refreshHeight);
                    }
                    // Both listener kinds may be set, and both are called. OnRefreshListener2 is
                    // told which end was pulled.
                    if (onRefreshListener != null) {
                        onRefreshListener.onRefresh(this);
                    }
                    if (onRefreshListener2 != null && pullingFromStart) {
                        onRefreshListener2.onPullDownToRefresh(this);
                    } else if (onRefreshListener2 != null) {
                        onRefreshListener2.onPullUpToRefresh(this);
                    }
                } else {
                    // A short pull, or a tap with no pull, closes both layouts and notifies the
                    // finished listener.
                    closeLayouts();
                }
                pulling = false;
                break;
        }
        // Consumes every event so the rest of the gesture keeps arriving here.
        return true;
    }

    /**
     * Heights change at once, with no animation. The finished listener is called even when both
     * layouts were already closed.
     */
    private void closeLayouts() {
        setHeaderHeight(0);
        setFooterHeight(0);
        if (smoothScrollFinishedListener != null) {
            smoothScrollFinishedListener.onSmoothScrollFinished();
        }
    }

    private void setHeaderHeight(int height) {
        int old = header.getLayoutParams().height;
        // The layout params are changed in place, and requestLayout applies the new height.
        header.getLayoutParams().height = height;
        header.requestLayout();
        if (scrollChangedListener != null) {
            // The header reports negated heights.
            scrollChangedListener.onPullRefreshViewScrollChanged(0, -height, 0, -old);
        }
    }

    private void setFooterHeight(int height) {
        int old = footer.getLayoutParams().height;
        footer.getLayoutParams().height = height;
        footer.requestLayout();
        if (scrollChangedListener != null) {
            // The footer reports positive heights.
            scrollChangedListener.onPullRefreshViewScrollChanged(0, height, 0, old);
        }
    }
}
