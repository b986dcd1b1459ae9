/*
 * Builds one equal-width, centered TextView per entry inside a menu's ll_menu_items row and
 * returns them in entry order, so callers can change the labels later. Each entry is a label and
 * link pair. A link starting with NativeView.BASE_URL opens a native screen, and any other link
 * opens as a web page.
 */
package cn.lanmeto.god.views;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.lanmeto.god.R;
import cn.lanmeto.god.bean.NativeView;
import cn.lanmeto.god.utils.WebNavigator;

/**
 * Fills a user-center menu with its entries, one label a cell, each opening its uv:// or web link.
 */
class MenuItems {

    static TextView[] fill(final Context context, LinearLayout menu, String[][] entries) {
        LinearLayout items = (LinearLayout) menu.findViewById(R.id.ll_menu_items);
        TextView[] views = new TextView[entries.length];
        for (int i = 0; i < entries.length; i++) {
            // Held in a final local so that each click listener captures its own entry's link.
            final String link = entries[i][1];
            TextView item = new TextView(context);
            item.setText(entries[i][0]);
            item.setGravity(Gravity.CENTER);
            item.setPadding(0, 24, 0, 24);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (link.startsWith(NativeView.BASE_URL)) {
                        NativeView.startActivityByUv(context, link);
                    } else {
                        WebNavigator.openWebPage(context, link);
                    }
                }
            });
            // Zero width with weight 1 splits the row evenly among the entries: with four entries,
            // each gets a quarter.
            items.addView(item, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            views[i] = item;
        }
        return views;
    }
}
