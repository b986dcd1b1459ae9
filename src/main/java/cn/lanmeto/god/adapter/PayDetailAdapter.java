/*
 * Shows payment-detail rows as label and amount pairs, in item_order_picker with its checkbox
 * hidden. Each row is a String array read at indexes 0 and 1.
 */
package cn.lanmeto.god.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.lanmeto.god.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 支付明细行: 项目, 金额
 */
public class PayDetailAdapter extends BaseAdapter {
    private Context context;
    private List<String[]> rows = new ArrayList<String[]>();

    public PayDetailAdapter(Context context) {
        this.context = context;
    }

    /**
     * Swaps the list without refreshing, so the caller calls notifyDataSetChanged or sets the data
     * before the adapter is attached.
     */
    public void setData(List<String[]> rows) {
        this.rows = rows;
    }

    @Override
    public int getCount() {
        return rows.size();
    }

    @Override
    public Object getItem(int position) {
        return rows.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_order_picker, parent, false);
            // The checkbox is hidden once on inflate and nothing here shows it again, so recycled
            // rows stay hidden.
            convertView.findViewById(R.id.cb_picker_check).setVisibility(View.GONE);
        }
        // Each array needs at least two entries: index 0 fills the name and index 1 the amount, so
        // {"Discount", "-5"} shows Discount beside -5.
        String[] item = rows.get(position);
        ((TextView) convertView.findViewById(R.id.tv_picker_name)).setText(item[0]);
        ((TextView) convertView.findViewById(R.id.tv_picker_amount)).setText(item[1]);
        return convertView;
    }
}
