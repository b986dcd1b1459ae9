/*
 * A pull-to-refresh list backed by a plain ListView. The adapter-view base class does the pulling,
 * and this class only builds the list. It gives the list the id android.R.id.list and an empty
 * header view.
 */
package com.melnodex.widget.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

public class PullToRefreshListView extends PullToRefreshAdapterViewBase<ListView> {

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        // The same attributes go to the inner list, so attributes set in XML apply to it as well.
        ListView listView = new ListView(context, attrs);
        listView.setId(android.R.id.list);
        // The list's header row (position 0), so the screens' rows start at position 1.
        listView.addHeaderView(new View(context));
        return listView;
    }
}
