/*
 * Converts dp to pixels, rounding half up: 50 dp at density 2.75 gives 137.5 + 0.5, truncated to
 * 138.
 */
package com.fenvatix.familyeducation.plugin.util.display;

import android.content.Context;

public class DensityUtils {

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
