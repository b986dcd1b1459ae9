/*
 * Turns horizontal drags on group rows into a sideways scroll of that row, which uncovers its
 * menu. onInterceptTouchEvent records the down point and the row under it, and closes any other
 * open row. It claims the gesture once the drag passes the touch slop and is more horizontal than
 * vertical. onTouchEvent then follows the finger and, on release, snaps the row open or shut.
 * setAdapter wraps the caller's adapter in MenuAdapter, which puts each group view inside a
 * MenuRow. openRow marks at most one open row, and getGroupView keeps that mark correct as views
 * are recycled.
 */
package com.melnodex.widget.swipmenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * An ExpandableListView whose group rows, swiped left, uncover the menu made by the
 * SwipeMenuCreator. A tap on a menu button goes to the OnMenuItemClickListener with the group
 * position; if it returns false the row closes again.
 */
public class SwipeMenuListView extends ExpandableListView {

    public interface OnMenuItemClickListener {
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    private SwipeMenuCreator menuCreator;
    private OnMenuItemClickListener onMenuItemClickListener;
    /**
     * The system distance a finger may move before the motion counts as a drag.
     */
    private int touchSlop;
    /**
     * downX and downY come from the last down event and are the reference point for every later
     * move, in both touch methods.
     */
    private float downX;
    private float downY;
    /**
     * The row under the finger at the down event, or null if it was not a group row. Only a
     * non-null row can be swiped.
     */
    private MenuRow touchedRow;
    private MenuRow openRow;
    /**
     * True from the moment a drag is claimed as a swipe until the up or cancel event ends it.
     */
    private boolean swiping;

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.menuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.onMenuItemClickListener = listener;
    }

