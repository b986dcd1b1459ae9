/*
 * Swaps the WebView for a page's full-screen custom view and back. videoView and videoCallback
 * hold the one view shown: onShowCustomView fills them, onHideCustomView empties them, and
 * handleBackPressed lets the host's back key end full screen through that same path.
 */
package cn.lanmeto.god.web;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.melnodex.interfaces.ProgressBarChromeClient;

/**
 * Shows a page's full-screen video in videoContainer in place of the WebView.
 */
public class VideoChromeClient extends ProgressBarChromeClient {
    private WebView webView;
    private ViewGroup videoContainer;
    private View videoView;
    private CustomViewCallback videoCallback;

    public VideoChromeClient(Context context, WebView webView, ViewGroup videoContainer) {
        super(context);
        this.webView = webView;
        this.videoContainer = videoContainer;
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        // Only one custom view at a time: a second request is refused at once by reporting it
        // hidden.
        if (videoView != null) {
            callback.onCustomViewHidden();
            return;
        }
        videoView = view;
        videoCallback = callback;
        videoContainer.addView(view);
        videoContainer.setVisibility(View.VISIBLE);
        webView.setVisibility(View.GONE);
    }

    @Override
    public void onHideCustomView() {
        if (videoView == null) {
            return;
        }
        videoContainer.removeView(videoView);
        videoContainer.setVisibility(View.GONE);
        webView.setVisibility(View.VISIBLE);
        // Cleared before the callback runs, so an onHideCustomView reached from inside it stops at
        // the null check.
        videoView = null;
        videoCallback.onCustomViewHidden();
    }

    /**
     * Leaves full-screen video; true when there was one to leave.
     */
    public boolean handleBackPressed() {
        if (videoView == null) {
            return false;
        }
        onHideCustomView();
        return true;
    }
}
