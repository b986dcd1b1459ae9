package cn.lanmeto.god.skin.utils;

import android.content.Context;

import java.io.File;

/**
 * The downloaded theme (skin) file, kept in the app's private "skin" folder.
 */
public class ThemeFileHelper {

    public static String getSkinPath(Context context) {
        return new File(context.getDir("skin", Context.MODE_PRIVATE), "subject.skin").getAbsolutePath();
    }

    public static boolean hasSkinFile(Context context) {
        return new File(getSkinPath(context)).exists();
    }

    /**
     * Drops the downloaded theme, so the default look is used again.
     */
    public static void reset(Context context) {
        new File(getSkinPath(context)).delete();
    }
}
