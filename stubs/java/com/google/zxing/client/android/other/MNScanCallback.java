// Stand-in for the MNScan QR scanner library's result callback (see MNScanManager).
package com.google.zxing.client.android.other;

import android.content.Intent;

public interface MNScanCallback {

    void onActivityResult(int resultCode, Intent data);
}
