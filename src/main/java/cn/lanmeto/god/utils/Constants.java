/*
 * Holds app-wide constant values: the app id stored under the WX_APP_ID manifest meta-data key,
 * read when the class loads and null if absent, rating labels for levels 0 to 5, and intent action
 * names.
 */
package cn.lanmeto.god.utils;

import cn.lanmeto.god.app.MyApplication;

public class Constants {
	
	//微信的APP_ID
	public static final String wxAppId = StringUtils2.getMetaData(MyApplication.getAppContext(), "WX_APP_ID");
	
	
	/**
	 * 评论的不同等级
	 */
	public static final String[] ratingLabels = new String[] { "未评价", "差", "一般", "好", "很好", "非常好" };

    public static class IntentAction {
        public static String loginSuccessAction = "umall.intent.action.loginsucess";
        public static String notificationClickedAction = "umall.intent.action.notificationclicked";
        public static String locationDataAction = "umall.intent.action.location.data";
        public static String locationChangeAction = "umall.intent.action.location.change";
        public static String closeAction = "umall.intent.action.close";
    }
}
