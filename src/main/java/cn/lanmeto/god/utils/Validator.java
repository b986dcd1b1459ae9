/*
 * Signs request parameters: keys are sorted, joined as "key=value" pairs separated by "|", and the
 * text goes with the key and a device id to a native method in a library loaded when the class
 * initializes.
 */
package cn.lanmeto.god.utils;

import cn.lanmeto.god.app.MyApplication;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Validator {
	static {
		System.loadLibrary("liblashou_movies_validators");
	}

	public static String sign(HashMap<String,Object> map, String iv, String key) {
		List<String> keys = new ArrayList<String>();
		for (Map.Entry<String, Object> entry : map.entrySet()) {
			keys.add(entry.getKey());
		}
		Collections.sort(keys);
		StringBuffer signBuffer = new StringBuffer();
		for (String k : keys) {
			signBuffer.append(k + "=");
			Object v = map.get(k);
			// Null values become empty, so {b=null, a=1} joins to "a=1|b=".
			if (v == null) v = "";
			signBuffer.append(v + "|");
		}
		// Drops the last "|"; an empty map leaves nothing to drop and substring throws
		// StringIndexOutOfBoundsException.
		String sign = signBuffer.substring(0, signBuffer.length() - 1);
		String deviceId = DeviceIdHelper.getDeviceId2(MyApplication.getAppContext());

        Logger.info("Validator+sign before-->"+sign);
		sign = Validator.signNativeMethod(sign, key, deviceId);

        Logger.info("Validator+sign after-->"+sign);
		return sign;
	}

	public static String defaultSign = "";
	private static native String signNativeMethod (String data, String key, String deviceId);
}
