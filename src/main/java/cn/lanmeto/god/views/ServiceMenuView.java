package cn.lanmeto.god.views;

import android.content.Context;
import android.widget.LinearLayout;

import cn.lanmeto.god.utils.WebUrls;

/**
 * "Convenient services": favourite shops, the user's comments and car plates.
 */
public class ServiceMenuView {

    public ServiceMenuView(Context context, LinearLayout menu) {
        MenuItems.fill(context, menu, new String[][]{
                {"收藏店铺", WebUrls.shopFavoriteUrl},
                {"我的评论", WebUrls.mineCommentUrl},
                {"我的车牌", "uv://bind_car_label"}});
    }
}
