package cn.lanmeto.god.views;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.lanmeto.god.bean.DotInfoBean;
import cn.lanmeto.god.utils.StringUtils2;

/**
 * "My orders": all orders and the unpaid ones, the latter with their count.
 */
public class OrderMenuView {

    private TextView allView;
    private TextView unpaidView;

    public OrderMenuView(Context context, LinearLayout menu) {
        TextView[] items = MenuItems.fill(context, menu, new String[][]{
                {"全部订单", "uv://order_list?status=-1"},
                {"待付款", "uv://order_list?status=0"}});
        allView = items[0];
        unpaidView = items[1];
    }

    public void setOrderCount(int count) {
        unpaidView.setText(count > 0 ? "待付款(" + count + ")" : "待付款");
    }

    /**
     * Shows the paid orders still to be used after "all orders".
     */
    public void setDotInfo(DotInfoBean dots) {
        allView.setText(StringUtils2.isEmpty(dots.getOrderInitNum()) ? "全部订单" : "全部订单(" + dots.getOrderInitNum() + ")");
    }
}
