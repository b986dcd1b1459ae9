/*
 * A pull-to-refresh wrapper around a SwipeMenuListView. Its rows can be both pulled to refresh and
 * swiped left to show their menus.
 */
package com.melnodex.widget.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

import com.melnodex.widget.swipmenulistview.SwipeMenuListView;

public class PullToRefreshSwipeExpandableListView extends PullToRefreshAdapterViewBase<ExpandableListView> {

    public PullToRefreshSwipeExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ExpandableListView createRefreshableView(Context context, AttributeSet attrs) {
        // SwipeMenuListView extends ExpandableListView, so it can be returned as the base type
        // while its swipe handling still applies.
        SwipeMenuListView listView = new SwipeMenuListView(context, attrs);
        listView.setId(android.R.id.list);
        return listView;
    }
}
