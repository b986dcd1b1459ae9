/*
 * Sits between a WebView and its host: progress drives the bar, titles go to one listener and
 * file-input requests go to one callback. Each of the three is optional and checked for null, so
 * any of them can be set or left unset at any time. With no file callback, a file request falls
 * back to the default WebChromeClient behaviour.
 */
package com.melnodex.interfaces;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

/**
 * Shows the load progress on the bar of a ProgressBarWebView and forwards page titles and file
 * inputs to the listeners set here.
 */
public class ProgressBarChromeClient extends WebChromeClient {
    protected Context context;
    private ProgressBar progressBar;
    private OnWebReceivedTitleListener onReceivedTitleListener;
    private OpenFileChooserCallBack openFileChooserCallBack;

    public ProgressBarChromeClient(Context context) {
        this.context = context;
    }

    /**
     * Called by ProgressBarWebView.setProgressBarChromeClient.
     */
    public void setProgressBar(ProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    public void setOnReceivedTitleListener(OnWebReceivedTitleListener listener) {
        this.onReceivedTitleListener = listener;
    }

    public void setOpenFileChooserCallBack(OpenFileChooserCallBack callBack) {
        this.openFileChooserCallBack = callBack;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        if (progressBar != null) {
            progressBar.setProgress(newProgress);
            // Below 100 the bar shows the value, for example 35; at 100 it is hidden until a later
            // value below 100 shows it again.
            progressBar.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
        }
        super.onProgressChanged(view, newProgress);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        if (onReceivedTitleListener != null) {
            onReceivedTitleListener.onReceivedTitle(title);
        }
    }

    // Android 4.1 - 4.4
    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
        // This method is not part of the public WebChromeClient API, so it has no @Override and is
        // matched by its signature; capture is ignored.
        if (openFileChooserCallBack != null) {
            openFileChooserCallBack.openFileChooserCallBack(uploadMsg, acceptType);
        }
    }

    // Android 5.0+
    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                     FileChooserParams fileChooserParams) {
        // Returning true tells the WebView that the app now owns filePathCallback and must call
        // its onReceiveValue, with null to cancel; otherwise the super call returns false and the
        // WebView cancels the request.
        if (openFileChooserCallBack != null) {
            openFileChooserCallBack.showFileChooserCallBack(filePathCallback);
            return true;
        }
        return super.onShowFileChooser(webView, filePathCallback, fileChooserParams);
    }
}
