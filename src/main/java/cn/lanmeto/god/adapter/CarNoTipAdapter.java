/*
 * Shows each string of the carno_tips array resource as one item_carno_tip row, with the text
 * placed in tv_carno_tip; the array is read once, at construction.
 */
package cn.lanmeto.god.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import cn.lanmeto.god.R;

/**
 * 车牌页下方的说明
 */
public class CarNoTipAdapter extends ArrayAdapter<String> {

    public CarNoTipAdapter(Context context) {
        super(context, R.layout.item_carno_tip, R.id.tv_carno_tip,
                context.getResources().getStringArray(R.array.carno_tips));
    }
}
