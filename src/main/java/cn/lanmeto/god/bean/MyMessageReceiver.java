/*
 * Receives callbacks from the push SDK's MessageReceiver. Only the notification-opened callback
 * acts: it hands the summary and the raw extra string to PushHelper.showNotificationDialog. Every
 * other override is empty, so those events are dropped.
 */
package cn.lanmeto.god.bean;

import android.content.Context;

import cn.lanmeto.god.push.PushHelper;

import com.alibaba.sdk.android.push.MessageReceiver;
import com.alibaba.sdk.android.push.notification.CPushMessage;

import java.util.Map;

/**
 * 推送消息接收器
 */
public class MyMessageReceiver extends MessageReceiver {

    // 命令消息
    @Override
    protected void onMessage(Context context, CPushMessage cPushMessage) {

    }

    // 通知回调
    @Override
    protected void onNotification(Context context, String title, String summary, Map<String, String> map) {

    }

    //通知被打开的回调
    @Override
    protected void onNotificationOpened(Context context, String title, String summary, String extraMap) {
        // The title is not passed on, and the extra map arrives as one unparsed string, so any
        // parsing happens inside PushHelper.
        PushHelper.showNotificationDialog(context, summary, extraMap);

    }

    //通知被删除时的回调
    @Override
    protected void onNotificationRemoved(Context context, String messageId) {

    }

    //App处于前台收到通知回调
    @Override
    protected void onNotificationReceivedInApp(Context context, String title, String summary, Map<String, String> extraMap, int openType, String openActivity, String openUrl) {

    }

    //通知被点击且无跳转动作时的回调
    @Override
    protected void onNotificationClickedWithNoAction(Context context, String title, String summary, String extraMap) {

    }
}
