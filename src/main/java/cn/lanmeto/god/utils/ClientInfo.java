/*
 * Builds identity strings from the stored app config: a user agent with app version, device model
 * and Android release, a shorter agent with only the version, and a coordinate string.
 */
package cn.lanmeto.god.utils;

import cn.lanmeto.god.app.MyApplication;

public class ClientInfo {

	public static String getUserAgent() {
		String userAgent = "Android:god:";
		userAgent += MyApplication.getAppConfig().getVersionName();
		userAgent += ":(" + android.os.Build.MODEL + "; Android " + android.os.Build.VERSION.RELEASE + ")";
		return userAgent;
	}
	
	public static String getLocationString() {
		double lat = MyApplication.getAppConfig().getLatitude();
		double lng = MyApplication.getAppConfig().getLongitude();
		String locationStr = "";
		// Only positive values are written, each to six decimals: lat 0 and lng 113.5 give
		// ",113.500000", and neither set gives "".
		if (lat > 0) {
			locationStr = String.format("%.6f", lat);
		}
		if (lng > 0) {
			locationStr += "," + String.format("%.6f", lng);
		}
		return locationStr;
	}
	public static String getAppAgent(){
		String userAgent = "Android:god:";
		userAgent += MyApplication.getAppConfig().getVersionName();
		return userAgent;
	}
}
