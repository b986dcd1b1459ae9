/*
 * Lazy singleton over the private preferences file "fenvatix_plugin", which is fetched through
 * FenvatixAPI.appContext on every call.
 */
package com.fenvatix.familyeducation.plugin.base;

import android.content.Context;
import android.content.SharedPreferences;

import com.fenvatix.familyeducation.plugin.FenvatixAPI;

/**
 * Keeps the plug-in's user name in the app's preferences, so it survives a restart.
 */
public class UserManager {
    private static UserManager instance;

    public static UserManager getInstance() {
        if (instance == null) {
            instance = new UserManager();
        }
        return instance;
    }

    private SharedPreferences prefs() {
        return FenvatixAPI.appContext.getSharedPreferences("fenvatix_plugin", Context.MODE_PRIVATE);
    }

    public String getUsername() {
        // Null until a name has been saved.
        return prefs().getString("username", null);
    }

    public void setUsername(String username) {
        // apply writes to disk in the background, while the new value can be read back at once.
        prefs().edit().putString("username", username).apply();
    }
}
