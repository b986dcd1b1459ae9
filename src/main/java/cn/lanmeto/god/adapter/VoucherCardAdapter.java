/*
 * Lists an order's exchange vouchers as name and ¥ amount, reusing the order picker row with its
 * checkbox hidden; getVoucher returns the bean behind a row.
 */
package cn.lanmeto.god.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.lanmeto.god.R;
import cn.lanmeto.god.bean.VoucherVosBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单核销的兑换券
 */
public class VoucherCardAdapter extends BaseAdapter {
    private Context context;
    private List<VoucherVosBean> vouchers;

    public VoucherCardAdapter(Context context, List<VoucherVosBean> vouchers) {
        this.context = context;
        // A null list becomes an empty one, so the adapter then shows no rows.
        this.vouchers = vouchers == null ? new ArrayList<VoucherVosBean>() : vouchers;
    }

    public VoucherVosBean getVoucher(int position) {
        return vouchers.get(position);
    }

    @Override
    public int getCount() {
        return vouchers.size();
    }

    @Override
    public Object getItem(int position) {
        return vouchers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_order_picker, parent, false);
            // Hidden only when the row is inflated; rows recycled within this list already have it
            // gone.
            convertView.findViewById(R.id.cb_picker_check).setVisibility(View.GONE);
        }
        VoucherVosBean item = vouchers.get(position);
        ((TextView) convertView.findViewById(R.id.tv_picker_name)).setText(item.getVname());
        ((TextView) convertView.findViewById(R.id.tv_picker_amount)).setText("¥" + item.getPar());
        return convertView;
    }
}
