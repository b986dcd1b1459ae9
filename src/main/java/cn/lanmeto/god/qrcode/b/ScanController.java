/*
 * Finishes the given activity after five minutes without a call to onActivity. The constructor
 * starts the countdown, each onActivity call restarts it, and shutdown cancels it without
 * finishing.
 */
package cn.lanmeto.god.qrcode.b;

import android.app.Activity;
import android.os.Handler;

/**
 * Closes the scan screen after five minutes without a scan.
 */
public class ScanController {

    private static final long INACTIVITY_DELAY_MS = 5 * 60 * 1000L;

    /**
     * Bound to the looper of the thread that builds the controller, so finish runs on that thread.
     */
    private final Handler handler = new Handler();
    private final Runnable finisher;

    public ScanController(final Activity activity) {
        finisher = new Runnable() {
            @Override
            public void run() {
                activity.finish();
            }
        };
        onActivity();
    }

    public void onActivity() {
        // Removing first leaves at most one pending finisher, so repeated calls push the deadline
        // back instead of stacking timers.
        handler.removeCallbacks(finisher);
        handler.postDelayed(finisher, INACTIVITY_DELAY_MS);
    }

    public void shutdown() {
        handler.removeCallbacks(finisher);
    }
}
