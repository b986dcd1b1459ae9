/*
 * A base adapter that presents a flat list as an expandable list whose groups have no children.
 * Subclasses fill rows and draw each row in getGroupView. The list counts and fetches groups from
 * rows.
 */
package com.melnodex.widget.swipmenulistview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows for a SwipeMenuListView: each item is a group without children; subclasses draw the row in
 * getGroupView.
 */
public abstract class GroupRowsAdapter<T> extends BaseExpandableListAdapter {

    /**
     * Subclasses add to and remove from this list directly. It must hold at least groupPosition +
     * 1 items, or getGroup throws.
     */
    protected List<T> rows = new ArrayList<T>();

    @Override
    public int getGroupCount() {
        return rows.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // With zero children, expanding a group adds no rows, so the child methods below have no
        // rows to serve.
        return 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return rows.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        // The id is the position. Because hasStableIds returns false, the list does not treat an
        // id as the same item once rows shift.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        return null;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }
}
