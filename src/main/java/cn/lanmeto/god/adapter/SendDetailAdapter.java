package cn.lanmeto.god.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.lanmeto.god.R;
import cn.lanmeto.god.bean.OrderSendDetail;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单赠送明细：左边名目，右边内容
 */
public class SendDetailAdapter extends BaseAdapter {

    private Context context;
    private List<OrderSendDetail> items = new ArrayList<>();

    public SendDetailAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<OrderSendDetail> items) {
        this.items = items;
        notifyDataSetChanged();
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
            convertView = View.inflate(context, R.layout.item_card_list, null);
        }
        OrderSendDetail detail = items.get(position);
        ((TextView) convertView.findViewById(R.id.tv_card_name)).setText(detail.getLeftStr());
        ((TextView) convertView.findViewById(R.id.tv_card_value)).setText(detail.getRightStr());
        return convertView;
    }
}
