/*
 * Lists floors by floor name in a LinkageListAdapter and reports a chosen floor to the listener
 * with level 2, where the category adapters report level 1.
 */
package cn.lanmeto.god.adapter;

import android.content.Context;

import cn.lanmeto.god.bean.Floor;
import cn.lanmeto.god.views.LinkageListAdapter;

public class FloorFilterAdapter extends LinkageListAdapter {

    public FloorFilterAdapter(Context context, OnItemSelectedListener listener) {
        super(context, listener);
    }

    @Override
    protected String getName(Object item) {
        return ((Floor) item).getFloor();
    }

    @Override
    protected void onItemChosen(Object item) {
        listener.onItemSelected(2, item);
    }
}
