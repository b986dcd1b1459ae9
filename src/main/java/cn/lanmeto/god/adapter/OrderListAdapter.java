/*
 * Renders order rows with shop name, order number and amount, plus the order status when
 * showStatus is set. Each row reads a MallShopOrder and its inner MallOrder. When the inner order
 * is null, the number, amount and status fields are cleared, so a recycled row doesn't show
 * another order's data. openOrderDetail opens the detail page, building its address from the mall
 * id and order number.
 */
package cn.lanmeto.god.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.lanmeto.god.R;
import cn.lanmeto.god.bean.MallOrder;
import cn.lanmeto.god.bean.MallShopOrder;
import cn.lanmeto.god.bean.NativeView;
import cn.lanmeto.god.utils.OrderStatusConstants;
import cn.lanmeto.god.views.comment.CommentInviteHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单列表行: 店铺, 订单号, 金额; "全部"页同时显示订单状态
 */
public class OrderListAdapter extends BaseAdapter {
    private Context context;
    /**
     * Fixed at construction; decides whether the status field is visible on every row.
     */
    private boolean showStatus;
    private CommentInviteHelper commentHelper;
    private List<MallShopOrder> orders = new ArrayList<MallShopOrder>();

    public OrderListAdapter(Context context, boolean showStatus) {
        this.context = context;
        this.showStatus = showStatus;
    }

    public void setCommentHelper(CommentInviteHelper commentHelper) {
        this.commentHelper = commentHelper;
    }

    /**
     * The list is kept as given; null makes getCount throw.
     */
    public void setOrders(List<MallShopOrder> orders) {
        this.orders = orders;
        notifyDataSetChanged();
    }

    public void openOrderDetail(String orderNo, long mallId) {
        // Appends the query ?mallid=<mallId>&orderno=<orderNo> to the base address, so mall 5 and
        // order A1 give ?mallid=5&orderno=A1.
        NativeView.startActivityByUv(context, NativeView.URL_ORDER_DETAIL + "?mallid=" + mallId + "&orderno=" + orderNo);
    }

    @Override
    public int getCount() {
        return orders.size();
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_order_list, parent, false);
        }
        MallShopOrder shopOrder = orders.get(position);
        MallOrder order = shopOrder.getOrder();
        ((TextView) convertView.findViewById(R.id.tv_order_shop)).setText(shopOrder.getShopName());
        TextView statusText = (TextView) convertView.findViewById(R.id.tv_order_status);
        // Visibility follows showStatus on each bind, and the status text below is filled either
        // way.
        statusText.setVisibility(showStatus ? View.VISIBLE : View.GONE);
        if (order != null) {
            // Looks up the status text in OrderStatusConstants.statusNames using the order's
            // status value.
            statusText.setText(OrderStatusConstants.statusNames.get(order.getStatus()));
            ((TextView) convertView.findViewById(R.id.tv_order_no)).setText(order.getOrderNo());
            ((TextView) convertView.findViewById(R.id.tv_order_amount)).setText("¥" + order.getOriginPrice());
        } else {
            statusText.setText("");
            ((TextView) convertView.findViewById(R.id.tv_order_no)).setText("");
            ((TextView) convertView.findViewById(R.id.tv_order_amount)).setText("");
        }
        return convertView;
    }
}
