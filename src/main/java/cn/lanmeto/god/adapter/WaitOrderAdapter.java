/*
 * Lists unpaid orders by number and ¥ amount. When the list is selectable, each row shows a
 * checkbox and a tap flips the order's select flag, redraws and calls SelectionListener. The flag
 * lives on the WaitOrderItemBean, so getData hands the page the same beans with their current
 * selection.
 */
package cn.lanmeto.god.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.lanmeto.god.R;
import cn.lanmeto.god.bean.WaitOrderItemBean;

import java.util.List;

/**
 * 待付款订单: 参加合并支付时每单可勾选, 勾选变化告诉页面
 */
public class WaitOrderAdapter extends BaseAdapter {
    private Context context;
    private List<WaitOrderItemBean> orders;
    private boolean selectable;
    private SelectionListener selectionListener;

    public WaitOrderAdapter(Context context) {
        this.context = context;
    }

    public void setSelectionListener(SelectionListener selectionListener) {
        this.selectionListener = selectionListener;
    }

    public void setData(List<WaitOrderItemBean> orders, boolean selectable) {
        this.orders = orders;
        this.selectable = selectable;
        notifyDataSetChanged();
    }

    public List<WaitOrderItemBean> getData() {
        return orders;
    }

    @Override
    public int getCount() {
        // Before setData the list is null and no rows show.
        return orders == null ? 0 : orders.size();
    }

    @Override
    public Object getItem(int position) {
        return orders.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_order_picker, parent, false);
        }
        final WaitOrderItemBean order = orders.get(position);
        ((TextView) convertView.findViewById(R.id.tv_picker_name)).setText(order.getOrderNo());
        ((TextView) convertView.findViewById(R.id.tv_picker_amount)).setText("¥" + order.getOrginAmount());
        CheckBox check = (CheckBox) convertView.findViewById(R.id.cb_picker_check);
        check.setVisibility(selectable ? View.VISIBLE : View.GONE);
        // Read from the bean on every bind, so a recycled row shows the state of the order it now
        // holds.
        check.setChecked(order.isSelect());
        // In the non-selectable case the listener is cleared, so a recycled row cannot keep
        // toggling an order it no longer shows.
        convertView.setOnClickListener(selectable ? new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                order.setSelect(!order.isSelect());
                notifyDataSetChanged();
                // A listener must be set before a tap in selectable mode, since it is called here
                // without a null check.
                selectionListener.onSelectionChanged();
            }
        } : null);
        return convertView;
    }

    public interface SelectionListener {
        void onSelectionChanged();
    }
}
