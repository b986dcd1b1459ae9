package cn.lanmeto.god.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import cn.lanmeto.god.R;

/**
 * The view a list shows while it has no rows: an image (R.id.emptyDataImage) over a text
 * (R.id.emptyDataText).
 */
public class EmptyViews {

    public static View createEmptyView(Context context) {
        return LayoutInflater.from(context).inflate(R.layout.view_list_empty, null);
    }
}
