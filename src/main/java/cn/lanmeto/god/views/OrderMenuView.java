package cn.lanmeto.god.views;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * "My orders": all orders and the unpaid ones, the latter with their count.
 */
public class OrderMenuView {

    private TextView unpaidView;

    public OrderMenuView(Context context, LinearLayout menu) {
        TextView[] items = MenuItems.fill(context, menu, new String[][]{
                {"全部订单", "uv://order_list?status=-1"},
                {"待付款", "uv://order_list?status=0"}});
        unpaidView = items[1];
    }

    public void setOrderCount(int count) {
        unpaidView.setText(count > 0 ? "待付款(" + count + ")" : "待付款");
    }
}
