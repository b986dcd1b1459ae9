/*
 * Sets the status bar colour and layout flags on an activity's window; setStatusBarColor needs API
 * 21 or later.
 */
package com.melnodex.utils;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;

public class StatusBarCompat {

    /**
     * 设置状态栏颜色；-1 表示保持主题颜色
     */
    public static void compat(Activity activity, int statusColor) {
        // As an ARGB int, -1 is also opaque white, so white cannot be requested through this
        // method.
        if (statusColor != -1) {
            // The window must draw the system bar backgrounds for the colour to take effect.
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            activity.getWindow().setStatusBarColor(statusColor);
        }
    }

    /**
     * 内容延伸到透明状态栏下
     */
    public static void translucentStatusBar(Activity activity) {
        activity.getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        // Colour 0 is fully transparent, so the content laid out under the bar shows through.
        activity.getWindow().setStatusBarColor(0);
    }

    /**
     * 取消 translucentStatusBar：内容回到状态栏下方
     */
    public static void clearTranslucentStatusBar(Activity activity) {
        // Clears every system UI flag, not just the two set above, and leaves the transparent
        // colour in place.
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
    }
}
