/*
 * Lists the lottery draws made after an order is paid, one row per draw, reusing the order-picker
 * row layout with its checkbox hidden. setData sets both the order and the draw list, then
 * refreshes. Every row shows the draw's 1-based number and the same order number taken from
 * shopOrder.
 */
package cn.lanmeto.god.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.lanmeto.god.R;
import cn.lanmeto.god.bean.AfterPayLuckInfo;
import cn.lanmeto.god.bean.MallShopOrder;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单支付后的抽奖记录
 */
public class LotteryAdapter extends BaseAdapter {
    private Context context;
    private MallShopOrder shopOrder;
    private List<AfterPayLuckInfo> lotteries = new ArrayList<AfterPayLuckInfo>();

    public LotteryAdapter(Context context) {
        this.context = context;
    }

    public void setData(MallShopOrder shopOrder, List<AfterPayLuckInfo> lotteries) {
        this.shopOrder = shopOrder;
        // Keeps the caller's list as given. shopOrder must be non-null before any row is drawn,
        // because getView reads its order number.
        this.lotteries = lotteries;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return lotteries.size();
    }

    @Override
    public Object getItem(int position) {
        return lotteries.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_order_picker, parent, false);
            // The checkbox is hidden only when a row is first inflated; recycled rows keep that
            // state because nothing here makes it visible again.
            convertView.findViewById(R.id.cb_picker_check).setVisibility(View.GONE);
        }
        AfterPayLuckInfo item = lotteries.get(position);
        ((TextView) convertView.findViewById(R.id.tv_picker_name)).setText("抽奖" + (position + 1));
        ((TextView) convertView.findViewById(R.id.tv_picker_amount)).setText(shopOrder.getOrder().getOrderNo());
        return convertView;
    }
}
