/*
 * A base for fragments that need runtime permissions. onCreate builds a PermissionHelper from the
 * subclass's permission list. Results for request code 16 are routed to onPermissionGranted or
 * onPermissionDenied. A settings dialog can send the user to the app's system settings, and the
 * next onResume then checks the permissions again once.
 */
package cn.lanmeto.god.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;

import cn.lanmeto.god.R;
import cn.lanmeto.god.callback.PermissionCallback;
import cn.lanmeto.god.utils.PermissionHelper;

public abstract class BaseCheckPermissionsFragment extends BaseFragment implements PermissionCallback {

    PermissionHelper permissionChecker;
    /**
     * Set when the user leaves for app settings and cleared on the next resume, so the recheck
     * runs once per visit to settings.
     */
    private boolean needsRecheck = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        permissionChecker = new PermissionHelper(this, getRequestPermissions());
    }

    @Override
    public void onResume() {
        super.onResume();
        if (needsRecheck) {
            needsRecheck = false;
            // Only a true result calls onPermissionGranted here; otherwise nothing is reported
            // from onResume.
            if (permissionChecker.checkAndRequest()) {
                onPermissionGranted();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 16 is handled; any other code is passed to super and nothing more.
        if ( requestCode == 16) {
            if (permissionChecker.isAllGranted(grantResults)) {
                onPermissionGranted();
            } else {
                onPermissionDenied();
            }
        }
    }

    protected void showPermissionDialog() {
        // The first denied permission's description fills both placeholders of the message string.
        String permissionText = permissionChecker.getFirstDeniedDescription();
        new AlertDialog.Builder(context).setTitle("权限提示")
                .setMessage(getString(R.string.check_permission_message, permissionText, permissionText)).setCancelable(false)
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        onCancelPermission();
                    }
                }).setPositiveButton(getString(R.string.to_app_setting), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                // needsRecheck is set before the settings screen opens, so the onResume that
                // follows the user's return sees it.
                onOpenSettings();
                needsRecheck = true;
                PermissionHelper.openAppSettings(context);
            }
        }).show();
    }

    /**
     * 注意：两个protected回调是可选重写
     */
    protected void onOpenSettings() {

    }

    /**
     * Called after the dialog is dismissed when the user picks the negative button.
     */
    protected void onCancelPermission() {

    }

}
