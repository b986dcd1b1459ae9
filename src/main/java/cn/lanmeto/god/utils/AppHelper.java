/*
 * Holds an attachable Context and static helpers: a dotted version comparison, a browser launcher
 * and a privacy-consent flag kept in PrefsStore under "bAgreePrivacy". The flag is stored as an
 * int and read back with -1 when nothing has been saved, so only a stored 1 counts as agreed. The
 * static methods do not use the attached context.
 */
package cn.lanmeto.god.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

public class AppHelper {

    /** The desktop while it is open. */
    private Context context;

    /**
     * Keeps the context until release() sets it back to null; no other method in this class reads
     * it.
     */
    public void attach(Context context) {
        this.context = context;
    }

    public void release() {
        context = null;
    }

    /**
     * 比较版本号（以.分隔的数字）大小
     *
     * @param v1
     * @param v2
     * @return true 大于，否则false
     */
    public static boolean isVersionGreater(String v1, String v2) {
        if (v1 == null || v2 == null || v2.equals("") || v1.equals("")) {
            return false;
        }
        String[] version1Array = v1.split("\\.");
        String[] version2Array = v2.split("\\.");
        if (version1Array == null || version2Array == null) {
            return false;
        }
        List<String> list1 = new ArrayList<>();
        List<String> list2 = new ArrayList<>();
        // Both lists are padded to the longer length with "-1", so a missing part ranks below any
        // part that is present: "1.0" against "1" compares 0 with -1 and returns true.
        int size = version1Array.length < version2Array.length ? version2Array.length : version1Array.length;
        for (int i = 0; i < size; i++) {
            list1.add(i > version1Array.length - 1 ? "-1" : version1Array[i]);
            list2.add(i > version2Array.length - 1 ? "-1" : version2Array[i]);
        }
        for (int i = 0; i < list1.size(); i++) {
            // Each part is parsed as an int, so a non-numeric part such as "1a" throws
            // NumberFormatException to the caller.
            int number1 = Integer.valueOf(list1.get(i));
            int number2 = Integer.valueOf(list2.get(i));
            if (number1 > number2) {
                return true;
            } else if (number1 < number2) {
                return false;
            }
        }
        // Only equal versions reach here, so ties return false.
        return false;
    }

    /**
     * 打开系统浏览器
     *
     * @param context
     * @param url
     */
    public static void openBrowser(Context context, String url) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.setData(Uri.parse(url));
        // FLAG_ACTIVITY_NEW_TASK lets this start from a context that is not an Activity, such as
        // the application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void setPrivacyAgreed(int value) {
        PrefsStore.put("bAgreePrivacy", value);
    }

    public static int getPrivacyAgreed() {
        return (Integer) PrefsStore.get("bAgreePrivacy", Integer.class, -1);
    }
    public static boolean isPrivacyAgreed() {
        return (getPrivacyAgreed() == 1);
    }
}