    @Override
    public void setAdapter(ExpandableListAdapter adapter) {
        super.setAdapter(new MenuAdapter(adapter));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
            swiping = false;
            // When no row is under the point, pointToPosition gives -1, so the index is negative
            // and getChildAt returns null. Header and child rows are not MenuRows, so they also
            // leave touchedRow null.
            View row = getChildAt(pointToPosition((int) downX, (int) downY) - getFirstVisiblePosition());
            touchedRow = row instanceof MenuRow ? (MenuRow) row : null;
            // A touch on any other row closes the open one. A touch on the open row keeps it open,
            // so a drag can close it starting from full width.
            if (openRow != null && openRow != touchedRow) {
                openRow.scrollTo(0, 0);
                openRow = null;
            }
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE && touchedRow != null
                && Math.abs(ev.getX() - downX) > touchSlop && Math.abs(ev.getX() - downX) > Math.abs(ev.getY() - downY)) {
            // For example, with a slop of 16, a move of 20 across and 5 down is claimed, but 20
            // across and 30 down is left for the list to scroll. Returning true takes the rest of
            // the gesture from the row's own views.
            swiping = true;
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // When no child took the down event, the list handles the gesture itself and its intercept
        // method sees no more moves. That is why the same drag test is repeated here.
        if (!swiping && ev.getAction() == MotionEvent.ACTION_MOVE && touchedRow != null
                && Math.abs(ev.getX() - downX) > touchSlop && Math.abs(ev.getX() - downX) > Math.abs(ev.getY() - downY)) {
            swiping = true;
            // A copy with ACTION_CANCEL ends the list's own press and scroll tracking, so it
            // neither clicks nor scrolls vertically while the row slides.
            MotionEvent cancel = MotionEvent.obtain(ev);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            super.onTouchEvent(cancel);
            cancel.recycle();
        }
        if (!swiping) {
            return super.onTouchEvent(ev);
        }
        int menuWidth = touchedRow.menuView.getWidth();
        // An open row starts at full menu width, so dragging right from it closes it.
        int start = touchedRow == openRow ? menuWidth : 0;
        // With a 200 px menu on a closed row and a down at 300, a finger at 180 gives x 120. A
        // finger at 50 gives 250, clamped to 200. Any drag to the right of the start is clamped to
        // 0.
        int x = (int) Math.min(Math.max(start + downX - ev.getX(), 0), menuWidth);
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                touchedRow.scrollTo(x, 0);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Past half the menu width the row stays open, otherwise it closes.
                boolean open = x > menuWidth / 2;
                // With a 200 px menu, releasing at x 120 opens the row. Releasing at exactly 100
                // closes it, because the test is strictly greater than half.
                touchedRow.scrollTo(open ? menuWidth : 0, 0);
                // Only the row just released can become the open row.
                openRow = open ? touchedRow : null;
                swiping = false;
                break;
        }
        // Every event of a swipe is consumed, so the list keeps sending this gesture here rather
        // than to its rows.
        return true;
    }

    /**
     * A group row: the adapter's view, with the menu laid out just past its right edge.
     */
    private class MenuRow extends FrameLayout {
        View content;
        LinearLayout menuView;
        /**
         * Set by getGroupView on every bind. Button clicks read it, so they report the group the
         * row currently shows, not the group it was built for.
         */
        int groupPosition;

        /**
         * The creator runs once for each new MenuRow, and the menu is reused whenever the row is
         * recycled. Without a creator the menu is empty, its width is 0, and a swipe cannot move
         * the row.
         */
        MenuRow(Context context, View content) {
            super(context);
            this.content = content;
            addView(content);
            menuView = new LinearLayout(context);
            final SwipeMenu menu = new SwipeMenu();
            if (menuCreator != null) {
                menuCreator.create(menu);
            }
            for (int i = 0; i < menu.getMenuItems().size(); i++) {
                SwipeMenuItem item = menu.getMenuItems().get(i);
                TextView button = new TextView(context);
                button.setGravity(Gravity.CENTER);
                button.setBackground(item.background);
                button.setText(item.title);
                button.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.titleSize);
                button.setTextColor(item.titleColor);
                // The loop index is copied to a final local so the click listener reports which
                // button was pressed.
                final int index = i;
                button.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // If the listener returns true, the row stays open. If there is no
                        // listener, or it returns false, this row scrolls shut and the open mark
                        // is cleared.
                        if (onMenuItemClickListener == null || !onMenuItemClickListener.onMenuItemClick(groupPosition, menu, index)) {
                            scrollTo(0, 0);
                            openRow = null;
                        }
                    }
                });
                // Each button has its item's pixel width and fills the row's height.
                menuView.addView(button, new LinearLayout.LayoutParams(item.width, LayoutParams.MATCH_PARENT));
            }
            // With WRAP_CONTENT, the menu's measured width is the sum of its button widths.
            // onTouchEvent uses that width as the full open distance.
            addView(menuView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }

        @Override
        protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
            int width = right - left;
            int height = bottom - top;
            content.layout(0, 0, width, height);
            // The menu sits just past the right edge, so it is off-screen at scrollX 0. For
            // example, in a 1080 px row with a 300 px menu, the menu occupies 1080 to 1380, and
            // scrollTo(300, 0) brings it fully into view.
            menuView.layout(width, 0, width + menuView.getMeasuredWidth(), height);
        }
    }

    /**
     * Hands every call to the caller's adapter, wrapping its group views in MenuRows.
     */
    private class MenuAdapter extends BaseExpandableListAdapter {
        private ExpandableListAdapter adapter;

        MenuAdapter(ExpandableListAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            // Recycled group views handed back by the list were made by this method, so the cast
            // assumes they are MenuRows.
            MenuRow row = (MenuRow) convertView;
            // The caller gets its own earlier view back as convertView, so it can reuse that view
            // inside the same MenuRow.
            View content = adapter.getGroupView(groupPosition, isExpanded, row == null ? null : row.content, parent);
            // If the caller returned a different view, a new MenuRow is built around it, and the
            // creator runs again.
            if (row == null || row.content != content) {
                row = new MenuRow(getContext(), content);
            }
            // A recycled open row that now shows another group is no longer open.
            if (row == openRow && row.groupPosition != groupPosition) {
                openRow = null;
            }
            row.groupPosition = groupPosition;
            // Recycled rows may still carry an old scroll offset. They are reset to 0 unless this
            // row is the open one, which is shown at full menu width.
            row.scrollTo(row == openRow ? row.menuView.getMeasuredWidth() : 0, 0);
            return row;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            return adapter.getChildView(groupPosition, childPosition, isLastChild, convertView, parent);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            // Observers go to the caller's adapter, so its data-change notices reach the list
            // directly.
            adapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            adapter.unregisterDataSetObserver(observer);
        }

        @Override
        public int getGroupCount() {
            return adapter.getGroupCount();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return adapter.getChildrenCount(groupPosition);
        }

        @Override
        public Object getGroup(int groupPosition) {
            return adapter.getGroup(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return adapter.getChild(groupPosition, childPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            return adapter.getGroupId(groupPosition);
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return adapter.getChildId(groupPosition, childPosition);
        }

        @Override
        public boolean hasStableIds() {
            return adapter.hasStableIds();
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return adapter.isChildSelectable(groupPosition, childPosition);
        }
    }
}
