package com.melnodex.utils;

import android.util.LruCache;

/**
 * Override sizeOf to bound the cache by something other than the entry count.
 */
public class LruMemoryCache<K, V> extends LruCache<K, V> {

	public LruMemoryCache(int maxSize) {
		super(maxSize);
	}
}
