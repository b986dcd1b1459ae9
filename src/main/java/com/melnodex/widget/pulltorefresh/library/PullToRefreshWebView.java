/*
 * A pull-to-refresh wrapper around a ProgressBarWebView. Pulls start when the page is scrolled to
 * its top or to the bottom of its scaled content.
 */
package com.melnodex.widget.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;

import com.melnodex.widget.ProgressBarWebView;

public class PullToRefreshWebView extends PullToRefreshBase<ProgressBarWebView> {

    public PullToRefreshWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ProgressBarWebView createRefreshableView(Context context, AttributeSet attrs) {
        return new ProgressBarWebView(context, attrs);
    }

    @Override
    protected boolean isReadyForPullStart() {
        return mRefreshableView.getScrollY() == 0;
    }

    @Override
    protected boolean isReadyForPullEnd() {
        // The content height is multiplied by the scale to get pixels. For example, content 1000
        // tall at scale 1.5 in an 800 px view reaches the end at scrollY 700.
        return mRefreshableView.getScrollY() >= mRefreshableView.getContentHeight() * mRefreshableView.getScale() - mRefreshableView.getHeight();
    }
}
