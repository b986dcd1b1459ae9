/*
 * String helpers on top of StringUtils3: undoing backslash escapes, reading a manifest meta-data
 * value as text, and masking the middle of 11-digit numbers that start with 1.
 */
package cn.lanmeto.god.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class StringUtils2 extends StringUtils3 {

    public static String unescapeUnicode(String strIn) {
        int len = strIn.length();
        StringBuffer sb = new StringBuffer(len);

        for (int idx = 0; idx < len; ) {
            char ch = strIn.charAt(idx++);
            if (ch == '\\') {
                ch = strIn.charAt(idx++);
                if (ch == 'u') {
                    // Read the xxxx
                    int value = 0;
                    for (int i = 0; i < 4; i++) {
                        ch = strIn.charAt(idx++);
                        switch (ch) {
                            case '0':
                            case '1':
                            case '2':
                            case '3':
                            case '4':
                            case '5':
                            case '6':
                            case '7':
                            case '8':
                            case '9':
                                // Each digit shifts the total left four bits: "004e" builds 0, 0,
                                // 4, then 4*16+14 = 78.
                                value = (value << 4) + ch - '0';
                                break;
                            case 'a':
                            case 'b':
                            case 'c':
                            case 'd':
                            case 'e':
                            case 'f':
                                value = (value << 4) + 10 + ch - 'a';
                                break;
                            case 'A':
                            case 'B':
                            case 'C':
                            case 'D':
                            case 'E':
                            case 'F':
                                value = (value << 4) + 10 + ch - 'A';
                                break;
                            default:
                                throw new IllegalArgumentException("Malformed \\uxxxx   encoding.");
                        }
                    }
                    sb.append((char) value);
                } else {
                    // Only these four letters map to control characters; "\b" for example stays as
                    // the letter b.
                    if (ch == 't')
                        ch = '\t';
                    else if (ch == 'r')
                        ch = '\r';
                    else if (ch == 'n')
                        ch = '\n';
                    else if (ch == 'f')
                        ch = '\f';
                    sb.append(ch);
                }
            } else
                sb.append(ch);
        }
        return sb.toString();
    }

    /**
     * 获取Manifest文件中的meta-data元素值，获取不到时返回null
     */
    public static String getMetaData(Context context, String key) {
        String value = null;
        // Returns null when context or key is null, the package is not found, or there is no
        // meta-data. A missing key makes metaData.get return null, and the NullPointerException
        // from toString is swallowed by the RuntimeException catch, so null comes back too.
        // Non-string values come back in toString form, e.g. an integer 5 as "5".
        if (null != context && null != key) {
            try {
                Bundle metaData = null;
                ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                if (null != appInfo) {
                    metaData = appInfo.metaData;
                }
                if (null != metaData) {
                    value = metaData.get(key).toString();
                }
            } catch (PackageManager.NameNotFoundException e) {
            } catch (RuntimeException e) {
            }
        }
        return value;
    }

    /**
     * 11位手机号中间四位以*代替，其他号码原样返回
     */
    public static String formatPhone(String phone) {
        // "13812345678" gives "138****5678"; anything else, null included, is returned unchanged.
        if (isPhoneNumber(phone)) {
            return phone.substring(0, 3) + "****" + phone.substring(7);
        }
        return phone;
    }

    public static boolean isPhoneNumber(String s) {
        // matches needs the whole string to fit, so spaces or a leading "+" fail.
        return s != null && s.matches("1\\d{10}");
    }

}
