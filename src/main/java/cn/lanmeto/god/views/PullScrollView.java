/*
 * Stretches a header while the content is pulled down at the top. The first move made at scroll
 * position zero records the finger's y and the header's current height. Later moves set the header
 * to that height plus half the pull and consume the event, and lifting or cancelling restores the
 * recorded height. setHeader must be called before any touch, since the moves read the header.
 */
package cn.lanmeto.god.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

/**
 * ScrollView whose header stretches while the content is pulled down from the top, and goes
 * back to its height when the finger lifts.
 */
public class PullScrollView extends ScrollView {

    private View header;
    private int headerHeight;
    /**
     * -1 means no pull is in progress; any value of 0 or more is the y where the current pull
     * began.
     */
    private float startY = -1;

    public PullScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHeader(View header) {
        this.header = header;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                if (getScrollY() == 0) {
                    if (startY < 0) {
                        startY = ev.getY();
                        headerHeight = header.getHeight();
                    }
                    // 下拉距离的一半加到头部高度上
                    int pull = (int) ((ev.getY() - startY) / 2);
                    // Only a downward pull stretches the header; moving above the start falls
                    // through to normal scrolling. A pull of 80 px down makes the header 40 px
                    // taller.
                    if (pull > 0) {
                        setHeaderHeight(headerHeight + pull);
                        // Consumed so the ScrollView does not also scroll during the stretch.
                        return true;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Restores the height only if a pull started, and resets startY so the next pull
                // records fresh values.
                if (startY >= 0) {
                    setHeaderHeight(headerHeight);
                    startY = -1;
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    private void setHeaderHeight(int height) {
        ViewGroup.LayoutParams params = header.getLayoutParams();
        params.height = height;
        header.setLayoutParams(params);
    }
}
