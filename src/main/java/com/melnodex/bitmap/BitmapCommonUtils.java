/*
 * Shares one stateless BitmapSetter that puts a bitmap into an ImageView with setImageBitmap;
 * SimpleBitmapLoadCallBack starts with it.
 */
package com.melnodex.bitmap;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.melnodex.bitmap.callback.BitmapSetter;

public class BitmapCommonUtils {

	public static final BitmapSetter<ImageView> sDefaultImageViewSetter = new BitmapSetter<ImageView>() {
		@Override
		public void setBitmap(ImageView container, Bitmap bitmap) {
			container.setImageBitmap(bitmap);
		}
	};
}
