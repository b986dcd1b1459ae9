/*
 * Writes log messages only while enabled is true, tagging each with the calling class, method and
 * line taken from the current stack trace. Output goes to sink when one is set, otherwise to
 * Android's Log; a non-empty tagPrefix is put before every generated tag.
 */
package cn.lanmeto.god.utils;

import android.text.TextUtils;
import android.util.Log;

public class Logger {

    /**
     * Off by default, so nothing is logged until a caller sets it.
     */
    public static boolean enabled = false;

    public interface LogSink {
        void debug(String tag, String message);
        void debug(String tag, String message, Throwable error);
        void error(String tag, String message);
        void info(String tag, String message);
    }

    public static LogSink sink = null;
    public static String tagPrefix = "";

    private static String formatTag(StackTraceElement caller) {
        String clz = caller.getClassName();
        if (!clz.contains("$")) {
            clz = clz.substring(clz.lastIndexOf(".") + 1);
        }
        String tag = String.format("%s.%s(L:%d)", clz, caller.getMethodName(), caller.getLineNumber());
        if (!TextUtils.isEmpty(tagPrefix)) {
            tag = tagPrefix + ":" + tag;
        }
        return tag;
    }

    public static void debug(String msg) {
        if (!enabled) return;
        String tag = formatTag(getCaller());
        if (sink != null) {
            sink.debug(tag, msg);
        } else {
            Log.d(tag, msg);
        }
    }

    public static void debug(String msg, Throwable ex) {
        if (!enabled) return;
        String tag = formatTag(getCaller());
        if (sink != null) {
            sink.debug(tag, msg, ex);
        } else {
            Log.d(tag, msg, ex);
        }
    }

    public static void error(String msg) {
        // This check runs before the enabled check, so messages StringUtils3.isEmpty rejects are
        // dropped in any case.
        if (StringUtils3.isEmpty(msg)) return;
        if (!enabled) return;
        String tag = formatTag(getCaller());
        if (sink != null) {
            sink.error(tag, msg);
        } else {
            Log.e(tag, msg);
        }
    }

    public static void info(String msg) {
        if (!enabled) return;
        String tag = formatTag(getCaller());
        if (sink != null) {
            sink.info(tag, msg);
        } else {
            Log.i(tag, msg);
        }
    }

    /**
     * Index 4 lands on the caller only when exactly one public Logger method sits between it and
     * getCaller, as in debug, error and info; calling getCaller from elsewhere shifts the frame.
     */
    public static StackTraceElement getCaller() {
        StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
        return stackTrace[4];
    }

    /**
     * Uses the given tag as is and writes straight to Log, skipping sink and tagPrefix.
     */
    public static void info(String tag, String msg) {
        if (!enabled) return;
        Log.i(tag, msg);
    }
}
