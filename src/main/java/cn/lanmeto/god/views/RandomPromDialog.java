/*
 * A dialog with one padded line announcing a random discount, formatted to two decimals (3.5 shows
 * ¥3.50), which closes when the user touches outside it.
 */
package cn.lanmeto.god.views;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

/**
 * 随机立减结果提示
 */
public class RandomPromDialog extends Dialog {

    public RandomPromDialog(Activity activity, float price) {
        super(activity);
        TextView text = new TextView(activity);
        text.setPadding(40, 40, 40, 40);
        text.setText(String.format("恭喜您获得随机立减 ¥%.2f", price));
        setContentView(text);
        setCanceledOnTouchOutside(true);
    }
}
