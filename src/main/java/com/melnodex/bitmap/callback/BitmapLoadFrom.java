/*
 * Where a loaded bitmap came from, reported to onLoadCompleted.
 */
package com.melnodex.bitmap.callback;

public enum BitmapLoadFrom {
	MEMORY_CACHE, DISK_CACHE, URI
}
