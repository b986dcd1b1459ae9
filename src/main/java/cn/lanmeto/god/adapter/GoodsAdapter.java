/*
 * Lists an order's goods as name, 'x' and quantity, then the unit price after a yuan sign. It
 * reuses the item_order_picker row with the check box hidden. Rows come from the details list
 * given to setDetails, which does not notify the view.
 */
package cn.lanmeto.god.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.lanmeto.god.R;
import cn.lanmeto.god.bean.DealOrderVo;
import cn.lanmeto.god.bean.MallGoodsDetails;
import cn.lanmeto.god.bean.MallShopOrder;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单商品行: 名称 x 数量, 单价
 */
public class GoodsAdapter extends BaseAdapter {
    private Context context;
    private MallShopOrder shopOrder;
    private DealOrderVo dealOrder;
    private List<MallGoodsDetails> details = new ArrayList<MallGoodsDetails>();

    public GoodsAdapter(MallShopOrder shopOrder, Context context) {
        this.shopOrder = shopOrder;
        this.context = context;
    }

    public void setDealOrder(DealOrderVo dealOrder) {
        this.dealOrder = dealOrder;
    }

    public void setDetails(List<MallGoodsDetails> details) {
        // Replaces the list without notifying the view, so call it before the adapter is attached
        // or follow it with notifyDataSetChanged.
        this.details = details;
    }

    @Override
    public int getCount() {
        return details.size();
    }

    @Override
    public Object getItem(int position) {
        return details.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_order_picker, parent, false);
            // Hiding the box once, at inflation, is enough because nothing here makes it visible
            // again on a reused row.
            convertView.findViewById(R.id.cb_picker_check).setVisibility(View.GONE);
        }
        // A detail named Tea with buyNum 2 shows "Tea x2", and the price is appended after '¥' as
        // it is.
        MallGoodsDetails item = details.get(position);
        ((TextView) convertView.findViewById(R.id.tv_picker_name)).setText(item.getName() + " x" + item.getBuyNum());
        ((TextView) convertView.findViewById(R.id.tv_picker_amount)).setText("¥" + item.getPrice());
        return convertView;
    }
}
