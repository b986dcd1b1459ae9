package cn.lanmeto.god.callback;

/**
 * Permissions a fragment needs, and the hooks for the answer.
 */
public interface PermissionCallback {

	String[] getRequestPermissions();

	void onPermissionGranted();

	void onPermissionDenied();
}
