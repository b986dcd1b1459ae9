/*
 * Stacks a DatePicker above a 24-hour TimePicker and reads both into one moment on request.
 * Nothing is reported until the owner calls select, and the values are whatever the pickers show
 * at that call.
 */
package cn.lanmeto.god.views.timepicker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 日期加时间的选择控件
 */
public class DateTimePicker extends LinearLayout {

    public interface DateTimeSelectListener {
        /**
         * @param time  选中的时间(毫秒)
         * @param date  yyyy-MM-dd
         * @param clock HH:mm
         */
        void onSelected(long time, String date, String clock);
    }

    private DatePicker datePicker;
    private TimePicker timePicker;

    public DateTimePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        datePicker = new DatePicker(context);
        timePicker = new TimePicker(context);
        timePicker.setIs24HourView(true);
        addView(datePicker);
        addView(timePicker);
    }

    public void select(DateTimeSelectListener listener) {
        Calendar calendar = Calendar.getInstance();
        // DatePicker months count from 0 just as Calendar's do, so the month passes through
        // unchanged; seconds are set to 0 here and milliseconds on the next line, giving a
        // whole-minute time.
        calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
                timePicker.getHour(), timePicker.getMinute(), 0);
        calendar.set(Calendar.MILLISECOND, 0);
        // All three values come from the one Calendar in the device's default time zone, so
        // millis, date and clock always describe the same minute.
        listener.onSelected(calendar.getTimeInMillis(),
                new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(calendar.getTime()),
                new SimpleDateFormat("HH:mm", Locale.CHINA).format(calendar.getTime()));
    }
}
