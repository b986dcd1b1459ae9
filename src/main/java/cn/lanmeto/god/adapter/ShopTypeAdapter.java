/*
 * Fills a spinner with the question types from a string array, each shown in the spinner row's
 * name text.
 */
package cn.lanmeto.god.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import cn.lanmeto.god.R;

/**
 * 问题类型下拉框,类型值为位置+1
 */
public class ShopTypeAdapter extends ArrayAdapter<String> {

    public ShopTypeAdapter(Context context) {
        super(context, R.layout.item_mall_spinner_list, R.id.tv_mall_spinner_name,
                context.getResources().getStringArray(R.array.question_types));
    }

    /**
     * The type value is one above the position, so the first entry gives 1 and the third gives 3.
     */
    public int getType(int position) {
        return position + 1;
    }
}
