/*
 * A horizontal, centred row holding a spinner and a label. The three state methods switch what it
 * shows: pullToRefresh hides the spinner and shows the pull text, releaseToRefresh changes only
 * the text, and refreshing shows the spinner and the refreshing text.
 */
package com.melnodex.widget.pulltorefresh.library.internal;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.melnodex.widget.pulltorefresh.library.ILoadingLayout;

/**
 * Header or footer of a pull-to-refresh view: a spinner and a label that reads the pull, release
 * or refreshing text for the current state.
 */
public class LoadingLayout extends LinearLayout implements ILoadingLayout {

    private TextView label;
    private ProgressBar progress;
    private CharSequence pullLabel;
    private CharSequence releaseLabel;
    private CharSequence refreshingLabel;
    /**
     * This value is fixed at construction and also sizes the spinner to half of it in each
     * direction. For example, 120 gives a 60 by 60 spinner.
     */
    private int contentSize;

    public LoadingLayout(Context context, int contentSize, CharSequence pullLabel, CharSequence releaseLabel, CharSequence refreshingLabel) {
        super(context);
        this.contentSize = contentSize;
        this.pullLabel = pullLabel;
        this.releaseLabel = releaseLabel;
        this.refreshingLabel = refreshingLabel;
        setGravity(Gravity.CENTER);
        progress = new ProgressBar(context);
        // The spinner starts hidden, because the first state shown is the pull state.
        progress.setVisibility(GONE);
        addView(progress, new LayoutParams(contentSize / 2, contentSize / 2));
        label = new TextView(context);
        label.setText(pullLabel);
        addView(label);
    }

    /**
     * The height the layout keeps open while refreshing.
     */
    public int getContentSize() {
        return contentSize;
    }

    public void pullToRefresh() {
        progress.setVisibility(GONE);
        label.setText(pullLabel);
    }

    public void releaseToRefresh() {
        // The spinner's visibility is left as it was. Coming from pullToRefresh, it stays hidden.
        label.setText(releaseLabel);
    }

    public void refreshing() {
        progress.setVisibility(VISIBLE);
        label.setText(refreshingLabel);
    }

    @Override
    public void setPullLabel(CharSequence pullLabel) {
        // This setter and the two below only store the new text. The label shows it the next time
        // the matching state method runs.
        this.pullLabel = pullLabel;
    }

    @Override
    public void setReleaseLabel(CharSequence releaseLabel) {
        this.releaseLabel = releaseLabel;
    }

    @Override
    public void setRefreshingLabel(CharSequence refreshingLabel) {
        this.refreshingLabel = refreshingLabel;
    }
}
