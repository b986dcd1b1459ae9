/*
 * Shows short Android toasts through the application context, replacing a null or empty text with
 * a single space before display.
 */
package com.melnodex.utils;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

import cn.lanmeto.god.utils.StringUtils3;

public class ShowMessage {
	public static void showToast(Activity mContext, String str) {
		if (StringUtils3.isEmpty(str)) {
			str = " ";
		}
		// A null context makes the call do nothing, so callers may pass null.
		if (mContext != null && mContext.getApplicationContext() != null) {
			Toast.makeText(mContext.getApplicationContext(), str,
					Toast.LENGTH_SHORT).show();
		}

	}

	public static void ShowToast(Context mContext, String str) {
		if (StringUtils3.isEmpty(str)) {
			str = " ";
		}
		if (mContext != null && mContext.getApplicationContext() != null) {
			Toast.makeText(mContext.getApplicationContext(), str,
					Toast.LENGTH_SHORT).show();
		}

	}

	public static void ShowToast(Context mContext, String str, int time) {
		if (StringUtils3.isEmpty(str)) {
			str = " ";
		}
		// Unlike the two-argument variants, the caller picks the duration and the toast is centred
		// on screen.
		Toast toast = Toast.makeText(mContext.getApplicationContext(), str,
				time);
		toast.setGravity(Gravity.CENTER, 0, 0);

		toast.show();
	}
}
