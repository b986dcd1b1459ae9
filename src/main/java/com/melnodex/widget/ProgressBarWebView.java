/*
 * Adds a horizontal progress bar as a child of the WebView, pinned at its top-left corner. The bar
 * is handed to the ProgressBarChromeClient, which updates it.
 */
package com.melnodex.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

import com.melnodex.interfaces.ProgressBarChromeClient;

/**
 * A WebView with a thin horizontal progress bar along its top edge, driven by its
 * ProgressBarChromeClient.
 */
public class ProgressBarWebView extends WebView {
    private ProgressBar progressBar;

    public ProgressBarWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        // 3 dp in pixels, for example 9 px at density 3.
        int height = (int) (3 * context.getResources().getDisplayMetrics().density);
        // WebView lays out children as an AbsoluteLayout, so these params place the bar at x 0, y
        // 0.
        addView(progressBar, new AbsoluteLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height, 0, 0));
    }

    public void setProgressBarChromeClient(ProgressBarChromeClient chromeClient) {
        // The client gets the bar before it is installed, so it has the bar from its first
        // callback.
        chromeClient.setProgressBar(progressBar);
        setWebChromeClient(chromeClient);
    }
}
