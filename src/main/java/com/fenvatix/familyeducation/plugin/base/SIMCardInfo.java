/*
 * Obtains the platform TelephonyManager from the Context given to its constructor and keeps it in
 * a private field next to a public tag string.
 */
package com.fenvatix.familyeducation.plugin.base;

import android.content.Context;
import android.telephony.TelephonyManager;

public class SIMCardInfo {

    public final String tag = "com.moduleLogin.AppInfo.SIMCardInfo";

    private TelephonyManager telephonyManager;

    public SIMCardInfo(Context context) {

        telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }
}
