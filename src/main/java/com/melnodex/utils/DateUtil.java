/*
 * Formats millisecond times as text and shifts dates by whole hours.
 */
package com.melnodex.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

    /**
     * 毫秒时间 格式化为 yyyy-MM-dd HH:mm:ss
     */
    public static String format(long millis) {
        // Makes a new formatter on each call, since SimpleDateFormat is not thread-safe; the text
        // uses the device's default time zone.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date(millis));
    }

    public static Date addHour(Date date, int hours) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Negative hours go backwards and days roll over, for example 23:00 plus 2 gives 01:00 of
        // the next day.
        calendar.add(Calendar.HOUR_OF_DAY, hours);
        return calendar.getTime();
    }
}
