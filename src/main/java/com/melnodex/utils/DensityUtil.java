/*
 * Converts dp to pixels and reads screen density, screen size and status bar height from resource
 * metrics.
 */
package com.melnodex.utils;

import android.content.Context;
import android.content.res.Resources;

public class DensityUtil {

    public static int dip2px(Context context, float dpValue) {
        // Adding 0.5 rounds positive values to the nearest pixel: 10dp at density 2.75 is 27.5,
        // which becomes 28.
        return (int) (dpValue * getScreenDensity(context) + 0.5f);
    }

    public static float getScreenDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    /**
     * 状态栏高度(px)，取自系统资源 status_bar_height
     */
    public static int getStatusBarHeight() {
        Resources res = Resources.getSystem();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        // Uses system resources, so no Context is needed; if the dimen is not found the id is 0
        // and the method returns 0.
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
