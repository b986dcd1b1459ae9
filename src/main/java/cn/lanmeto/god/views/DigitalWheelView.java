/*
 * Shows an integer as a horizontal row of fixed-size text cells, one cell per character.
 */
package cn.lanmeto.god.views;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 逐位显示数字, 每位一格
 */
public class DigitalWheelView extends LinearLayout {
    /**
     * Applies only to cells built afterwards, so it must be set before showNumber.
     */
    private int textColor;

    public DigitalWheelView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public void setTextColor(int color) {
        textColor = color;
    }

    public void showNumber(int number, int cellWidth, int cellHeight) {
        removeAllViews();
        // Uses String.valueOf, so a negative number also gets a cell for its minus sign: -42 makes
        // three cells.
        for (char digit : String.valueOf(number).toCharArray()) {
            TextView cell = new TextView(getContext());
            cell.setGravity(Gravity.CENTER);
            cell.setTextColor(textColor);
            cell.setText(String.valueOf(digit));
            addView(cell, new LayoutParams(cellWidth, cellHeight));
        }
    }
}
