/*
 * Prepares share data: bitmaps become PNG byte arrays, and request labels are built from a type
 * plus the current time.
 */
package com.melnodex.utils;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class WechatUtils {

	public static byte[] bmpToByteArray(final Bitmap bmp,
			final boolean needRecycle) {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
		// Recycling happens after compress has filled the buffer, so the returned bytes stay valid
		// while the bitmap becomes unusable.
		if (needRecycle) {
			bmp.recycle();
		}

		byte[] result = output.toByteArray();
		try {
			output.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}
	

	/**
	 * 构造一个用来标识请求的唯一字符串
	 */
	public static String buildTransaction(final String type) {
		return (type == null) ? String.valueOf(System.currentTimeMillis())
				: type + System.currentTimeMillis();
	}
}
