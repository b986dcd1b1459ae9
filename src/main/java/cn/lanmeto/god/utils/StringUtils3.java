/*
 * Checks strings for emptiness: isEmpty also treats the literal text "null" as empty, while
 * defaultIfEmpty replaces only null or "" with its default.
 */
package cn.lanmeto.god.utils;

import android.text.TextUtils;

/**
 * 对字符串为空的判断， 防止出现null（String）的情况
 */
public class StringUtils3 {
    public static boolean isEmpty(String s) {
        return TextUtils.isEmpty(s) || s.equals("null");
    }

    /**
     * 如果是空字串返回默认的第二个字串
     * @param s
     * @param defStr
     * @return
     */
    public static String defaultIfEmpty(String s, String defStr) {
        return TextUtils.isEmpty(s) ? defStr : s;
    }
}
