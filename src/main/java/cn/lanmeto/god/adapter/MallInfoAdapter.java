/*
 * Lists malls with name and distance, using ItemViewHolder to inflate or reuse the item_home_mall
 * row. setData replaces the list wholesale and refreshes, and getData returns that same list.
 */
package cn.lanmeto.god.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.lanmeto.god.R;
import cn.lanmeto.god.bean.MallInfoBean;
import cn.lanmeto.god.utils.ItemViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * The malls of a city, name and distance a row.
 */
public class MallInfoAdapter<T extends MallInfoBean> extends BaseAdapter {

    private Context context;
    private List<T> malls = new ArrayList<>();

    public MallInfoAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<T> malls) {
        // The list is kept as given; passing null makes getCount throw.
        this.malls = malls;
        notifyDataSetChanged();
    }

    public List<T> getData() {
        return malls;
    }

    @Override
    public int getCount() {
        return malls.size();
    }

    @Override
    public T getItem(int position) {
        return malls.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemViewHolder holder = ItemViewHolder.obtain(convertView, parent, R.layout.item_home_mall);
        T mall = malls.get(position);
        holder.setText(R.id.tv_mall_name, mall.getName());
        // Divides the distance by 1000 and formats it to one decimal place, so 2300 shows as
        // 2.3km.
        holder.setText(R.id.tv_mall_distance, String.format("%.1fkm", mall.getDistance() / 1000));
        // The row handed back to the list is the holder's itemView.
        return ((RecyclerView.ViewHolder) holder).itemView;
    }
}
