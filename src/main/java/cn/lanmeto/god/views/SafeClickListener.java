package cn.lanmeto.god.views;

import android.os.SystemClock;
import android.view.View;

/**
 * Passes a click on, ignoring clicks that follow the last one within half a second.
 */
public class SafeClickListener implements View.OnClickListener {

    public interface OnViewClickListener {
        void onViewClick(View view);
    }

    private OnViewClickListener listener;
    private long lastClick;

    public SafeClickListener(OnViewClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClick < 500) {
            return;
        }
        lastClick = now;
        listener.onViewClick(v);
    }
}
