/*
 * Checks and requests runtime permissions for one Activity or support Fragment, which is fixed at
 * construction. A caller runs checkAndRequest, which gathers the permissions that still need a
 * prompt and, if there are any, asks the host to request them under PERMISSON_REQUESTCODE. The
 * answer arrives in the host's permission-result callback, where isAllGranted can check the grant
 * array. Static arrays group related permissions, and a map gives each one a short label for
 * messages. Two static helpers check calendar access through the application context and open this
 * app's settings screen.
 */
package cn.lanmeto.god.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import cn.lanmeto.god.app.MyApplication;

/**
 * 权限请求，支持activity或fragment
 */
public class PermissionHelper {
    public static final int PERMISSON_REQUESTCODE = 0x0010;
    private String[] permissions;
    private Activity activity;
    private Fragment fragment;

    /**
     * Exactly one of activity and fragment is set here; any other type of cxt, null included,
     * throws RuntimeException.
     */
    public PermissionHelper(Object cxt, String[] pers) {
        permissions = pers;
        if (cxt instanceof Activity) {
            activity = (Activity) cxt;
        } else if (cxt instanceof Fragment) {
            fragment = (Fragment) cxt;
        } else {
            throw new RuntimeException("cxt is net a activity or fragment");
        }
    }

    /**
     * 未拒绝的授权(包括已授权的权限),直接返回true
     *
     * @return true 全部授予
     */
    public boolean checkAndRequest() {
        // Returns true without prompting only when every permission counts as not denied;
        // otherwise it starts the system request and returns false, and the outcome arrives later
        // through the host's callback.
        List<String> denies = getDeniedPermissions();
        if (denies.size() > 0) {
            requestPermissions(denies.toArray(new String[denies.size()]));
            return false;
        }
        return true;
    }

    /**
     * 检查是否授予
     *
     * @param permission
     * @return
     */
    private boolean hasPermission(String permission) {
        if (activity != null) {
            return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED ? true : false;
        } else if (fragment != null) {
            // Uses the fragment's context, which the support library returns as null while the
            // fragment is not attached.
            return ContextCompat.checkSelfPermission(fragment.getContext(), permission) == PackageManager.PERMISSION_GRANTED ? true : false;
        }
        throw new RuntimeException("cxt is net a activity or fragment");
    }

    /**
     * 是否有必要提示权限存在
     *
     * @param permission
     * @return
     */
    private boolean shouldShowRationale(String permission) {
        if (activity != null) {
            return ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
        } else if (fragment != null) {
            return fragment.shouldShowRequestPermissionRationale(permission);
        }
        throw new RuntimeException("cxt is net a activity or fragment");
    }

    /**
     * 授权
     *
     * @param deniedPermissions
     */
    private void requestPermissions(String[] deniedPermissions) {
        if (activity != null) {
            // Both paths pass the same request code, so the host's callback can recognise these
            // results by 0x0010.
            ActivityCompat.requestPermissions(activity, deniedPermissions, PERMISSON_REQUESTCODE);
        } else if (fragment != null) {
            fragment.requestPermissions(deniedPermissions, PERMISSON_REQUESTCODE);
        } else {
            throw new RuntimeException("cxt is net a activity or fragment");
        }
    }

    /**
     * 找出未授权
     *
     * @return
     */
    private List<String> getDeniedPermissions() {
        List<String> denies = new ArrayList<>();
        for (String s : permissions) {
            // A permission is also listed when it is granted but the rationale check returns true,
            // so such a permission is requested again.
            if (!hasPermission(s) || shouldShowRationale(s)) {
                denies.add(s);
            }
        }
        return denies;
    }

    /**
     * 是否已经获得所授权限
     *
     * @param grantResults
     * @return true, 都通过
     */
    public boolean isAllGranted(int[] grantResults) {
        // An empty result array counts as not granted.
        if (grantResults.length < 1) {
            return false;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Built as an anonymous HashMap subclass with an instance initializer; READ_EXTERNAL_STORAGE
     * gets its label only on API 16 (JELLY_BEAN) and later.
     */
    public static final HashMap<String, String> PERMISSION_DESCRIPTIONS = new HashMap<String, String>() {
        {
            put(Manifest.permission.CAMERA, "照相");
            put(Manifest.permission.ACCESS_COARSE_LOCATION, "定位");
            put(Manifest.permission.ACCESS_FINE_LOCATION, "定位");
            put(Manifest.permission.READ_PHONE_STATE, "电话");
            put(Manifest.permission.WRITE_EXTERNAL_STORAGE, "存储");
            put(Manifest.permission.READ_CONTACTS, "读取联系人");
            put(Manifest.permission.READ_SMS, "短信");
            put(Manifest.permission.RECEIVE_SMS, "短信");
            put(Manifest.permission.READ_CALENDAR, "日历");
            put(Manifest.permission.WRITE_CALENDAR, "日历");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                put(Manifest.permission.READ_EXTERNAL_STORAGE, "存储");
            }
        }
    };

    public String getFirstDeniedDescription() {
        List<String> denies = getDeniedPermissions();
        // Returns "" when nothing needs requesting, and null when the first denied permission has
        // no entry in PERMISSION_DESCRIPTIONS.
        return denies.size() > 0 ? PERMISSION_DESCRIPTIONS.get(denies.get(0)) : "";
    }

    public static final String[] LOCATION_PERMISSIONS = {
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION
    };
    public static final String[] CAMERA_STORAGE_PERMISSIONS = {
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };
    public static final String[] CAMERA_PERMISSIONS = {
            Manifest.permission.CAMERA

    };
    public static final String[] STORAGE_PERMISSIONS = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    public static final String[] SMS_PERMISSIONS = {
            Manifest.permission.READ_SMS,
            Manifest.permission.RECEIVE_SMS
    };
    public static final String[] CALENDAR_PERMISSIONS = {
            Manifest.permission.READ_CALENDAR,
            Manifest.permission.WRITE_CALENDAR
    };

    /**
     * 日历读写是否都已授予
     */
    public static boolean hasCalendarPermission() {
        for (String s : CALENDAR_PERMISSIONS) {
            // Uses the application context, so no Activity or Fragment is needed; both calendar
            // permissions must be granted for a true result.
            if (ContextCompat.checkSelfPermission(MyApplication.getAppContext(), s) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * 打开应用设置
     *
     * @param context
     */
    public static void openAppSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package: URI with this app's name makes the settings screen open the details page
        // for this app.
        Uri uri = Uri.parse("package:" + context.getPackageName());
        intent.setData(uri);
        context.startActivity(intent);
    }
}
