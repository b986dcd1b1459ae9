package cn.lanmeto.god.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A filter bar button: shows the current choice, and is selected while its panel is open.
 */
public class FilterBtnView extends TextView {

    public FilterBtnView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setExpanded(boolean expanded) {
        setSelected(expanded);
    }
}
