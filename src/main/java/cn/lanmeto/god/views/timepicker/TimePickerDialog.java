/*
 * Bottom popup that holds a DateTimePicker from its layout and hands the chosen time to the
 * listener given at construction. The popup is created focusable, and its OK button closes it
 * first, then calls the picker's select with that listener.
 */
package cn.lanmeto.god.views.timepicker;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import cn.lanmeto.god.R;

/**
 * 从底部弹出的日期时间选择,确定后回调选中的时间
 */
public class TimePickerDialog extends PopupWindow {

    public TimePickerDialog(Activity activity, final DateTimePicker.DateTimeSelectListener listener) {
        super(activity.getLayoutInflater().inflate(R.layout.dialog_date_time_picker, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        final DateTimePicker picker = (DateTimePicker) getContentView().findViewById(R.id.dtp_date_time_picker);
        getContentView().findViewById(R.id.tv_date_time_picker_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                picker.select(listener);
            }
        });
    }

    public void showHorizontalFromBottom(View anchor) {
        // Gravity.BOTTOM with zero offsets pins it to the bottom of the anchor's window.
        showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }
}
