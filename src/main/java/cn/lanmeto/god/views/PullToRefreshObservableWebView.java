package cn.lanmeto.god.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import cn.lanmeto.god.R;

import com.melnodex.widget.pulltorefresh.library.PullToRefreshBase;
import com.melnodex.widget.pulltorefresh.library.internal.LoadingLayout;

public class PullToRefreshObservableWebView extends
        PullToRefreshBase<ObservableWebView> {

    public PullToRefreshObservableWebView(Context context) {
        super(context);
    }

    public PullToRefreshObservableWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullToRefreshObservableWebView(Context context, AttributeSet attrs,
                                          int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public final Orientation getPullToRefreshScrollDirection() {
        return Orientation.VERTICAL;
    }

    @Override
    protected ObservableWebView createRefreshableView(Context context, AttributeSet attrs) {
        return createWebView(context, attrs);
    }

    protected ObservableWebView createWebView(Context context,
                                              AttributeSet attrs) {
        ObservableWebView webView = new ObservableWebView(context, attrs);
        webView.setId(R.id.webview);
        return webView;
    }

    @Override
    protected boolean isReadyForPullStart() {
        // Pulling from the top is allowed only when the web view is scrolled fully to the top, at
        // scrollY 0.
        return mRefreshableView.getScrollY() == 0;
    }

    @Override
    protected boolean isReadyForPullEnd() {

        boolean ret = false;
        // With no content yet, the view never reports that it is ready to pull from the end.
        float contentHeight = (float) Math.floor(mRefreshableView.getContentHeight() * mRefreshableView.getScale());
        if (contentHeight > 0) {
            // The end is reached once the scroll offset covers the content height minus this
            // view's height. For example, content 3000px tall in a 1000px view is ready at scrollY
            // >= 2000.
            ret = mRefreshableView.getScrollY() >= (contentHeight - getHeight());
        }
        return ret;
    }

    public LoadingLayout getPullFooterLayout() {
        return super.getFooterLayout();
    }

    public LoadingLayout getPullHeaderLayout() {
        return super.getHeaderLayout();
    }
}
