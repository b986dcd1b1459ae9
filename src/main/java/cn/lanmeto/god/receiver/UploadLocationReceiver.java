/*
 * Handles the upload-location broadcast by reading a LocationBean plus period and active-seconds
 * extras, then caching positive coordinates in the app config. When the session has a token, it
 * builds a query map and posts it through ApiClient. The receiver acts as its own ApiCallback, and
 * both callbacks ignore the result.
 */
package cn.lanmeto.god.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.lanmeto.god.app.MyApplication;
import cn.lanmeto.god.app.UserSession;
import cn.lanmeto.god.api.ApiCallback;
import cn.lanmeto.god.api.ApiClient;
import cn.lanmeto.god.http.ApiUrls.FormType;
import cn.lanmeto.god.bean.LocationBean;
import cn.lanmeto.god.utils.EventConstants.ActionConstants;

import java.util.HashMap;

public class UploadLocationReceiver extends BroadcastReceiver implements
		ApiCallback {

	private Context context;
	private LocationBean location;

	private UserSession userPrefs;

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();

		this.context = context;
		if (action.equals(ActionConstants.UPLOAD_LOCATION)) {
			userPrefs = MyApplication.getSession();
			location = (LocationBean) intent.getSerializableExtra("location_bean");

			// Missing extras default to 0 and are still sent as period and seconds.
			long longtimes = intent.getLongExtra("up_location_period", 0);
			long activeSeconds = intent.getLongExtra("up_location_seconds", 0);

			if (location != null) {
				double latitude = location.getLatitude();
				double longitude = location.getLongitude();
				// Only strictly positive values are cached, so a zero or negative latitude or
				// longitude leaves the config unchanged, though the upload below still sends it.
				if (latitude > 0 && longitude > 0) {
					MyApplication.getAppConfig().setLatitude(latitude);
					MyApplication.getAppConfig().setLongitude(longitude);
				}
			}else{
				return;
			}

			uploadLocation(location, longtimes, activeSeconds);

		}

	}

	private void uploadLocation(LocationBean location, long relTimes,
			long activeSeconds) {
		// Without a login token nothing is sent.
		if (TextUtils.isEmpty(userPrefs.getToken())) {
			return;
		}

		HashMap<String, Object> query = new HashMap<String, Object>();
		query.put("os", "android");
		query.put("appVersion", MyApplication.getAppConfig().getVersionName());
		query.put("app", "god");
		query.put("longitude", location.getLongitude() + "");
		query.put("latitude", location.getLatitude() + "");
		query.put("seconds", activeSeconds);
		query.put("period", relTimes);
		// The values 0 and -1 act as not-set markers, so those ids are left out of the query
		// rather than sent.
		if (userPrefs.getAppGodId() != 0) {
			query.put("appGodId", userPrefs.getAppGodId());
		}

		if (userPrefs.getAppId() != -1) {
			query.put("appId", userPrefs.getAppId());
		}

		postLocation(query);

	}

	private void postLocation(HashMap<String, Object> query) {
		ApiClient.sendLocation(context, this, query);
	}


	@Override
	public void onSuccess(FormType action, Object response) {
	}

	@Override
	public void onFailure(FormType action, int type, String respMsg,
			Object stateFlag) {
	}

}
