package com.melnodex.interfaces;

import android.net.Uri;
import android.webkit.ValueCallback;

/**
 * File inputs of a page: openFileChooserCallBack before Android 5.0, showFileChooserCallBack from 5.0 on.
 */
public interface OpenFileChooserCallBack {
    void openFileChooserCallBack(ValueCallback<Uri> uploadMsg, String acceptType);

    void showFileChooserCallBack(ValueCallback<Uri[]> filePathCallback);
}
