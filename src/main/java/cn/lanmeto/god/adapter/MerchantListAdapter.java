/*
 * Lists shops as a name line above a floor-and-category line, from a list set by setData.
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
import cn.lanmeto.god.bean.MerchantBean;

/**
 * Shop rows: name, then floor and category.
 */
public class MerchantListAdapter extends BaseAdapter {

    private Context context;
    private List<MerchantBean> data = new ArrayList<MerchantBean>();

    public MerchantListAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<MerchantBean> data) {
        // The list is kept as given rather than copied; null makes getCount throw.
        this.data = data;
        notifyDataSetChanged();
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
        if (convertView == null) {
            // Inflated with no parent, so the root layout parameters from item_merchant are not
            // applied against the list.
            convertView = View.inflate(context, R.layout.item_merchant, null);
        }
        MerchantBean merchant = data.get(position);
        ((TextView) convertView.findViewById(R.id.tv_merchant_name)).setText(merchant.getName());
        ((TextView) convertView.findViewById(R.id.tv_merchant_info)).setText(merchant.getFloor() + "  " + merchant.getCategoryName());
        return convertView;
    }
}
