package cn.lanmeto.god.utils;

import java.util.Map;
import java.util.TreeMap;

public class CacheKeyUtils {

    /**
     * Same text for the same data: a map is written in key order, e.g. "{a=1, b=2}"; null gives "".
     */
    public static String toKeyString(Object data) {
        if (data == null) {
            return "";
        }
        if (data instanceof Map) {
            return new TreeMap<Object, Object>((Map<?, ?>) data).toString();
        }
        return data.toString();
    }
}
