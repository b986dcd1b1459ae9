/*
 * Asks the launcher to pin a home-screen shortcut that opens the given intent.
 */
package cn.lanmeto.god.utils;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.pm.ShortcutInfoCompat;
import android.support.v4.content.pm.ShortcutManagerCompat;
import android.support.v4.graphics.drawable.IconCompat;

public class ShortcutUtils {

    /**
     * 在桌面添加快捷方式，点击时打开 intent
     */
    public static void addShortcut(Context context, String name, int iconRes, Intent intent) {
        // Overwrites the caller's intent action with ACTION_VIEW, because a shortcut intent needs
        // an action.
        intent.setAction(Intent.ACTION_VIEW);
        // The name is used as both the shortcut id and its label, so two shortcuts with the same
        // name share an id.
        ShortcutInfoCompat shortcut = new ShortcutInfoCompat.Builder(context, name)
                .setShortLabel(name)
                .setIcon(IconCompat.createWithResource(context, iconRes))
                .setIntent(intent)
                .build();
        ShortcutManagerCompat.requestPinShortcut(context, shortcut, null);
    }
}
