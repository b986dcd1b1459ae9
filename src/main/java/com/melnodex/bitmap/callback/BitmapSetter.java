/*
 * Puts a bitmap into a container of type T.
 */
package com.melnodex.bitmap.callback;

import android.graphics.Bitmap;

public interface BitmapSetter<T> {

	void setBitmap(T container, Bitmap bitmap);
}
