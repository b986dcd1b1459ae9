/*
 * Called with an empty SwipeMenu, and adds the buttons a row should show.
 */
package com.melnodex.widget.swipmenulistview;

public interface SwipeMenuCreator {

    void create(SwipeMenu menu);
}
