/*
 * Lists pending orders that are paid singly. Each row shows the order number and origin amount
 * from the item's CopyOrderInfo, reusing item_order_picker. The row's checkbox is shown when the
 * adapter is built as selectable and hidden otherwise. getShopItem and getItem both read the same
 * list.
 */
package cn.lanmeto.god.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.lanmeto.god.R;
import cn.lanmeto.god.bean.CopyOrderInfo;
import cn.lanmeto.god.bean.CopyOrderShop;

import java.util.ArrayList;
import java.util.List;

/**
 * 单独支付的待付款订单: 订单号, 金额
 */
public class OrderShopAdapter extends BaseAdapter {
    private Context context;
    private boolean selectable;
    private List<CopyOrderShop> shops = new ArrayList<CopyOrderShop>();

    public OrderShopAdapter(Context context, boolean selectable) {
        this.context = context;
        this.selectable = selectable;
    }

    public void setData(List<CopyOrderShop> shops) {
        // The list is kept as given; null makes getCount throw.
        this.shops = shops;
        notifyDataSetChanged();
    }

    public CopyOrderShop getShopItem(int position) {
        return shops.get(position);
    }

    @Override
    public int getCount() {
        return shops.size();
    }

    @Override
    public Object getItem(int position) {
        return shops.get(position);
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
        // Set on every bind, not only on inflate, so the checkbox follows selectable on recycled
        // rows too.
        convertView.findViewById(R.id.cb_picker_check).setVisibility(selectable ? View.VISIBLE : View.GONE);
        // getOrderInfo must be non-null for each shop, because its number and amount are read
        // directly.
        CopyOrderInfo info = shops.get(position).getOrderInfo();
        ((TextView) convertView.findViewById(R.id.tv_picker_name)).setText(info.getOrderNo());
        ((TextView) convertView.findViewById(R.id.tv_picker_amount)).setText("¥" + info.getOriginAmount());
        return convertView;
    }
}
