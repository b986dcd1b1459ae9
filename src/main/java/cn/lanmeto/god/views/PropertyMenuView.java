package cn.lanmeto.god.views;

import android.content.Context;
import android.widget.LinearLayout;

import cn.lanmeto.god.utils.WebUrls;

/**
 * "My assets": points, mall coins, gift cards and e-vouchers.
 */
public class PropertyMenuView {

    public PropertyMenuView(Context context, LinearLayout menu) {
        MenuItems.fill(context, menu, new String[][]{
                {"积分", WebUrls.integralBillUrl},
                {"U币", WebUrls.myUmallCoinUrl},
                {"礼品卡", "uv://my_ucard_list"},
                {"电子券", "uv://evoucher_list"}});
    }
}
