/*
 * Drives a paged list fragment under Robolectric to check when it asks for more rows. PagedList
 * builds a pull-to-refresh list of 50 rows and records each hook call in calls. The test scrolls
 * the list with setSelection and a fixed-size layout, reports each load finished through
 * onLoadFinished, and compares the recorded sequence. With pageCount 3, two trips to the bottom
 * give pages 2 and 3, and a third gives nothing. A pull down resets to page 1, so the next bottom
 * gives page 2 again.
 */
package cn.lanmeto.god.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;

import com.melnodex.widget.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The list paging rule: the last row asks for the next page, none after the last page, and a pull down starts again from page 1. */
@RunWith(RobolectricTestRunner.class)
public class BasePRListFragmentTest {

    public static class PagedList extends BasePRListFragment {
        /**
         * Every hook appends here in call order; the assertions compare its toString, so entries
         * must match exactly.
         */
        final List<String> calls = new ArrayList<String>();

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            FrameLayout root = new FrameLayout(getActivity());
            PullToRefreshListView list = new PullToRefreshListView(getActivity(), null);
            // Id 1 is how initListView below is told which view in root is the list.
            list.setId(1);
            root.addView(list);
            return root;
        }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            initListView(view, 1, null);
            List<String> rows = new ArrayList<String>();
            for (int i = 0; i < 50; i++) {
                rows.add("row " + i);
            }
            setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, rows));
            enableLoadMore();
        }

        @Override
        protected void requestNextPage() {
            // The assertions never expect this entry, so the paging checks must not call
            // requestNextPage at any point in the test.
            calls.add("past last page");
        }

        @Override
        protected void onLoadMoreResult(boolean lastPageReached) {
            if (!lastPageReached) {
                // Records the page index as it stands when the result arrives; the first bottom
                // reach is expected to show 2, so pageIndex has already advanced by then.
                calls.add("page " + pageIndex);
            }
        }

        @Override
        protected void refreshData() {
            // Resets the counter so that the next bottom reach after a pull is recorded as page 2
            // again.
            pageIndex = 1;
            calls.add("refresh");
        }
    }

    private PagedList fragment;

    @Test
    public void pagesUntilTheLastAndRestartsOnRefresh() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        fragment = new PagedList();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // Set after the fragment is attached: three pages exist, page 1 is shown, and pages 2 and
        // 3 can be loaded.
        fragment.pageCount = 3;
        layout();

        // Row 49 is the last of the 50 rows, so this reaches the bottom.
        showRow(49);
        loaded();
        // Going back to the top first makes the next jump to row 49 a new change of the visible
        // rows rather than a repeat.
        showRow(0);
        showRow(49);
        loaded();
        showRow(0);
        // Third reach of the bottom, after page 3: nothing new may be recorded.
        showRow(49);
        assertEquals("[page 2, page 3]", fragment.calls.toString());

        showRow(0);
        // A 390-pixel drag down from near the top, with the first row showing, starts a
        // pull-to-refresh.
        drag(10, 400);
        loaded();
        showRow(0);
        showRow(49);
        assertEquals("[page 2, page 3, refresh, page 2]", fragment.calls.toString());
    }

    private void loaded() {
        // Reports a finished load of 50 rows, then runs the main looper's queued work, so the
        // fragment is ready to page again before the next scroll.
        fragment.onLoadFinished(50);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void layout() {
        // An exact 480 by 800 size gives the list a real height, so it lays out its rows and
        // setSelection changes which ones are visible.
        fragment.listView.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        fragment.listView.layout(0, 0, 480, 800);
    }

    private void showRow(int position) {
        fragment.listView.getRefreshableView().setSelection(position);
        layout();
    }

    private void drag(float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        // All events share one down time t; the two moves at the same y give the list a settled
        // drag before the up.
        fragment.listView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        fragment.listView.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, toY, 0));
        fragment.listView.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, toY, 0));
        fragment.listView.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 100, toY, 0));
    }
}
