/*
 * Lists an order's gift details as a left and a right text per row, reusing the order picker row
 * with its checkbox hidden. setData swaps the list without redrawing, so the caller has to call
 * notifyDataSetChanged itself; before any setData the list is empty.
 */
package cn.lanmeto.god.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.lanmeto.god.R;
import cn.lanmeto.god.bean.OrderSendDetail;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单赠送的券: 类型, 面额与状态
 */
public class SendDetailAdapter extends BaseAdapter {
    private Context context;
    /**
     * Starts empty so getCount returns 0 before setData is called.
     */
    private List<OrderSendDetail> items = new ArrayList<OrderSendDetail>();

    public SendDetailAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<OrderSendDetail> items) {
        this.items = items;
    }

    public List<OrderSendDetail> getItems() {
        return items;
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
            // Hidden once at inflation; the row is then recycled within this list only, so the
            // checkbox stays gone.
            convertView.findViewById(R.id.cb_picker_check).setVisibility(View.GONE);
        }
        OrderSendDetail item = items.get(position);
        ((TextView) convertView.findViewById(R.id.tv_picker_name)).setText(item.getLeftStr());
        ((TextView) convertView.findViewById(R.id.tv_picker_amount)).setText(item.getRightStr());
        return convertView;
    }
}
