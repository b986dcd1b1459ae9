/*
 * Draws a view into a new ARGB bitmap of the given width and height.
 */
package cn.lanmeto.god.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

public class ViewCaptureUtil {

    /**
     * 把 view 按给定宽高画成图片
     */
    public static Bitmap capture(View view, int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // The view draws at its current layout, and anything outside the bitmap's bounds is cut
        // off.
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
