/*
 * Plugs malls into LinkageListAdapter: each item's label is its name, and choosing an item reports
 * it to the listener with the fixed value 3 as the first argument.
 */
package cn.lanmeto.god.adapter;

import android.content.Context;

import cn.lanmeto.god.bean.MallInfoBean;
import cn.lanmeto.god.views.LinkageListAdapter;

public class MallFilterAdapter extends LinkageListAdapter {

    public MallFilterAdapter(Context context, OnItemSelectedListener listener) {
        super(context, listener);
    }

    @Override
    protected String getName(Object item) {
        return ((MallInfoBean) item).getName();
    }

    @Override
    protected void onItemChosen(Object item) {
        listener.onItemSelected(3, item);
    }
}
