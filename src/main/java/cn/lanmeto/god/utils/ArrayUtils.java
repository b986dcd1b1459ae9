package cn.lanmeto.god.utils;

import android.text.TextUtils;

public class ArrayUtils {

    /**
     * 数组以逗号连接作为请求参数，null 时为空串
     */
    public static String toParamString(String[] array) {
        // Example: {"a", "b"} gives "a,b"; an empty array also gives an empty string.
        return array == null ? "" : TextUtils.join(",", array);
    }
}
