package cn.lanmeto.god.utils;

import android.view.View;

import cn.lanmeto.god.R;
import cn.lanmeto.god.activity.BaseActivity;

/**
 * Marks one tab of the desktop's bottom bar as selected: 0 home, 1 recommend, 2 cart, 3 user center.
 */
public class TabSwitcher {

    private static final int[] TAB_IDS = {R.id.ll_tab_home, R.id.ll_tab_wd, R.id.ll_tab_cart, R.id.ll_tab_me};

    public static void selectTab(BaseActivity activity, int position) {
        for (int i = 0; i < TAB_IDS.length; i++) {
            // setSelected passes on to the tab's icon and label.
            activity.findViewById(TAB_IDS[i]).setSelected(i == position);
        }
    }
}
