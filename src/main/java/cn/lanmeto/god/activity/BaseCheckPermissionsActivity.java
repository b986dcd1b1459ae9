/*
 * Adds a permission flow to the base activity. On create it builds a PermissionHelper from
 * getEndpoints, minus any permission names that preferences list as refused before. After a
 * subclass calls checkPermissions(true), the next onResume checks and requests them, but only once
 * the stored privacy flag equals 1. The result callback saves newly refused names, clears the
 * pending flag and calls RequestType's onBegin or onEnd. showPermissionDialog offers a route to
 * the app settings screen.
 */
package cn.lanmeto.god.activity;

import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.util.Log;

import cn.lanmeto.god.R;
import cn.lanmeto.god.callback.RequestType;
import cn.lanmeto.god.utils.PermissionHelper;
import cn.lanmeto.god.utils.PrefsStore;

import com.melnodex.utils.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class BaseCheckPermissionsActivity extends BaseActivity implements RequestType {

    protected PermissionHelper permissionHelper;

    /**
     * Set by checkPermissions and cleared when a permission result arrives; while false, onResume
     * checks nothing.
     */
    private boolean permissionRequested = false;

    protected String[] requestedPermissions = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getEndpoints() != null) {
            List<String> allPermissions = new ArrayList<>(Arrays.asList(getEndpoints()));
            // The refusal list is one comma-separated preference string. For example, endpoints
            // [CAMERA, LOCATION] with CAMERA stored as refused give a helper for [LOCATION] only,
            // so a refused permission is not asked for again from here.
            List<String> refusePermission = Arrays.asList(PrefsStore.get("refusePermission", String.class, "").toString().split(","));
            List<String> permissions = new ArrayList<>();
            if (allPermissions != null && allPermissions.size() > 0) {
                for (int i = 0; i < allPermissions.size(); i++) {
                    if (!refusePermission.contains(allPermissions.get(i))) {
                        permissions.add(allPermissions.get(i));
                    }
                }
            }
            String[] requestPermissions = permissions.toArray(new String[0]);
            permissionHelper = new PermissionHelper(this, requestPermissions);
        } else {
            permissionHelper = new PermissionHelper(this, null);
        }
    }

    /**
     * Marks the permissions to be checked, and requested if missing, on the next onResume.
     */
    protected void checkPermissions(boolean request) {
        permissionRequested = request;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The default is -1 when the flag was never stored; only the value 1 lets permissions be
        // checked.
        int agreePrivacy = (Integer) PrefsStore.get("bAgreePrivacy", Integer.class, -1);
        if (agreePrivacy == 1) {
            // When checkAndRequest returns true, onBegin runs at once instead of waiting for
            // onRequestPermissionsResult.
            if (permissionRequested && permissionHelper.checkAndRequest()) {
                onBegin();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 0x10 is handled; results for other codes reach just the superclass.
        if (requestCode == 0x10) {
            saveRefusedPermissions(permissions, grantResults);
            // Clearing the flag keeps later onResume calls from checking again until
            // checkPermissions(true) is called.
            permissionRequested = false;
            if (permissionHelper.isAllGranted(grantResults)) {
                onBegin();
            } else {
                onEnd();
            }
        }
    }

    private void saveRefusedPermissions(String[] permissions, int[] grantResults) {
        // grantResults is read at the same index as permissions, so both arrays must line up. A
        // denied name already in the stored list is appended again.
        List<String> refusePermission = new ArrayList<>(Arrays.asList(PrefsStore.get("refusePermission", String.class, "").toString().split(",")));
        if (permissions != null && permissions.length > 0) {
            for (int i = 0; i < permissions.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    refusePermission.add(permissions[i]);
                }
            }
            PrefsStore.put("refusePermission", StringUtils.arrayToString(refusePermission, ""));
            Log.e("permission", refusePermission.toString());
        }
    }

    protected void showPermissionDialog() {
        // The first denied permission's description fills both placeholders of the message text.
        String permissionName = permissionHelper.getFirstDeniedDescription();
        new AlertDialog.Builder(this)
                .setTitle("权限提示")
                .setMessage(getString(R.string.check_permission_message, permissionName, permissionName))
                .setCancelable(false)
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        onPermissionDialogCancel();
                    }
                })
                .setPositiveButton(getString(R.string.to_app_setting), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        onOpenAppSettings();
                        // onOpenAppSettings runs before the settings screen is launched, so
                        // subclasses can prepare for returning from it.
                        PermissionHelper.openAppSettings(BaseCheckPermissionsActivity.this);
                    }
                })
                .show();
    }

    protected void onOpenAppSettings() {
    }

    protected void onPermissionDialogCancel() {
    }

}
