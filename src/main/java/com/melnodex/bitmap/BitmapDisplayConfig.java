/*
 * Mutable holder whose three settings all start null and come back exactly as set; no defaults or
 * checks are applied here.
 */
package com.melnodex.bitmap;

import android.graphics.drawable.Drawable;

import com.melnodex.bitmap.core.BitmapSize;

/**
 * 图片显示配置：加载中、加载失败时显示的图片，以及解码的最大尺寸
 */
public class BitmapDisplayConfig {

	private Drawable loadingDrawable;
	private Drawable loadFailedDrawable;
	/**
	 * Null until set, meaning no maximum has been given.
	 */
	private BitmapSize bitmapMaxSize;

	public Drawable getLoadingDrawable() {
		return loadingDrawable;
	}

	public void setLoadingDrawable(Drawable loadingDrawable) {
		this.loadingDrawable = loadingDrawable;
	}

	public Drawable getLoadFailedDrawable() {
		return loadFailedDrawable;
	}

	public void setLoadFailedDrawable(Drawable loadFailedDrawable) {
		this.loadFailedDrawable = loadFailedDrawable;
	}

	public BitmapSize getBitmapMaxSize() {
		return bitmapMaxSize;
	}

	public void setBitmapMaxSize(BitmapSize bitmapMaxSize) {
		this.bitmapMaxSize = bitmapMaxSize;
	}
}
