package cn.lanmeto.god.views;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.lanmeto.god.app.MyApplication;
import cn.lanmeto.god.app.UserSession;
import cn.lanmeto.god.bean.DotInfoBean;
import cn.lanmeto.god.utils.StringUtils2;
import cn.lanmeto.god.utils.WebUrls;

/**
 * "My assets": points, mall coins, gift cards and e-vouchers.
 */
public class PropertyMenuView {

    private TextView[] items;

    public PropertyMenuView(Context context, LinearLayout menu) {
        items = MenuItems.fill(context, menu, new String[][]{
                {"积分", WebUrls.integralBillUrl},
                {"U币", WebUrls.myUmallCoinUrl},
                {"礼品卡", "uv://my_ucard_list"},
                {"电子券", "uv://evoucher_list"}});
    }

    /**
     * Shows the points, gift card and e-voucher counts after their labels.
     */
    public void setDotInfo(DotInfoBean dots) {
        setCount(items[0], "积分", dots.getCreditNum());
        setCount(items[2], "礼品卡", dots.getExpenseCardNum());
        setCount(items[3], "电子券", dots.getEvoucherNum());
    }

    /**
     * Shows the signed-in user's points and U币 from the session after their labels; signed out, the
     * labels alone.
     */
    public void refresh() {
        UserSession session = MyApplication.getSession();
        boolean signedIn = !StringUtils2.isEmpty(session.getToken());
        setCount(items[0], "积分", signedIn ? String.valueOf(session.getCredit()) : null);
        setCount(items[1], "U币", signedIn ? HeaderView.balanceText(session.getUbee()) : null);
    }

    private void setCount(TextView item, String label, String count) {
        item.setText(StringUtils2.isEmpty(count) ? label : label + "(" + count + ")");
    }
}
