package cn.lanmeto.god.adapter;

import android.content.Context;

import cn.lanmeto.god.bean.CategoryBean;
import cn.lanmeto.god.views.LinkageListAdapter;

/**
 * First level of the category panel: a category with children opens them in the second list,
 * one without children is chosen at once.
 */
public class CategoryFilterAdapter2 extends LinkageListAdapter {

    public CategoryFilterAdapter2(Context context, OnItemSelectedListener listener) {
        super(context, listener);
    }

    @Override
    protected String getName(Object item) {
        return ((CategoryBean) item).getCname();
    }

    @Override
    protected void onItemChosen(Object item) {
        CategoryBean category = (CategoryBean) item;
        if (category.child == null || category.child.isEmpty()) {
            listener.onItemSelected(1, category);
        } else {
            linkageList.onFirstItemSelected(category);
        }
    }
}
