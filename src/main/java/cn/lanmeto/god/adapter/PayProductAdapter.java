/*
 * Lists the products of an order being paid, from string maps, with name and quantity on the left
 * and price on the right. Rows use item_order_picker with the checkbox hidden.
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
import java.util.Map;

/**
 * 支付订单的商品行: 名称, 数量, 价格
 */
public class PayProductAdapter extends BaseAdapter {
    private Context context;
    private List<Map<String, String>> items = new ArrayList<Map<String, String>>();

    public PayProductAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<Map<String, String>> items) {
        // Swaps the list without refreshing; the caller must trigger notifyDataSetChanged itself.
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_order_picker, parent, false);
            // The checkbox is hidden once on inflate and never shown again here, so recycled rows
            // keep it hidden.
            convertView.findViewById(R.id.cb_picker_check).setVisibility(View.GONE);
        }
        // Reads the keys name, num and price. Name and num are joined by two spaces, so name Tea
        // and num x2 read "Tea  x2". A missing name or num appears as the word null.
        Map<String, String> item = items.get(position);
        ((TextView) convertView.findViewById(R.id.tv_picker_name)).setText(item.get("name") + "  " + item.get("num"));
        ((TextView) convertView.findViewById(R.id.tv_picker_amount)).setText(item.get("price"));
        return convertView;
    }
}
