package cn.lanmeto.god.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

import cn.lanmeto.god.R;

/**
 * Holds the map and the marker fixed at its centre; the marker hops when the chosen point changes.
 */
public class LocationLayout extends FrameLayout {

    public LocationLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void animateMarker() {
        TranslateAnimation hop = new TranslateAnimation(0, 0, 0, -getResources().getDisplayMetrics().density * 12);
        hop.setDuration(200);
        hop.setRepeatCount(1);
        hop.setRepeatMode(TranslateAnimation.REVERSE);
        findViewById(R.id.iv_marker).startAnimation(hop);
    }
}
