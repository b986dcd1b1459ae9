/*
 * Receives each page title that ProgressBarChromeClient forwards from its WebView.
 */
package com.melnodex.interfaces;

public interface OnWebReceivedTitleListener {
    void onReceivedTitle(String title);
}
