/*
 * Wraps one process-wide SharedPreferences file that stores every value as a trimmed string and
 * parses it back according to the requested class. init must run before put or get: until then put
 * does nothing and get returns the default. Only the first init call chooses the file name, and
 * later calls are ignored.
 */
package cn.lanmeto.god.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 存放本地配置信息
 */
public class PrefsStore {
    private static SharedPreferences prefs;
    public static void init(Context cxt, String prefName) {
        if (prefs == null) {
            prefs = cxt.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        }
    }
    public static void put(String key, Object o) {
        if (key == null || prefs == null)
            return;
        SharedPreferences.Editor editor = prefs.edit();
        if (o == null) {
            editor.remove(key);
        } else {
            putValue(editor, key, o);
        }
        // commit writes synchronously, so the change is saved when put returns; a null value
        // removes the key instead of storing it.
        editor.commit();
    }
    private static void putValue(SharedPreferences.Editor editor, String key, Object o) {
        if (o != null) {
            // String.valueOf drops the type: put("n", 5) stores "5", and get("n", Integer.class,
            // -1) later parses it back to 5.
            editor.putString(key, String.valueOf(o).trim());
        }
    }
    public static <T> T get(String key, Class<T> c, T def) {
        return (T) getValue(key, c, def);
    }
    private static Object getValue(String key, Class<?> c, Object def) {
        if (key == null || prefs == null)
            return def;
        String s = prefs.getString(key, null);
        if (s == null)
            return def;
        s = s.trim();
        // A stored string that does not parse as the requested number type throws
        // NumberFormatException, while Boolean.valueOf returns false for anything except "true" in
        // any letter case.
        if (c == Integer.class) {
            return Integer.valueOf(s);
        } else if (c == int.class) {
            return Integer.valueOf(s);
        } else if (c == Boolean.class) {
            return Boolean.valueOf(s);
        } else if (c == boolean.class) {
            return Boolean.valueOf(s);
        } else if (c == Long.class) {
            return Long.valueOf(s);
        } else if (c == long.class) {
            return Long.valueOf(s);
        } else if (c == Double.class) {
            return Double.valueOf(s);
        } else if (c == double.class) {
            return Double.valueOf(s);
        } else if (c == Float.class) {
            return Float.valueOf(s);
        } else if (c == float.class) {
            return Float.valueOf(s);
        }
        else if (c == Short.class || c == short.class) {
            return Short .valueOf(s);
        }
        // Any other class, String.class for example, falls back to the raw stored string, with def
        // cast to String.
        return prefs.getString(key, (String) def);
    }
}
