/*
 * Reads the page server base from manifest meta-data through FenvatixAPI.appContext, which must be
 * set before the first call.
 */
package com.fenvatix.familyeducation.plugin.api.config;

import android.content.pm.PackageManager;

import com.fenvatix.familyeducation.plugin.FenvatixAPI;

public class ApiConfig {

    /**
     * The partner's page server, from the host app's manifest meta-data FENVATIX_BASE_URL.
     */
    public static String getBaseUrl() {
        try {
            return FenvatixAPI.appContext.getPackageManager().getApplicationInfo(FenvatixAPI.appContext.getPackageName(),
                    PackageManager.GET_META_DATA).metaData.getString("FENVATIX_BASE_URL");
        } catch (PackageManager.NameNotFoundException e) {
            // A failed lookup of the app's own package gives an empty base instead of an
            // exception.
            return "";
        }
    }
}
