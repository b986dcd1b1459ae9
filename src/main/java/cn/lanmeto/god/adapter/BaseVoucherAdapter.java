/*
 * Holds the list, type flag, context and page callback that the voucher list adapters share. It
 * answers count, item and id from the list and leaves getView to each subclass. Subclasses read
 * type and callback directly as protected fields.
 */
package cn.lanmeto.god.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import cn.lanmeto.god.views.ExpenseCardListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 卡券列表适配器的共同部分：列表、类型(1 可用，0 不可用)和页面回调
 */
public abstract class BaseVoucherAdapter<T> extends BaseAdapter {

    protected Context context;
    protected List<T> list = new ArrayList<>();
    /**
     * Read by subclasses while binding; ExpenseCardListAdapter hides its status line only when
     * this is 1. It defaults to 0 until setType is called.
     */
    protected int type;
    protected ExpenseCardListener.ExpenseCardCallback callback;

    public BaseVoucherAdapter(Context context) {
        this.context = context;
    }

    /**
     * 与页面共用同一个 list，页面改动后再调一次即可刷新
     */
    public void setList(List<T> list) {
        // Keeps the caller's list by reference, so a null list makes getCount throw.
        this.list = list;
        notifyDataSetChanged();
    }

    public List<T> getList() {
        return list;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setCallback(ExpenseCardListener.ExpenseCardCallback callback) {
        this.callback = callback;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public T getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they change whenever the list is reordered.
        return position;
    }
}
