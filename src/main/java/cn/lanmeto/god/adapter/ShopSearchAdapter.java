/*
 * Shows each found shop's name as a one-TextView row; setData replaces the list and redraws at
 * once, and getBean or getItem hand back the bean behind a clicked row.
 */
package cn.lanmeto.god.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import cn.lanmeto.god.R;
import cn.lanmeto.god.bean.ShopSearchBean;

/**
 * The shops a search found, by name.
 */
public class ShopSearchAdapter extends BaseAdapter {

    private Context context;
    private List<ShopSearchBean> data = new ArrayList<ShopSearchBean>();

    public ShopSearchAdapter(Context context) {
        this.context = context;
    }

    public List<ShopSearchBean> getData() {
        return data;
    }

    public void setData(List<ShopSearchBean> data) {
        // The list is kept by reference, so getData returns the caller's own instance.
        this.data = data;
        notifyDataSetChanged();
    }

    public ShopSearchBean getBean(int position) {
        return data.get(position);
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The row layout's root must be a TextView, since both a new and a recycled row are cast
        // to one.
        TextView tv = (TextView) (convertView != null ? convertView
                : View.inflate(context, R.layout.item_linkage_list, null));
        tv.setText(data.get(position).getName());
        return tv;
    }
}
