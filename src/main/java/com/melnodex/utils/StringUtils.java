/*
 * Adds empty-input fallbacks on top of StringUtils3: byDefault delegates to defaultIfEmpty, and
 * arrayToString joins with commas, so ["a","b"] gives "a,b" and null or empty gives defStr.
 */
package com.melnodex.utils;

import cn.lanmeto.god.utils.StringUtils3;

import java.util.List;

/**
 * 字符串工具：isEmpty 与 defaultIfEmpty 沿用 StringUtils3。
 */
public class StringUtils extends StringUtils3 {

    public static String byDefault(String s, String defStr) {
        return defaultIfEmpty(s, defStr);
    }

    /**
     * 以逗号连接各项；列表为空时返回 defStr
     */
    public static String arrayToString(List<String> list, String defStr) {
        if (list == null || list.isEmpty()) {
            return defStr;
        }
        return android.text.TextUtils.join(",", list);
    }
}
