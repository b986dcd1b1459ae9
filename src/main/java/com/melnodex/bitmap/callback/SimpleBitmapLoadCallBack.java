/*
 * Success goes through a replaceable BitmapSetter, by default setImageBitmap, while failure always
 * calls setImageDrawable directly, so a custom setter never sees failures.
 */
package com.melnodex.bitmap.callback;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.melnodex.bitmap.BitmapCommonUtils;
import com.melnodex.bitmap.BitmapDisplayConfig;

/**
 * 图片加载回调：成功时显示图片，失败时显示失败图片
 */
public class SimpleBitmapLoadCallBack<T extends ImageView> {

	private BitmapSetter<? super T> bitmapSetter = BitmapCommonUtils.sDefaultImageViewSetter;

	public void setBitmapSetter(BitmapSetter<? super T> bitmapSetter) {
		this.bitmapSetter = bitmapSetter;
	}

	public void onLoadCompleted(T container, String uri, Bitmap bitmap, BitmapDisplayConfig config, BitmapLoadFrom from) {
		// uri, config and from are ignored here; a subclass can override to use them.
		bitmapSetter.setBitmap(container, bitmap);
	}

	public void onLoadFailed(T container, String uri, Drawable drawable) {
		container.setImageDrawable(drawable);
	}
}
