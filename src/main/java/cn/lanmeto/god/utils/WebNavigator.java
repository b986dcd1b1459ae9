/*
 * Opens a page in SimpleWebViewActivity, passing the address as the "linkUrl" extra, and holds the
 * member and privacy agreement page addresses.
 */
package cn.lanmeto.god.utils;

import android.content.Context;
import android.content.Intent;

import cn.lanmeto.god.activity.SimpleWebViewActivity;

public class WebNavigator {

	public static void openWebPage(Context context, String linkUrl) {
		Intent intent = new Intent(context, SimpleWebViewActivity.class);
		intent.putExtra("linkUrl", linkUrl);
		// No new-task flag is set, so the context needs to be an Activity for this start to work.
		context.startActivity(intent);
	}

	public static String memberAgreementUrl = "https://wap.retail.example/god/huiyuanxieyi.html";
	public static String privacyUrl = "https://wap.retail.example/god/yinsixieyi.html";
}
