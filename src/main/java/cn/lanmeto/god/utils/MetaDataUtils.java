package cn.lanmeto.god.utils;

import android.util.Patterns;

public class MetaDataUtils {

    public static boolean isEmail(String s) {
        return s != null && Patterns.EMAIL_ADDRESS.matcher(s).matches();
    }
}
