/*
 * Static helpers for network state, MD5 hex digests and the app's storage path.
 */
package com.melnodex.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class AppUtils {

	public enum StorageFile {
		file
	}

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// With no active network the info is null, so the result is false; reading it needs the
		// ACCESS_NETWORK_STATE permission.
		return info != null && info.isConnected();
	}

	/**
	 * 32 lower-case hex digits of the MD5 of the UTF-8 bytes.
	 */
	public static String getMD5(String str) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes(StandardCharsets.UTF_8));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// Masking turns each signed byte into 0 to 255, for example -1 becomes 255 and
				// prints as ff, so the 16 digest bytes give 32 digits.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			// Every Java platform must provide MD5, so this only rethrows a checked exception as
			// an unchecked one.
			throw new RuntimeException(e);
		}
	}

	/**
	 * file: the app's private files directory.
	 */
	public static String getPath(Context context, StorageFile type) {
		return context.getFilesDir().getAbsolutePath();
	}
}
