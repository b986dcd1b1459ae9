package com.melnodex.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A spinner with a message over a page's content: shown while loading, only the message when
 * there is nothing to show, hidden once loaded.
 */
public class ProgressBarView extends LinearLayout {

    private ProgressBar progressBar;
    private TextView message;

    public ProgressBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        progressBar = new ProgressBar(context);
        addView(progressBar);
        message = new TextView(context);
        addView(message);
    }

    public void startLoading(String text) {
        setVisibility(VISIBLE);
        progressBar.setVisibility(VISIBLE);
        message.setText(text);
    }

    public void loadEmpty(String text) {
        setVisibility(VISIBLE);
        progressBar.setVisibility(GONE);
        message.setText(text);
    }

    public void loadSuccess() {
        setVisibility(GONE);
    }
}
