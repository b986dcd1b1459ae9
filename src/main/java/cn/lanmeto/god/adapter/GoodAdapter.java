/*
 * Lists a shop's goods from a list that setData replaces wholesale; each item_good row shows the
 * name and the price after a yuan sign.
 */
package cn.lanmeto.god.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import cn.lanmeto.god.R;
import cn.lanmeto.god.bean.CommonGoodBean;
import cn.lanmeto.god.bean.GoodBean;

/**
 * A shop's goods: name and price of each.
 */
public class GoodAdapter extends BaseAdapter {

    private Context context;
    private Activity activity;
    private List<GoodBean> goods = new ArrayList<GoodBean>();

    public GoodAdapter(Context context, Activity activity) {
        this.context = context;
        this.activity = activity;
    }

    public void setData(List<GoodBean> goods) {
        // Keeps the caller's list by reference, so a null list makes getCount throw.
        this.goods = goods;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return goods.size();
    }

    @Override
    public Object getItem(int position) {
        return goods.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_good, null);
        }
        // Each GoodBean is cast to CommonGoodBean to reach the name and price, so an element of
        // any other type throws ClassCastException. The price is appended as it is, with no number
        // formatting.
        CommonGoodBean good = (CommonGoodBean) goods.get(position);
        ((TextView) convertView.findViewById(R.id.tv_good_name)).setText(good.getName());
        ((TextView) convertView.findViewById(R.id.tv_good_price)).setText("¥" + good.getPrice());
        return convertView;
    }
}
