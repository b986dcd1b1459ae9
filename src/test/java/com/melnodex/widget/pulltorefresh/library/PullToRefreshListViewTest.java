package com.melnodex.widget.pulltorefresh.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The list paging rule: a pull down refreshes, the last row asks for the next page, and no more after the last page until a refresh. */
@RunWith(RobolectricTestRunner.class)
public class PullToRefreshListViewTest {

    private final List<String> calls = new ArrayList<String>();
    private PullToRefreshListView list;

    @Test
    public void pagingFollowsRefreshAndLastRow() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        list = new PullToRefreshListView(activity, null);
        activity.setContentView(list);
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < 50; i++) {
            rows.add("row " + i);
        }
        list.getRefreshableView().setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, rows));
        list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                calls.add("down " + refreshView.isRefreshing());
            }

            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                calls.add("up " + refreshView.isRefreshing());
            }
        });
        list.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            public void onLastItemVisible() {
                calls.add("next page");
            }
        });
        layout();

        // Pull down at the top: the listener is told while the list is refreshing, until onRefreshComplete.
        drag(10, 400);
        assertEquals("[down true]", calls.toString());
        assertTrue(list.isRefreshing());
        list.onRefreshComplete();
        assertFalse(list.isRefreshing());

        // The last row coming into view asks for the next page once.
        showRow(49);
        showRow(48);
        assertEquals("[down true, next page]", calls.toString());

        // After the last page loaded, the last row asks no more; a refresh's first page lets it ask again.
        list.onLoadComplete(false);
        showRow(0);
        showRow(49);
        assertEquals("[down true, next page]", calls.toString());
        list.onLoadComplete(true);
        showRow(0);
        showRow(49);
        assertEquals("[down true, next page, next page]", calls.toString());
    }

    private void layout() {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
    }

    private void showRow(int position) {
        list.getRefreshableView().setSelection(position);
        layout();
    }

    private void drag(float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, toY, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, toY, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 100, toY, 0));
    }
}
