/*
 * Copies plain text to the system clipboard, replacing the current clip, and gives the clip no
 * label.
 */
package cn.lanmeto.god.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

public class OrderClipboardHelper {

    public static void copyText(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText(null, text));
    }
}
