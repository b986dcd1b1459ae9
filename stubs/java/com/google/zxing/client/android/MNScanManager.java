// Stand-in for the MNScan QR scanner library (com.google.zxing.client.android.MNScanManager), which
// cannot be had. No camera page opens: startScan reports nextResult through the callback as a
// success (code 0), or a cancel (code 2) when none was set.
package com.google.zxing.client.android;

import android.app.Activity;
import android.content.Intent;

import com.google.zxing.client.android.model.MNScanConfig;
import com.google.zxing.client.android.other.MNScanCallback;

public class MNScanManager {

    /** The text the next scan reads; set by a test or the caller, used once. */
    public static String nextResult;

    public static void startScan(Activity activity, MNScanConfig config, MNScanCallback callback) {
        String result = nextResult;
        nextResult = null;
        if (result == null) {
            callback.onActivityResult(2, null);
        } else {
            Intent data = new Intent();
            data.putExtra("INTENT_KEY_RESULT_SUCCESS", result);
            callback.onActivityResult(0, data);
        }
    }

    /** No scan page is open, so there is no album to open. */
    public static void openAlbumPage() {
    }
}
