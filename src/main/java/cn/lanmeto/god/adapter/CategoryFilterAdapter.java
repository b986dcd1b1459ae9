package cn.lanmeto.god.adapter;

import android.content.Context;

import cn.lanmeto.god.bean.CategoryBean;
import cn.lanmeto.god.views.LinkageListAdapter;

/**
 * Second level of the category panel: the children of the chosen first-level category.
 */
public class CategoryFilterAdapter extends LinkageListAdapter {

    public CategoryFilterAdapter(Context context, OnItemSelectedListener listener) {
        super(context, listener);
    }

    @Override
    protected String getName(Object item) {
        return ((CategoryBean) item).getCname();
    }

    @Override
    protected void onItemChosen(Object item) {
        listener.onItemSelected(1, item);
    }
}
