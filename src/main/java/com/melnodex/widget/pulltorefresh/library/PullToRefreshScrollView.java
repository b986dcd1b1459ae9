/*
 * A pull-to-refresh ScrollView. It builds the scroll view and tells the base class when the
 * content is at its top or bottom edge, which is when a pull may begin.
 */
package com.melnodex.widget.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

public class PullToRefreshScrollView extends PullToRefreshBase<ScrollView> {

    public PullToRefreshScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ScrollView createRefreshableView(Context context, AttributeSet attrs) {
        ScrollView scrollView = new ScrollView(context, attrs);
        scrollView.setId(android.R.id.list);
        return scrollView;
    }

    @Override
    protected boolean isReadyForPullStart() {
        // A pull from the top may start only when the scroll offset is exactly zero.
        return mRefreshableView.getScrollY() == 0;
    }

    @Override
    protected boolean isReadyForPullEnd() {
        View child = mRefreshableView.getChildAt(0);
        // With a child 2000 px tall in an 800 px view, the bottom is reached at scrollY 1200. With
        // no child, or a child shorter than the view, the threshold is zero or negative, so a pull
        // from the bottom is always allowed.
        return child == null || mRefreshableView.getScrollY() >= child.getHeight() - mRefreshableView.getHeight();
    }
}
