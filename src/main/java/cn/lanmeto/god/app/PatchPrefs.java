/*
 * Stores hot-fix patch settings in a private SharedPreferences file named "patch", with one key
 * per value. Each setter writes through its own editor and commits before returning. clearPatch
 * removes every key in that file, including mobile, key and patch_open. Only the file name, app
 * version and patch version can be read back here. They return null when unset or after
 * clearPatch.
 */
package cn.lanmeto.god.app;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The downloaded hot-fix patch: its file name, the app and patch versions it was fetched for,
 * and the server's mobile/key/open settings for it.
 */
public class PatchPrefs {
	private SharedPreferences prefs;

	public PatchPrefs(Context context) {
		prefs = context.getSharedPreferences("patch", Context.MODE_PRIVATE);
	}

	public String getPatchFileName() {
		return prefs.getString("patch_file_name", null);
	}

	public void setPatchFileName(String patchFileName) {
		// commit() writes on the calling thread and blocks until the write finishes. apply() would
		// return before the write is done.
		prefs.edit().putString("patch_file_name", patchFileName).commit();
	}

	public String getAppVersion() {
		return prefs.getString("app_version", null);
	}

	public void setAppVersion(String appVersion) {
		prefs.edit().putString("app_version", appVersion).commit();
	}

	public String getPatchVersion() {
		return prefs.getString("patch_version", null);
	}

	public void setPatchVersion(String patchVersion) {
		prefs.edit().putString("patch_version", patchVersion).commit();
	}

	public void setPatchOpen(boolean open) {
		prefs.edit().putBoolean("patch_open", open).commit();
	}

	public void setMobile(String mobile) {
		prefs.edit().putString("mobile", mobile).commit();
	}

	public void setKey(String key) {
		prefs.edit().putString("key", key).commit();
	}

	public void clearPatch() {
		prefs.edit().clear().commit();
	}
}
