package cn.lanmeto.god.views;

import cn.lanmeto.god.R;

/**
 * The user header's VIP rank logos.
 */
public class HeaderView {

    /**
     * The logo of a rank ("1" to "3"), or -1 for a rank that has none.
     */
    public static int vipRankLogoResId(String vipRank) {
        if ("1".equals(vipRank)) {
            return R.drawable.icon_vip_rank_1;
        } else if ("2".equals(vipRank)) {
            return R.drawable.icon_vip_rank_2;
        } else if ("3".equals(vipRank)) {
            return R.drawable.icon_vip_rank_3;
        }
        return -1;
    }
}
