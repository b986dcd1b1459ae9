/*
 * Shows an H5Fragment full-screen in android.R.id.content. start builds a signed URL from the app
 * key and either the username or uid -1, and it launches this activity through startH5. The
 * register callback is kept in a static field, which onCreate hands to the fragment, including a
 * fragment restored after recreation. startH5 passes id, url, title and argument as extras under
 * the SHOW_H5 action, which is the only action onCreate builds a fragment for.
 */
package com.fenvatix.familyeducation.plugin;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.fenvatix.familyeducation.plugin.api.config.ApiConfig;
import com.fenvatix.familyeducation.plugin.base.PluginConfig;
import com.fenvatix.familyeducation.plugin.fragment.H5Fragment;
import com.fenvatix.familyeducation.plugin.util.sign.SignUtil;

public class PluginActivity extends BasePluginActivity {
    /**
     * Static because start is static and the launched instance reads it in onCreate; it also
     * outlives recreation of the activity.
     */
    private static FenvatixAPI.RegisterCallback registerCallback;
    private Fragment fragment;
    private PluginActivity activity;
    public static Intent createIntent(Context context) {
        Intent intent = new Intent(context, PluginActivity.class);
        return intent;
    }

    /**
     * The sign text puts SIGN_KEY before and after the query-style parameters, while the URL path
     * carries the same values plus the sign. With username "tom" the path becomes
     * "appkey/<key>/uname/tom/sign/<sign>"; an empty or null name uses "uid/-1" in both.
     */
    public static void start(Context context,String username, FenvatixAPI.RegisterCallback callback) {
        // 签名原文前后都拼接签名密钥
        String api = PluginConfig.SIGN_KEY + "appkey=" + FenvatixAPI.appKey
                + (TextUtils.isEmpty(username) ? "&uid=-1" : "&uname=" + username)
                + PluginConfig.SIGN_KEY;
        String sign = SignUtil.sign(api);
        String h5Url = "appkey/" + FenvatixAPI.appKey
                + (TextUtils.isEmpty(username) ? "/uid/-1" : "/uname/" + username)
                + "/sign/" + sign;
        PluginActivity.startH5(context,null,ApiConfig.getBaseUrl()+h5Url,"亲子一卡通",null);
        // Assigned right after the launch request; the new activity's onCreate reads it later on
        // the main thread.
        PluginActivity.registerCallback=callback;
    }

    public static void startH5(Context context, String id, String url, String title, String argument) {
        Intent intent = createIntent(context);
        intent.setAction("SHOW_H5");
        intent.putExtra("id", id);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        intent.putExtra("argument", argument);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity=this;
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        // After recreation the fragment manager has already put the fragment back, so adding it
        // again would stack a second one; only the callback is attached again.
        if (savedInstanceState != null) {
            fragment = supportFragmentManager.findFragmentById(android.R.id.content);
            if (fragment instanceof H5Fragment) {
                ((H5Fragment)fragment).setRegisterCallback(registerCallback);
            }
            return;
        }
        FragmentTransaction transaction = supportFragmentManager.beginTransaction();
        Intent intent = getIntent();
        // The fragment takes the four extras exactly as startH5 put them.
        if (TextUtils.equals(intent.getAction(), "SHOW_H5")) {
            fragment=H5Fragment.newInstance(intent.getStringExtra("id"),intent.getStringExtra("url"),intent.getStringExtra("title"),intent.getStringExtra("argument"));
            ((H5Fragment)fragment).setRegisterCallback(registerCallback);
        } else {
            fragment=null;
        }
        transaction.add(android.R.id.content, fragment);
        transaction.commit();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }
}
