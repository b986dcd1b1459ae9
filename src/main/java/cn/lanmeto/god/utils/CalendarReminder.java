/*
 * Writes events into the device calendar and removes them. Each result goes to the callback given
 * at construction, with the action, a success flag and a Bundle of keys from the request. Adding
 * inserts an event into the first calendar found and then an alert reminder for it; cancelling
 * deletes events by start time and title. Every call runs on the caller's thread through the
 * content resolver.
 */
package cn.lanmeto.god.utils;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.CalendarContract;

import java.util.TimeZone;

/**
 * 系统日历提醒：添加、取消，结果交给 ReminderCallback
 */
public class CalendarReminder {

    public enum ReminderAction {
        ADD, CANCEL
    }

    public interface ReminderCallback {
        void onRemindResult(ReminderAction action, boolean success, Bundle resultData);
    }

    private final Context context;
    private final ReminderCallback callback;

    public CalendarReminder(Context context, ReminderCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    /**
     * @param startTime 开始时间，毫秒字串
     * @param endTime   结束时间，毫秒字串
     */
    public void addReminder(String id, String title, String startTime, String endTime) {
        Bundle result = new Bundle();
        // The "id" and "start_time" keys let the callback match a result to its request, and they
        // are sent on failure too.
        result.putString("id", id);
        result.putString("start_time", startTime);
        long calendarId = getCalendarId();
        // With no calendar on the device, the add fails before anything is written.
        if (calendarId < 0) {
            callback.onRemindResult(ReminderAction.ADD, false, result);
            return;
        }
        ContentResolver resolver = context.getContentResolver();
        ContentValues event = new ContentValues();
        event.put(CalendarContract.Events.CALENDAR_ID, calendarId);
        event.put(CalendarContract.Events.TITLE, title);
        // The times must be decimal millisecond strings; anything else throws
        // NumberFormatException before the insert.
        event.put(CalendarContract.Events.DTSTART, Long.parseLong(startTime));
        event.put(CalendarContract.Events.DTEND, Long.parseLong(endTime));
        event.put(CalendarContract.Events.HAS_ALARM, 1);
        // The calendar provider requires a time zone when an event is inserted.
        event.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
        Uri eventUri = resolver.insert(CalendarContract.Events.CONTENT_URI, event);
        if (eventUri == null) {
            callback.onRemindResult(ReminderAction.ADD, false, result);
            return;
        }
        ContentValues reminder = new ContentValues();
        // The reminder is tied to the new event by the id at the end of the event's uri.
        reminder.put(CalendarContract.Reminders.EVENT_ID, ContentUris.parseId(eventUri));
        // With zero minutes, the alert fires at the event's start.
        reminder.put(CalendarContract.Reminders.MINUTES, 0);
        reminder.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
        // If this insert fails, the event stays in the calendar but success is reported as false.
        boolean success = resolver.insert(CalendarContract.Reminders.CONTENT_URI, reminder) != null;
        callback.onRemindResult(ReminderAction.ADD, success, result);
    }

    /**
     * 删除开始时间与标题都相同的日历事件
     */
    public void cancelReminder(String startTime, String title) {
        Bundle result = new Bundle();
        result.putString("start_time", startTime);
        // Matches every event in every calendar with that start string and title, so duplicate
        // additions are all removed; success means at least one row was deleted.
        int deleted = context.getContentResolver().delete(CalendarContract.Events.CONTENT_URI,
                CalendarContract.Events.DTSTART + "=? AND " + CalendarContract.Events.TITLE + "=?",
                new String[]{startTime, title});
        callback.onRemindResult(ReminderAction.CANCEL, deleted > 0, result);
    }

    /**
     * 第一个日历账户的 id，没有时返回 -1
     */
    private long getCalendarId() {
        Cursor cursor = context.getContentResolver().query(CalendarContract.Calendars.CONTENT_URI,
                new String[]{CalendarContract.Calendars._ID}, null, null, null);
        if (cursor == null) {
            return -1;
        }
        try {
            // Takes the first row of a query with no filter or ordering, so the calendar used
            // depends on the provider's row order.
            return cursor.moveToFirst() ? cursor.getLong(0) : -1;
        } finally {
            cursor.close();
        }
    }
}
