/*
 * Scales a bitmap to a given height, keeping its aspect ratio, with filtering.
 */
package com.melnodex.utils;

import android.graphics.Bitmap;

public class BitmapHandleUtil {

	/**
	 * 按高度等比缩放
	 */
	public static Bitmap zoomByHeight(Bitmap bitmap, int height) {
		// Float math avoids integer division: 300x200 scaled to height 100 gives width 150.
		int width = Math.round((float) bitmap.getWidth() * height / bitmap.getHeight());
		return Bitmap.createScaledBitmap(bitmap, width, height, true);
	}
}
