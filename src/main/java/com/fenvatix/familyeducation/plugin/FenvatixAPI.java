/*
 * Entry point for a host app: a lazily created singleton stores the application context in a
 * static field, which checkBaseData and both show methods read, so newInstance must run before
 * them. showActivity and showFragment each reject a null callback with a toast, then require a
 * non-empty app key from the manifest before opening the H5 page as PluginActivity or as an
 * H5Fragment. The instance methods keep the current username in UserManager, and login and logout
 * announce changes through broadcasts with fixed action strings.
 */
package com.fenvatix.familyeducation.plugin;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.widget.Toast;

import com.fenvatix.familyeducation.plugin.base.UserManager;
import com.fenvatix.familyeducation.plugin.fragment.H5Fragment;

public class FenvatixAPI {
    /**
     * Static so the static methods can use it; it is set by the private constructor.
     */
    public static Context appContext;
    public interface RegisterCallback {
        /**
         * 这里注册用户
         * 用FasthandAPI.newInstance(context).login(username)设置用户
         */
        void registerUser();
    }

    /**
     * Built on the first newInstance call; later calls return it unchanged and ignore their
     * context argument.
     */
    private static FenvatixAPI instance;
    /**
     * Filled by checkBaseData and later read by PluginActivity.start to build the signed URL, so
     * it must be checked before a page is opened.
     */
    public static String appKey = "";

    public static FenvatixAPI newInstance(Context context) {
        if (instance == null) {
            instance = new FenvatixAPI(context);
        }
        return instance;
    }

    private FenvatixAPI(Context context) {
        appContext = context.getApplicationContext();
    }

    /**
     * Clears the stored username without sending the logout broadcast that logout sends.
     */
    public static void cancel() {
        UserManager.getInstance().setUsername(null);
    }

    /**
     * Reads FENVATIX_APPKEY from the manifest meta-data. It returns false with a toast when there
     * is no meta-data, and false silently when the key is empty. On NameNotFoundException, appKey
     * keeps any earlier value.
     */
    public static boolean checkBaseData() {
        try {
            ApplicationInfo appInfo = appContext.getPackageManager().getApplicationInfo(appContext.getPackageName(), PackageManager.GET_META_DATA);
            if (appInfo == null || appInfo.metaData == null) {
                Toast.makeText(appContext.getApplicationContext(), "您的配置信息有误，请您详细阅读开发集成文档~", Toast.LENGTH_LONG).show();
                return false;
            }
            appKey = appInfo.metaData.getString("FENVATIX_APPKEY");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(appKey)) {
            return false;
        }
        return true;
    }

    /**
     * The callback is checked before the app key, so a missing callback gives a toast even when
     * the manifest is correct; on success PluginActivity keeps the callback in a static field.
     */
    public static void showActivity(Context context, String username, RegisterCallback registerCallback) {
        if (registerCallback == null) {
            Toast.makeText(context, "请设置登陆回调页面", Toast.LENGTH_LONG).show();
            return;
        }
        if (!checkBaseData()) {
            return;
        }
        PluginActivity.start(context, username, registerCallback);
    }

    public static Fragment showFragment(Context context, String username, RegisterCallback registerCallback) {
        if (registerCallback == null) {
            Toast.makeText(context, "请设置登陆回调页面", Toast.LENGTH_LONG).show();
            return null;
        }
        if (!checkBaseData()) {
            return null;
        }
        // Null is returned on either failure, so callers must check the result before adding it.
        return H5Fragment.forUser(context, username, registerCallback);
    }



    /**
     * 获取之前保存的账号信息
     *
     * @return
     */
    public String getUsername() {
        return UserManager.getInstance().getUsername();
    }

    /**
     * 退出的时候，请调用此方法
     */
    public void destroy() {
        // The logout broadcast goes out only when no username is stored; this method clears
        // nothing itself.
        if (TextUtils.isEmpty(getUsername())) {
            Intent intent = new Intent();
            intent.setAction("FENVATIX_USERNAME_CHANGEED_LOGOUT");
            if (appContext == null) {
                appContext = this.appContext.getApplicationContext();
            }
            appContext.sendBroadcast(intent);
        }
    }

    /**
     * 设置账号去登录
     *
     * @param username 当前用户的账号信息
     */
    public void login(String username) {
        // TextUtils.equals treats two nulls as equal, so logging in twice as "tom" sends one
        // broadcast, and login(null) with no user sends none.
        if (TextUtils.equals(username, UserManager.getInstance().getUsername())) {
            return;
        }
        UserManager.getInstance().setUsername(username);
        Intent intent = new Intent();
        intent.setAction("FENVATIX_USERNAME_CHANGEED_LOGIN");
        if (appContext == null) {
            appContext = this.appContext.getApplicationContext();
        }
        appContext.sendBroadcast(intent);
    }

    /**
     * 退出的时候，请调用此方法
     */
    public void logout() {
        // The username is cleared before the broadcast, so receivers that read it get null.
        UserManager.getInstance().setUsername(null);
        Intent intent = new Intent();
        intent.setAction("FENVATIX_USERNAME_CHANGEED_LOGOUT");
        if (appContext == null) {
            appContext = this.appContext.getApplicationContext();
        }
        appContext.sendBroadcast(intent);
    }

    /**
     * 设置账号
     *
     * @param username 当前用户的账号信息
     */
    public void serUsername(String username) {
        // Stores the name with no broadcast, so listeners are not told of the change.
        UserManager.getInstance().setUsername(username);
    }
}
