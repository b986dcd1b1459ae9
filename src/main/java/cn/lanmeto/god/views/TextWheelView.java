/*
 * Animates a column of adapter views that advances one item at a time. Each handler message
 * scrolls up one item through the Scroller, appends the next adapter view and reschedules itself a
 * second later. computeScroll applies the Scroller's position on each frame.
 */
package cn.lanmeto.god.views;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.melnodex.utils.DensityUtil;

public class TextWheelView extends LinearLayout {

    private final int itemHeight = 40;
    /**
     * Starts at -1 so that the first pre-increment shows adapter position 0.
     */
    private int currentIndex = -1;
    private Context context;
    private Scroller scroller;
    private BaseAdapter adapter;
    private int visibleCount = -1;
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (visibleCount <= 0) {
                throw new IllegalArgumentException("visibleCount must more than the 0 at " +
                        "" +
                        "TextWheelView.setAdapter(BaseAdapter adapter ,int visibleCount)");
            }
            View convertView = null;
            // Once there are more than visibleCount + 2 children, the top child is removed and
            // passed to the adapter as convertView for reuse.
            if (getChildCount() > visibleCount + 2) {
                convertView = getChildAt(0);
                removeViewAt(0);
                smoothScrollByItem(0, DensityUtil.dip2px(context, itemHeight));
            } else {
                smoothScrollBy(0, DensityUtil.dip2px(context, itemHeight));
            }
            // The modulo wraps around: with 5 items, currentIndex 5 shows position 0.
            addView(adapter.getView(++currentIndex % adapter.getCount(), convertView, TextWheelView.this));

            handler.sendEmptyMessageDelayed(1, 1000);
        }
    };

    public TextWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        scroller = new Scroller(this.context);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops pending messages so the self-rescheduling loop stops.
        handler.removeCallbacksAndMessages(null);
        handler = null;
    }

    public void smoothScrollBy(int dx, int dy) {
        // Starting from the final position rather than the current one lets consecutive scrolls
        // add up.
        scroller.startScroll(scroller.getFinalX(), scroller.getFinalY(), dx, dy, 500);
    }

    public void smoothScrollByItem(int dx, int dy) {
        // Removing the top child shifts the rest up by one item, so the start moves back one item
        // height to keep the content still.
        scroller.startScroll(scroller.getFinalX(), scroller.getFinalY() - DensityUtil.dip2px(context, itemHeight), dx, dy, 500);
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
        }
    }
}
