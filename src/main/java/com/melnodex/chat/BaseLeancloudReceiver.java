/*
 * Base receiver for push broadcasts. onReceive drops intents whose action is missing or rejected
 * by filterAction, parses the JSON in the "com.avos.avoscloud.Data" extra into a NotifyBean with
 * fastjson, and passes a non-null result to handleMessage. A subclass decides there whether to
 * call execNotifyAction, which posts a notification that opens the app. appName and icon are not
 * set in this class.
 */
package com.melnodex.chat;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.alibaba.fastjson.JSON;

/**
 * LeanCloud推送消息的接收:子类过滤action并决定是否通知,通知点开应用
 */
public abstract class BaseLeancloudReceiver extends BroadcastReceiver {

	/**
	 * 推送数据(extra "com.avos.avoscloud.Data"里的JSON)
	 */
	public static class NotifyBean {
		private String title;
		private String alert;

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getAlert() {
			return alert;
		}

		public void setAlert(String alert) {
			this.alert = alert;
		}
	}

	// 通知的标题和图标
	protected String appName;
	protected int icon;

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (action == null || !filterAction(action)) {
			return;
		}
		NotifyBean notifyBean = JSON.parseObject(intent.getStringExtra("com.avos.avoscloud.Data"), NotifyBean.class);
		// onReceive does not use the boolean that handleMessage returns.
		if (notifyBean != null) {
			handleMessage(context, intent, notifyBean);
		}
	}

	public abstract boolean filterAction(String action);

	public abstract boolean handleMessage(Context context, Intent intent, NotifyBean notifyBean);

	/**
	 * 显示通知,点击打开应用
	 */
	protected void execNotifyAction(Context context, NotifyBean notifyBean) {
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// Request code 0 with FLAG_UPDATE_CURRENT makes every notification share one PendingIntent
		// for the launch intent, refreshed each time.
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, launch,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "2")
				.setSmallIcon(icon)
				.setContentTitle(notifyBean.getTitle() == null ? appName : notifyBean.getTitle())
				.setContentText(notifyBean.getAlert())
				.setAutoCancel(true)
				.setContentIntent(pendingIntent);
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// The id comes from the current time in milliseconds, so notifications posted at different
		// moments get different ids and do not replace one another.
		manager.notify((int) System.currentTimeMillis(), builder.build());
	}
}
