/*
 * Sets the labels a loading layout shows when pulled, released and refreshing.
 */
package com.melnodex.widget.pulltorefresh.library;

public interface ILoadingLayout {

    void setPullLabel(CharSequence pullLabel);

    void setReleaseLabel(CharSequence releaseLabel);

    void setRefreshingLabel(CharSequence refreshingLabel);
}
