/*
 * Pull-to-refresh wrapper around an ExpandableListView. It can add a non-selectable "pull up to
 * load" row, built like the footer, at the end of the list.
 */
package com.melnodex.widget.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

import com.melnodex.widget.pulltorefresh.library.internal.LoadingLayout;

import cn.lanmeto.god.R;

public class PullToRefreshExpandableListView2 extends PullToRefreshAdapterViewBase<ExpandableListView> {

    private LoadingLayout mBottomFreshView;

    public PullToRefreshExpandableListView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ExpandableListView createRefreshableView(Context context, AttributeSet attrs) {
        ExpandableListView listView = new ExpandableListView(context, attrs);
        // Gives the list the standard android.R.id.list id.
        listView.setId(android.R.id.list);
        return listView;
    }

    /**
     * Shows a "pull up to load" row under the last item.
     */
    public void setShowBoottomFreshView(boolean show) {
        if (show) {
            // The row is created only once, so repeated show calls add it a single time.
            if (mBottomFreshView == null) {
                Context context = getContext();
                // The row uses the footer's content size and the same load strings as the footer.
                mBottomFreshView = new LoadingLayout(context, getFooterLayout().getContentSize(), context.getString(R.string.pushlist_up_loading),
                        context.getString(R.string.pushlist_loading_release), context.getString(R.string.pushlist_loading));
                // Added with no data and not selectable, so tapping it selects nothing.
                mRefreshableView.addFooterView(mBottomFreshView, null, false);
            }
        } else if (mBottomFreshView != null) {
            mRefreshableView.removeFooterView(mBottomFreshView);
            // Cleared so the next show call builds and adds a new row.
            mBottomFreshView = null;
        }
    }
}
