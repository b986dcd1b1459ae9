/*
 * Shows the given malls one name per row in the platform's single-text list row, reading directly
 * from the list passed to the constructor.
 */
package cn.lanmeto.god.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.lanmeto.god.bean.MallInfoBean;

import java.util.List;

/**
 * The malls to choose from at login, one name a row.
 */
public class MallAdapter extends BaseAdapter {

    private List<MallInfoBean> mallList;
    private Context context;

    public MallAdapter(List<MallInfoBean> mallList, Context context) {
        this.mallList = mallList;
        this.context = context;
    }

    @Override
    public int getCount() {
        // The list must be non-null. It is kept as given, so changes to it show after
        // notifyDataSetChanged.
        return mallList.size();
    }

    @Override
    public Object getItem(int position) {
        return mallList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The root view of simple_list_item_1 is the TextView itself, which is why the whole
            // row is cast and given the name.
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView).setText(mallList.get(position).getName());
        return convertView;
    }
}
