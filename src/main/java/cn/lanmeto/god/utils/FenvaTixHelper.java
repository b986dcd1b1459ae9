/*
 * Builds the partner plug-in's page for the signed-in user's mobile number and keeps it in a
 * static field that loadUrl then drives.
 */
package cn.lanmeto.god.utils;

import android.content.Context;
import android.support.v4.app.Fragment;

import cn.lanmeto.god.app.MyApplication;

import com.fenvatix.familyeducation.plugin.FenvatixAPI;
import com.fenvatix.familyeducation.plugin.fragment.H5Fragment;

/**
 * The partner plug-in's page for the signed-in user, as EduChinaActivity shows it.
 */
public class FenvaTixHelper {
    /**
     * One shared page: each createFragment call replaces it, and loadUrl always targets the latest
     * one.
     */
    private static H5Fragment fragment;

    public static Fragment createFragment(final Context context) {
        FenvatixAPI.newInstance(context);
        // When the plug-in needs the user registered, this callback logs in with the same mobile
        // number.
        fragment = (H5Fragment) FenvatixAPI.showFragment(context, MyApplication.getSession().getMobile(),
                new FenvatixAPI.RegisterCallback() {
                    @Override
                    public void registerUser() {
                        FenvatixAPI.newInstance(context).login(MyApplication.getSession().getMobile());
                    }
                });
        return fragment;
    }

    public static void loadUrl(String url) {
        // Requires createFragment to have run first.
        fragment.loadUrl(url);
    }
}
