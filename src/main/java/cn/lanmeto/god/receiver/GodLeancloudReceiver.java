/*
 * Chat broadcast receiver built on a shared base class: the constructor supplies the app name and
 * launcher icon, filterAction accepts one action string, and handleMessage decides whether to
 * notify.
 */
package cn.lanmeto.god.receiver;

import android.content.Context;
import android.content.Intent;

import cn.lanmeto.god.R;
import cn.lanmeto.god.app.MyApplication;

import com.melnodex.chat.BaseLeancloudReceiver;

public class GodLeancloudReceiver extends BaseLeancloudReceiver {

	public static String toKey = "to";
	public static String leancloudFlagKey = "is_leancloud";
	
	public GodLeancloudReceiver() {
		appName = MyApplication.getAppConfig().getAppName();
		icon = R.drawable.icon_launcher;
	}

	@Override
	public boolean filterAction(String action) {
		if (action.equals("com.shopping.leancloud.message.action")) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public boolean handleMessage(Context context, Intent intent,
			NotifyBean notifyBean) {

		// A notification is posted only when the chat client reports zero conversations, and both
		// branches return true.
		if(MyApplication.getChatClient().getChatConversationSize() != 0){
			return true;
		}else{
			execNotifyAction(context, notifyBean);
			return true;
		}
	}

}
