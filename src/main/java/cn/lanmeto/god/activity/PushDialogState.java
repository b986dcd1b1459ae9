package cn.lanmeto.god.activity;

import android.app.Activity;

/**
 * The notification the user tapped last, shown by ClickNotificationShowDialogActivity.
 */
public class PushDialogState {
    public static String pushMessage;
    /** The screen its link opens (uv://...), and its id for the click report. */
    public static String uv;
    public static int pushId;
    public static Activity dialogActivity;
}
